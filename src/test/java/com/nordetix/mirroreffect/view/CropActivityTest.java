/*
 * Follows the cut button from an editor opened by Photos.openEditor, through CropActivity and
 * back. The crop intent must carry the editor's original path. Cropping must finish with a 300×300
 * JPEG under CropActivity.cropPath. Feeding that result to the editor must replace imagePath,
 * sourceBitmap and the first template block's bitmap. A crop started without a path must finish at
 * once.
 */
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
	public void cutCropsTheOriginalToASquareAndTheEditorRedrawsFromIt() throws Exception {
		MirrorActivity editor = Photos.openEditor();
		editor.findViewById(R.id.bt_cut).performClick();
		Intent cut = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(CropActivity.class.getName(), cut.getComponent().getClassName());
		assertEquals(editor.originalPath, cut.getStringExtra("imageSrcPath"));

		CropActivity crop = Robolectric.buildActivity(CropActivity.class, cut).setup().visible().get();
		shadowOf(crop).clickMenuItem(R.id.bt_crop);
		assertTrue(crop.isFinishing());
		Intent result = shadowOf(crop).getResultIntent();
		String path = result.getStringExtra("imagePath");
		assertTrue(path, path.startsWith(CropActivity.cropPath + "/") && path.endsWith(".jpg"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the header is read, giving the MIME type and size
		// without decoding any pixels.
		BitmapFactory.decodeFile(path, size);
		assertEquals("image/jpeg", size.outMimeType);
		assertEquals(300, size.outWidth);
		assertEquals(300, size.outHeight);

		// Returns the crop's own result code and intent to the editor, as the framework would when
		// the crop screen closes.
		shadowOf(editor).receiveResult(cut, shadowOf(crop).getResultCode(), result);
		assertEquals(path, editor.imagePath);
		assertEquals(300, editor.sourceBitmap.getWidth());
		// Must be the same instance, so the template draws from the cropped bitmap.
		assertEquals(editor.sourceBitmap, editor.template.getBlocks()[0].getBitmap());
	}

	@Test
	public void aMissingPathClosesCrop() {
		assertTrue(Robolectric.buildActivity(CropActivity.class).setup().get().isFinishing());
	}
}
