/*
 * Builds a 40×30 gradient bitmap and runs every filter from BitmapFitUtils.getFilters() over it.
 * Pixel arrays read back through pixels() show that the input is unchanged and that each output is
 * a distinct ARGB_8888 bitmap of equal size. Only the first filter's output matches the input
 * exactly, and every other filter's output differs from it.
 */
package com.nordetix.filter.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Every filter returns a new bitmap of the same size and leaves its input as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFitUtilsTest {
	/**
	 * Copies the whole bitmap into one array of width × height ints with a stride equal to the
	 * width, so two arrays compare pixel for pixel.
	 */
	private static int[] pixels(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}

	@Test
	public void filtersWorkOnACopy() {
		Bitmap input = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 40; x++) {
				// Each channel varies with position so no filter can leave the image unchanged by
				// chance: x*6 reaches 234, y*8 reaches 232, and the blue term is wrapped mod 256.
				input.setPixel(x, y, Color.rgb(x * 6, y * 8, (x * y) % 256));
			}
		}
		int[] before = pixels(input);
		BitmapFitUtils[] filters = BitmapFitUtils.getFilters();
		assertEquals(15, filters.length);
		assertEquals("Origin", filters[0].getName());
		for (int f = 0; f < filters.length; f++) {
			Bitmap output = filters[f].applyFilter(RuntimeEnvironment.getApplication(), input, false);
			String name = filters[f].getName();
			assertNotSame(name, input, output);
			assertEquals(name, 40, output.getWidth());
			assertEquals(name, 30, output.getHeight());
			assertEquals(name, Bitmap.Config.ARGB_8888, output.getConfig());
			assertArrayEquals(name, before, pixels(input));
			int[] after = pixels(output);
			// Index 0 must be the identity filter, checked by an exact match. A Grayscale result
			// must have equal red, green and blue in every pixel.
			if (f == 0) {
				assertArrayEquals(before, after);
			} else {
				assertFalse(name, Arrays.equals(before, after));
			}
			if (name.equals("Grayscale")) {
				for (int p : after) {
					assertEquals(Color.red(p), Color.green(p));
					assertEquals(Color.green(p), Color.blue(p));
				}
			}
		}
	}
}
