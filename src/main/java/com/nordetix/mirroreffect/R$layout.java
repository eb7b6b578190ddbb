package com.nordetix.mirroreffect;

/**
 * Layout ids, type 0x03. For example, 2130903040 is 0x7F030000. Pass these ids to an inflater; the
 * number is not a view id, and view ids live in R$id.
 */
public final class R$layout {
    public static final int com_nordetix_sdk_app_item = 2130903040;
    public static final int com_nordetix_sdk_loading_dialog = 2130903041;
    public static final int com_nordetix_sdk_more_apps = 2130903042;
    public static final int com_nordetix_sdk_more_apps_html = 2130903043;
    /**
     * The layout content_frame and the view id content_frame have the same name, but they are
     * distinct numbers in different types.
     */
    public static final int content_frame = 2130903044;
    public static final int crop_image_view = 2130903045;
    public static final int crop_layout = 2130903046;
    public static final int filter_adapter_item = 2130903047;
    public static final int gcm_notification = 2130903048;
    public static final int main = 2130903049;
    public static final int menu_frame = 2130903050;
    public static final int mirror = 2130903051;
    public static final int mirror_template_adapter_item = 2130903052;
    public static final int move_adapter_item = 2130903053;
    public static final int scale_adapter_item = 2130903054;
    public static final int sliding_menu = 2130903055;
    public static final int slidingmenumain = 2130903056;
}
