/*
 * Inflates each app layout in turn and checks that every listed ID resolves to a view of the
 * expected class. A renamed or retyped view therefore fails here. The shared root field holds only
 * the most recent inflation, and has() searches only that tree, so each group of checks must
 * follow its own inflate call. Some checks go further than type, such as the parent of the image
 * container and the starting visibility of the list.
 */
package com.nordetix.mirroreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdView;
import com.nordetix.mirroreffect.ad.AdmobLayout;
import com.nordetix.mirroreffect.customui.SwitchButton;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each layout inflates with the views the code looks up, of the types it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	/**
	 * Replaced on every inflate call, so has() reads whatever was inflated last.
	 */
	private View root;

	private void inflate(int layout) {
		// Inflated with a null parent, so the root's layout params are not applied. Only the view
		// tree and its classes matter here.
		root = LayoutInflater.from(Robolectric.setupActivity(Activity.class)).inflate(layout, null);
	}

	private void has(int id, Class<?> type) {
		View view = root.findViewById(id);
		// isInstance returns false for null, so a missing ID fails the same way as a wrong type,
		// with the expected class's simple name as the message.
		assertTrue(type.getSimpleName(), type.isInstance(view));
	}

	@Test
	public void layoutsHoldTheViewsTheCodeLooksUp() {
		inflate(R.layout.main);
		for (int id : new int[] { R.id.bt_album, R.id.bt_camera, R.id.bt_googleplay })
			has(id, ImageButton.class);
		has(R.id.admob, AdmobLayout.class);

		inflate(R.layout.mirror);
		has(R.id.mirror_adlayout, AdView.class);
		has(R.id.fl_jv, FrameLayout.class);
		// The image container must also sit directly inside another FrameLayout, not merely exist.
		assertTrue(root.findViewById(R.id.fl_jv).getParent() instanceof FrameLayout);
		has(R.id.hlv, HListView.class);
		// The horizontal list must start hidden in the layout itself.
		assertEquals(View.GONE, root.findViewById(R.id.hlv).getVisibility());
		has(R.id.ll_operation, LinearLayout.class);
		for (int id : new int[] { R.id.bt_mirror, R.id.bt_filter, R.id.bt_scale, R.id.bt_move, R.id.bt_cut })
			has(id, ImageButton.class);

		inflate(R.layout.sliding_menu);
		for (int id : new int[] { R.id.save, R.id.share_to_instagram, R.id.share_to_facebook, R.id.share_more })
			has(id, ImageButton.class);
		for (int id : new int[] { R.id.slogan_shape, R.id.slogan_nocrop, R.id.slogan_bueaty, R.id.slogan_instamark })
			has(id, ImageView.class);
		has(R.id.share_processing, FrameLayout.class);
		has(R.id.watermark_switch, SwitchButton.class);

		inflate(R.layout.crop_layout);
		has(R.id.CropImageView, CropImageView.class);
		inflate(R.layout.com_nordetix_sdk_more_apps_html);
		has(R.id.wb_moreapp, WebView.class);
		// No IDs are checked for the loading dialog; inflating without an exception is the whole
		// check.
		inflate(R.layout.com_nordetix_sdk_loading_dialog);

		inflate(R.layout.mirror_template_adapter_item);
		has(R.id.iv_template, ImageView.class);
		inflate(R.layout.filter_adapter_item);
		has(R.id.iv_fiter_img, ImageView.class);
		has(R.id.tv_filter_name, TextView.class);
		inflate(R.layout.scale_adapter_item);
		has(R.id.iv_img, ImageView.class);
		// Two adapter item layouts share the ID iv_img, so each is checked after its own
		// inflation.
		inflate(R.layout.move_adapter_item);
		has(R.id.iv_img, ImageView.class);
	}
}
