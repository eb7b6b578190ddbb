package com.nordetix.filter.core;

import android.content.Context;
import android.graphics.Bitmap;

/** The photo filters, in the order of their drawables; filters[0] is the identity. */
public class BitmapFitUtils
{
	/**
	 * kind indexes this array, and the switch depends on the order: 5 is Glow, 8 Neon. Any kind
	 * beyond 13 gets the sepia default.
	 */
	private static final String[] NAMES =
	{ "Origin", "B&W", "Grayscale", "Blues", "Chroma", "Glow", "Ice", "Lomo", "Neon", "Pencil",
			"Pinhole", "Shadows", "Sunset", "Warm", "Yesterday" };

	private final int kind;

	private BitmapFitUtils(int kind)
	{
		this.kind = kind;
	}

	public static BitmapFitUtils[] getFilters()
	{
		BitmapFitUtils[] filters = new BitmapFitUtils[NAMES.length];
		for (int i = 0; i < filters.length; i++)
		{
			filters[i] = new BitmapFitUtils(i);
		}
		return filters;
	}

	public String getName()
	{
		return NAMES[kind];
	}

	/** Returns a new ARGB_8888 bitmap of the same size; the input is left untouched. */
	public Bitmap applyFilter(Context context, Bitmap bitmap, boolean flag)
	{
		// Every caller passes false and what the flag meant is unknown, so it is ignored.
		if (kind == 0)
		{
			// Origin still copies, so the caller always gets a new mutable bitmap.
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Each array holds w*h ints, so a 2000x1500 bitmap needs 12 MB per array.
		int[] src = new int[w * h], out = new int[w * h];
		bitmap.getPixels(src, 0, w, 0, 0, w, h);
		// The radius is the longer side over 60, at least 2; a 1200-pixel side gives 20.
		int[] blur = kind == 5 ? blur(src, w, h, Math.max(2, Math.max(w, h) / 60)) : null;
		for (int y = 0, i = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++, i++)
			{
				int p = src[i], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
				// Integer luma weighted 299/587/114 per thousand; white gives 255.
				int lum = (299 * r + 587 * g + 114 * b) / 1000;
				// distance from the centre, squared: 0 there, 1 in the corners
				float dx = (2f * x - w) / w, dy = (2f * y - h) / h, d2 = (dx * dx + dy * dy) / 2;
				// In the last column or row a pixel is compared with itself, giving an edge of 0.
				int right = x + 1 < w ? src[i + 1] : p, down = y + 1 < h ? src[i + w] : p;
				switch (kind)
				{
				case 1: // bw
					r = g = b = lum < 128 ? 0 : 255;
					break;
				case 2: // grayscale
					r = g = b = lum;
					break;
				case 3: // blues
					r = r * 7 / 10;
					g = g * 9 / 10;
					b = b * 8 / 10 + 60;
					break;
				case 4: // chroma: saturation boosted
					// Channels move 1.8 times as far from grey. The clamp below keeps them within
					// 0-255.
					r = lum + (r - lum) * 9 / 5;
					g = lum + (g - lum) * 9 / 5;
					b = lum + (b - lum) * 9 / 5;
					break;
				case 5: // glow: the blurred image screened over the original
					r = screen(r, (blur[i] >> 16) & 0xff);
					g = screen(g, (blur[i] >> 8) & 0xff);
					b = screen(b, blur[i] & 0xff);
					break;
				case 6: // ice: half faded to grey, cold and bright
					r = (r + lum) * 4 / 10;
					g = (g + lum) / 2 + 20;
					b = (b + lum) / 2 + 60;
					break;
				case 7: // lomo: contrast and a vignette
					// v falls from 1 at the centre to 0.3 in the corners.
					float v = 1 - 0.7f * d2;
					// This can leave 0-255 before the clamp; r=250 gives 311.
					r = (int) (((r - 128) * 3 / 2 + 128) * v);
					g = (int) (((g - 128) * 3 / 2 + 128) * v);
					b = (int) (((b - 128) * 3 / 2 + 128) * v);
					break;
				case 8: // neon: colour edges bright on black
					r = 3 * (edge(p, right, 16) + edge(p, down, 16));
					g = 3 * (edge(p, right, 8) + edge(p, down, 8));
					b = 3 * (edge(p, right, 0) + edge(p, down, 0));
					break;
				case 9: // pencil: grey edges on white
					r = g = b = 255 - 2 * (edge(p, right, 16) + edge(p, right, 8) + edge(p, down, 16)
							+ edge(p, down, 8) + edge(p, right, 0) + edge(p, down, 0)) / 3;
					break;
				case 10: // pinhole: grey with a strong vignette
					// The factor reaches 0 at d2 of about 0.91, so the corners go black.
					r = g = b = (int) (lum * Math.max(0, 1 - 1.1f * d2));
					break;
				case 11: // shadows: dark tones lifted, light ones kept
					// Adds (255-c)^2/765: 0 becomes 85, 128 becomes 149, and 255 stays.
					r += (255 - r) * (255 - r) / 765;
					g += (255 - g) * (255 - g) / 765;
					b += (255 - b) * (255 - b) / 765;
					break;
				case 12: // sunset: orange at the top to purple at the bottom
					// t runs from 0 on the top row to 255 on the bottom. A one-row image uses 0 to
					// avoid dividing by zero.
					int t = h > 1 ? 255 * y / (h - 1) : 0;
					// 65% pixel, 35% tint. The tint runs from (255,140,60) at the top to
					// (120,60,160) at the bottom.
					r = (r * 65 + (255 - t * 135 / 255) * 35) / 100;
					g = (g * 65 + (140 - t * 80 / 255) * 35) / 100;
					b = (b * 65 + (60 + t * 100 / 255) * 35) / 100;
					break;
				case 13: // warm
					r += 35;
					g += 12;
					b -= 25;
					break;
				default: // yesterday: sepia, faded
					// Sepia sums can exceed 255 (white gives red 344), so they are clamped before
					// the 3/4 fade.
					int sr = (393 * r + 769 * g + 189 * b) / 1000, sg = (349 * r + 686 * g + 168 * b) / 1000;
					int sb = (272 * r + 534 * g + 131 * b) / 1000;
					r = clamp(sr) * 3 / 4 + 50;
					g = clamp(sg) * 3 / 4 + 45;
					b = clamp(sb) * 3 / 4 + 35;
					break;
				}
				// Source alpha is kept. Every filter above relies on this final clamp.
				out[i] = (p & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	private static int clamp(int c)
	{
		return c < 0 ? 0 : c > 255 ? 255 : c;
	}

	private static int screen(int a, int b)
	{
		// Screen blend, never darker than either input; 128 over 128 gives 192.
		return 255 - (255 - a) * (255 - b) / 255;
	}

	private static int edge(int p, int q, int shift)
	{
		// Absolute difference of one 8-bit channel, selected by shift 16, 8 or 0.
		return Math.abs(((p >> shift) & 0xff) - ((q >> shift) & 0xff));
	}

	/** Box blur: one pass along the rows, one along the columns. */
	private static int[] blur(int[] src, int w, int h, int radius)
	{
		int[] rows = new int[src.length], out = new int[src.length];
		// Rows are blurred first (h lines of w pixels, step 1), then columns (w lines of h pixels,
		// step w).
		boxPass(src, rows, h, w, w, 1, radius);
		boxPass(rows, out, w, h, 1, w, radius);
		return out;
	}

	/** Averages each pixel with radius neighbours on either side along lines of len pixels, step apart. */
	private static void boxPass(int[] in, int[] out, int lines, int len, int lineStride, int step, int radius)
	{
		// A radius of 2 averages 5 pixels.
		int n = 2 * radius + 1;
		for (int l = 0; l < lines; l++)
		{
			int base = l * lineStride, r = 0, g = 0, b = 0;
			for (int k = -radius; k <= radius; k++)
			{
				// Positions outside the line are clamped to the nearest end pixel, so the edges
				// repeat.
				int p = in[base + Math.min(Math.max(k, 0), len - 1) * step];
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int k = 0; k < len; k++)
			{
				// Output alpha is forced opaque; only the RGB of the blur is read later.
				out[base + k * step] = 0xff000000 | (r / n) << 16 | (g / n) << 8 | b / n;
				// Slides the window by adding the pixel entering at k+radius+1 and removing the
				// one leaving at k-radius.
				int add = in[base + Math.min(k + radius + 1, len - 1) * step];
				int sub = in[base + Math.max(k - radius, 0) * step];
				r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}
}
