package com.nordetix.mirroreffect;

/**
 * Attribute ids, type 0x01. For example, 2130771968 is 0x7F010000. The entry numbers do not follow
 * the alphabetical order of the names, so nothing should rely on their relative order.
 */
public final class R$attr {
    /**
     * These are static final int constants, so Java copies the values into any class that reads
     * them at compile time. Code that uses these fields must be rebuilt together with this file,
     * or it will keep the old numbers.
     */
    public static final int adSize = 2130771968;
    public static final int adSizes = 2130771969;
    public static final int adUnitId = 2130771970;
    public static final int aspectRatioX = 2130772001;
    public static final int aspectRatioY = 2130772002;
    public static final int behindOffset = 2130771988;
    public static final int behindScrollScale = 2130771990;
    public static final int behindWidth = 2130771989;
    public static final int cameraBearing = 2130771972;
    public static final int cameraTargetLat = 2130771973;
    public static final int cameraTargetLng = 2130771974;
    public static final int cameraTilt = 2130771975;
    public static final int cameraZoom = 2130771976;
    public static final int dividerWidth = 2130772008;
    public static final int entries = 2130772007;
    public static final int fadeDegree = 2130771996;
    public static final int fadeEnabled = 2130771995;
    public static final int fixAspectRatio = 2130772000;
    public static final int footerDividersEnabled = 2130772010;
    public static final int guidelines = 2130771999;
    public static final int headerDividersEnabled = 2130772009;
    public static final int imageResource = 2130772003;
    public static final int mapType = 2130771971;
    public static final int mode = 2130771985;
    public static final int overScrollFooter = 2130772012;
    public static final int overScrollHeader = 2130772011;
    public static final int selectorDrawable = 2130771998;
    public static final int selectorEnabled = 2130771997;
    public static final int sephiroth_absHListViewStyle = 2130772005;
    public static final int sephiroth_listPreferredItemWidth = 2130772006;
    public static final int sephiroth_listViewStyle = 2130772004;
    public static final int shadowDrawable = 2130771993;
    public static final int shadowWidth = 2130771994;
    public static final int touchModeAbove = 2130771991;
    public static final int touchModeBehind = 2130771992;
    public static final int uiCompass = 2130771977;
    public static final int uiRotateGestures = 2130771978;
    public static final int uiScrollGestures = 2130771979;
    public static final int uiTiltGestures = 2130771980;
    public static final int uiZoomControls = 2130771981;
    public static final int uiZoomGestures = 2130771982;
    public static final int useViewLifecycle = 2130771983;
    public static final int viewAbove = 2130771986;
    public static final int viewBehind = 2130771987;
    public static final int zOrderOnTop = 2130771984;
    /**
     * These three attributes sit after the rest of the block in source, but they still take the
     * next entries. measureWithChild is 2130772013, which is 0x7F01002D, entry 45.
     */
    public static final int measureWithChild = 2130772013;
    public static final int stackFromRight = 2130772014;
    public static final int transcriptMode = 2130772015;
}
