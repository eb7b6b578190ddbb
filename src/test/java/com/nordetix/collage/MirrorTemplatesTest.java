/*
 * Robolectric native-graphics tests that build collage templates from a 200x100 photo, red on its
 * left half and blue on its right, and draw them through JigsawView into a bitmap. Sampled pixel
 * colours show whether each block is drawn as is, mirrored or flipped. show sizes, lays out and
 * draws the view, and keeps it in a field for touch. touch and pinch feed it synthetic
 * multi-pointer MotionEvents to drag and zoom the blocks, and the tests then read each block's
 * mapped rectangle.
 */
package com.nordetix.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.collage.shape.GridShapeGroup;
import com.nordetix.collage.shape.JigsawBlock;
import com.nordetix.collage.shape.JigsawTemplate;
import com.nordetix.collage.shape.ShapeGroup;
import com.nordetix.collage.shape.ShapedBlock;
import com.nordetix.jigsaw.view.JigsawView;
import com.nordetix.mirroreffect.R;
import com.nordetix.util.resource.ResourceHelper;
import com.nordetix.util.resource.TemplateXmlParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Templates built, drawn and touched the way MirrorActivity does it, on a red | blue photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorTemplatesTest {
	/**
	 * Sixteen values, all 0.5, passed unchanged to every group built here.
	 */
	private static final float[] FRAME_ADJUST = { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };
	private final Context context = RuntimeEnvironment.getApplication();
	private final Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
	private JigsawView view;
	private long time;

	/**
	 * Clipping to x 100..200 before drawColor paints only the right half blue, leaving x 0..99
	 * red.
	 */
	public MirrorTemplatesTest() {
		photo.eraseColor(Color.RED);
		Canvas canvas = new Canvas(photo);
		canvas.clipRect(100, 0, 200, 100);
		canvas.drawColor(Color.BLUE);
	}

	/**
	 * Both measure specs are EXACTLY size, so the view is size by size before it is laid out and
	 * drawn into a new bitmap.
	 */
	private Bitmap show(JigsawTemplate template, int size, float blockScale) {
		view = new JigsawView(context);
		view.setBlockScale(blockScale);
		view.setJigsawTemplate(template);
		view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, size, size);
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		return out;
	}

	/**
	 * inScaled false decodes at the file's own pixel size; true lets the resource density scaling
	 * apply.
	 */
	private Bitmap decode(int id, boolean scaled) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = scaled;
		return BitmapFactory.decodeResource(context.getResources(), id, options);
	}

	/** One event with a pointer at each (x, y) pair given. */
	private void touch(int action, float... xy) {
		// xy holds pairs, so there are xy.length / 2 pointers, with ids 0, 1, ... in the order
		// given.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Each event is 20 ms after the last, so gesture detectors see increasing times; idling
		// afterwards runs any work the event queued.
		time += 20;
		// The arguments after the coords are metaState 0, buttonState 0, x and y precision 1,
		// deviceId 0, edgeFlags 0, a touchscreen source and flags 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two fingers about (270, 270), set down at the first span and moved to each next one; the first move only starts the scale. */
	private void pinch(float... spans) {
		// The first finger goes down at the left end of the first span.
		touch(MotionEvent.ACTION_DOWN, 270 - spans[0] / 2, 270);
		float span = spans[0];
		for (int i = 0; i < spans.length; i++) {
			span = spans[i];
			// Pointer index 1 is shifted into the action for the second finger's down. For
			// example, a span of 300 puts the fingers at x 120 and 420.
			touch(i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE, 270 - span / 2, 270, 270 + span / 2, 270);
		}
		// The second finger lifts at the last span, then the first.
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 270 - span / 2, 270, 270 + span / 2, 270);
		touch(MotionEvent.ACTION_UP, 270 - span / 2, 270);
	}

	@Test
	public void twoWayMirrorShowsTheLeftBlockMirroredOnTheRight() {
		// Each block is four values (left, top, right, bottom): two 540x1080 halves of a 1080
		// square.
		Bitmap out = show(new GridShapeGroup(1, new int[] { 0, 0, 540, 1080, 540, 0, 1080, 1080 }, FRAME_ADJUST)
				.buildGroup(context, photo, "two_rect_normal_reverse"), 1080, 1.0f);
		assertEquals(Color.RED, out.getPixel(100, 540));
		assertEquals(Color.BLUE, out.getPixel(400, 540));
		// Every 7 px along row 300, x and 1079 - x match, so the right half mirrors the left.
		for (int x = 0; x < 540; x += 7)
			assertEquals(out.getPixel(x, 300), out.getPixel(1079 - x, 300));
	}

	@Test
	public void threeDimensionalShapeDrawsItsBlocksWithTheirShades() {
		// Looks up the xml resource id by name.
		int model = ResourceHelper.getResourceId(context.getPackageName(), "xml", "three_dimen_hollow_model");
		ShapeGroup group = new ShapeGroup(2, TemplateXmlParser.parseTemplateBlocks(context, model, 1.0f), FRAME_ADJUST);
		group.setBottomBitmaps(new Bitmap[] { decode(R.drawable.hollow_shade_one, false), decode(R.drawable.hollow_shade_two, false),
				decode(R.drawable.hollow_shade_three, false), decode(R.drawable.hollow_shade_four, false) });
		Bitmap out = show(group.buildGroup(context, photo, "hollow_normal_reverse_normal_reverse"), 1080, 1.0f);
		// Four panels, normal and mirrored in turn, each darkened along its foot; the hollow top is empty.
		int[] panelLeft = { Color.RED, Color.BLUE, Color.RED, Color.BLUE };
		// Panel i spans x 270i to 270i+270. Samples at 60 and 210 within each panel show
		// alternating normal and reversed panels; the right-hand samples read the same colours in
		// reverse order.
		for (int i = 0; i < 4; i++) {
			assertEquals(panelLeft[i], out.getPixel(270 * i + 60, 540));
			assertEquals(panelLeft[3 - i], out.getPixel(270 * i + 210, 540));
			int foot = out.getPixel(270 * i + 60, 1050);
			// The foot at y 1050 must be opaque, dark (red + blue under 200) and have no green.
			assertTrue(Integer.toHexString(foot), Color.alpha(foot) == 255 && Color.red(foot) + Color.blue(foot) < 200 && Color.green(foot) == 0);
		}
		assertEquals(0, out.getPixel(540, 150));
	}

	@Test
	public void heartDrawsWithItsMaskShadeAndBorder() {
		// Two halves, 421 wide, in an 843 square, drawn with block scale 0.987.
		GridShapeGroup group = new GridShapeGroup(1, new int[] { 0, 0, 421, 843, 421, 0, 843, 843 }, FRAME_ADJUST);
		group.setBottomBitmaps(new Bitmap[] { decode(R.drawable.heart_left, true), decode(R.drawable.heart_right, true) });
		group.setTopBitmaps(new Bitmap[] { decode(R.drawable.heart_shade_l, true), decode(R.drawable.heart_shade_r, true) });
		group.setBorderBitmaps(new Bitmap[] { decode(R.drawable.heart_border_left, true), decode(R.drawable.heart_border_right, true) });
		Bitmap out = show(group.buildGroup(context, photo, "heart_normal_reverse"), 843, 0.987f);
		assertEquals(0, out.getPixel(20, 20)); // outside the mask
		assertEquals(Color.RED, out.getPixel(100, 300));
		// The mirrored point of x 100 in an 843-wide image is 842 - 100.
		assertEquals(out.getPixel(100, 300), out.getPixel(842 - 100, 300));
		assertTrue(Color.green(out.getPixel(8, 300)) > 200); // the pale border over the red edge
		assertEquals(Color.BLUE, out.getPixel(250, 400));
		assertTrue(Color.blue(out.getPixel(380, 400)) < 200); // the shade towards the middle
	}

	@Test
	public void dragMovesEveryLinkedBlockAndPinchZoomsWithinTheBlocks() {
		// Four 540 squares in the order top-left, top-right, bottom-right, bottom-left.
		JigsawTemplate template = new GridShapeGroup(1, new int[] { 0, 0, 540, 540, 540, 0, 1080, 540, 540, 540, 1080, 1080, 0, 540, 540, 1080 },
				FRAME_ADJUST).buildGroup(context, photo, "four_rect_normal_reverse_reversehandstand_handstand");
		show(template, 1080, 1.0f);
		JigsawBlock[] blocks = template.getBlocks();
		// The move to 400 only starts the scale; the span then doubles to 800, and 2160 is twice
		// 1080.
		pinch(300, 400, 800);
		RectF[] before = new RectF[4];
		for (int i = 0; i < 4; i++) {
			// new RectF copies the rectangle, so the saved values stay as they are now.
			before[i] = new RectF(blocks[i].getMappedRegion().mappedRect);
			assertEquals(2160, before[i].width(), 1); // twice the photo's fitted width
		}
		// The drag inside block 0 moves 50 right and 40 down.
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 250, 240);
		touch(MotionEvent.ACTION_UP, 250, 240);
		// The link file flips block 1 left-right, block 2 both ways and block 3 upside down.
		int[][] sign = { { 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1 } };
		for (int i = 0; i < 4; i++) {
			RectF now = blocks[i].getMappedRegion().mappedRect;
			assertEquals(before[i].left + 50 * sign[i][0], now.left, 0.01f);
			assertEquals(before[i].top + 40 * sign[i][1], now.top, 0.01f);
		}
		// The span shrinks from 800 to 200, yet each rect must still cover its whole 540 block and
		// stay at least about 1079 wide.
		pinch(800, 700, 400, 240, 200);
		for (JigsawBlock block : blocks) {
			RectF now = block.getMappedRegion().mappedRect;
			assertTrue(now.toString(), now.width() >= 1079 && now.left <= 0 && now.top <= 0 && now.right >= 540 && now.bottom >= 540);
		}
	}

	@Test
	public void modelWithNoXmlFallsBackToTheHollowModel() {
		// No resource has this name, so the id is 0; the parser given 0 returns the same four
		// blocks as the hollow model at scale 1.5.
		int missing = ResourceHelper.getResourceId(context.getPackageName(), "xml", "three_dimen_missing_model");
		int hollow = ResourceHelper.getResourceId(context.getPackageName(), "xml", "three_dimen_hollow_model");
		assertEquals(0, missing);
		assertEquals(TemplateXmlParser.parseTemplateBlocks(context, hollow, 1.5f), TemplateXmlParser.parseTemplateBlocks(context, missing, 1.5f));
		assertEquals(4, TemplateXmlParser.parseTemplateBlocks(context, missing, 1.5f).size());
	}

	@Test
	public void pinchOnBlocksWithoutAPhotoLeavesThemAsTheyWere() {
		// With no photo (null), a pinch must leave the drawing identical; sameAs compares the
		// pixels.
		Bitmap before = show(new GridShapeGroup(1, new int[] { 0, 0, 540, 1080, 540, 0, 1080, 1080 }, FRAME_ADJUST)
				.buildGroup(context, null, "two_rect_normal_reverse"), 1080, 1.0f);
		pinch(300, 400, 600);
		Bitmap after = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(after));
		assertTrue(before.sameAs(after));
	}

	@Test
	public void shapedBlockDrawsItsPhotoInsideRoundedCorners() throws Exception {
		// The photo is written to a PNG file because the block loads its image from a path.
		File file = new File(context.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The empty braces make an anonymous subclass of ShapedBlock for a 300x200 rect.
		ShapedBlock block = new ShapedBlock(context, null, 0, new Rect(0, 0, 300, 200)) {
		};
		block.setImagePath(file.getPath());
		// The template is built only for setBlockRound to give the block rounded corners; it is
		// not kept.
		new JigsawTemplate(new JigsawBlock[] { block }).setBlockRound(1.0f);
		Bitmap out = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		block.draw(new Canvas(out), new Paint());
		// The photo is cropped to cover the block: red left of the middle, blue right of it.
		assertEquals(Color.RED, out.getPixel(120, 100));
		// The red/blue edge lands between x 120 and 180 of the 300-wide block.
		assertEquals(Color.BLUE, out.getPixel(180, 100));
		assertEquals(0, out.getPixel(10, 10)); // cut off by the rounded corner
	}
}
