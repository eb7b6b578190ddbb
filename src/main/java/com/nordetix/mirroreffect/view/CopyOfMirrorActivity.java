/*
 * Shows the photo named by the "imagePath" extra inside mirror and shape templates and lets the
 * user pick a template, a filter, an aspect ratio and zoom or pan steps, then save the result as a
 * JPEG and share it. Template choice, ratio changes and crop results all funnel into
 * setupTemplate. setupTemplate replaces the JigsawView through applyLayout and builds its template
 * either from grid points (mirror and heart templates) or from blocks parsed from an XML resource
 * (hollow and bulge shapes). It reads shared state in currentTemplate, templateMode, scaleRatio,
 * templateIndex and currentXmlId. One horizontal list serves four adapters, and onItemClick tells
 * them apart by type. Saving and sharing live in a right-side sliding menu opened from the action
 * bar, where the saved flag decides whether leaving asks first and whether a share must write the
 * file.
 */
package com.nordetix.mirroreffect.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.collage.shape.GridShapeGroup;
import com.nordetix.mirroreffect.helper.MediaScanHelper;
import com.nordetix.mirroreffect.helper.MirrorGridConfig;
import com.nordetix.mirroreffect.helper.MirrorTracker;
import com.nordetix.mirroreffect.helper.PackageUtils;
import com.nordetix.mirroreffect.helper.ToastUtils;
import com.nordetix.mirroreffect.helper.WatermarkUtils;
import com.nordetix.mirroreffect.customui.SwitchButton;
import com.nordetix.util.resource.ResourceHelper;
import com.nordetix.util.resource.TemplateXmlParser;
import com.nordetix.mirroreffect.R;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the click listener for every edit and share button and as the item click and
 * long-click listener of the shared horizontal list, so both dispatch methods switch on view id or
 * on adapter type.
 */
