package com.nordetix.mirroreffect;

/**
 * Dimension ids, type 0x0B. For example, 2131427328 is 0x7F0B0000. The values are looked up at run
 * time through resources, so refer to them by field name rather than by raw number.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 2131427328;
    public static final int activity_vertical_margin = 2131427329;
    public static final int app_icon_width = 2131427332;
    public static final int app_item_width = 2131427333;
    public static final int app_list_margin = 2131427330;
    public static final int app_list_vertical_spacing = 2131427331;
    public static final int app_name = 2131427334;
    public static final int filter_name_size = 2131427337;
    public static final int horizontalListViewItemSize = 2131427336;
    public static final int iconsListViewHeight = 2131427335;
    public static final int slidingmenu_offset = 2131427339;
    public static final int slogan_margin_size = 2131427338;
}
