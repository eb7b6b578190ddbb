/*
 * Turns one photo into mirrored or shaped multi-panel layouts that the user edits, saves as a JPEG
 * and shares. onCreate decodes the image named by the launching intent, builds the list adapters
 * and applies a default square two-panel template. Taps in the horizontal list change the
 * template, filter, aspect ratio or image position; each one rebuilds or adjusts the template
 * drawn by a JigsawView inside jigsawLayout. applyTemplate reads the shared fields aspectRatio,
 * templateName and shapeMode and the heart and shade bitmap arrays, so callers set them first.
 * Share actions save first when nothing is saved, and a returning share triggers a rating prompt
 * counted in SharedPreferences.
 */
package com.nordetix.mirroreffect.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.collage.shape.GridShapeGroup;
import com.nordetix.collage.shape.JigsawBlock;
import com.nordetix.collage.shape.JigsawTemplate;
import com.nordetix.collage.shape.ShapeGroup;
import com.nordetix.jigsaw.view.JigsawView;
import com.nordetix.common.util.BitmapUtils;
import com.nordetix.common.util.MarketUtils;
import com.nordetix.filter.core.BitmapFitUtils;
import com.nordetix.graphics.shape.region.MappedRegion;
import com.nordetix.mirroreffect.adapter.FilterAdapter;
import com.nordetix.mirroreffect.adapter.MoveAdapter;
import com.nordetix.mirroreffect.adapter.ScaleAdapter;
import com.nordetix.mirroreffect.adapter.TemplateAdapter;
import com.nordetix.mirroreffect.customui.SwitchButton;
import com.nordetix.mirroreffect.customui.SwitchChangeListener;
import com.nordetix.mirroreffect.helper.MediaScanHelper;
import com.nordetix.mirroreffect.helper.MirrorGridConfig;
import com.nordetix.mirroreffect.helper.MirrorTracker;
import com.nordetix.mirroreffect.helper.PackageUtils;
import com.nordetix.mirroreffect.helper.ShareTracker;
import com.nordetix.mirroreffect.helper.ToastUtils;
import com.nordetix.mirroreffect.helper.WatermarkUtils;
import com.nordetix.util.resource.ResourceHelper;
import com.nordetix.util.resource.TemplateXmlParser;
import com.nordetix.mirroreffect.R;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for the edit buttons and the sliding-menu views, and as the item
 * click and long-click listener for the one horizontal list, whichever adapter it shows.
 */
