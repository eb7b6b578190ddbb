package com.nordetix.mirroreffect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.nordetix.mirroreffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

	@Test
	public void cropSavesASquareJpegAndReturnsItsPath() throws Exception {
		String photo = Photos.write("crop.jpg", 400, 300);
		CropActivity crop = Robolectric.buildActivity(CropActivity.class,
				new Intent().putExtra("imageSrcPath", photo)).setup().visible().get();
		shadowOf(crop).clickMenuItem(R.id.bt_crop);
		String path = shadowOf(crop).getResultIntent().getStringExtra("imagePath");
		assertTrue(path, path.startsWith(CropActivity.cropPath + "/") && path.endsWith(".jpg"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		System.out.println(size.outWidth + "x" + size.outHeight);
		assertEquals(size.outWidth, size.outHeight);
		assertTrue(crop.isFinishing());
	}

	@Test
	public void aMissingPathClosesCrop() {
		assertTrue(Robolectric.buildActivity(CropActivity.class).setup().get().isFinishing());
	}
}
