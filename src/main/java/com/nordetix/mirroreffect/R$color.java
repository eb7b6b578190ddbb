package com.nordetix.mirroreffect;

/**
 * Color ids, type 0x06. For example, orange is 2131099648, which is 0x7F060000, entry 0. Keep the
 * numbers unique within the type, because lookups go by id and not by name.
 */
public final class R$color {
    public static final int black_translucent = 2131099664;
    public static final int color = 2131099665;
    public static final int common_action_bar_splitter = 2131099663;
    public static final int common_signin_btn_dark_text_default = 2131099654;
    public static final int common_signin_btn_dark_text_disabled = 2131099656;
    public static final int common_signin_btn_dark_text_focused = 2131099657;
    public static final int common_signin_btn_dark_text_pressed = 2131099655;
    public static final int common_signin_btn_default_background = 2131099662;
    public static final int common_signin_btn_light_text_default = 2131099658;
    public static final int common_signin_btn_light_text_disabled = 2131099660;
    public static final int common_signin_btn_light_text_focused = 2131099661;
    public static final int common_signin_btn_light_text_pressed = 2131099659;
    public static final int common_signin_btn_text_dark = 2131099666;
    public static final int common_signin_btn_text_light = 2131099667;
    public static final int listitem_icon_bg = 2131099649;
    public static final int mirror_actionbar_bg = 2131099650;
    public static final int mirror_bt_press_bg = 2131099652;
    public static final int mirror_view_bg = 2131099651;
    public static final int orange = 2131099648;
    public static final int pupWindow_bg = 2131099653;
}
