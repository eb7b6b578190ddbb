/*
 * Static tables for the mirror editor. They hold the output folder on external storage, drawable
 * ids for the move, grid, shape and scale buttons, and the names that go with the grid and shape
 * icons. They also hold the filter list and a builder for the rectangles of split layouts.
 * twoRectIcons and gridNames list the same 12 layouts in the same order, and shapeIcons and
 * shapeNames list the same 10, so each pair must be edited together.
 */
package com.nordetix.mirroreffect.helper;

import android.os.Environment;

import com.nordetix.filter.core.BitmapFitUtils;
import com.nordetix.mirroreffect.R;

public class MirrorGridConfig
{
	/**
	 * Computed once at class load from the external storage root; the value ends with a slash.
	 */
	public final static String gridFolder = Environment.getExternalStorageDirectory()
			.getPath() + "/Mirror_Grid/";

	
	/**
	 * Seven icons, in the order normal, big, small, left, right, up, down.
	 */
	public static int[] moveIcons =new int[]
	{
		R.drawable.move_normal,
		R.drawable.move_big,
		R.drawable.move_small,
		R.drawable.move_left,
		R.drawable.move_right,
		R.drawable.move_up,
		R.drawable.move_down
	};
	
	
	/**
	 * Six two_rect drawables followed by six four_rect drawables, in gridNames order.
	 */
	public static int[] twoRectIcons = new int[]
	{ 
		R.drawable.two_rect_normal_reverse, 
		R.drawable.two_rect_reverse_normal,
		R.drawable.two_rect_normal_reversehandstand,
		R.drawable.two_rect_normal_handstand_vertical, 
		R.drawable.two_rect_handstand_normal_vertical,
		R.drawable.two_rect_normal_handstand_reverse_vertical,
		R.drawable.four_rect_normal_reverse_reversehandstand_handstand,
		R.drawable.four_rect_reverse_normal_handstand_reversehandstand, 
		R.drawable.four_rect_handstand_reversehandstand_reverse_narmal,
		R.drawable.four_rect_reversehandstand_handstand_narmal_reverse,
		R.drawable.four_rect_narmal_reverse_narmal_reverse, 
		R.drawable.four_rect_reverse_narmal_reverse_narmal 
	};

	public static int[] shapeIcons = new int[]
	{
		R.drawable.heart_normal_reverse, 
		R.drawable.heart_reverse_normal,
		R.drawable.hollow_normal_reverse_normal_reverse, 
		R.drawable.hollow_reverse_normal_reverse_normal,
		R.drawable.hollow_normal_normal_reverse_reverse, 
		R.drawable.hollow_reverse_reverse_normal_normal,
		R.drawable.bulge_normal_reverse_normal_reverse, 
		R.drawable.bulge_reverse_normal_reverse_normal,
		R.drawable.bulge_normal_normal_reverse_reverse, 
		R.drawable.bulge_reverse_reverse_normal_normal 
	};
	
	/**
	 * The trailing comma after the last name is allowed in Java and adds no element, so the count
	 * stays at 10.
	 */
	public static String[] shapeNames = new String[]
	{
		"heart_normal_reverse",
		"heart_reverse_normal",
		"hollow_normal_reverse_normal_reverse",
		"hollow_reverse_normal_reverse_normal", 
		"hollow_normal_normal_reverse_reverse",
		"hollow_reverse_reverse_normal_normal", 
		"bulge_normal_reverse_normal_reverse", 
		"bulge_reverse_normal_reverse_normal",
		"bulge_normal_normal_reverse_reverse", 
		"bulge_reverse_reverse_normal_normal",
	};

	 public static String[] gridNames = new String[]{ 
		 "two_rect_normal_reverse", 
		 "two_rect_reverse_normal",
		 "two_rect_normal_reversehandstand", 
		 "two_rect_normal_handstand_vertical",
		 "two_rect_handstand_normal_vertical", 
		 "two_rect_normal_handstand_reverse_vertical",
		 "four_rect_normal_reverse_reversehandstand_handstand",
		 "four_rect_reverse_normal_handstand_reversehandstand",
		 "four_rect_handstand_reversehandstand_reverse_narmal",
		 "four_rect_reversehandstand_handstand_narmal_reverse",
		 "four_rect_narmal_reverse_narmal_reverse",
		 "four_rect_reverse_narmal_reverse_narmal" 
	};
	
	 /**
	  * Filled once at class load from BitmapFitUtils.getFilters().
	  */
	 public static BitmapFitUtils[] filters = BitmapFitUtils.getFilters();
	 
	 /**
	  * Eleven scale icons.
	  */
	 public static int[] scaleIcons = new int[]
			 {
                   R.drawable.scale_oto,
                 R.drawable.scale_ttth,
                 R.drawable.scale_thtt,
                 R.drawable.scale_ttf,
                 R.drawable.scale_ftt,
                 R.drawable.scale_thtf,
                 R.drawable.scale_ftth,
                 R.drawable.scale_fts,
                 R.drawable.scale_stf,
                 R.drawable.scale_nts,
                 R.drawable.scale_stn
			 };
	
    // Each rectangle is stored as left, top, right, bottom.
    public static int[][] buildGridPoints(final int w, final int h)
    {
        // Left and right halves: indices 0 to 3 hold the left half (0,0,w/2,h) and indices 4 to 7
        // hold the right half (w/2,0,w,h). Entries not assigned stay 0.
        final int[] leftRight = new int[8];
        leftRight[2] = w / 2;
        leftRight[3] = h;
        leftRight[4] = w / 2;
        leftRight[6] = w;
        leftRight[7] = h;
        // Quadrants in the order top-left, top-right, bottom-right, bottom-left. For w=100 and
        // h=80 they are (0,0,50,40), (50,0,100,40), (50,40,100,80) and (0,40,50,80). Integer
        // division puts any odd pixel in the right or lower part: w=101 splits into widths 50 and
        // 51.
        final int[] quadrants = new int[16];
        quadrants[2] = w / 2;
        quadrants[3] = h / 2;
        quadrants[4] = w / 2;
        quadrants[6] = w;
        quadrants[7] = h / 2;
        quadrants[8] = w / 2;
        quadrants[9] = h / 2;
        quadrants[10] = w;
        quadrants[11] = h;
        quadrants[13] = h / 2;
        quadrants[14] = w / 2;
        quadrants[15] = h;
        // Stacked halves: top (0,0,w,h/2) and bottom (0,h/2,w,h).
        final int[] topBottom = new int[8];
        topBottom[2] = w;
        topBottom[3] = h / 2;
        topBottom[5] = h / 2;
        topBottom[6] = w;
        topBottom[7] = h;
        // The returned order is side-by-side halves, stacked halves, then quadrants, which differs
        // from the order the arrays are built in.
        return new int[][] { leftRight, topBottom, quadrants };
    }
	 
}