public class MirrorActivity extends Activity implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Pixel length of the longer side of every non-heart layout before it is fitted to the screen;
     * setupJigsaw later scales it by screenWidth / baseSize, so a 720-pixel-wide screen shows it
     * at two thirds size.
     */
    private static int baseSize = 1080;

    /**
     * (int) (1080 / 1.28) = (int) 843.75 = 843, the longer side used for heart grid points;
     * setupJigsaw shrinks the heart view by the same factor of 1.28.
     */
    private static int heartSize = (int) (baseSize / 1.28);

    private ImageButton mirrorButton, filterButton, scaleButton, moveButton, cutButton,
            saveButton, instagramButton, facebookButton, facebookShareButton,
            instagramShareButton, moreShareButton;

    private ImageView beautySlogan, instamarkSlogan, shapeSlogan, nocropSlogan;

    private SwitchButton watermarkSwitch;

    private FrameLayout jigsawLayout;
    FrameLayout processingLayout;
    private LinearLayout operationLayout;
    HListView listView;
    ProgressBar loadingBar;
    private Bitmap heartLeft, heartRight,
            heartShadeLeft, heartShadeRight, heartBorderLeft, heartBorderRight;
    /**
     * Bounds passed to BitmapUtils.loadScaledBitmap whenever the source image is decoded, both in
     * onCreate and after a crop returns.
     */
    private int maxWidth = 720, maxHeight = 720;
    /**
     * The image every template is built from; if it is null after decoding in onCreate, the
     * activity shows a toast and finishes before any template exists.
     */
    Bitmap sourceBitmap;
    /** The mirror template adapter. */
    private TemplateAdapter gridAdapter;

    /** The filter adapter. */
    private FilterAdapter filterAdapter;

    private ScaleAdapter scaleAdapter;

    private MoveAdapter moveAdapter;

    /**
     * Matched with contains("heart"), "hollow" and "bulge" throughout the class to choose the
     * layout sizing, the shape builder and the shade bitmaps, so the substrings of a name decide
     * its behaviour.
     */
    private String templateName = "";

    /**
     * The template on screen; the move options scale or translate it in place and then hand it
     * back to the view.
     */
    JigsawTemplate template;

    private GridShapeGroup shapeTemplate;

    JigsawView jigsawView;

    /**
     * Starts as the first filter, which is also what list position 1 selects in the filter list.
     */
    private BitmapFitUtils currentFilter = MirrorGridConfig.filters[0];
    /**
     * Width divided by height. At 1.0 or above the width is fixed at baseSize; below 1.0 the
     * height is.
     */
    private float aspectRatio = 1.0f;

    /** The current block index. */
    private int currentBlockIndex = 0;

    /**
     * imagePath follows the current image and is replaced after a crop, while originalPath keeps
     * the intent's path and is what the crop screen always receives.
     */
    String imagePath, originalPath;

    /**
     * Name of the most recently written JPEG in the grid folder; both share paths build the stream
     * URI from it.
     */
    private String savedFileName;

    /**
     * Grid points of the template chosen from the flat list or of a heart shape, passed to
     * applyTemplate.
     */
    private int[] initialBlocks;

    /**
     * modeType decides which icon list the template adapter shows (100 flat, 200 shapes) and flips
     * whenever list position 1 is tapped; shapeMode changes only when a template is picked, and
     * decides which builder applyTemplate uses.
     */
    private int modeType = 100;
    private int shapeMode = 100;
    /**
     * Resource id of the last XML shape layout, so reloadTemplate can rebuild the same layout for
     * a new ratio.
     */
    private int currentXmlId = 0;

    /**
     * True after a successful JPEG write; every list tap resets it, and back, home and exit read
     * it to decide whether to warn that work is unsaved.
     */
    boolean saved;

    private FrameLayout.LayoutParams layoutParams;

    /**
     * Refreshed from the default display on each setupJigsaw call and used there to fit the
     * layout.
     */
    int screenWidth, screenHeight;

    private ActionBar actionBar;

    private AdView adView;

    private ShapeGroup templateBuilder;

    /**
     * Two slots each, left then right, filled by loadHeartBitmaps, loadHeartShades and
     * loadHeartBorders. recycleBitmaps swaps in new empty arrays, so those loaders must run again
     * before any heart template is applied, as both callers that build hearts do.
     */
    private Bitmap[] heartBitmaps = new Bitmap[2];

    private Bitmap[] heartShadeBitmaps = new Bitmap[2];

    private Bitmap[] heartBorderBitmaps = new Bitmap[2];

    /**
     * Decodes at full resolution with inSampleSize 1. Unlike the shade loaders, it leaves inScaled
     * at its default, so BitmapFactory scales the resource for the screen density.
     */
    private Bitmap decodeBitmap(Context context, int resID) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 1;
        return BitmapFactory.decodeResource(context.getResources(), resID, opt);
    }

    Dialog exitDialog;
    /**
     * Read from the "isTwiseEvaluate" preference in checkRatingPrompt; when true, the prompt comes
     * every second save instead of every third.
     */
    private boolean twiseEvaluate = false;

    private SlidingMenu slidingMenu;

    private Map extras = new HashMap();

    /**
     * Fills the four hollow shade slots; inScaled false keeps each bitmap at the resource's own
     * pixel size whatever the screen density, and applyTemplate hands the array to ShapeGroup as
     * bottom bitmaps for names containing "hollow".
     */
    private void loadHollowShades(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        hollowShades[0] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hollow_shade_one, options);
        hollowShades[1] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hollow_shade_two, options);
        hollowShades[2] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hollow_shade_three, options);
        hollowShades[3] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hollow_shade_four, options);

    }

    /**
     * Replaces the edit buttons with the list and shows the given adapter. The same activity
     * handles clicks from any adapter, and onItemClick tells them apart by adapter type; position
     * 0 or back reverses the swap.
     */
    private void showAdapter(BaseAdapter adapter) {

        operationLayout.setVisibility(View.GONE);

        listView.setVisibility(View.VISIBLE);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setOnItemLongClickListener(this);

    }

    /**
     * Puts a new JigsawView of the given size into jigsawLayout, then scales and shifts the
     * container so the layout fits the screen width and sits centred in the height left after 180
     * pixels, the action bar and the ad. applyTemplate calls it before building, because the built
     * template is set on this new view.
     */
    private void setupJigsaw(FrameLayout.LayoutParams params) {

        jigsawLayout.removeAllViews();

        jigsawView = new JigsawView(MirrorActivity.this);

        // A software layer is used only when the release string is exactly "4.4.4".
        if (android.os.Build.VERSION.RELEASE.equals("4.4.4")) {

            jigsawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        jigsawView.setLayoutParams(params);

        jigsawLayout.addView(jigsawView);

        // Starts from a neutral transform; only the heart branch below rotates, enlarges and
        // offsets the view.
        jigsawView.setBlockScale(1.0f);
        jigsawView.setTranslationX(0);
        jigsawView.setTranslationY(0);
        jigsawView.setScaleX(1.0f);
        jigsawView.setScaleY(1.0f);

        // For non-heart templates the container receives the view's own params object, so both
        // have the same size.
        FrameLayout.LayoutParams mParams = params;

        // Heart templates enlarge the container and draw a smaller, rotated view inside it
        if (templateName.contains("heart")) {
            mParams = (android.widget.FrameLayout.LayoutParams) jigsawLayout
                    .getLayoutParams();

            // Heart containers are widened or heightened by 1.1 or 1.21 depending on the ratio
            // band. At ratio 1.0 a 1080 by 1080 container holds a view shrunk to (int) (1080 /
            // 1.28) = 843 square, centred, rotated by -20 degrees and scaled by 1.2.
            if (aspectRatio == 1.0f) {
                mParams.width = params.width;
                mParams.height = params.height;

            } else if (aspectRatio > 9.0f / 16 && aspectRatio < 0.85) {

                mParams.width = (int) (params.width * 1.1f);
                mParams.height = params.height;

            } else if (aspectRatio > 0.4625 && aspectRatio < 1.0f) {

                mParams.width = (int) (params.width * 1.21f);
                mParams.height = params.height;

            } else if (aspectRatio > 1.0f && aspectRatio < 1.4333333730697633) {

                mParams.width = params.width;
                mParams.height = (int) (params.height * 1.1f);

            } else if (aspectRatio > 1.4333333730697633 && aspectRatio < 1.8777777910232545) {

                mParams.width = params.width;
                mParams.height = (int) (params.height * 1.21f);
            }

            // The view shrinks by the same 1.28 factor that derives heartSize from baseSize, while
            // mParams, a separate object here, keeps the container's enlarged size.
            params.width = (int) (params.width / 1.28);
            params.height = (int) (params.height / 1.28);

            jigsawView.setRotation(-20.0f);
            params.gravity = Gravity.CENTER;
            jigsawView.setScaleX(1.2f);
            jigsawView.setScaleY(1.2f);
            jigsawView.setTranslationX(37f);
            jigsawView.setTranslationY(10f);

        }

        // Applied only after the heart adjustments, so the container takes its final size in a
        // single layout pass.
        jigsawLayout.setLayoutParams(mParams);

        Display display = this.getWindowManager().getDefaultDisplay();

        screenWidth = display.getWidth();

        screenHeight = display.getHeight();

        // The ad's height and the action bar's height both come off the space the layout is
        // centred in.
        int adViewHeight = measureAdHeight();

        int actionBarHeight = getActionBarHeight();

        System.out.println("actionBarHeight" + actionBarHeight);

        float scale, translationX, translationY;

        // Fit the layout to the screen width and center it in the space left by the bars
        if (aspectRatio >= 1.0f) {

            if (templateName.contains("heart")) {

                // Example at ratio 1.0 on a 720-pixel-wide screen: scale = 720 / 1080 ≈ 0.667 and
                // translationX = (720 - 1080) / 2 = -180. Since a view scales about its centre by
                // default, the shift moves that centre to the middle of the screen.
                scale = (float) screenWidth / mParams.width;
                translationX = (screenWidth - mParams.width) / 2.0f;
                translationY = -(mParams.width * (1.0f / aspectRatio) / 2.0f - (screenHeight
                        - 180 - actionBarHeight - adViewHeight)
                        / 2.0f);
                translationY = -(mParams.height / 2.0f - (screenHeight - 180
                        - actionBarHeight - adViewHeight) / 2.0f);
            } else {

                // Example at ratio 1.0 with a 1280-pixel-high screen, a 96-pixel action bar and a
                // 100-pixel ad: the space left is 1280 - 180 - 96 - 100 = 904, so translationY =
                // -(540 - 452) = -88, putting the centre 452 pixels down.
                scale = (float) screenWidth / baseSize;
                translationX = (screenWidth - baseSize) / 2.0f;
                translationY = -(baseSize * (1.0f / aspectRatio) / 2.0f - (screenHeight
                        - 180 - actionBarHeight - adViewHeight)
                        / 2.0f);

            }
        } else {
            if (templateName.contains("heart")) {

                scale = (float) screenWidth / baseSize;
                translationX = (screenWidth - mParams.width) / 2.0f;
                translationY = -(mParams.height / 2.0f - (screenHeight - 180
                        - actionBarHeight - adViewHeight) / 2.0f);
            } else {
                // In portrait the layout is baseSize high and baseSize * aspectRatio wide, so the
                // horizontal centring uses that width, while the scale still comes from
                // screenWidth / baseSize.
                scale = (float) screenWidth / baseSize;
                translationX = (screenWidth - baseSize * aspectRatio) / 2.0f;
                translationY = -(baseSize / 2.0f - (screenHeight - 180
                        - actionBarHeight - adViewHeight)
                        / 2.0f);

            }
        }

        contentScale = scale;

        jigsawLayout.setScaleX(scale);
        jigsawLayout.setScaleY(scale);
        jigsawLayout.setTranslationX(translationX);
        jigsawLayout.setTranslationY(translationY);

    }

    /**
     * Passes the chosen filter to a new FilterTask each time; the task object is not kept.
     */
    private void applyFilter(BitmapFitUtils bitmapFitUtils) {

        new FilterTask(this).execute(bitmapFitUtils);

    }

    /**
     * Looks the XML layout up by name in this package's "xml" resources and remembers its id for
     * reloadTemplate; the points argument is null because ShapeGroup takes its blocks from the
     * XML.
     */
    private void loadXmlTemplate(String xmlName, String templateName) {

        int thisId = ResourceHelper.getResourceId(getPackageName(), "xml",
                xmlName);

        currentXmlId = thisId;

        applyTemplate(null, thisId, templateName);

    }

    ProgressDialog progressDialog;

    AlertDialog ratingDialog;

    SharedPreferences prefs;

    private boolean noRemind = false;
    private int saveCount;

    /**
     * Counts the save before writing, so a failed write still advances the rating counter. The
     * bitmap is the container's layout size, for example 1080 by 1080 for a square layout, because
     * draw() on a view does not apply that view's own scale and translation.
     */
    void saveImage(boolean showMsg) {

        incrementSaveCount();

        View viewSave = jigsawLayout;

        Bitmap resultBmp = Bitmap.createBitmap(
                viewSave.getWidth(), viewSave.getHeight(),
                Bitmap.Config.ARGB_8888);

        File folder = new File(MirrorGridConfig.gridFolder);

        if (!folder.exists()) {
            folder.mkdirs();// 创建文件夹

        }

        Canvas canvas = new Canvas(resultBmp);
        viewSave.draw(canvas);

        // The name is built from two-digit year to seconds with a 24-hour clock ('k' counts 0-23
        // on every Android version), so only two saves in the same second give the same name, and
        // the later one replaces the earlier.
        CharSequence format = DateFormat
                .format("yyMMddkkmmss",
                        Calendar.getInstance(Locale.CHINA));

        savedFileName = format + ".jpg";

        // The watermark is painted over the finished layout; watermarkEnabled starts true, and
        // checking the switch turns it off.
        if (watermarkEnabled) {

            WatermarkUtils.drawWatermark(canvas,
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.watermark));

        }

        // Detaches the bitmap from the canvas before compression.
        canvas.setBitmap(null);

        try {
            FileOutputStream fos = new FileOutputStream(new File(MirrorGridConfig.gridFolder, savedFileName));

            try {
                // JPEG at quality 100; the result is kept in saved so the share paths know whether
                // there is a file to send.
                saved = resultBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                System.out.println("isViewSave" + saved);

                fos.flush();
            } finally {
                fos.close();
            }
            // The media scan makes the new file visible to other apps. Message 0 goes through
            // handler, so the toast always shows on the main thread whatever thread called this
            // method.
            if (saved) {
                MediaScanHelper.scanFile(
                        MirrorActivity.this,
                        MirrorGridConfig.gridFolder
                                + savedFileName);

                if (showMsg) {

                    handler.sendEmptyMessage(0);

                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sizes the layout from aspectRatio with the longer side at baseSize and the shorter side
     * rounded up, then made even by adding one when odd: 16:9 gives 1080 by ceil(607.5) = 608. It
     * then rebuilds the view and builds the template from either grid points or XML blocks.
     */
    private void applyTemplate(int[] points, int xmlId, String templateName) {

        int layoutWidth;
        int layoutHeight;
        // Sixteen frame adjustment values, all 0.5, passed to whichever builder runs.
        float[] frameAdjust = { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
                0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
                0.5f, 0.5f, 0.5f };

        if (aspectRatio >= 1.0f) {
            layoutWidth = baseSize;

            layoutHeight = (int) Math.ceil(baseSize * (1.0f / aspectRatio));

            if (layoutHeight % 2 != 0) {
                layoutHeight++;
            }

            layoutParams = new FrameLayout.LayoutParams(
                    layoutWidth,
                    layoutHeight);
        } else {
            layoutHeight = baseSize;

            layoutWidth = (int) Math.ceil(baseSize * aspectRatio);

            if (layoutWidth % 2 != 0) {
                layoutWidth++;
            }

            layoutParams = new FrameLayout.LayoutParams(
                    layoutWidth,
                    layoutHeight);
        }

        setupJigsaw(layoutParams);

        // Heart shapes are built as grid groups even in shape mode, so they take grid points,
        // while the other shapes come from XML.
        if (shapeMode == 100 || templateName.contains("heart")) {

            shapeTemplate = new GridShapeGroup(1, points, frameAdjust);

            if (templateName.contains("heart")) {

                // Hearts draw their blocks at 0.987 scale with the heart, shade and border bitmaps
                // layered bottom, top and border; other grid templates reset scale and rotation.
                jigsawView.setBlockScale(0.987f);

                shapeTemplate.setBottomBitmaps(heartBitmaps);
                shapeTemplate.setTopBitmaps(heartShadeBitmaps);

                shapeTemplate.setBorderBitmaps(heartBorderBitmaps);
            } else {
                jigsawView.setBlockScale(1.0f);
                jigsawView.setRotation(0);

            }
            template = shapeTemplate.buildGroup(MirrorActivity.this,
                    sourceBitmap,
                    templateName);

        } else if (shapeMode == 200) {

            // Parses the block outlines from the XML resource for the current ratio and records
            // the id again, so a direct call here also keeps reloadTemplate in step.
            blockList = TemplateXmlParser.parseTemplateBlocks(this,
                    xmlId,
                    aspectRatio);

            currentXmlId = xmlId;

            jigsawView.setBlockScale(1.0f);

            jigsawView.setRotation(0);

            // The shades are loaded according to the templateName parameter but attached according
            // to the field; every caller here passes the field's current value, so the two agree.
            if (templateName.contains("hollow")) {

                loadHollowShades(this);

            } else {

                loadBulgeShades(this);

            }

            templateBuilder = new ShapeGroup(2, blockList,
                    frameAdjust);
            if (this.templateName.contains("hollow")) {

                templateBuilder.setBottomBitmaps(hollowShades);
            } else if (this.templateName.contains("bulge")) {

                templateBuilder.setBottomBitmaps(bulgeShades);
            }

            template = templateBuilder.buildGroup(MirrorActivity.this,
                    sourceBitmap,
                    templateName);

        }
        // Replaces whatever template the new view would otherwise draw.
        jigsawView
                .setJigsawTemplate(template);

    }

    /**
     * 获取相应的坐标
     */
    private int[] getBlockPoints(int index) {

        int[] points;

        if (templateName.contains("heart")) {
            if (aspectRatio >= 1.0f) {

                points = MirrorGridConfig.buildGridPoints(heartSize,
                        (int) (heartSize * (1.0f / aspectRatio)))[index];
            } else {
                points = MirrorGridConfig.buildGridPoints((int) (heartSize
                        * aspectRatio), heartSize)[index];
            }
        } else {
            if (aspectRatio >= 1.0f) {

                points = MirrorGridConfig.buildGridPoints(baseSize,
                        (int) (baseSize * (1.0f / aspectRatio)))[index];
            } else {
                points = MirrorGridConfig.buildGridPoints((int) (baseSize * aspectRatio),
                        baseSize)[index];
            }

        }

        currentBlockIndex = index;

        return points;

    }

    /**
     * Rebuilds the last XML shape layout for a new ratio by calling applyTemplate with the stored
     * XML id and null points; applyTemplate recomputes the layout size itself.
     */
    private void reloadTemplate(float aspectRatio) {

        if (aspectRatio >= 1.0f) {

            layoutParams = new FrameLayout.LayoutParams(
                    baseSize,
                    (int) (baseSize * (1.0f / aspectRatio)));

        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    (int) (baseSize * aspectRatio), baseSize);
        }

        System.out.println("reloadingThreeDimenXml currentThreeDimensXmlId"
                + currentXmlId);

        applyTemplate(null, currentXmlId, templateName);

    }

    /**
     * Four shade slots each for bulge and hollow shapes, filled on demand in applyTemplate and
     * emptied by recycleBitmaps.
     */
    private Bitmap[] bulgeShades = new Bitmap[4];
    private Bitmap[] hollowShades = new Bitmap[4];

    private MenuItem saveMenuItem;
    private MenuItem homeMenuItem;
    /**
     * Holds the scale last applied to jigsawLayout by setupJigsaw.
     */
    private float contentScale;
    private MenuItem moreAppMenuItem;

    private void loadBulgeShades(Context context) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        bulgeShades[0] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bulge_shade_one, options);
        bulgeShades[1] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bulge_shade_two, options);
        bulgeShades[2] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bulge_shade_three, options);
        bulgeShades[3] = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bulge_shade_four, options);

    }

    /**
     * Opens from the right and ignores swipes on the content, so it moves only when toggle() is
     * called from the menu items or back. The menu layout has to be set before findMenuViews looks
     * up its views, and the views must exist before bindClickListeners uses them.
     */
    private void initSlidingMenu() {

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu
                .attachToActivity(
                        this,
                        SlidingMenu.SLIDING_CONTENT);

        slidingMenu.setMenu(R.layout.sliding_menu);

        findMenuViews();
        bindClickListeners();

    }

    /**
     * Block outlines parsed from the current XML layout and handed to ShapeGroup.
     */
    private List blockList;

    private void loadHeartBitmaps(Context context) {

        heartLeft = decodeBitmap(context, R.drawable.heart_left);

        heartRight = decodeBitmap(context, R.drawable.heart_right);

        heartBitmaps[0] = heartLeft;
        heartBitmaps[1] = heartRight;

    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread. Message 0 reports a saved image with a toast and a tracking event; message 1 hides
     * the processing overlay shown by the save button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    ShareTracker.trackShareSave(
                            getApplicationContext());

                    ToastUtils.show(
                            MirrorActivity.this,
                            R.string.save_success);
                    break;
                case 1:
                    processingLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

        };
    };

    /**
     * Every share, save and promotion view routes to onClick; the watermark switch gets its own
     * listener.
     */
    private void bindClickListeners() {

        saveButton.setOnClickListener(this);

        instagramButton.setOnClickListener(this);

        facebookButton.setOnClickListener(this);

        instagramShareButton.setOnClickListener(this);

        facebookShareButton.setOnClickListener(this);

        moreShareButton.setOnClickListener(this);

        nocropSlogan.setOnClickListener(this);

        instamarkSlogan.setOnClickListener(this);

        shapeSlogan.setOnClickListener(this);

        beautySlogan.setOnClickListener(this);

        watermarkSwitch
                .setOnChangeListener(new SwitchChangeListener() {

                    @Override
                    public void onSwitchChanged(SwitchButton button, boolean currentChecked) {

                        // Checked turns the watermark off, as the switch starts unchecked.
                        watermarkEnabled = !currentChecked;
                    }
                });

    }

    /**
     * Fills the two heart shade slots used as the top layer of heart templates.
     */
    private void loadHeartShades(Context context) {

        heartShadeLeft = decodeBitmap(context, R.drawable.heart_shade_l);

        heartShadeRight = decodeBitmap(context, R.drawable.heart_shade_r);

        heartShadeBitmaps[0] = heartShadeLeft;
        heartShadeBitmaps[1] = heartShadeRight;

    }

    /**
     * All these views belong to the sliding menu layout, so they are looked up on slidingMenu
     * rather than on the activity's content.
     */
    private void findMenuViews() {

        saveButton = (ImageButton) slidingMenu
                .findViewById(R.id.save);

        instagramButton = (ImageButton) slidingMenu
                .findViewById(R.id.share_to_instagram);

        facebookButton = (ImageButton) slidingMenu
                .findViewById(R.id.share_to_facebook);

        processingLayout = (FrameLayout) slidingMenu
                .findViewById(R.id.share_processing);

        // Uses the same ids as instagramButton and facebookButton, so each pair of fields holds
        // one view and registering a listener twice leaves just one.
        instagramShareButton = (ImageButton) slidingMenu
                .findViewById(R.id.share_to_instagram);

        facebookShareButton = (ImageButton) slidingMenu
                .findViewById(R.id.share_to_facebook);

        moreShareButton = (ImageButton) slidingMenu
                .findViewById(R.id.share_more);

        nocropSlogan = (ImageView) slidingMenu
                .findViewById(R.id.slogan_nocrop);

        instamarkSlogan = (ImageView) slidingMenu
                .findViewById(R.id.slogan_instamark);

        shapeSlogan = (ImageView) slidingMenu
                .findViewById(R.id.slogan_shape);

        beautySlogan = (ImageView) slidingMenu
                .findViewById(R.id.slogan_bueaty);

        watermarkSwitch = (SwitchButton) slidingMenu
                .findViewById(R.id.watermark_switch);

    }

    /**
     * Fills the two heart border slots drawn around heart templates.
     */
    private void loadHeartBorders(Context context) {

        heartBorderLeft = decodeBitmap(context, R.drawable.heart_border_left);

        heartBorderRight = decodeBitmap(context, R.drawable.heart_border_right);

        heartBorderBitmaps[0] = heartBorderLeft;
        heartBorderBitmaps[1] = heartBorderRight;

    }

    /**
     * Measures the ad with no limits in either direction, so the result is the height the ad wants
     * regardless of the screen.
     */
    private int measureAdHeight() {

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);

        adView.measure(widthMeasureSpec, heightMeasureSpec);

        return adView.getMeasuredHeight();
    }

    /**
     * Read by saveImage; the switch listener sets it to the opposite of the switch state.
     */
    boolean watermarkEnabled = true;

    /**
     * Filter thumbnails come from a 200 by 200 decode with the image's rotation applied, so each
     * preview shows the photo the right way up. The template adapter starts on the flat icon list
     * because modeType starts at 100.
     */
    private void initAdapters() {

        gridAdapter = new TemplateAdapter(this, MirrorGridConfig.twoRectIcons,
                modeType);

        Bitmap filterSrcBitmap = BitmapUtils.loadScaledBitmap(imagePath, 200,
                200,
                BitmapUtils.getRotation(imagePath));

        filterAdapter = new FilterAdapter(this, MirrorGridConfig.filters,
                filterSrcBitmap);

        scaleAdapter = new ScaleAdapter(this, MirrorGridConfig.scaleIcons);

        moveAdapter = new MoveAdapter(this, MirrorGridConfig.moveIcons);

    }

    private void bindMainButtons() {

        mirrorButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        scaleButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
    }

    /**
     * Also creates the ad request, so the ad starts loading as soon as the views are found.
     */
    private void initViews() {

        mirrorButton = (ImageButton) findViewById(R.id.bt_mirror);
        filterButton = (ImageButton) findViewById(R.id.bt_filter);
        scaleButton = (ImageButton) findViewById(R.id.bt_scale);
        moveButton = (ImageButton) findViewById(R.id.bt_move);
        cutButton = (ImageButton) findViewById(R.id.bt_cut);

        progressDialog = new ProgressDialog(this);

        loadingBar = new ProgressBar(this);

        operationLayout = (LinearLayout) findViewById(R.id.ll_operation);

        listView = (HListView) findViewById(R.id.hlv);

        jigsawLayout = (FrameLayout) findViewById(R.id.fl_jv);

        adView = (AdView) findViewById(R.id.mirror_adlayout);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Shows the logo without a title and with an up arrow; taps on it arrive as android.R.id.home
     * in onOptionsItemSelected.
     */
    private void initActionBar() {

        actionBar = getActionBar();

        actionBar.setLogo(getResources().getDrawable(R.drawable.mirrorgrid));

        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    private boolean tagNoRemindEnabled = false;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and finishes the activities
     * above it in the task; finish() also closes this one.
     */
    final void goToMain() {

        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        finish();
    }

    /**
     * OK discards the unsaved work by starting cleanup and returning to the main screen; Cancel
     * dismisses through the stored exitDialog reference.
     */
    private void showExitDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pictures_are_not_saved);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        cleanupInBackground();

                        goToMain();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        exitDialog.dismiss();
                    }
                });

        exitDialog = builder.show();
    }

    /**
     * Starts a new thread for CleanupRunnable on each call; the dialog's OK and onDestroy are both
     * call sites.
     */
    private void cleanupInBackground() {

        CleanupRunnable cleanupRunnable = new CleanupRunnable(this);

        Thread cleanupThread = new Thread(cleanupRunnable);
        cleanupThread.start();
    }

    /**
     * Sends the saved file through the system chooser. Request code 10 makes onActivityResult
     * check the rating prompt when the user comes back.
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

        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = new File(MirrorGridConfig.gridFolder, savedFileName);

        Uri uri = Uri.fromFile(file);

        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivityForResult(Intent.createChooser(intent, getTitle()), 10);
    }

    private final int ratingThreshold = 6;

    /**
     * Does nothing once the user chose not to be reminded. Otherwise the dialog appears when the
     * stored count is a non-zero multiple of 3, or of 2 when the preference says so: a count of 6
     * prompts in both cases, 4 only in the second, and 0 never.
     */
    final void checkRatingPrompt() {

        noRemind = prefs.getBoolean("isNoRemind", false);

        if (!noRemind) {

            saveCount = prefs.getInt("saveCount", 0);

            twiseEvaluate = prefs.getBoolean("isTwiseEvaluate", false);

            if (twiseEvaluate) {
                if (saveCount != 0 && saveCount % 2 == 0) {

                    showRatingDialog();

                }
            } else {
                if (saveCount != 0 && saveCount % 3 == 0) {

                    showRatingDialog();
                }
            }
        }
    }

    /**
     * Three buttons: "later" only dismisses, "no remind" stores isNoRemind, and "evaluate now"
     * opens the store page and resets the count and both flags.
     */
    private void showRatingDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg);
        builder.setPositiveButton(R.string.later_say,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ratingDialog.dismiss();

                    }
                });
        builder.setNeutralButton(R.string.no_remind,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putBoolean("isNoRemind", true);

                        editor.commit();
                    }
                });
        builder.setNegativeButton(R.string.evaluate_now,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {

                        // Uses the market: scheme with this app's own package name, so the store
                        // opens this app's page.
                        Uri uri = Uri.parse("market://details?id="
                                + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                            dialog.dismiss();

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(
                                    MirrorActivity.this,
                                    "Couldn't launch the market",
                                    Toast.LENGTH_SHORT).show();
                        }

                        // The reset runs even if no store app could be opened, so the next prompt
                        // again waits a full interval.
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putInt(
                                "saveCount", 0);

                        editor.putBoolean(
                                "isNoRemind", false);

                        editor.putBoolean(
                                "isTwiseEvaluate", false);

                        editor.commit();
                    }
                });

        ratingDialog = builder.show();
    }

    /**
     * Reads, increments and commits the count synchronously, so checkRatingPrompt sees the new
     * value straight away.
     */
    private void incrementSaveCount() {

        saveCount = prefs.getInt("saveCount", 0);

        saveCount++;

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("saveCount", saveCount);

        editor.commit();
    }

    /**
     * Converts the theme's actionBarSize to pixels for this display; it returns 0 if the theme
     * does not define the attribute.
     */
    public int getActionBarHeight() {

        int height = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }
        return height;
    }

    /**
     * Rebuilds the current grid or heart template at a new ratio. Hearts always use grid row 0 and
     * reload their bitmaps after recycling; other templates keep the grid row in
     * currentBlockIndex. Heart sizes are rounded up but not made even, so 16:9 gives 843 by
     * ceil(474.19) = 475.
     */
    public void updateLayoutForRatio(float aspectRatio) {

        int[] points;
        if (templateName.contains("heart")) {
            recycleBitmaps();

            loadHeartBitmaps(this);

            loadHeartShades(this);

            loadHeartBorders(this);

            if (aspectRatio >= 1.0f) {

                layoutParams = new FrameLayout.LayoutParams(
                        heartSize,
                        (int) Math.ceil(heartSize * (1.0f / aspectRatio)));
                points = MirrorGridConfig.buildGridPoints(heartSize,
                        (int) Math.ceil(heartSize * (1.0f / aspectRatio)))[0];
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        (int) (heartSize * aspectRatio),
                        heartSize);
                points = MirrorGridConfig.buildGridPoints((int) (heartSize * aspectRatio),
                        heartSize)[0];
            }
        } else {

            if (aspectRatio >= 1.0f) {

                // Example for 16:9: ceil(1080 * 0.5625) = ceil(607.5) = 608, which is already
                // even, so the grid points are built for 1080 by 608.
                int tempHeight = (int) Math.ceil(baseSize
                        * (1.0f / aspectRatio));

                if (tempHeight % 2 != 0) {
                    tempHeight++;
                }

                layoutParams = new FrameLayout.LayoutParams(
                        baseSize,
                        tempHeight);

                points = MirrorGridConfig.buildGridPoints(baseSize, tempHeight)[currentBlockIndex];
            } else {

                int tempWidth = (int) Math.ceil(baseSize * aspectRatio);

                if (tempWidth % 2 != 0) {
                    tempWidth++;
                }

                layoutParams = new FrameLayout.LayoutParams(
                        tempWidth,
                        baseSize);

                points = MirrorGridConfig.buildGridPoints(tempWidth, baseSize)[currentBlockIndex];
            }
        }

        // The xml id is 0 because grid templates ignore it and take their blocks from the points.
        applyTemplate(points, 0, templateName);

    }

    /**
     * A missing package leaves pi null, so the plain store page opens; an installed package opens
     * through MarketUtils.openWithReferrer with a fixed referrer string.
     */
    public void openAppStore(String appPackage) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(appPackage,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();

        }
        if (pi == null) {
            MarketUtils.openMarket(this, appPackage);
        } else {
            String referrer = "referrer=utm_source%3DMirrorGrid%26utm_medium%3Dshare";

            MarketUtils.openWithReferrer(this, appPackage, referrer);
        }

    }

    /**
     * Drops references to the template, view and decoded bitmaps and asks for a garbage
     * collection, without calling Bitmap.recycle(). The arrays are replaced with new empty ones,
     * so builders given the old arrays keep their own references. Afterwards jigsawView is null
     * until setupJigsaw runs again.
     */
    public void recycleBitmaps() {

        shapeTemplate = null;
        templateBuilder = null;
        jigsawLayout.removeAllViews();
        jigsawView = null;

        template = null;

        System.err.println("recycleBitmap");

        heartBitmaps = new Bitmap[2];

        if (heartLeft != null) {
            heartLeft = null;
        }

        if (heartRight != null) {
            heartRight = null;
        }

        heartShadeBitmaps = new Bitmap[2];

        if (heartShadeLeft != null) {
            heartShadeLeft = null;
        }

        if (heartShadeRight != null) {
            heartShadeRight = null;
        }

        heartBorderBitmaps = new Bitmap[2];

        if (heartBorderLeft != null) {
            heartBorderLeft = null;
        }

        if (heartBorderRight != null) {
            heartBorderRight = null;
        }

        hollowShades = new Bitmap[4];

        bulgeShades = new Bitmap[4];

        System.gc();

    }

    /**
     * Writes the image first if needed, then sends it straight to the named package with the tag
     * text attached. An empty package skips the installed check and leaves the target open.
     */
    public void shareTo(String appPackage) {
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

        // An empty package lets the system choose the target
        if (!TextUtils.isEmpty(appPackage)) {

            if (!PackageUtils.isAppInstalled(this, appPackage)) {

                // The message is picked by whether the package name contains "instagram"; any
                // other missing package gets the other app's message.
                ToastUtils.show(this,
                        appPackage.contains("instagram")
                                ? getString(R.string.Instagram_not_installed)
                                : getString(R.string.Facebook_not_installed));
                return;
            }

            intent.setPackage(appPackage);
        }

        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(MirrorGridConfig.gridFolder, savedFileName)));

        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tags));

        intent.setType("image/*");

        startActivityForResult(intent, 10);
    }

    /**
     * Highlights only the pressed item and returns false, so the long press is not reported as
     * consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setActivated(false);
        }

        view.setActivated(true);
        return false;
    }

    /**
     * Positions of the selected templates in the flat and shape lists. Picking one zeroes the
     * other, and 0 means nothing is restored when that list is shown again.
     */
    private int defaultOptionIndex = 2, lastOptionIndex = 0;

    /**
     * Both start at 1, the first real item, because position 0 in every list is the back item.
     */
    private int filterIndex = 1, scaleIndex = 1;

    /**
     * Dispatches on the adapter shown. In every list, position 0 returns to the edit buttons; the
     * template list also uses position 1 to switch between flat and shape icons. Any tap, even on
     * the back item, marks the image unsaved.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {

        saved = false;

        BaseAdapter adapter = (BaseAdapter) adapterView
                .getAdapter();

        if (adapter instanceof TemplateAdapter) {
            if (position == 0) {

                listView.setVisibility(View.GONE);

                operationLayout.setVisibility(View.VISIBLE);

                return;

            } else if (position == 1) {
                // Switches between the flat and the three-dimensional template lists
                if (modeType == 100) {

                    modeType = 200;

                    gridAdapter = new TemplateAdapter(this,
                            MirrorGridConfig.shapeIcons, modeType);

                    listView.setAdapter(gridAdapter);

                    if (lastOptionIndex != 0) {

                        gridAdapter.setSelectedPosition(lastOptionIndex);

                    }
                } else if (modeType == 200) {

                    modeType = 100;

                    gridAdapter = new TemplateAdapter(this,
                            MirrorGridConfig.twoRectIcons, modeType);

                    listView.setAdapter(gridAdapter);

                    if (defaultOptionIndex != 0) {

                        gridAdapter.setSelectedPosition(defaultOptionIndex);

                    }
                }

                return;
            } else {

                for (int i = 0; i < adapterView.getChildCount(); i++) {
                    adapterView.getChildAt(i).setActivated(false);
                }

                view.setActivated(true);

                int index = position;

                gridAdapter.setSelectedPosition(index);

                // The list is disabled while the old template is released and the new one built,
                // and enabled again afterwards.
                listView.setEnabled(false);
                recycleBitmaps();

                if (modeType == 100) {

                    shapeMode = 100;

                    defaultOptionIndex = position;

                    lastOptionIndex = 0;

                    // Subtracting the two fixed items gives the index into the names array:
                    // positions 2 to 4 use grid row 0, 5 to 7 row 1 and the rest row 2, so
                    // position 5 becomes name index 3 and row 1.
                    position = position - 2;

                    MirrorTracker.trackMirror2d(getApplicationContext(),
                            position);

                    templateName = MirrorGridConfig.gridNames[position];

                    if (position >= 0 && position <= 2) {
                        initialBlocks = getBlockPoints(0);
                    } else if (position >= 3 && position <= 5) {
                        initialBlocks = getBlockPoints(1);
                    } else {
                        initialBlocks = getBlockPoints(2);
                    }

                    applyTemplate(initialBlocks, 0, templateName);

                } else if (modeType == 200) {

                    shapeMode = 200;

                    lastOptionIndex = position;

                    defaultOptionIndex = 0;

                    position = position - 2;

                    MirrorTracker.trackMirror3d(getApplicationContext(),
                            position);

                    templateName = MirrorGridConfig.shapeNames[position];

                    // After the two fixed items, list positions 2 and 3 are hearts built from grid
                    // row 0, positions 4 to 7 load the hollow XML layout, and the rest the bulge
                    // one.
                    if (position == 0 || position == 1) {
                        initialBlocks = getBlockPoints(0);
                        loadHeartBitmaps(this);

                        loadHeartShades(this);

                        loadHeartBorders(this);

                        applyTemplate(initialBlocks, 0, templateName);
                    } else if (position >= 2 && position <= 5) {
                        loadXmlTemplate(
                                "three_dimen_hollow_model",
                                templateName);
                    } else {

                        loadXmlTemplate(
                                "three_dimen_bulge_model",
                                templateName);
                    }

                }

                listView.setEnabled(true);
                return;
            }

        } else if (adapter instanceof FilterAdapter) {

            // The filter list also starts with a back item, so position 1 selects filters[0].
            if (position == 0) {

                listView.setVisibility(View.GONE);

                operationLayout.setVisibility(View.VISIBLE);
                return;
            }

            for (int i = 0; i < adapterView.getChildCount(); i++) {
                adapterView.getChildAt(i).setActivated(false);
            }
            view.setActivated(true);

            filterIndex = position;

            currentFilter = MirrorGridConfig.filters[position - 1];

            filterAdapter.setSelectedPosition(position);

            MirrorTracker.trackFilter(getApplicationContext(),
                    position);

            applyFilter(MirrorGridConfig.filters[position - 1]);

        } else if (adapter instanceof ScaleAdapter) {

            if (position == 0) {

                listView.setVisibility(View.GONE);

                operationLayout.setVisibility(View.VISIBLE);

                return;

            } else {

                // In flat mode every ratio rebuilds through updateLayoutForRatio; in shape mode
                // hearts do too, while XML shapes are reparsed by reloadTemplate.
                if (shapeMode == 100) {

                    for (int i = 0; i < adapterView.getChildCount(); i++) {
                        adapterView.getChildAt(i).setActivated(false);
                    }

                    view.setActivated(true);

                    scaleIndex = position;

                    scaleAdapter.setSelectedPosition(position);

                    MirrorTracker.trackScale(
                            getApplicationContext(),
                            position);

                    // Position 1 is square; from there each pair gives a portrait ratio and then
                    // its landscape inverse, ending with 9:16 and 16:9 at positions 10 and 11. A
                    // position past 11 leaves the ratio unchanged but still rebuilds.
                    switch (position - 1) {
                        case 0:
                            aspectRatio = 1.0f;
                            break;
                        case 1:
                            aspectRatio = 2.0f / 3;
                            break;
                        case 2:
                            aspectRatio = 3.0f / 2;
                            break;
                        case 3:
                            aspectRatio = 3.0f / 4;
                            break;
                        case 4:
                            aspectRatio = 4.0f / 3;
                            break;
                        case 5:
                            aspectRatio = 3.0f / 5;
                            break;
                        case 6:
                            aspectRatio = 5.0f / 3;
                            break;
                        case 7:
                            aspectRatio = 5.0f / 7;
                            break;
                        case 8:
                            aspectRatio = 7.0f / 5;
                            break;
                        case 9:
                            aspectRatio = 9.0f / 16;
                            break;
                        case 10:
                            aspectRatio = 16.0f / 9;
                            break;

                    }

                    updateLayoutForRatio(aspectRatio);
                } else if (shapeMode == 200) {

                    for (int i = 0; i < adapterView.getChildCount(); i++) {
                        adapterView.getChildAt(i).setActivated(false);
                    }

                    scaleIndex = position;

                    view.setActivated(true);

                    scaleAdapter.setSelectedPosition(position);

                    MirrorTracker.trackScale(
                            getApplicationContext(),
                            position);

                    switch (position - 1) {
                        case 0:
                            aspectRatio = 1.0f;
                            break;
                        case 1:
                            aspectRatio = 2.0f / 3;
                            break;
                        case 2:
                            aspectRatio = 3.0f / 2;
                            break;
                        case 3:
                            aspectRatio = 3.0f / 4;
                            break;
                        case 4:
                            aspectRatio = 4.0f / 3;
                            break;
                        case 5:
                            aspectRatio = 3.0f / 5;
                            break;
                        case 6:
                            aspectRatio = 5.0f / 3;
                            break;
                        case 7:
                            aspectRatio = 5.0f / 7;
                            break;
                        case 8:
                            aspectRatio = 7.0f / 5;
                            break;
                        case 9:
                            aspectRatio = 9.0f / 16;
                            break;
                        case 10:
                            aspectRatio = 16.0f / 9;
                            break;

                    }

                    if (templateName.contains("heart")) {
                        updateLayoutForRatio(aspectRatio);
                    } else {
                        reloadTemplate(aspectRatio);
                    }
                }

            }

        } else if (adapter instanceof MoveAdapter) {

            if (position == 0) {

                listView.setVisibility(View.GONE);

                operationLayout.setVisibility(View.VISIBLE);
            } else {

                for (int i = 0; i < adapterView.getChildCount(); i++) {
                    adapterView.getChildAt(i).setActivated(false);
                }
                view.setActivated(true);
                moveAdapter.setSelectedPosition(position);

                // 0 rebuilds the template at its initial placement, 1 and 2 zoom by 10 percent in
                // and out, and 3 to 6 move left, right, up and down.
                int moveMode = position - 1;
                JigsawBlock[] jigsawBlocks = template.getBlocks();

                // Index 0 of Matrix.getValues is the x scale; the base matrix's value is the floor
                // that zooming out must not go below.
                Matrix originMatrix = jigsawBlocks[0].getBaseMatrix();

                float[] floats = new float[9];

                originMatrix.getValues(floats);
                float srcScaleX = floats[0];
                System.out.println("srcScaleX" + srcScaleX);

                Matrix drawMatrix = jigsawBlocks[0].getMappedRegion().getMatrix();

                float[] drawFloats = new float[9];

                drawMatrix.getValues(drawFloats);
                float scaleX = drawFloats[0];
                System.out.println("scaleX" + scaleX);

                // Movement limits compare the selected block's image against the frame of block 0.
                MappedRegion imageRegion = template.getSelectedBlock().getMappedRegion();

                switch (moveMode) {
                    case 0:

                        MirrorTracker.trackMoveNormal(
                                getApplicationContext());

                        if (shapeMode == 100
                                || templateName.contains("heart")) {
                            updateLayoutForRatio(aspectRatio);

                        } else {

                            reloadTemplate(aspectRatio);
                        }

                        break;
                    case 1:

                        MirrorTracker.trackMoveBig(
                                getApplicationContext());

                        template.scale(1.1f);

                        jigsawView
                                .setJigsawTemplate(template);
                        break;

                    case 2:

                        MirrorTracker.trackMoveSmall(
                                getApplicationContext());

                        // Example: with a base scale of 1.0 and a current scale of 1.05, zooming
                        // out gives 0.945, which is below 1.0, so the template is scaled again by
                        // 1 / 0.945 ≈ 1.058, back to 1.0.
                        template.scale(0.9f);

                        originMatrix = jigsawBlocks[0].getMappedRegion().getMatrix();

                        originMatrix.getValues(floats);
                        scaleX = floats[0];
                        System.out.println("scaleX" + scaleX);

                        // Never shrink the image below its original scale
                        if (Math.abs(scaleX) < Math.abs(srcScaleX)) {

                            template.scale(Math.abs(srcScaleX
                                    / scaleX));
                        }
                        jigsawView
                                .setJigsawTemplate(template);

                        break;

                    case 3:

                        MirrorTracker.trackMoveLeft(
                                getApplicationContext());

                        float imageEdge = imageRegion.mappedRect.right;

                        float blockEdge = jigsawBlocks[0].blockFrame.right;

                        float offsetX;

                        // If the image's right edge is already at or left of the frame's right
                        // edge, the shift is the gap between them, so the image edge lands on the
                        // frame edge; otherwise the image moves 10 pixels left.
                        if (imageEdge <= blockEdge) {
                            offsetX = (blockEdge - imageEdge);
                        } else {
                            offsetX = -10f;
                        }

                        System.out.println("offsetX" + offsetX);
                        template.translate(offsetX, 0);

                        jigsawView
                                .setJigsawTemplate(template);

                        break;

                    case 4:

                        MirrorTracker.trackMoveRight(
                                getApplicationContext());

                        imageEdge = imageRegion.mappedRect.left;

                        blockEdge = jigsawBlocks[0].blockFrame.left;

                        // Mirrors the left case: if the image's left edge is at or right of the
                        // frame's left edge, the shift is the gap, which brings that edge onto the
                        // frame; otherwise the image moves 10 pixels right.
                        if (imageEdge >= blockEdge) {
                            offsetX = (blockEdge - imageEdge);
                        } else {
                            offsetX = 10f;
                        }

                        template.translate(offsetX, 0);

                        jigsawView
                                .setJigsawTemplate(template);
                        break;

                    case 5:

                        MirrorTracker.trackMoveUp(
                                getApplicationContext());

                        imageEdge = imageRegion.mappedRect.bottom;

                        blockEdge = jigsawBlocks[0].blockFrame.bottom;

                        float offsetY;

                        // Uses bottom edges: if the image's bottom is at or above the frame's, the
                        // shift closes the gap; otherwise the image moves 10 pixels up.
                        if (imageEdge <= blockEdge) {
                            offsetY = blockEdge - imageEdge;
                        } else {
                            offsetY = -10;
                        }

                        template.translate(0, offsetY);

                        jigsawView
                                .setJigsawTemplate(template);
                        break;

                    case 6:

                        MirrorTracker.trackMoveDown(
                                getApplicationContext());

                        imageEdge = imageRegion.mappedRect.top;

                        blockEdge = jigsawBlocks[0].blockFrame.top;

                        // Uses top edges: if the image's top is at or below the frame's, the shift
                        // closes the gap; otherwise the image moves 10 pixels down.
                        if (imageEdge >= blockEdge) {
                            offsetY = blockEdge - imageEdge;
                        } else {
                            offsetY = 10;
                        }

                        template.translate(0, offsetY);
                        jigsawView
                                .setJigsawTemplate(template);
                        break;

                }
            }
        }

    }

    /**
     * Request 0 is the crop screen: a returned path replaces the source image, rebuilds the
     * template at the current ratio and rebuilds the filter thumbnails, whatever the result code.
     * Request 10 is a finished share and leads to the rating check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        switch (requestCode) {

            case 0:

                if (data != null) {

                    imagePath = data.getStringExtra("imagePath");

                    sourceBitmap = BitmapUtils.loadScaledBitmap(imagePath,
                            maxWidth, maxHeight,
                            BitmapUtils.getRotation(imagePath));

                    if (shapeMode == 100
                            || templateName.contains("heart")) {
                        updateLayoutForRatio(aspectRatio);

                    } else if (shapeMode == 200) {

                        // XML shapes release the old template here, while grid and heart templates
                        // are released inside updateLayoutForRatio or setupJigsaw.
                        recycleBitmaps();

                        reloadTemplate(aspectRatio);
                    }

                    Bitmap filterSrcBitmap = BitmapUtils.loadScaledBitmap(
                            imagePath, 200, 200,
                            BitmapUtils.getRotation(imagePath));

                    filterAdapter = new FilterAdapter(MirrorActivity.this,
                            MirrorGridConfig.filters, filterSrcBitmap);
                }
                break;

            case 10:

                checkRatingPrompt();

                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /** @see android.app.Activity#onBackPressed() */
    @Override
    public void onBackPressed() {
        // Back closes the sliding menu first, then the list, and only then warns about unsaved
        // work or leaves.
        if (slidingMenu.isMenuShowing()) {
            saveMenuItem.setVisible(true);
            homeMenuItem.setVisible(false);
            moreAppMenuItem.setVisible(false);
            slidingMenu.toggle();
        } else if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
        } else {
            if (!saved) {

                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The edit buttons open their list and restore its highlighted item, or start cropping. The
     * menu views save, share, or open store pages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mirror:

                MirrorTracker.trackEditMirror(this);

                // The measured size is only printed.
                int viewHeight = jigsawView.getMeasuredHeight();

                int viewWidth = jigsawView.getMeasuredWidth();

                System.out.println("bt_mirrorwidth" + viewWidth + "height"
                        + viewHeight);

                showAdapter(gridAdapter);
                // Highlights the remembered selection of whichever icon list the adapter currently
                // shows.
                if (modeType == 100) {

                    gridAdapter.setSelectedPosition(defaultOptionIndex);
                } else {

                    gridAdapter.setSelectedPosition(lastOptionIndex);
                }
                break;
            case R.id.bt_filter:

                System.out.println("bt_filter");

                MirrorTracker.trackEditFilter(this);

                showAdapter(filterAdapter);
                filterAdapter.setSelectedPosition(filterIndex);
                break;

            case R.id.bt_scale:

                MirrorTracker.trackEditScale(this);

                System.out.println("bt_scale");

                showAdapter(scaleAdapter);

                scaleAdapter.setSelectedPosition(scaleIndex);

                break;
            case R.id.bt_move:

                MirrorTracker.trackMove(this);

                System.out.println("bt_move");

                showAdapter(moveAdapter);

                break;
            case R.id.bt_cut:

                MirrorTracker.trackCut(this);

                System.out.println("bt_cut");

                Intent intent = new Intent(MirrorActivity.this,
                        CropActivity.class);

                // The crop always starts from the image the activity was launched with, not from
                // an earlier crop.
                intent.putExtra("imageSrcPath", originalPath);

                startActivityForResult(intent, 0);
                break;
            case R.id.save:

                System.out.println("save");

                // The overlay stays until the save thread has written the file.
                processingLayout.setVisibility(View.VISIBLE);

                new SaveThread(this).start();

                ShareTracker.trackShareSave(this);

                break;
            case R.id.share_to_instagram:

                // Goes straight to the fixed package; shareTo handles a missing app with a toast.
                shareTo("com.instagram.android");

                ShareTracker.trackInstagram(this);
                break;
            case R.id.share_to_facebook:

                shareTo("com.facebook.katana");

                ShareTracker.trackFacebook(this);
                break;
            case R.id.share_more:

                ShareTracker.trackMore(this);

                shareImage();
                break;
            case R.id.slogan_shape:

                ShareTracker.trackShape(getApplicationContext());

                // Each promotion opens the store for a fixed package, through the referrer path
                // when that app is already installed.
                openAppStore("com.nordetix.shape4instagram");

                break;
            case R.id.slogan_nocrop:

                ShareTracker.trackNoCrop(getApplicationContext());

                openAppStore("com.nordetix.nocrop");

                break;
            case R.id.slogan_bueaty:

                ShareTracker.trackBeauty(getApplicationContext());

                openAppStore("com.nordetix.beautywhite");

                break;
            case R.id.slogan_instamark:

                ShareTracker.trackInstaMark(getApplicationContext());
                openAppStore("com.nordetix.instamark");

                break;

            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Order matters: the sliding menu wraps the content view set just before, and prefs must exist
     * before any save reads the counter. The default template is square, from grid row 0 at 1080
     * by 1080, matching the initial aspectRatio of 1.0. A missing or undecodable image ends the
     * activity before any adapter or template is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mirror);

        initSlidingMenu();

        prefs = getSharedPreferences("config", Context.MODE_PRIVATE);

        tagNoRemindEnabled = prefs.getBoolean("tagNoRemind", false);

        initActionBar();

        initViews();

        bindMainButtons();

        imagePath = getIntent().getStringExtra("imagePath");

        originalPath = imagePath;

        templateName = "two_rect_normal_reverse";

        // Row 0 of the square grid, matching the first flat template name used below.
        initialBlocks = MirrorGridConfig.buildGridPoints(baseSize, baseSize)[0];

        if (!(TextUtils.isEmpty(imagePath))) {

            sourceBitmap = BitmapUtils.loadScaledBitmap(imagePath,
                    maxWidth, maxHeight,
                    BitmapUtils.getRotation(imagePath));
        }

        if (sourceBitmap == null) {

            ToastUtils.show(this, R.string.not_support_image);

            finish();

        } else {

            initAdapters();

            applyTemplate(initialBlocks, 0, "two_rect_normal_reverse");

        }
    }

    /**
     * Only save is visible at first; home and more-apps appear while the sliding menu is open.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mirror_actionbar, menu);

        saveMenuItem = menu.findItem(R.id.share_save);

        homeMenuItem = menu.findItem(R.id.share_home);

        moreAppMenuItem = menu.findItem(R.id.share_moreapp);

        saveMenuItem.setVisible(true);
        homeMenuItem.setVisible(false);
        moreAppMenuItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the cleanup thread, drops the views, bitmaps and template, and stops the ad before
     * the superclass finishes.
     */
    @Override
    protected void onDestroy() {

        cleanupInBackground();

        progressDialog = null;

        instamarkSlogan.setImageBitmap(null);

        nocropSlogan.setImageBitmap(null);

        shapeSlogan.setImageBitmap(null);

        templateBuilder = null;

        sourceBitmap = null;

        recycleBitmaps();

        adView.destroy();

        exitDialog = null;

        template = null;

        shapeTemplate = null;

        jigsawLayout.removeAllViews();

        jigsawView = null;

        jigsawLayout = null;

        super.onDestroy();
    }

    /**
     * Handles the action bar: up closes the open menu or leaves (warning when unsaved); save opens
     * the share menu; home returns to the main screen; more-apps opens the apps page. Every item
     * is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.isCheckable()) {

            item.setChecked(true);

        }
        switch (item.getItemId()) {
            case android.R.id.home:

                MirrorTracker.trackEditBack(this);

                if (slidingMenu.isMenuShowing()) {
                    saveMenuItem.setVisible(true);
                    homeMenuItem.setVisible(false);
                    moreAppMenuItem.setVisible(false);
                    slidingMenu.toggle();
                } else {
                    if (!saved) {

                        showExitDialog();
                    } else {

                        finish();
                    }

                }
                break;

            case R.id.share_save:

                MirrorTracker.trackSaveShare(this);

                if (!slidingMenu.isMenuShowing()) {
                    System.out.println("isShown");
                    // Opening the share menu clears saved, so the next save or share writes a new
                    // file.
                    saved = false;
                    saveMenuItem.setVisible(false);
                    homeMenuItem.setVisible(true);
                    moreAppMenuItem.setVisible(true);
                    slidingMenu.toggle();
                }
                break;
            case R.id.share_home:

                if (saved) {
                    goToMain();
                } else {

                    showExitDialog();
                }

                break;

            case R.id.share_moreapp:

                startActivity(new Intent(this, MoreApplicationsHtmlActivity.class));

                break;

            default:
                break;

        }

        return true;
    }

    /**
     * The ad and the analytics session pause and resume together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();

        adView.pause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        adView.resume();

        MobclickAgent.onResume(this);
    }

    /**
     * Flurry sessions start in onStart and end in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

}
