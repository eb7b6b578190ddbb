/*
 * Robolectric tests, run with native graphics so drawn pixels are real, that open MirrorActivity
 * on the test photo from Photos and drive its bottom lists by clicking a toolbar button and then a
 * list cell. Each test gets a fresh editor from openEditor. Results are read back in two ways: the
 * collage frame is rendered to a bitmap, or template, jigsawView and progressDialog are read
 * directly. Colours are compared with near, which allows up to 39 per channel, so JPEG and scaling
 * noise does not fail a check.
 */
package com.nordetix.mirroreffect.view;

import static com.nordetix.mirroreffect.view.Photos.BLUE;
import static com.nordetix.mirroreffect.view.Photos.GREEN;
import static com.nordetix.mirroreffect.view.Photos.RED;
import static com.nordetix.mirroreffect.view.Photos.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.nordetix.collage.shape.JigsawBlock;
import com.nordetix.mirroreffect.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The editing jobs: open, mirror list, 2D/3D, filter, aspect ratio, move; and a file that is no image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorActivityTest {
	/**
	 * Rebuilt before each test, so no list choice or move carries over from one test to the next.
	 */
	private MirrorActivity editor;

	@Before
	public void openEditor() throws Exception {
		editor = Photos.openEditor();
	}

	/**
	 * getChildAt counts only the list's laid-out child views, so cell must be one of those; in the
	 * tests, the entries start after one leading cell in the filter and ratio lists and after two
	 * in the mirror list.
	 */
	private void choose(int button, int cell) {
		editor.findViewById(button).performClick();
		editor.listView.getChildAt(cell).performClick();
	}

	/**
	 * Photos.draw idles the main looper first, so the layout and redraw queued by the clicks
	 * happen before the frame is drawn.
	 */
	private Bitmap collage() {
		return Photos.draw(editor.findViewById(R.id.fl_jv));
	}

	@Test
	public void opensThePhotoAsTheTwoWayMirror() {
		Bitmap collage = collage();
		assertEquals(1080, collage.getWidth());
		assertEquals(1080, collage.getHeight());
		// Left block: red then blue; right block mirrored: blue then red.
		int[] expected = { RED, BLUE, BLUE, RED };
		// Row 700 lies below the photo's green top quarter; each block gets two samples, one in
		// each of its colours.
		int[] xs = { 100, 400, 680, 980 };
		for (int i = 0; i < 4; i++)
			assertTrue(xs[i] + "", near(collage.getPixel(xs[i], 700), expected[i]));
		// Near the top of the left block the green band shows.
		assertTrue(near(collage.getPixel(100, 100), GREEN));
	}

	@Test
	public void choosingATemplateRebuildsTheCollage() {
		// 2 + 6 is the seventh template, counted after the two leading cells, which is child 8.
		choose(R.id.bt_mirror, 2 + 6); // four_rect_normal_reverse_reversehandstand_handstand
		assertEquals(4, editor.template.getBlocks().length);
		assertTrue(editor.listView.getChildAt(8).isActivated());
		Bitmap collage = collage();
		// The lower blocks stand on their heads: green at the bottom.
		assertTrue(near(collage.getPixel(100, 50), GREEN));
		// Green at both y 50 and y 1030 means the upper blocks stand upright and the lower ones
		// are flipped; y 600 is in a lower block, above its flipped green band, so it shows red.
		assertTrue(near(collage.getPixel(100, 1030), GREEN));
		assertTrue(near(collage.getPixel(100, 600), RED));
	}

	@Test
	public void theToggleShowsThe3dShapes() {
		// Cell 1 switches the list to the 3D shapes; the count is the shape icons plus the same
		// two leading cells.
		choose(R.id.bt_mirror, 1);
		assertEquals(com.nordetix.mirroreffect.helper.MirrorGridConfig.shapeIcons.length + 2, editor.listView.getAdapter().getCount());
		editor.listView.getChildAt(2 + 2).performClick(); // hollow_normal_reverse_normal_reverse
		assertEquals(4, editor.template.getBlocks().length);
		assertEquals(0f, editor.jigsawView.getRotation(), 0f);
		editor.listView.getChildAt(2).performClick(); // heart_normal_reverse
		assertEquals(2, editor.template.getBlocks().length);
		// Unlike hollow, heart turns the whole frame view by -20 degrees.
		assertEquals(-20f, editor.jigsawView.getRotation(), 0f);
		assertTrue(editor.listView.getChildAt(2).isActivated());
	}

	@Test
	public void aFilterChangesThePixelsAndOriginGivesThemBack() {
		choose(R.id.bt_filter, 1 + 2); // grayscale
		// The filtered result arrives later, with progressDialog shown meanwhile; idleUntil runs
		// the looper until the dialog closes or ten seconds pass.
		Photos.idleUntil(() -> !editor.progressDialog.isShowing());
		int pixel = collage().getPixel(100, 700);
		// Grayscale makes the three channels equal; a delta of 2 allows for rounding.
		assertEquals(Color.red(pixel), Color.green(pixel), 2);
		assertEquals(Color.red(pixel), Color.blue(pixel), 2);
		// Cell 1 in the filter list is origin, which brings back the unfiltered red.
		editor.listView.getChildAt(1).performClick(); // origin
		Photos.idleUntil(() -> !editor.progressDialog.isShowing());
		assertTrue(near(collage().getPixel(100, 700), RED));
	}

	@Test
	public void theFilterPreviewsAreMadeFromASmallCopy() {
		editor.findViewById(R.id.bt_filter).performClick();
		ImageView preview = (ImageView) editor.listView.getChildAt(1 + 2).findViewById(R.id.iv_fiter_img);
		Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertEquals(200, bitmap.getWidth());
		// The preview is 200 wide and keeps the 400 by 300 photo's ratio: 200 * 300 / 400 = 150.
		assertEquals(150, bitmap.getHeight()); // the photo's 4:3
	}

	@Test
	public void anAspectRatioResizesTheCollage() {
		choose(R.id.bt_scale, 1 + 10); // 16:9
		Bitmap collage = collage();
		assertEquals(1080, collage.getWidth());
		// The width stays 1080 and the height follows it: 1080 * 9 / 16 = 607.5, which is measured
		// as 608.
		assertEquals(608, collage.getHeight());
	}

	private float scaleOfFirstBlock() {
		float[] values = new float[9];
		editor.template.getBlocks()[0].getMappedRegion().getMatrix().getValues(values);
		// abs gives the size of the scale even when the matrix flips the image.
		return Math.abs(values[0]);
	}

	private void move(int cell, int times) {
		for (int i = 0; i < times; i++)
			editor.listView.getChildAt(cell).performClick();
	}

	@Test
	public void theMoveListScalesAndShiftsWithinTheFrame() {
		editor.findViewById(R.id.bt_move).performClick();
		float start = scaleOfFirstBlock();
		move(2, 2); // bigger
		// Two bigger steps of 1.1 each give 1.1 * 1.1 = 1.21.
		assertEquals(start * 1.21f, scaleOfFirstBlock(), 0.001f);
		move(3, 1); // smaller
		// One smaller step multiplies by 0.9, so it does not undo a bigger step: 1.21 * 0.9 =
		// 1.089.
		assertEquals(start * 1.089f, scaleOfFirstBlock(), 0.001f);
		move(3, 3);
		// Three more steps would reach about 0.79, yet the scale never drops below the starting
		// one.
		assertTrue(scaleOfFirstBlock() >= start);
		JigsawBlock block = editor.template.getBlocks()[0];
		// image is read only after the moves, so the asserts below depend on this rectangle being
		// updated in place.
		RectF image = block.getMappedRegion().mappedRect;
		move(4, 100); // left
		// A hundred steps left push the image until its right edge stops at the frame's right
		// edge, within half a pixel.
		assertEquals(block.blockFrame.right, image.right, 0.5f);
		move(5, 200); // right
		// Two hundred steps right cross the whole range, until the left edges meet.
		assertEquals(block.blockFrame.left, image.left, 0.5f);
		image = editor.template.getBlocks()[0].getMappedRegion().mappedRect;
		move(6, 100); // up
		assertEquals(block.blockFrame.bottom, image.bottom, 0.5f);
		move(7, 100); // down
		assertEquals(block.blockFrame.top, image.top, 0.5f);
		move(1, 1); // reset
		// Cell 1 resets the scale to the starting one.
		assertEquals(start, scaleOfFirstBlock(), 0.001f);
	}

	@Test
	public void aFileThatIsNoImageClosesTheEditor() throws Exception {
		File text = new File(Environment.getExternalStorageDirectory(), "note.txt");
		try (FileWriter writer = new FileWriter(text)) {
			writer.write("no picture");
		}
		// A second editor is opened on the text file; the editor from openEditor runs alongside it
		// and must stay open.
		MirrorActivity closed = Robolectric.buildActivity(MirrorActivity.class,
				new Intent().putExtra("imagePath", text.getPath())).setup().get();
		assertEquals(closed.getString(R.string.not_support_image), ShadowToast.getTextOfLatestToast());
		assertTrue(closed.isFinishing());
		assertFalse(editor.isFinishing());
	}
}