public class CopyOfMirrorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ActionBar actionBar;
	private ImageButton mirrorButton, filterButton, scaleButton, moveButton, cutButton, saveButton, instagramButton,
			facebookButton, instagramShareButton, facebookShareButton, shareMoreButton;
	/**
	 * Rebuilt by setupTemplate, applyScale and reloadTemplate; for heart templates applyLayout
	 * also edits this object in place after handing it to the view.
	 */
	private FrameLayout.LayoutParams layoutParams;

	ProgressDialog progressDialog;
	ProgressBar progressBar;
	/**
	 * Bounds passed to BitmapUtils.loadScaledBitmap when the photo is loaded in onCreate and after
	 * cropping; the filter preview thumbnails use 200 x 200 instead.
	 */
	private int sourceWidth = 1080;
	private int sourceHeight = 1080;
	private LinearLayout operationLayout;
	private FrameLayout templateContainer;
	private String imagePath;
	/**
	 * Every template is laid out on a canvas this many pixels on its long side and only scaled to
	 * the screen by applyLayout, so the saved JPEG keeps this resolution rather than the screen's.
	 */
	private static int canvasSize = 1080;
	/**
	 * Heart templates use a smaller canvas: 1080 / 1.28 = 843.75, truncated to 843, the same 1.28
	 * divisor applyLayout uses to shrink the heart view.
	 */
	private static int heartCanvasSize = (int) (canvasSize / 1.28);
	private String currentTemplate = "";
	private GridShapeGroup gridShapeGroup;
	private int[] gridPoints;
	private com.nordetix.collage.shape.ShapeGroup jigsawDrawer;
	com.nordetix.collage.shape.JigsawTemplate jigsawTemplate;
	com.nordetix.jigsaw.view.JigsawView jigsawView;
	/**
	 * Width divided by height of the canvas, chosen from the scale list: at 1.0 or above the
	 * canvas is 1080 wide and 1080 / ratio high, below 1.0 it is 1080 high and 1080 * ratio wide.
	 */
	private float scaleRatio = 1.0f;
	/**
	 * Row of MirrorGridConfig.buildGridPoints last chosen by getGridPoints; applyScale reuses it
	 * so a ratio change keeps the same grid layout.
	 */
	private int templateIndex = 0;
	String imagePathText;
	HListView listView;
	/**
	 * Template modes: two rectangle mirrors and three dimension shapes.
	 */
	private static final int TWO_RECT_MODE = 100;
	/**
	 * Selects the shape icon set; position 1 of the template list toggles between this mode and
	 * TWO_RECT_MODE.
	 */
	private static final int THREE_DIMENS_SHAPE_MODE = 200;
	/**
	 * Decides which icons the template adapter shows and which branch setupTemplate, onItemClick
	 * and the crop result take; heart templates are built by the grid branch whatever the mode.
	 */
	private int templateMode = TWO_RECT_MODE;
	/**
	 * The template selected xml file id which render template content.
	 */
	private int currentXmlId = 0;
	/**
	 * The adapter for the mirror template list
	 */
	private com.nordetix.mirroreffect.adapter.TemplateAdapter mirrorAdapter;
	/**
	 * The adapter for filter list
	 */
	private com.nordetix.mirroreffect.adapter.FilterAdapter filterAdapter;
	/**
	 * The adapter for scale list
	 */
	private com.nordetix.mirroreffect.adapter.ScaleAdapter scaleAdapter;
	/**
	 * The adapter for move list
	 */
	private com.nordetix.mirroreffect.adapter.MoveAdapter moveAdapter;

	/**
	 * Starts at filters[0], matching effectSelection = 1, because filter list positions are
	 * shifted by one for the close item.
	 */
	private com.nordetix.filter.core.BitmapFitUtils currentFilter = MirrorGridConfig.filters[0];

	Bitmap sourceBitmap;

	/**
	 * Screen width divided by the canvas width, recomputed by applyLayout and applied as the
	 * container's view scale.
	 */
	private float scaleFactor;

	/**
	 * Read by saveImage: while true the watermark drawable is drawn over the rendered canvas
	 * before compression.
	 */
	boolean watermarkEnabled = true;
	private boolean noRemind = false;

	private List templateBlocks;
	/**
	 * Sliding menu's views.
	 */
	private SlidingMenu slidingMenu;
	private ImageView instamarkLogo;
	private ImageView noCropLogo;
	private ImageView shapeLogo;
	private ImageView beautyLogo;
	
	private SwitchButton watermarkSwitch;
	
	/**
	 * Preferences file "config", holding "saveCount", the two no-remind flags and the rating flag.
	 */
	SharedPreferences prefs;
	/**
	 * Local copy of the "saveCount" preference, read again from prefs before each use.
	 */
	private int saveCount;
	private MenuItem shareSaveItem, shareHomeItem,shareMoreAppItem;

	private final int maxCapacity = 6;
	private boolean tagNoRemind = false;

	/**
	 * Order matters: the content view must exist before the sliding menu attaches to it, and the
	 * menu views must be found before their listeners are bound. When the path extra is empty or
	 * the photo cannot be decoded, the activity shows a toast and finishes, so the rest of the
	 * code runs with sourceBitmap set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirror);
		setupSlidingMenu();
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		tagNoRemind = prefs.getBoolean("tagNoRemind", false);
		setupActionBar();
		findViews();
		bindButtons();
		imagePathText = getIntent().getStringExtra("imagePath");
		imagePath = imagePathText;
		currentTemplate = "two_rect_normal_reverse";
		// Row 0 of the grid points for a square 1080 canvas, matching the initial 1:1 ratio and
		// templateIndex 0.
		gridPoints = MirrorGridConfig.buildGridPoints(canvasSize, canvasSize)[0];
		if (!TextUtils.isEmpty(imagePathText)) {
			sourceBitmap = com.nordetix.common.util.BitmapUtils.loadScaledBitmap(imagePathText, sourceWidth, sourceHeight,
					com.nordetix.common.util.BitmapUtils.getRotation(imagePathText));
		}
		if (sourceBitmap == null) {
			ToastUtils.show(this, R.string.not_support_image);
			finish();
		} else {
			initAdapters();
			setupTemplate(gridPoints, 0, "two_rect_normal_reverse");
		}

	}

	/**
	 * Home-as-up makes the logo deliver android.R.id.home to onOptionsItemSelected, which handles
	 * it like the back key.
	 */
	private void setupActionBar() {
		actionBar = getActionBar();
		actionBar.setLogo(getResources().getDrawable(R.drawable.mirrorgrid));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The template adapter starts with the two-rect icon set; the filter adapter gets its own 200
	 * x 200 decode of the photo for previews, separate from the 1080 source bitmap.
	 */
	private void initAdapters() {
		mirrorAdapter = new com.nordetix.mirroreffect.adapter.TemplateAdapter(this, MirrorGridConfig.twoRectIcons,
				templateMode);
		Bitmap bitmap = com.nordetix.common.util.BitmapUtils.loadScaledBitmap(imagePathText, 200, 200,
				com.nordetix.common.util.BitmapUtils.getRotation(imagePathText));
		filterAdapter = new com.nordetix.mirroreffect.adapter.FilterAdapter(this, MirrorGridConfig.filters, bitmap);
		scaleAdapter = new com.nordetix.mirroreffect.adapter.ScaleAdapter(this, MirrorGridConfig.scaleIcons);
		moveAdapter = new com.nordetix.mirroreffect.adapter.MoveAdapter(this, MirrorGridConfig.moveIcons);
	}

	private void bindButtons() {
		mirrorButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		scaleButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
		cutButton.setOnClickListener(this);
	}

	/**
	 * Also starts the banner ad request as soon as the view is found; onResume, onPause and
	 * onDestroy forward the lifecycle to the same AdView.
	 */
	private void findViews() {
		mirrorButton = (ImageButton) findViewById(R.id.bt_mirror);
		filterButton = (ImageButton) findViewById(R.id.bt_filter);
		scaleButton = (ImageButton) findViewById(R.id.bt_scale);
		moveButton = (ImageButton) findViewById(R.id.bt_move);
		cutButton = (ImageButton) findViewById(R.id.bt_cut);

		progressDialog = new ProgressDialog(this);
		progressBar = new ProgressBar(this);
		operationLayout = (LinearLayout) findViewById(R.id.ll_operation);
		listView = (HListView) findViewById(R.id.hlv);

		templateContainer = (FrameLayout) findViewById(R.id.fl_jv);

		adView = (AdView) findViewById(R.id.mirror_adlayout);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Initiate sliding menu.
	 */
	private void setupSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// TOUCHMODE_NONE disables swipe-to-open, so the right-hand panel only opens or closes
		// through toggle() in onBackPressed and onOptionsItemSelected.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu);
		findMenuViews();
		bindMenuListeners();
	}

	/**
	 * Looks the share panel's controls up inside the sliding menu, so it must run after setMenu
	 * has inflated that layout.
	 */
	private void findMenuViews() {
		saveButton = (ImageButton) slidingMenu.findViewById(R.id.save);
		instagramButton = (ImageButton) slidingMenu.findViewById(R.id.share_to_instagram);
		facebookButton = (ImageButton) slidingMenu.findViewById(R.id.share_to_facebook);
		shareProcessing = (FrameLayout) slidingMenu.findViewById(R.id.share_processing);
		instagramShareButton = (ImageButton) slidingMenu.findViewById(R.id.share_to_instagram);
		facebookShareButton = (ImageButton) slidingMenu.findViewById(R.id.share_to_facebook);
		shareMoreButton = (ImageButton) slidingMenu.findViewById(R.id.share_more);
		noCropLogo = (ImageView) slidingMenu.findViewById(R.id.slogan_nocrop);
		instamarkLogo = (ImageView) slidingMenu.findViewById(R.id.slogan_instamark);
		shapeLogo = (ImageView) slidingMenu.findViewById(R.id.slogan_shape);
		beautyLogo =  (ImageView) slidingMenu.findViewById(R.id.slogan_bueaty);
		watermarkSwitch = (SwitchButton) slidingMenu.findViewById(R.id.watermark_switch);
	}

	/**
	 * Every panel button goes to onClick; the watermark switch gets its own listener built with
	 * this activity.
	 */
	private void bindMenuListeners() {
		saveButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		instagramShareButton.setOnClickListener(this);
		facebookShareButton.setOnClickListener(this);
		shareMoreButton.setOnClickListener(this);
		noCropLogo.setOnClickListener(this);
		instamarkLogo.setOnClickListener(this);
		shapeLogo.setOnClickListener(this);
		beautyLogo.setOnClickListener(this);
		watermarkSwitch.setOnChangeListener(new MirrorSwitchListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// A result without data leaves the current photo and template untouched.
			if (data != null) {
				imagePathText = data.getStringExtra("imagePath");
				sourceBitmap = com.nordetix.common.util.BitmapUtils.loadScaledBitmap(imagePathText, sourceWidth, sourceHeight,
						com.nordetix.common.util.BitmapUtils.getRotation(imagePathText));
				System.out.println("imagePath");
				System.out.println("currentTemplateMode" + templateMode);
				// Rebuilds the current template at the current ratio: grid and heart templates
				// through applyScale, which reuses templateIndex, and XML shapes through
				// reloadTemplate, which parses currentXmlId again.
				if (templateMode == TWO_RECT_MODE
						|| currentTemplate.contains(TEMPLATE_HEART)) {

					applyScale(scaleRatio);
				} else if (templateMode == THREE_DIMENS_SHAPE_MODE) {
					reloadTemplate(scaleRatio);
				}
				Bitmap bitmap = com.nordetix.common.util.BitmapUtils.loadScaledBitmap(imagePathText, 200, 200,
						com.nordetix.common.util.BitmapUtils.getRotation(imagePathText));
				// The new filter adapter carries the cropped thumbnail; it reaches the list the
				// next time bt_filter calls showAdapter.
				filterAdapter = new com.nordetix.mirroreffect.adapter.FilterAdapter(this, MirrorGridConfig.filters,
						bitmap);

			}
			break;
		// Request 10 comes from shareImage and shareToApp, so returning from any share checks
		// whether to prompt for a rating.
		case 10:
			checkRatingPrompt();
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onStart() {
		super.onStart();
		// Starts an analytics session that onStop ends, one session per visible period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Hands cache cleanup to a background thread, then drops references to views, bitmaps,
	 * templates and dialogs, recycles the cachedBitmap fields and destroys the ad view before
	 * calling super.
	 */
	protected void onDestroy() {
		clearCacheInBackground();
		progressDialog = null;
		instamarkLogo.setImageBitmap(null);
		noCropLogo.setImageBitmap(null);
		shapeLogo.setImageBitmap(null);
		jigsawDrawer = null;
		sourceBitmap = null;
		recycleBitmaps();

		adView.destroy();
		unsavedDialog = null;
		bitmapCache = null;
		softBitmapCache = null;
		jigsawTemplate = null;
		gridShapeGroup = null;
		templateContainer.removeAllViews();
		jigsawView = null;
		templateContainer = null;
		super.onDestroy();
	}

	/**
	 * Filtering is handed to ImageProcessTask, constructed with this activity, instead of running
	 * inside the click handler.
	 */
	private void applyFilter(com.nordetix.filter.core.BitmapFitUtils entry) {
		new ImageProcessTask(this).execute(entry);
	}

	/**
	 * All four option lists share one HListView: each call swaps the adapter in, hides the
	 * operation bar and registers this activity for clicks again, which is why onItemClick must
	 * tell the lists apart by adapter type.
	 */
	private void showAdapter(BaseAdapter adapter) {
		operationLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		adView.resume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Replaces the jigsaw view with a fresh one sized by params, then sizes and places the
	 * container so the canvas fills the screen width and sits centred in the height above the
	 * controls. The template must be built afterwards, since setupTemplate configures the new
	 * jigsawView.
	 */
	private void applyLayout(FrameLayout.LayoutParams params) {
		templateContainer.removeAllViews();
		jigsawView = null;
		jigsawView = new com.nordetix.jigsaw.view.JigsawView(this);
		jigsawView.setLayoutParams(params);
		templateContainer.addView(jigsawView);
		jigsawView.setBlockScale(1.0F);
		jigsawView.setTranslationX(0f);
		jigsawView.setTranslationY(0f);
		jigsawView.setScaleX(1);
		jigsawView.setScaleY(1);

		FrameLayout.LayoutParams flparams;
		// Heart templates get a container larger than the view, growing one side by 1.1 or 1.21 by
		// ratio. For example, 0.75 falls in (0.5625, 0.85) and widens it by 1.1, while exactly
		// 0.5625 misses that range and widens it by 1.21. Ratio 1.33333333 raises the height by
		// 1.1 and 1.77777777 raises it by 1.21.
		if (currentTemplate.contains(TEMPLATE_HEART)) {
			flparams = (FrameLayout.LayoutParams) templateContainer.getLayoutParams();

			if (scaleRatio == 1.0) {

				flparams.width = params.width;
				flparams.height = params.height;
			} else if (scaleRatio > 0.5625 && scaleRatio < 0.85) {

				flparams.width = (int) (((float) params.width) * 1.1f);
				flparams.height = params.height;

			} else if (scaleRatio > 0.4625 && scaleRatio < 1.0) {

				flparams.width = (int) (((float) params.width) * 1.21f);
				flparams.height = params.height;
			} else if (scaleRatio > 1.0 && scaleRatio < 1.4333333730697633) {

				flparams.width = params.width;
				flparams.height = (int) (((float) params.height) * 1.1f);
			} else if ((scaleRatio > 1.4333333730697633 && scaleRatio < 1.8777777910232545)) {

				flparams.width = params.width;
				flparams.height = (int) (((float) params.height) * 1.21f);
			}
			// params is the object already set on jigsawView, so shrinking it here shrinks the
			// view: a 1080 x 1080 canvas gives an 843 x 843 heart centred in the container.
			params.width = (int) ((float) params.width / 1.28);
			params.height = (int) ((float) params.height / 1.28);
			// The heart is drawn tilted by -20 degrees, enlarged by 1.2 and shifted by fixed pixel
			// amounts inside its container.
			jigsawView.setRotation(-20);
			params.gravity = Gravity.CENTER;
			jigsawView.setScaleX(1.2f);
			jigsawView.setScaleY(1.2f);
			jigsawView.setTranslationX(37f);
			jigsawView.setTranslationY(10f);
		} else {
			// Other templates use one params object, and so one size, for both the container and
			// the view.
			flparams = params;
		}
		System.out.println("params.width" + params.width);
		System.out.println("params.height" + params.height);
		System.out.println("flparams.width" + flparams.width);
		System.out.println("flparams.height" + flparams.height);
		templateContainer.setLayoutParams(flparams);
		// The full display size in pixels is read on every layout pass rather than cached.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		int adHeight = getAdHeight();
		int actionBarHeight = getActionBarHeight();
		System.out.println("actionBarHeight" + actionBarHeight);
		float translationX;
		float translationY;
		// View scale pivots on the centre by default, so translationX = (screenWidth - width) / 2
		// moves the scaled centre to the screen centre: on a 720 px screen with a 1080 canvas,
		// scaleFactor is 0.667 and translationX is -180, taking the centre from 540 to 360.
		if (scaleRatio >= 1.0F) {
			if (currentTemplate.contains(TEMPLATE_HEART)) {
				scaleFactor = ((float) screenWidth) / ((float) flparams.width);
				translationX = (screenWidth - flparams.width) / 2f;
				translationY = 0 - (flparams.width * (1.0F / scaleRatio) / 2F - (screenHeight - 180 - actionBarHeight - adHeight)
						/ 2.0F);

				translationY = 0 - (flparams.height / 2F - (screenHeight - 180 - actionBarHeight - adHeight) / 2.0F);

			} else {

				scaleFactor = ((float) screenWidth) / (float) canvasSize;
				translationX = (screenWidth - canvasSize) / 2F;
				// Moves the centre to the middle of the height left after 180 px, the action bar
				// and the ad: with a 1280 px screen, a 112 px bar and a 100 px ad that height is
				// 888, so a 1080 x 1080 canvas moves by -(540 - 444) = -96.
				translationY = 0 - (((float) canvasSize) * (1.0F / scaleRatio) / 2F
						- (screenHeight - 180 - actionBarHeight - adHeight) / 2.0F);

			}

		} else {
			if (currentTemplate.contains(TEMPLATE_HEART)) {
				scaleFactor = ((float) screenWidth) / (float) canvasSize;
				translationX = (screenWidth - flparams.width) / 2F;
				translationY = 0 - (flparams.height / 2F - (screenHeight - 180 - actionBarHeight - adHeight) / 2.0F);

			} else {
				scaleFactor = ((float) screenWidth) / (float) canvasSize;

				// Below 1.0 the canvas is narrower than 1080, so its own width is centred: at 0.75
				// the 810 px canvas on a 720 px screen moves by (720 - 810) / 2 = -45, putting its
				// centre at 360.
				translationX = (screenWidth - ((float) canvasSize) * scaleRatio) / 2F;

				translationY = 0 - (((float) canvasSize) / 2F - (screenHeight - 180 - actionBarHeight - adHeight) / 2.0F);

			}
		}
		// Only the drawing is scaled and moved; the container keeps its layout size, which is what
		// saveImage captures.
		templateContainer.setScaleX(scaleFactor);
		templateContainer.setScaleY(scaleFactor);
		templateContainer.setTranslationX(translationX);
		templateContainer.setTranslationY(translationY);

	}

	int screenWidth;
	int screenHeight;

	/**
	 * Resolves the XML resource by name at run time and keeps its id in currentXmlId so
	 * reloadTemplate can parse the same file again after a ratio change.
	 */
	private void loadXmlTemplate(String xmlName, String thisTemplate) {
		int resId = ResourceHelper.getResourceId(getPackageName(), "xml", xmlName);
		currentTemplate = thisTemplate;
		currentXmlId = resId;
		setupTemplate(null, resId, thisTemplate);
	}

	/**
	 * Renders the container into a new ARGB_8888 bitmap, optionally stamps the watermark, and
	 * writes a quality-100 JPEG into MirrorGridConfig.gridFolder. The saved flag is set only from
	 * compress(), so when opening the file throws it keeps its old value; shareImage and
	 * shareToApp call this only while saved is false, and therefore still see false after such a
	 * failure.
	 */
	void saveImage(boolean showResultDialog) {
		// The count rises before the write, so failed saves also count towards the rating prompt
		// in checkRatingPrompt.
		incrementSaveCount();
		Bitmap bm = null;
		FileOutputStream fos = null;
		View myView = templateContainer;
		// getWidth and getHeight ignore the view scale set by applyLayout, so a 4:3 canvas is
		// captured at 1080 x 810 whatever the screen size.
		bm = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Bitmap.Config.ARGB_8888);
		File folder = new File(MirrorGridConfig.gridFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		Canvas canvas = new Canvas(bm);
		// draw() renders the container and its children, including the heart view's rotation and
		// scale, but not the container's own scale and translation.
		myView.draw(canvas);

		// The file name comes from a 24-hour timestamp. Two saves in the same second produce the
		// same name and overwrite each other.
		savedFileName = DateFormat.format("yyMMddkkmmss", Calendar.getInstance(Locale.CHINA)).toString() + ".jpg";
		if (watermarkEnabled) {
			Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
			WatermarkUtils.drawWatermark(canvas, watermark);
		}
		canvas.setBitmap(null);
		try {

			fos = new FileOutputStream(new File(MirrorGridConfig.gridFolder, savedFileName));
			try {
				saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				System.out.println("isViewSave" + saved);
				fos.flush();
			} finally {
				fos.close();
			}

			// Only a successful write is passed to the media scanner.
			if (saved) {
				MediaScanHelper.scanFile(CopyOfMirrorActivity.this, MirrorGridConfig.gridFolder + savedFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (showResultDialog) {
			// The result, success or failure, is posted through the handler, because this runs on
			// BackgroundThread and not on the UI thread.
			handler.sendEmptyMessage(0);

		}
	}

	/**
	 * Central rebuild step for template, ratio, crop and reset changes: sizes the canvas from
	 * scaleRatio, replaces the view through applyLayout, then builds a template from grid points
	 * or from XML blocks and hands it to the new view. points is read only in the grid branch and
	 * id only in the XML branch, so callers pass null or 0 for the other.
	 */
	private void setupTemplate(int[] points, int id, String thisTemplate) {
		if (scaleRatio >= 1.0F) {
			// Example: ratio 1.33333333 gives 1080 x 810; ratio 0.5625 gives 607 x 1080, the width
			// truncated from 607.5.
			layoutParams = new FrameLayout.LayoutParams(canvasSize, (int) ((float) canvasSize * (1.0F / scaleRatio)));
		} else {
			layoutParams = new FrameLayout.LayoutParams((int) ((float) canvasSize * scaleRatio), canvasSize);
		}
		applyLayout(layoutParams);
		// Sixteen identical 0.5 values, passed unchanged to whichever group constructor runs.
		float ratios[] = { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
				0.5f };
		if (templateMode == TWO_RECT_MODE || thisTemplate.contains(TEMPLATE_HEART)) {
			gridShapeGroup = null;
			gridShapeGroup = new GridShapeGroup(1, points, ratios);

			// The heart arrays must already be filled by the three loadHeart methods, which
			// onItemClick calls before reaching here; otherwise the group receives empty arrays.
			if (thisTemplate.contains(TEMPLATE_HEART)) {
				jigsawView.setBlockScale(0.985F);
				gridShapeGroup.setTopBitmaps(heartShades);
				gridShapeGroup.setBottomBitmaps(heartBitmaps);
				gridShapeGroup.setBorderBitmaps(heartBorderBitmaps);

			} else {
				jigsawView.setRotation(0.0F);
				jigsawView.setBlockScale(1.0F);
			}
			jigsawTemplate = gridShapeGroup.buildGroup(this, sourceBitmap, thisTemplate);
		} else if (templateMode == THREE_DIMENS_SHAPE_MODE) {
			// Block geometry is parsed from the XML at the current ratio, so a ratio change for
			// these shapes needs a fresh parse through reloadTemplate rather than new grid points.
			templateBlocks = TemplateXmlParser.parseTemplateBlocks(this, id, scaleRatio);
			this.currentXmlId = id;
			jigsawView.setBlockScale(1.0F);
			jigsawView.setRotation(0.0F);
			// Both shade sets of one style are loaded through the bitmap cache before the group is
			// built; a name containing "hollow" picks that style, any other name the bulge style.
			if ((thisTemplate.contains("hollow"))) {
				loadHollowShades(this);
				loadHollowShadeImages(this);

			} else {
				loadBulgeShades(this);
				loadBulgeShadeImages(this);
			}
			jigsawDrawer = new com.nordetix.collage.shape.ShapeGroup(2, templateBlocks, ratios);

			// This test reads currentTemplate; every caller on this branch has already set it to
			// the same name as thisTemplate, so both tests agree.
			if ((currentTemplate.contains("hollow"))) {
				jigsawDrawer.setTopBitmaps(hollowTopShades);
				jigsawDrawer.setBottomBitmaps(hollowBottomShades);

			} else if (currentTemplate.contains("bulge")) {
				jigsawDrawer.setTopBitmaps(bulgeTopShades);
				jigsawDrawer.setBottomBitmaps(bulgeBottomShades);
			}

			jigsawTemplate = jigsawDrawer.buildGroup(this, this.sourceBitmap, thisTemplate);
		}
		jigsawView.setJigsawTemplate(jigsawTemplate);
	}

	/**
	 * shapeSelection and templateSelection hold the template list position for each mode; picking
	 * in one mode resets the other to 0, and bt_mirror restores the one for the current mode.
	 */
	private int shapeSelection = 0;
	/**
	 * Position 2 is the first template, since 0 closes the list and 1 switches mode.
	 */
	private int templateSelection = 2;
	/**
	 * Position 1 stands for filters[0]; filter positions are shifted by the close item.
	 */
	private int effectSelection = 1;
	/**
	 * Position 1 is the 1:1 entry of the scale list.
	 */
	private int scaleSelection = 1;

	/**
	 * Returns row i of the grid points for the current canvas, using the 843 heart canvas when the
	 * name contains "heart", and stores i in templateIndex for later ratio changes. Example: a
	 * heart at ratio 0.75 asks buildGridPoints for 632 x 843, since 843 * 0.75 = 632.25 is
	 * truncated.
	 */
	private int[] getGridPoints(int i) {

		int[] templates;
		if (currentTemplate.contains(TEMPLATE_HEART)) {
			if (scaleRatio >= 1.0F) {

				templates = MirrorGridConfig.buildGridPoints(heartCanvasSize,
						(int) ((float) heartCanvasSize * (1.0F / scaleRatio)))[i];

			} else {
				templates = MirrorGridConfig.buildGridPoints((int) ((float) heartCanvasSize * scaleRatio),
						heartCanvasSize)[i];

			}
		} else {
			if (scaleRatio >= 1.0F) {

				templates = MirrorGridConfig.buildGridPoints(canvasSize,
						(int) ((float) canvasSize * (1.0F / scaleRatio)))[i];

			} else {
				templates = MirrorGridConfig.buildGridPoints((int) ((float) canvasSize * scaleRatio), canvasSize)[i];

			}
		}
		templateIndex = i;
		return templates;
	}

	/**
	 * Used for XML shape templates, which cannot be rescaled through grid points: it runs
	 * setupTemplate again with currentXmlId so TemplateXmlParser parses the blocks at the new
	 * ratio. The parameter shadows the field, and callers pass the field's value.
	 */
	private void reloadTemplate(float scaleRatio) {
		if (scaleRatio >= 1.0F) {
			layoutParams = new FrameLayout.LayoutParams(canvasSize, (int) ((float) canvasSize * (1.0F / scaleRatio)));
		} else {
			layoutParams = new FrameLayout.LayoutParams((int) ((float) canvasSize * scaleRatio), canvasSize);
		}
		System.out.println("reloadingThreeDimenXml currentThreeDimensXmlId" + currentXmlId);

		setupTemplate(null, currentXmlId, currentTemplate);
	}

	/**
	 * Both buttons carry the target package name to their listeners: one for "no remind", one for
	 * OK.
	 */
	private void showTagDialog(final String packageName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CopyOfMirrorActivity.this);
		builder.setMessage(R.string.tag_msg);
		builder.setNegativeButton(R.string.no_remind, new TagNoRemindListener(this, packageName));
		builder.setPositiveButton(android.R.string.ok, new TagDialogListener(this, packageName));
		tagDialog = builder.create();
		tagDialog.show();
	}

	AlertDialog tagDialog;

	/**
	 * Button roles: positive means later, neutral stops future prompts, negative leads to rating
	 * now.
	 */
	private void showRatingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CopyOfMirrorActivity.this);
		builder.setMessage(R.string.msg);
		builder.setPositiveButton(R.string.later_say, new ResetEvaluateListener(this));
		builder.setNeutralButton(R.string.no_remind, new NeverRemindListener(this));
		builder.setNegativeButton(R.string.evaluate_now, new RateDialogListener(this));

		ratingDialog = builder.show();

	}

	AlertDialog ratingDialog;

	protected void onPause() {
		super.onPause();
		adView.pause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Decodes at full size and, unlike the shade loaders, keeps the default density scaling
	 * because inScaled is left on.
	 */
	private Bitmap decodeBitmap(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		return BitmapFactory.decodeResource(context.getResources(), resId, opts);
	}

	/**
	 * Each slot is taken from the two-level cache when present, otherwise decoded and stored in
	 * bitmapCache, so later heart selections reuse the same bitmaps.
	 */
	private void loadHeartBitmaps(Context context) {
		heartBitmaps[0] = getCachedBitmap(R.drawable.heart_left);
		if (heartBitmaps[0] == null) {
			heartBitmaps[0] = decodeBitmap(context, R.drawable.heart_left);
			bitmapCache.put(R.drawable.heart_left, heartBitmaps[0]);
		}
		heartBitmaps[1] = getCachedBitmap(R.drawable.heart_right);
		if (heartBitmaps[1] == null) {
			heartBitmaps[1] = decodeBitmap(context, R.drawable.heart_right);
			bitmapCache.put(R.drawable.heart_right, heartBitmaps[1]);
		}
	}

	/**
	 * Looks both shades up before decoding either, then decodes only the misses.
	 */
	private void loadHeartShadeImages(Context context) {
		heartShades[0] = getCachedBitmap(R.drawable.heart_shade_l);
		heartShades[1] = getCachedBitmap(R.drawable.heart_shade_r);
		if (heartShades[0] == null) {
			heartShades[0] = decodeBitmap(context, R.drawable.heart_shade_l);
			bitmapCache.put(R.drawable.heart_shade_l, heartShades[0]);
		}
		if (heartShades[1] == null) {
			heartShades[1] = decodeBitmap(context, R.drawable.heart_shade_r);
			bitmapCache.put(R.drawable.heart_shade_r, heartShades[1]);
		}
	}

	/**
	 * Fills the two border slots that setupTemplate attaches to heart templates, decoding an empty
	 * slot and storing it in bitmapCache.
	 */
	private void loadHeartBorders(Context context) {
		heartBorderBitmaps[1] = getCachedBitmap(R.drawable.heart_border_right);
		if (heartBorderBitmaps[0] == null) {
			heartBorderBitmaps[0] = decodeBitmap(context, R.drawable.heart_border_left);
			bitmapCache.put(R.drawable.heart_border_left, heartBorderBitmaps[0]);
		}
		if (heartBorderBitmaps[1] == null) {
			heartBorderBitmaps[1] = decodeBitmap(context, R.drawable.heart_border_right);
			bitmapCache.put(R.drawable.heart_border_right, heartBorderBitmaps[1]);
		}
	}

	/**
	 * Two-level lookup keyed by resource id: first the strong access-ordered map under its own
	 * lock, then the soft-reference map. A strong hit is removed and put back so it sits at the
	 * most recently used end; a soft hit is returned without moving back into the strong map. A
	 * soft entry whose bitmap the collector cleared is dropped, and null tells the loaders to
	 * decode.
	 */
	private Bitmap getCachedBitmap(Integer key) {
		synchronized (bitmapCache) {
			Bitmap bitmap = (Bitmap) bitmapCache.get(key);
			if (bitmap != null) {
				bitmapCache.remove(key);
				Log.d("MirrorActivity", "move bitmap to the head of linkedhashmap:" + key);
				bitmapCache.put(key, bitmap);
				return bitmap;
			}
		}

		// The soft map is a ConcurrentHashMap and is read outside the lock held above.
		SoftReference softReference = (SoftReference) softBitmapCache.get(key);
		if (softReference != null) {
			Bitmap softBitmap = (Bitmap) softReference.get();
			if (softBitmap != null) {
				Log.d("MirrorActivity", "get bitmap from mSoftBitmapCache with key:" + key);
				return softBitmap;
			} else {
				softBitmapCache.remove(key);
				Log.d("MirrorActivity", "remove bitmap with key:" + key);
			}
		}

		return null;
	}

	/**
	 * Access-ordered map with an initial capacity of 3. Eviction is done by BitmapLruCache.
	 */
	private HashMap bitmapCache = new BitmapLruCache(this, 3, 0.75f, true);
	/**
	 * Values are SoftReference wrappers around bitmaps, so the collector may clear them under
	 * memory pressure; initial capacity 3.
	 */
	ConcurrentHashMap softBitmapCache = new ConcurrentHashMap(3);

	private Map keyMap = new HashMap();

	/**
	 * Loads the bulge style's four top shades; inScaled false decodes each resource at its stored
	 * pixel size instead of scaling it for screen density.
	 */
	private void loadBulgeShades(Context context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		bulgeTopShades[0] = getCachedBitmap(R.drawable.bulge_shade_one);
		bulgeTopShades[1] = getCachedBitmap(R.drawable.bulge_shade_two);
		bulgeTopShades[2] = getCachedBitmap(R.drawable.bulge_shade_three);
		bulgeTopShades[3] = getCachedBitmap(R.drawable.bulge_shade_four);

		if (bulgeTopShades[0] == null) {
			bulgeTopShades[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_one, opts);
			bitmapCache.put(R.drawable.bulge_shade_one, bulgeTopShades[0]);
		}

		if (bulgeTopShades[1] == null) {
			bulgeTopShades[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_two, opts);
			bitmapCache.put(R.drawable.bulge_shade_two, bulgeTopShades[1]);
		}

		if (bulgeTopShades[2] == null) {
			bulgeTopShades[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_three, opts);
			bitmapCache.put(R.drawable.bulge_shade_three, bulgeTopShades[2]);
		}

		if (bulgeTopShades[3] == null) {
			bulgeTopShades[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_four, opts);
			bitmapCache.put(R.drawable.bulge_shade_four, bulgeTopShades[3]);
		}

	}

	/**
	 * Same pattern for the hollow style's four top shades, which setupTemplate attaches as the
	 * group's top bitmaps.
	 */
	private void loadHollowShades(Context context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		hollowTopShades[0] = getCachedBitmap(R.drawable.hollow_shade_one);
		hollowTopShades[1] = getCachedBitmap(R.drawable.hollow_shade_two);
		hollowTopShades[2] = getCachedBitmap(R.drawable.hollow_shade_three);
		hollowTopShades[3] = getCachedBitmap(R.drawable.hollow_shade_four);

		if (hollowTopShades[0] == null) {
			hollowTopShades[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_one, opts);
			bitmapCache.put(R.drawable.hollow_shade_one, hollowTopShades[0]);
		}

		if (hollowTopShades[1] == null) {
			hollowTopShades[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_two, opts);
			bitmapCache.put(R.drawable.hollow_shade_two, hollowTopShades[1]);
		}

		if (hollowTopShades[2] == null) {
			hollowTopShades[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_three, opts);
			bitmapCache.put(R.drawable.hollow_shade_three, hollowTopShades[2]);
		}
		if (hollowTopShades[3] == null) {
			hollowTopShades[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_four, opts);
			bitmapCache.put(R.drawable.hollow_shade_four, hollowTopShades[3]);
		}

	}

	/**
	 * Same pattern for the hollow style's four bottom shades, attached as the group's bottom
	 * bitmaps.
	 */
	private void loadHollowShadeImages(Context context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		hollowBottomShades[0] = getCachedBitmap(R.drawable.hollow_shade_1);
		hollowBottomShades[1] = getCachedBitmap(R.drawable.hollow_shade_2);
		hollowBottomShades[2] = getCachedBitmap(R.drawable.hollow_shade_3);
		hollowBottomShades[3] = getCachedBitmap(R.drawable.hollow_shade_4);

		if (hollowBottomShades[0] == null) {
			hollowBottomShades[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_1, opts);
			bitmapCache.put(R.drawable.hollow_shade_1, hollowBottomShades[0]);
		}

		if (hollowBottomShades[1] == null) {
			hollowBottomShades[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_2, opts);
			bitmapCache.put(R.drawable.hollow_shade_2, hollowBottomShades[1]);
		}

		if (hollowBottomShades[2] == null) {
			hollowBottomShades[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_3, opts);
			bitmapCache.put(R.drawable.hollow_shade_3, hollowBottomShades[2]);
		}
		if (hollowBottomShades[3] == null) {
			hollowBottomShades[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hollow_shade_4, opts);
			bitmapCache.put(R.drawable.hollow_shade_4, hollowBottomShades[3]);
		}

	}

	/**
	 * Same pattern for the bulge style's four bottom shades, attached as the group's bottom
	 * bitmaps.
	 */
	private void loadBulgeShadeImages(Context context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		bulgeBottomShades[0] = getCachedBitmap(R.drawable.bulge_shade_1);
		bulgeBottomShades[1] = getCachedBitmap(R.drawable.bulge_shade_2);
		bulgeBottomShades[2] = getCachedBitmap(R.drawable.bulge_shade_3);
		bulgeBottomShades[3] = getCachedBitmap(R.drawable.bulge_shade_4);

		if (bulgeBottomShades[0] == null) {
			bulgeBottomShades[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_1, opts);
			bitmapCache.put(R.drawable.bulge_shade_1, bulgeBottomShades[0]);
		}

		if (bulgeBottomShades[1] == null) {
			bulgeBottomShades[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_2, opts);
			bitmapCache.put(R.drawable.bulge_shade_2, bulgeBottomShades[1]);
		}

		if (bulgeBottomShades[2] == null) {
			bulgeBottomShades[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_3, opts);
			bitmapCache.put(R.drawable.bulge_shade_3, bulgeBottomShades[2]);
		}

		if (bulgeBottomShades[3] == null) {
			bulgeBottomShades[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulge_shade_4, opts);
			bitmapCache.put(R.drawable.bulge_shade_4, bulgeBottomShades[3]);
		}

	}

	/**
	 * Measuring with UNSPECIFIED specs yields the ad's preferred height even before layout has
	 * run; applyLayout subtracts it from the usable screen height.
	 */
	private int getAdHeight() {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		adView.measure(widthMeasureSpec, heightMeasureSpec);
		return adView.getMeasuredHeight();
	}

	/**
	 * Converts the theme's actionBarSize to pixels; returns 0 when the theme does not define it.
	 */
	public int getActionBarHeight() {
		int styleHeight = 0;
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			styleHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}

		return styleHeight;
	}

	/**
	 * Matched as a substring, so any template name containing "heart" takes the heart path in
	 * applyLayout, setupTemplate, getGridPoints and applyScale.
	 */
	private final static String TEMPLATE_HEART = "heart";

	/**
	 * Four shades per style; setupTemplate attaches the Top arrays as a group's top bitmaps and
	 * the Bottom arrays as its bottom bitmaps.
	 */
	private Bitmap[] hollowTopShades = new Bitmap[4];
	private Bitmap[] bulgeTopShades = new Bitmap[4];

	private Bitmap[] hollowBottomShades = new Bitmap[4];
	private Bitmap[] bulgeBottomShades = new Bitmap[4];

	private Bitmap[] borderBitmaps = new Bitmap[2];

	/**
	 * Overlay made visible when a save starts from the share panel.
	 */
	FrameLayout shareProcessing;

	/**
	 * True after a successful write. It decides whether leaving shows the unsaved dialog and
	 * whether sharing writes the file first; opening the share panel from the action bar clears
	 * it.
	 */
	boolean saved = false;
	/**
	 * Name of the last written file, reused by both share intents.
	 */
	private String savedFileName;

	/**
	 * Built with this activity; saveImage(true) sends it an empty message 0 once the write is
	 * done.
	 */
	private Handler handler = new SaveResultHandler(this);

	/**
	 * Recomputes grid points for the current templateIndex at the given ratio, on the 843 heart
	 * canvas or the 1080 one, and rebuilds through setupTemplate. Heights here round up: 1080 * (1
	 * / 1.77777777) = 607.5 becomes 608.
	 */
	public void applyScale(float scale) {
		int[] templates;
		if (currentTemplate.contains(TEMPLATE_HEART)) {
			if (scale >= 1.0F) {

				layoutParams = new FrameLayout.LayoutParams(heartCanvasSize,
						(int) Math.ceil((heartCanvasSize * (1.0F / scale))));
				templates = MirrorGridConfig.buildGridPoints(heartCanvasSize,
						(int) Math.ceil(heartCanvasSize * (1.0F / scale)))[templateIndex];

			} else {
				layoutParams = new FrameLayout.LayoutParams((int) (heartCanvasSize * scale), heartCanvasSize);

				templates = MirrorGridConfig.buildGridPoints((int) (heartCanvasSize * scale), heartCanvasSize)[templateIndex];

			}
		} else {
			if (scale >= 1.0F) {

				layoutParams = new FrameLayout.LayoutParams(canvasSize,
						(int) Math.ceil((canvasSize * (1.0F / scale))));
				templates = MirrorGridConfig.buildGridPoints(canvasSize,
						(int) Math.ceil(canvasSize * (1.0F / scale)))[templateIndex];

			} else {
				layoutParams = new FrameLayout.LayoutParams((int) (canvasSize * scale), canvasSize);

				templates = MirrorGridConfig.buildGridPoints((int) (canvasSize * scale), canvasSize)[templateIndex];

			}
		}

		setupTemplate(templates, 0, currentTemplate);
	}

	/**
	 * Read-modify-write of the preference with commit(), so the new count is stored synchronously
	 * before the image is written.
	 */
	private void incrementSaveCount() {
		saveCount = prefs.getInt("saveCount", 0);
		saveCount++;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("saveCount", saveCount);
		editor.commit();
	}

	Dialog unsavedDialog;

	/**
	 * CLEAR_TOP brings an existing MainActivity in the task forward and removes the activities
	 * above it; finish() closes this one too.
	 */
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * OK goes to ConfirmClickListener and cancel to DismissDialogListener, both built with this
	 * activity; the dialog is kept in unsavedDialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CopyOfMirrorActivity.this);
		builder.setMessage(R.string.pictures_are_not_saved);
		builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
		unsavedDialog = builder.show();

	}

	/**
	 * Cleanup runs on a new plain thread, so onDestroy does not wait for it.
	 */
	private void clearCacheInBackground() {
		CacheCleanupRunnable task = new CacheCleanupRunnable(this);
		new Thread(task).start();
	}

	/**
	 * Chooses the store call by whether the package is installed: getPackageInfo throws
	 * NameNotFoundException for a missing package, leaving packInfo null and opening the plain
	 * store page, while an installed one gets the store call with a referrer.
	 */
	public void openAppStore(String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageInfo packInfo = null;
		try {
			packInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packInfo == null) {
			com.nordetix.common.util.MarketUtils.openMarket(this, packageName);
		} else {
			com.nordetix.common.util.MarketUtils.openWithReferrer(this, packageName,
					"referrer=utm_source%3DMirrorGrid%26utm_medium%3Dshare");
		}
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			shareSaveItem.setVisible(true);
			shareHomeItem.setVisible(false);
			shareMoreAppItem.setVisible(false);
			slidingMenu.toggle();
		} else if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
			operationLayout.setVisibility(View.VISIBLE);
		} else if (!saved) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_mirror:
			MirrorTracker.trackEditMirror(this);
			int jvHeight = jigsawView.getMeasuredHeight();
			int jvWidth = jigsawView.getMeasuredWidth();
			System.out.println("bt_mirrorwidth" + jvWidth + "height" + jvHeight);
			// The template list opens at the selection kept for the current mode.
			showAdapter(mirrorAdapter);
			if (templateMode == TWO_RECT_MODE) {
				mirrorAdapter.setSelectedPosition(templateSelection);
			} else {
				mirrorAdapter.setSelectedPosition(shapeSelection);
			}

			break;
		
		case R.id.bt_filter:
			System.out.println("bt_filter");
			MirrorTracker.trackEditFilter(this);
			showAdapter(filterAdapter);
			filterAdapter.setSelectedPosition(effectSelection);

			break;

		case R.id.bt_scale:
			MirrorTracker.trackEditScale(this);
			System.out.println("bt_scale");
			showAdapter(scaleAdapter);
			scaleAdapter.setSelectedPosition(scaleSelection);
			break;
		case R.id.bt_move:
			MirrorTracker.trackMove(CopyOfMirrorActivity.this);
			System.out.println("bt_move");
			showAdapter(moveAdapter);
			break;
		case R.id.bt_cut:
			MirrorTracker.trackCut(CopyOfMirrorActivity.this);
			System.out.println("bt_cut");
			// The crop screen receives imagePath, which is assigned only in onCreate; its result
			// comes back under request 0 to onActivityResult.
			Intent intent = new Intent(this, CropActivity.class);
			intent.putExtra("imageSrcPath", imagePath);
			startActivityForResult(intent, 0);

			break;

		case R.id.save:
			System.out.println("save");
			// The overlay appears first; the save itself runs on BackgroundThread, built with this
			// activity.
			shareProcessing.setVisibility(View.VISIBLE);
			Thread thread = new BackgroundThread(this);
			thread.start();
			break;
		case R.id.share_to_instagram:
			// The tag text goes to the clipboard before the target app opens so it can be pasted
			// there; the preference is read again on each tap so a change made after onCreate is
			// seen.
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(getString(R.string.instagram_tags));
			tagNoRemind = prefs.getBoolean("tagNoRemind", false);
			if (!tagNoRemind) {
				showTagDialog("com.instagram.android");
			} else {
				shareToApp("com.instagram.android");
			}

			break;
		case R.id.share_to_facebook:
			shareToApp("com.facebook.katana");
			break;
		
		case R.id.share_more:
			shareImage();

			break;
		// Each slogan image opens a store listing for its package through openAppStore.
		case R.id.slogan_shape:
			openAppStore("com.nordetix.shape4instagram");
			break;
		case R.id.slogan_nocrop:
			openAppStore("com.nordetix.nocrop");
			break;
		case R.id.slogan_bueaty:
			openAppStore("com.nordetix.beautywhite");
			break;
		case R.id.slogan_instamark:
			openAppStore("com.nordetix.instamark");
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the picture first if this edit is unsaved and stops with a toast if that fails, then
	 * offers the file to any app through a chooser; request 10 routes the return to the rating
	 * check.
	 */
	private void shareImage() {
		if (!saved) {
			saveImage(false);
			// A failed write leaves no file to send.
			if (!saved) {
				ToastUtils.show(this, R.string.save_fail);
				return;
			}
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// The file is built from the folder and savedFileName.
		Uri uri = Uri.fromFile(new File(MirrorGridConfig.gridFolder, savedFileName));
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(Intent.createChooser(intent, getTitle()), 10);
	}

	/**
	 * Prompt rule, skipped entirely once "isNoRemind" is set: with "isTwiseEvaluate" set the
	 * dialog shows at every even save count, otherwise at every multiple of three, never at zero.
	 * Example: at 4 saves it shows only with the flag set; at 6 it shows either way.
	 */
	final void checkRatingPrompt() {
		noRemind = prefs.getBoolean("isNoRemind", false);
		if (!noRemind) {
			saveCount = prefs.getInt("saveCount", 0);
			ratingShown = prefs.getBoolean("isTwiseEvaluate", false);
			if (ratingShown) {
				if (saveCount != 0 && saveCount % 2 == 0) {
					showRatingDialog();
				}

			} else if (saveCount != 0 && saveCount % 3 == 0) {

				showRatingDialog();

			}
		}
	}

	/**
	 * Copy of the "isTwiseEvaluate" preference, refreshed by checkRatingPrompt.
	 */
	private boolean ratingShown = false;

	/**
	 * Like shareImage but sends straight to packageName without a chooser. The picture is saved
	 * before the installed check, so a missing app still leaves a saved file; an empty packageName
	 * skips the check and sends an ACTION_SEND with no target package.
	 */
	public void shareToApp(String packageName) {
		if (!saved) {
			saveImage(false);
			if (!saved) {
				ToastUtils.show(this, R.string.save_fail);
				return;
			}
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);

		if (!TextUtils.isEmpty(packageName)) {
			if (!PackageUtils.isAppInstalled(this, packageName)) {
				// Any package name containing "instagram" gets the first message; every other name
				// gets the second.
				ToastUtils.show(this, packageName.contains("instagram") ? getString(R.string.Instagram_not_installed)
						: getString(R.string.Facebook_not_installed));
				return;
			} else {
				intent.setPackage(packageName);
			}
		}

		Uri uri = Uri.fromFile(new File(MirrorGridConfig.gridFolder, savedFileName));
		// pass the path to share
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivityForResult(intent, 10);

	}

	/**
	 * Dispatches by the adapter currently on the shared list. In each list position 0 closes it
	 * and brings back the operation bar; the other positions are shifted by one for filters, scale
	 * and move, and by two for templates, where position 1 switches mode.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		BaseAdapter adapter = (BaseAdapter) parent.getAdapter();

		if (adapter instanceof com.nordetix.mirroreffect.adapter.TemplateAdapter) {
			if (position == 0 || position == 1) {
				if (position == 0) {
					listView.setVisibility(View.GONE);
					operationLayout.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					// Switching to shapes: the list gets the shape icon set and the first shape is
					// built at once, with the heart bitmaps loaded first because setupTemplate
					// attaches them when the name contains "heart".
					if (templateMode == TWO_RECT_MODE) {
						templateMode = THREE_DIMENS_SHAPE_MODE;

						mirrorAdapter = new com.nordetix.mirroreffect.adapter.TemplateAdapter(this,
								MirrorGridConfig.shapeIcons, templateMode);
						listView.setAdapter(mirrorAdapter);
						if (shapeSelection != 0) {
							mirrorAdapter.setSelectedPosition(shapeSelection);
						}
						currentTemplate = MirrorGridConfig.shapeNames[0];
						gridPoints = getGridPoints(0);
						templateSelection = 2;
						loadHeartBitmaps(this);
						loadHeartShadeImages(this);
						loadHeartBorders(this);
						setupTemplate(gridPoints, 0, currentTemplate);
						// Clears the highlight on every visible row before marking the tapped one;
						// each list repeats this loop.
						for (int j = 0; j < parent.getChildCount(); j++) {
							parent.getChildAt(j).setActivated(false);
						}
						view.setActivated(true);
						// Highlights position 2, the first template of the new set.
						mirrorAdapter.setSelectedPosition(templateSelection);
					} else if (templateMode == THREE_DIMENS_SHAPE_MODE) {
						// Switching back to mirror templates builds gridNames[0] on row 0 of the
						// grid points.
						templateMode = TWO_RECT_MODE;
						mirrorAdapter = new com.nordetix.mirroreffect.adapter.TemplateAdapter(this,
								MirrorGridConfig.twoRectIcons, templateMode);
						listView.setAdapter(mirrorAdapter);
						if (templateSelection != 0) {
							mirrorAdapter.setSelectedPosition(templateSelection);
						}
						currentTemplate = MirrorGridConfig.gridNames[0];
						setupTemplate(getGridPoints(0), 0, currentTemplate);
						for (int j = 0; j < parent.getChildCount(); j++) {
							parent.getChildAt(j).setActivated(false);
						}
						view.setActivated(true);
						templateSelection = 2;
						mirrorAdapter.setSelectedPosition(templateSelection);
					}
				}

				return;
			} else {
				for (int j = 0; j < parent.getChildCount(); j++) {
					parent.getChildAt(j).setActivated(false);
				}
				view.setActivated(true);
				mirrorAdapter.setSelectedPosition(position);
				// The list is disabled while the template is rebuilt and enabled again at the end;
				// recycleBitmaps also empties the heart arrays, so heart templates reload them
				// below.
				listView.setEnabled(false);
				recycleBitmaps();
			}

			if (templateMode == TWO_RECT_MODE) {
				templateSelection = position;
				shapeSelection = 0;
				// Index = position - 2. Indices 0 to 2 use grid row 0, 3 to 5 row 1, higher ones
				// row 2; for example position 6 is gridNames[4] on row 1.
				currentTemplate = MirrorGridConfig.gridNames[position - 2];
				if (position - 2 >= 0 && position - 2 <= 2) {
					gridPoints = getGridPoints(0);
				} else if (position - 2 >= 3 && position - 2 <= 5) {
					gridPoints = getGridPoints(1);
				} else {
					gridPoints = getGridPoints(2);
				}
				setupTemplate(gridPoints, 0, currentTemplate);
			} else if (templateMode == THREE_DIMENS_SHAPE_MODE) {
				shapeSelection = position;
				templateSelection = 0;
				// Shape indices 0 and 1 are built from grid points with freshly loaded heart
				// bitmaps; 2 to 5 load the hollow XML model and higher indices the bulge model, so
				// position 5 is shapeNames[3] on the hollow model.
				currentTemplate = MirrorGridConfig.shapeNames[position - 2];
				if (position - 2 >= 0 && position - 2 <= 1) {
					gridPoints = getGridPoints(0);

					loadHeartBitmaps(this);
					loadHeartShadeImages(this);
					loadHeartBorders(this);

					setupTemplate(gridPoints, 0, currentTemplate);
				} else if (position - 2 >= 2 && position - 2 <= 5) {
					loadXmlTemplate("three_dimen_hollow_model", currentTemplate);
				} else {
					loadXmlTemplate("three_dimen_bulge_model", currentTemplate);
				}

			}

			listView.setEnabled(true);
		} else if (adapter instanceof com.nordetix.mirroreffect.adapter.FilterAdapter) {
			if (position != 0) {
				for (int j = 0; j < parent.getChildCount(); j++) {
					parent.getChildAt(j).setActivated(false);
				}
				view.setActivated(true);
				effectSelection = position;
				// Position 1 is the first filter, so the array index is position - 1.
				currentFilter = MirrorGridConfig.filters[position - 1];
				filterAdapter.setSelectedPosition(position);
				applyFilter(MirrorGridConfig.filters[position - 1]);

			} else {
				listView.setVisibility(View.GONE);
				operationLayout.setVisibility(View.VISIBLE);
			}
		}

		else if (adapter instanceof com.nordetix.mirroreffect.adapter.ScaleAdapter) {
			if (position == 0) {
				listView.setVisibility(View.GONE);
				operationLayout.setVisibility(View.VISIBLE);
			} else {

				if (templateMode == TWO_RECT_MODE) {
					for (int j = 0; j < parent.getChildCount(); j++) {
						parent.getChildAt(j).setActivated(false);
					}
					view.setActivated(true);
					scaleSelection = position;
					scaleAdapter.setSelectedPosition(position);

					// Ratio by position: 1 gives 1.0, 2 gives 1.33333333 (1080 x 810), 3 gives
					// 0.75 (810 x 1080), 4 gives 1.77777777, 5 gives 0.5625. Any other position
					// keeps the old ratio and just rebuilds.
					switch (position - 1) {
					case 0:
						scaleRatio = 1.0f;
						break;
					case 1:
						scaleRatio = 1.33333333f;
						break;
					case 2:
						scaleRatio = 0.75f;
						break;
					case 3:
						scaleRatio = 1.77777777f;
						break;
					case 4:
						scaleRatio = 0.5625f;
						break;

					default:
						break;
					}
					applyScale(scaleRatio);
				} else if (templateMode == THREE_DIMENS_SHAPE_MODE) {
					for (int j = 0; j < parent.getChildCount(); j++) {
						parent.getChildAt(j).setActivated(false);
					}
					scaleSelection = position;
					view.setActivated(true);
					scaleAdapter.setSelectedPosition(position);

					switch (position - 1) {
					case 0:
						scaleRatio = 1.0f;
						break;
					case 1:
						scaleRatio = 1.33333333f;
						break;
					case 2:
						scaleRatio = 0.75f;
						break;
					case 3:
						scaleRatio = 1.77777777f;
						break;
					case 4:
						scaleRatio = 0.5625f;
						break;

					default:
						break;
					}
					// Heart shapes rescale through grid points; XML shapes must be parsed again at
					// the new ratio.
					if (currentTemplate.contains(TEMPLATE_HEART)) {
						applyScale(scaleRatio);
					} else {
						reloadTemplate(scaleRatio);
					}
				}
			}
		}

		else if (adapter instanceof com.nordetix.mirroreffect.adapter.MoveAdapter) {
			if (position != 0) {
				for (int j = 0; j < parent.getChildCount(); j++) {
					parent.getChildAt(j).setActivated(false);
				}
				view.setActivated(true);
				moveAdapter.setSelectedPosition(position);

				// The move list acts on the live template; block 0's base matrix supplies the
				// starting X scale, which serves as the floor when zooming out.
				com.nordetix.collage.shape.JigsawBlock[] jigsawBlocks = jigsawTemplate.getBlocks();
				Matrix srcMatrix = jigsawBlocks[0].getBaseMatrix();
				float[] srcValues = new float[9];
				srcMatrix.getValues(srcValues);
				float srcScaleX = srcValues[0];
				System.out.println("srcScaleX" + srcScaleX);
				Matrix currentMatrix = jigsawBlocks[0].getMappedRegion().getMatrix();
				float[] currentValues = new float[9];
				currentMatrix.getValues(currentValues);

				// 当前矩阵的缩放值
				float currentScaleX = currentValues[0];
				System.out.println("scaleX" + currentScaleX);
				com.nordetix.image.transform.MatrixTransform transform = jigsawTemplate.getSelectedBlock()
						.getMappedRegion();

				switch (position - 1) {
				case 0:
					// Position 1 resets by rebuilding the template at the current ratio,
					// discarding all zoom and moves.
					if (templateMode == TWO_RECT_MODE || currentTemplate.contains(TEMPLATE_HEART)) {
						applyScale(scaleRatio);
					} else {
						reloadTemplate(scaleRatio);
					}
					break;
				case 1:
					System.out.println("big");
					// Zooms in by 10% per tap; the template is handed to the view again after each
					// change.
					jigsawTemplate.scale(1.1F);
					jigsawView.setJigsawTemplate(jigsawTemplate);
					break;
				case 2:
					// Zooms out by 10%, then undoes any shrink below block 0's base scale.
					// Example: base 0.5, current 0.52; 0.52 * 0.9 = 0.468 < 0.5, so the template
					// is scaled by 0.5 / 0.468, about 1.068, back to 0.5.
					jigsawTemplate.scale(0.9F);
					Matrix zoomedMatrix = jigsawBlocks[0].getMappedRegion().getMatrix();
					float[] zoomedValues = new float[9];
					zoomedMatrix.getValues(zoomedValues);
					float zoomedScaleX = zoomedValues[0];
					System.out.println("scaleX" + zoomedScaleX);
					if (Math.abs(zoomedScaleX) < Math.abs(srcScaleX)) {
						jigsawTemplate.scale(Math.abs(srcScaleX / zoomedScaleX));
					}
					jigsawView.setJigsawTemplate(jigsawTemplate);
					break;
				case 3:
					System.out.println("left");

					// 左移一小段距离，如果自动到达边界，则不移动。
					float right = transform.mappedRect.right;
					float rectRight = jigsawBlocks[0].blockFrame.right;

					// Moves 10 px left unless the selected block's image already ends at or left
					// of block 0's right frame edge; then the offset is that gap, moving the image
					// right to close it. Example: image right 500, frame right 540 gives +40.
					float offsetX = -10;
					if (right <= rectRight) {
						offsetX = rectRight - right;
					}
					System.out.println("offsetX" + offsetX);
					jigsawTemplate.translate(offsetX, 0);
					jigsawView.setJigsawTemplate(jigsawTemplate);
					break;
				case 4:
					System.out.println("right");
					float left = transform.mappedRect.left;
					float rectLeft = jigsawBlocks[0].blockFrame.left;

					// Counterpart of the left move: +10, or rectLeft - left, zero or negative,
					// once the image's left edge is at or right of the frame's.
					float rightOffsetX = 10;
					if (left >= rectLeft) {
						rightOffsetX = rectLeft - left;
					}
					jigsawTemplate.translate(rightOffsetX, 0);
					jigsawView.setJigsawTemplate(jigsawTemplate);

					break;

				case 5:
					System.out.println("up");
					float bottom = transform.mappedRect.bottom;
					float rectBottom = jigsawBlocks[0].blockFrame.bottom;
					// Moves up by 10 unless the image's bottom is at or above the frame's bottom;
					// then it shifts down by the gap.
					float upOffsetY = -10;
					if (bottom <= rectBottom) {
						upOffsetY = rectBottom - bottom;
					}
					jigsawTemplate.translate(0, upOffsetY);
					jigsawView.setJigsawTemplate(jigsawTemplate);
					break;
				case 6:
					System.out.println("down");
					float top = transform.mappedRect.top;
					float rectTop = jigsawBlocks[0].blockFrame.top;
					// Moves down by 10 unless the image's top is at or below the frame's top; then
					// it shifts up by the gap.
					float downOffsetY = 10;
					if (top >= rectTop) {
						downOffsetY = rectTop - top;
					}
					jigsawTemplate.translate(0, downOffsetY);
					jigsawView.setJigsawTemplate(jigsawTemplate);
					break;

				default:
					break;
				}
			} else {
				listView.setVisibility(View.GONE);
				operationLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Heart layers handed to GridShapeGroup; recycleBitmaps swaps in empty arrays and the
	 * loadHeart methods refill them from the cache.
	 */
	private Bitmap[] heartBitmaps = new Bitmap[2];
	private Bitmap[] heartShades = new Bitmap[2];
	private Bitmap[] heartBorderBitmaps = new Bitmap[2];

	/**
	 * Recycles and nulls each cachedBitmap field that is set and not yet recycled, replaces the
	 * three heart arrays with empty ones without recycling their bitmaps, which stay in the
	 * caches, then asks the VM to collect.
	 */
	public void recycleBitmaps() {

		if (cachedBitmap11 != null && !cachedBitmap11.isRecycled()) {
			cachedBitmap11.recycle();
			cachedBitmap11 = null;
		}
		if (cachedBitmap12 != null && !cachedBitmap12.isRecycled()) {
			cachedBitmap12.recycle();
			cachedBitmap12 = null;
		}

		heartBitmaps = new Bitmap[2];
		if (cachedBitmap5 != null && !cachedBitmap5.isRecycled()) {
			cachedBitmap5.recycle();
			cachedBitmap5 = null;
		}
		if (cachedBitmap6 != null && !cachedBitmap6.isRecycled()) {
			cachedBitmap6.recycle();
			cachedBitmap6 = null;
		}

		heartShades = new Bitmap[2];
		if (cachedBitmap7 != null && !cachedBitmap7.isRecycled()) {
			cachedBitmap7.recycle();
			cachedBitmap7 = null;
		}
		if (cachedBitmap8 != null && !cachedBitmap8.isRecycled()) {
			cachedBitmap8.recycle();
			cachedBitmap8 = null;
		}

		heartBorderBitmaps = new Bitmap[2];
		if (cachedBitmap9 != null && !cachedBitmap9.isRecycled()) {
			cachedBitmap9.recycle();
			cachedBitmap9 = null;
		}
		if (cachedBitmap10 != null && !cachedBitmap10.isRecycled()) {
			cachedBitmap10.recycle();
			cachedBitmap10 = null;
		}

		if (cachedBitmap1 != null && !cachedBitmap1.isRecycled()) {
			cachedBitmap1.recycle();
			cachedBitmap1 = null;
		}

		if (cachedBitmap2 != null && !cachedBitmap2.isRecycled()) {
			cachedBitmap2.recycle();
			cachedBitmap2 = null;
		}

		if (cachedBitmap3 != null && !cachedBitmap3.isRecycled()) {
			cachedBitmap3.recycle();
			cachedBitmap3 = null;
		}

		if (cachedBitmap4 != null && !cachedBitmap4.isRecycled()) {
			cachedBitmap4.recycle();
			cachedBitmap4 = null;
		}

		if (cachedBitmap13 != null && !cachedBitmap13.isRecycled()) {
			cachedBitmap13.recycle();
			cachedBitmap13 = null;
		}

		if (cachedBitmap14 != null && !cachedBitmap14.isRecycled()) {
			cachedBitmap14.recycle();
			cachedBitmap14 = null;
		}

		if (cachedBitmap15 != null && !cachedBitmap15.isRecycled()) {
			cachedBitmap15.recycle();
			cachedBitmap15 = null;
		}
		if (cachedBitmap16 != null && !cachedBitmap16.isRecycled()) {
			cachedBitmap16.recycle();
			cachedBitmap16 = null;
		}

		if (cachedBitmap21 != null && !cachedBitmap21.isRecycled()) {
			cachedBitmap21.recycle();
			cachedBitmap21 = null;
		}

		if (cachedBitmap22 != null && !cachedBitmap22.isRecycled()) {
			cachedBitmap22.recycle();
			cachedBitmap22 = null;
		}
		if (cachedBitmap23 != null && !cachedBitmap23.isRecycled()) {
			cachedBitmap23.recycle();
			cachedBitmap23 = null;
		}
		if (cachedBitmap24 != null && !cachedBitmap24.isRecycled()) {
			cachedBitmap24.recycle();
			cachedBitmap24 = null;
		}

		if (cachedBitmap17 != null && !cachedBitmap17.isRecycled()) {
			cachedBitmap17.recycle();
			cachedBitmap17 = null;
		}
		if (cachedBitmap18 != null && !cachedBitmap18.isRecycled()) {
			cachedBitmap18.recycle();
			cachedBitmap18 = null;
		}

		if (cachedBitmap19 != null && !cachedBitmap19.isRecycled()) {
			cachedBitmap19.recycle();
			cachedBitmap19 = null;
		}

		if (cachedBitmap20 != null && !cachedBitmap20.isRecycled()) {
			cachedBitmap20.recycle();
			cachedBitmap20 = null;
		}
		System.gc();
	}

	private Bitmap cachedBitmap1;
	private Bitmap cachedBitmap2;
	private Bitmap cachedBitmap3;
	private Bitmap cachedBitmap4;
	private Bitmap cachedBitmap5;
	private Bitmap cachedBitmap6;
	private Bitmap cachedBitmap7;
	private Bitmap cachedBitmap8;

	private Bitmap cachedBitmap9;
	private Bitmap cachedBitmap10;
	private Bitmap cachedBitmap11;
	private Bitmap cachedBitmap12;
	private Bitmap cachedBitmap13;
	private Bitmap cachedBitmap14;
	private Bitmap cachedBitmap15;
	private Bitmap cachedBitmap16;
	private Bitmap cachedBitmap17;
	private Bitmap cachedBitmap18;
	private Bitmap cachedBitmap19;
	private Bitmap cachedBitmap20;
	private Bitmap cachedBitmap21;
	private Bitmap cachedBitmap22;

	private Bitmap cachedBitmap23;
	private Bitmap cachedBitmap24;

	/**
	 * The three action items start as save visible and home and more-apps hidden; opening the
	 * share panel swaps them and closing it restores this state.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mirror_actionbar, menu);
		shareSaveItem = menu.findItem(R.id.share_save);
		shareHomeItem = menu.findItem(R.id.share_home);
		shareMoreAppItem = menu.findItem(R.id.share_moreapp);
		shareSaveItem.setVisible(true);
		shareHomeItem.setVisible(false);
		shareMoreAppItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every item is reported as handled by returning true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			MirrorTracker.trackEditBack(this);
			
			// The up button closes the share panel first; unlike the back key it does not close an
			// open option list.
			if (slidingMenu.isMenuShowing()) {
				shareSaveItem.setVisible(true);
				shareHomeItem.setVisible(false);
				shareMoreAppItem.setVisible(false);
				slidingMenu.toggle();
			} else {
				if (!saved) {
					showExitDialog();
				} else {
					super.onBackPressed();
				}
			}
			break;

		case R.id.share_save:
			MirrorTracker.trackSaveShare(this);
			
			if (!slidingMenu.isMenuShowing()) {
				System.out.println("isShown");
				// Opening the share panel clears saved, so the next save or share writes a fresh
				// file from the current edits instead of reusing the last one.
				saved = false;
				shareSaveItem.setVisible(false);
				shareHomeItem.setVisible(true);
				shareMoreAppItem.setVisible(true);
				slidingMenu.toggle();
			}

			break;
		case R.id.share_home:

			// Going home needs a saved picture; otherwise the unsaved dialog decides.
			if (saved) {
				goToMain();
			} else {
				showExitDialog();
			}

			break;
		case R.id.share_moreapp:
			Intent intent = new Intent(CopyOfMirrorActivity.this, MoreApplicationsHtmlActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		System.out.println("onItemSelected");
		for (int j = 0; j < parent.getChildCount(); j++) {
			parent.getChildAt(j).setActivated(false);
		}
		view.setActivated(true);
		return false;
	}


	/**
	 * Banner found in findViews; its pause, resume and destroy calls follow the activity's
	 * lifecycle.
	 */
	private AdView adView;

}
