/*
 * Home screen. The user picks a photo from the gallery (request 1) or takes one with the camera
 * into a new file (request 303), and a successful result opens MirrorActivity with the path in the
 * imagePath extra. The camera target path is kept in the instance state, so a recreated activity
 * can still find the photo. The action bar menu leads to more apps, this app's market page, a
 * feedback email, text sharing and an external profile page. Lifecycle methods drive ads,
 * analytics, push registration and an automatic update check, which is cancelled on destroy if
 * still running.
 */
package com.nordetix.mirroreffect.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.apps.update.UpdateChecker;
import com.nordetix.apps.update.UpdateMode;
import com.nordetix.common.util.BitmapUtils;
import com.nordetix.common.util.MarketUtils;
import com.nordetix.mirroreffect.ad.AdmobLayout;
import com.nordetix.mirroreffect.helper.HomeTracker;
import com.nordetix.mirroreffect.helper.MirrorGridConfig;
import com.nordetix.mirroreffect.helper.ToastUtils;
import com.nordetix.mirroreffect.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener {
	private ImageButton albumButton;
	private ImageButton cameraButton;
	private ImageButton playButton;
	private Uri cameraUri;
	private ActionBar actionBar;
	/**
	 * Absolute path the camera app is told to write to; saved and restored under the key
	 * cameraPath.
	 */
	private String cameraPath;
	private File cameraFile;
	private boolean loaded = false;
	private UpdateChecker updateChecker;
	private AdmobLayout adLayout;
	private SharedPreferences preferences;

	/**
	 * The checker is kept in a field so onDestroy can cancel it.
	 */
	private void startUpdateCheck() {
		updateChecker = new UpdateChecker(this,
				new RunnableUpdateListener(this), UpdateMode.AUTO);
		updateChecker.execute();
	}

	/**
	 * Its single button is labelled exit and handled by NoSdNoResponseListener; showing it does
	 * not stop the rest of onCreate.
	 */
	private void showNoSdcardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.no_sdcard));
		builder.setPositiveButton(R.string.exit,
				new NoSdNoResponseListener(this));
		builder.show();
	}

	/**
	 * Only MEDIA_MOUNTED counts; read-only or any other state gives false.
	 */
	private boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	private void setClickListeners() {
		albumButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	private void findViews() {
		albumButton = (ImageButton) findViewById(R.id.bt_album);
		cameraButton = (ImageButton) findViewById(R.id.bt_camera);
		playButton = (ImageButton) findViewById(R.id.bt_googleplay);
		// onPause, onResume and onDestroy call adLayout directly, so the main layout must hold a
		// view with id admob.
		adLayout=(AdmobLayout) findViewById(R.id.admob);

	}

	/**
	 * Shares a fixed text through a chooser titled with the activity title.
	 */
	private void shareApp() {
		final String text = getString(R.string.share_text);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	private void sendFeedback() {
		final String androidVersion = "" + Build.VERSION.SDK_INT;
		final String name = Build.MODEL;
		final String nameAndroidVersion = name + androidVersion;
		final String appVersion = appVersion();
		final String language = languageCode();
		Uri uri = Uri.parse("mailto:feedback@support.example");
		Intent send = new Intent(Intent.ACTION_SENDTO, uri);
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		int width = outSize.x;
		int height = outSize.y;
		// Body format is version:model plus SDK number:width*height:language:code; with version
		// 1.2, model ModelX, SDK 30, a 1080 by 1920 display and en, it is
		// 1.2:ModelX30:1080*1920:language:en.
		send.putExtra(
				Intent.EXTRA_TEXT, appVersion// APP版本号
						+ ":"// 分割
						+ name// 手机型号
						+ androidVersion// android版本号
						+ ":"// 分割
						+ width + "*" + height// 屏幕分辨率
						+ ":language:" + language);
		startActivity(Intent.createChooser(send, getString(R.string.app_name)));
	}

	/**
	 * ISO language code of the resource configuration's locale, e.g. en.
	 */
	private String languageCode() {
		return getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Returns the package's versionName, or the empty string when the package lookup throws.
	 */
	private String appVersion() {

		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, but super still runs for every result.
		if (resultCode == RESULT_OK) {
			// Gallery pick: the content URI is resolved to a file path, and a null or empty path
			// shows the unsupported-image toast instead.
			if (requestCode == 1) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						System.out.println(uri);
						String path = BitmapUtils.getPathFromUri(this, uri);// 加载图片路径
						if (!TextUtils.isEmpty(path)) {
							Intent intent = new Intent(this, MirrorActivity.class);
							intent.putExtra("imagePath", path);
							startActivity(intent);
						} else {
							ToastUtils.show(this, R.string.not_support_image);
						}
					}
				}
			} else if (requestCode == 303) {
				// The result intent is not read here; success is judged by the file at cameraPath
				// existing.
				if (cameraFile != null && cameraFile.exists()) {
					Intent intent = new Intent(this, MirrorActivity.class);
					intent.putExtra("imagePath", cameraPath);
					startActivity(intent);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_camera: {
			HomeTracker.trackCamera(this);
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is the current time in milliseconds plus .jpg, joined to
			// MirrorGridConfig.gridFolder by plain concatenation, so gridFolder must end with a
			// separator.
			String fileName =System.currentTimeMillis()+ ".jpg";
			cameraPath = MirrorGridConfig.gridFolder + fileName;
			cameraFile = new File(cameraPath);
			File dir = cameraFile.getParentFile();
			// The folder is created first so the camera app has somewhere to write the file.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			cameraUri = Uri.fromFile(cameraFile);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			// Request code 303 selects the camera branch in onActivityResult.
			startActivityForResult(camera, 303);
		}
			break;
		case R.id.bt_album: {
			HomeTracker.trackGallery(this);
			final Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request code 1 selects the gallery branch in onActivityResult.
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.bt_googleplay:
			HomeTracker.trackGooglePlay(this);
			// Tries the market: scheme first and falls back to the web search page when no
			// activity handles it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:Example Studio"
								+ "&referrer=utm_source%3DMirrorGrid%26utm_medium%3Dmore")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/search?q=pub:Example Studio"
								+ "&referrer=utm_source%3DMirrorGrid%26utm_medium%3Dmore")));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		System.out.println("Main onCreate");
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		findViews();
		setClickListeners();
		// The capture target outlives a screen the system made again while the camera app was open.
		if (savedInstanceState != null && savedInstanceState.getString("cameraPath") != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
			cameraFile = new File(cameraPath);
		}
		 preferences=getSharedPreferences("config", MODE_PRIVATE);
		// A missing card only shows the dialog; the rest of setup still runs.
		if (!isSdCardMounted()) {
			showNoSdcardDialog();
		}
		// Any failure in push registration is swallowed so startup continues.
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.register(this, "com.nordetix.mirroreffect.GCM");
		} catch (Exception e) {
		}
		//版本更新检测
		startUpdateCheck();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_actionbar, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		adLayout.destroy();
		System.out.println("Main onDestroy");
		super.onDestroy();
		// Only a running check is cancelled; a pending or finished task is left alone.
		if (updateChecker != null
				&& updateChecker.getStatus() == AsyncTask.Status.RUNNING) {
			updateChecker.cancel(true);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		switch (item.getItemId()) {

		case R.id.more_app:
			HomeTracker.trackMoreApps(this);
			startActivity(new Intent(this, MoreApplicationsHtmlActivity.class));
			break;
		// Update and rate both open this app's own market page.
		case R.id.action_update:
			HomeTracker.trackUpdate(this);
			MarketUtils.openMarket(this, getPackageName());
			break;
		case R.id.action_rate:
			HomeTracker.trackRate(this);
			MarketUtils.openMarket(this, getPackageName());
			break;
		case R.id.action_feedback:
			HomeTracker.trackFeedback(this);
			sendFeedback();
			break;
		case R.id.action_share:
			HomeTracker.trackShare(this);
			shareApp();
			break;
		case R.id.action_follow:
			HomeTracker.trackFollow(this);
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://instagram.com/exampleaccount"));
			startActivity(intent);
			break;
		default:
			break;
		}
		// Every item reports true, whether or not a case above matched it.
		return true;
	}

	@Override
	protected void onPause() {
		adLayout.pause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adLayout.resume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// When no photo was taken this stores null, and onCreate restores only a non-null value.
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each visible period forms one
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
