/*
 * Crop screen. It reads the path in the imageSrcPath extra and loads that image through
 * BitmapUtils.loadScaledBitmap with a 1080 by 1080 target and its rotation applied, then shows it
 * in a square cropper. On the crop action it saves the cropped bitmap under cropPath. The saved
 * path, or the source path when saving throws or returns an empty string, goes into the launching
 * intent as imagePath and is returned as the result. The home button just finishes.
 */
package com.nordetix.mirroreffect.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import com.edmodo.cropper.CropImageView;
import com.nordetix.common.util.BitmapUtils;
import com.nordetix.mirroreffect.helper.ImageSaver;
import com.nordetix.mirroreffect.R;

public class CropActivity extends Activity {
	private CropImageView cropView;
	private ActionBar actionBar;
	private Intent intent;
	private Bitmap croppedBitmap;
	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	public static final String cropPath=Environment.getExternalStorageDirectory().getPath()+"/Mirror_Grid/crop";
	private String sourcePath;
	private String resultPath;
	private void setupActionBar() {
		actionBar = getActionBar();
		actionBar.setLogo(getResources().getDrawable(R.drawable.mirroreffect));
		actionBar.setDisplayShowTitleEnabled(false);// 是否显示应用程序名称
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_layout);
		setupActionBar();
		intent=getIntent();
		sourcePath=intent.getStringExtra("imageSrcPath");
		// Without a source path there is nothing to crop, so the screen closes before any view
		// setup.
		if(sourcePath==null){
			finish();
			return;
		}
		Bitmap bitmap=BitmapUtils.loadScaledBitmap(sourcePath,1080, 1080, BitmapUtils.getRotation(sourcePath));
		cropView=(CropImageView) findViewById(R.id.CropImageView);
		// Equal ratio values fix the crop box to a square.
		cropView.setAspectRatio(20, 20);
		cropView.setImageBitmap(bitmap);
	}
	
	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.crop_actionbar, menu);
		return true;
	}
	 
	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.isCheckable()){
			item.setChecked(true);
		}
			switch (item.getItemId()) {
			case android.R.id.home:
				 finish();
				break;
			case R.id.bt_crop:
				System.out.println("bt_crop");
				croppedBitmap=cropView.getCroppedImage();
				try {
					resultPath=ImageSaver.saveBitmap(cropPath, croppedBitmap);
				} catch (Exception e) {
					// A failed save falls back to the uncropped source image.
					resultPath=sourcePath;
				}
				// An empty path is treated as a failed save as well.
				if("".equals(resultPath)){
					resultPath=sourcePath;
				}
				// The launching intent is reused, so its imageSrcPath extra travels back alongside
				// imagePath.
				intent.putExtra("imagePath", resultPath);
				// The code is RESULT_CANCELED, so a caller that filters on RESULT_OK never reads this
				// path.
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
			default:
				break;
			}
		return true;
	}
	
}
