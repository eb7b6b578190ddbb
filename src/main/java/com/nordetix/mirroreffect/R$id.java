package com.nordetix.mirroreffect;

/**
 * View ids, type 0x09. For example, none is 2131296256, which is 0x7F090000. An id is only unique
 * inside this package. A view lookup returns the first match in the hierarchy it searches, so
 * reusing the same id within one layout makes that lookup ambiguous.
 */
public final class R$id {
    public static final int CropImageView = 2131296286;
    public static final int CropOverlayView = 2131296285;
    public static final int ImageView_image = 2131296284;
    /**
     * action_feedback and a drawable share this name, but they belong to different types.
     * 2131296328 and 2130837504 are not interchangeable, so passing one where the other is
     * expected will fetch the wrong resource or fail.
     */
    public static final int action_feedback = 2131296328;
    public static final int action_follow = 2131296330;
    public static final int action_rate = 2131296327;
    public static final int action_settings = 2131296323;
    public static final int action_share = 2131296329;
    public static final int action_update = 2131296326;
    public static final int admob = 2131296292;
    public static final int alwaysScroll = 2131296277;
    public static final int bt_album = 2131296294;
    public static final int bt_camera = 2131296293;
    public static final int bt_crop = 2131296322;
    public static final int bt_cut = 2131296306;
    public static final int bt_filter = 2131296303;
    public static final int bt_googleplay = 2131296295;
    public static final int bt_mirror = 2131296302;
    public static final int bt_move = 2131296305;
    public static final int bt_scale = 2131296304;
    public static final int button_rc_comment_cancel = 2131296271;
    public static final int button_rc_comment_later = 2131296272;
    public static final int button_rc_comment_rightnow = 2131296270;
    public static final int button_rc_update_nexttime = 2131296269;
    public static final int button_rc_update_rightnow = 2131296268;
    public static final int content_frame = 2131296283;
    public static final int disabled = 2131296276;
    public static final int fl_jv = 2131296299;
    public static final int fullscreen = 2131296264;
    public static final int gcm_decs = 2131296291;
    public static final int gcm_image = 2131296289;
    public static final int gcm_title = 2131296290;
    public static final int gv_apps = 2131296281;
    public static final int hlv = 2131296300;
    public static final int hybrid = 2131296260;
    public static final int ib_back = 2131296280;
    public static final int iv_app_icon = 2131296278;
    public static final int iv_fiter_img = 2131296287;
    public static final int iv_img = 2131296308;
    public static final int iv_template = 2131296307;
    public static final int left = 2131296261;
    public static final int ll_operation = 2131296301;
    public static final int margin = 2131296263;
    public static final int menu_frame = 2131296296;
    public static final int mirror_adlayout = 2131296298;
    public static final int more_app = 2131296324;
    public static final int none = 2131296256;
    public static final int normal = 2131296257;
    public static final int off = 2131296275;
    public static final int on = 2131296273;
    public static final int onTouch = 2131296274;
    public static final int options_clear = 2131296334;
    public static final int options_exit = 2131296335;
    public static final int right = 2131296262;
    public static final int rl_container = 2131296297;
    public static final int satellite = 2131296258;
    public static final int save = 2131296310;
    public static final int selected_view = 2131296265;
    public static final int share_home = 2131296332;
    public static final int share_more = 2131296313;
    public static final int share_moreapp = 2131296333;
    public static final int share_processing = 2131296320;
    public static final int share_save = 2131296331;
    public static final int share_to_facebook = 2131296312;
    public static final int share_to_instagram = 2131296311;
    public static final int slidingmenu_adlayout = 2131296309;
    public static final int slidingmenumain = 2131296321;
    public static final int slogan_bueaty = 2131296318;
    public static final int slogan_instamark = 2131296319;
    public static final int slogan_nocrop = 2131296317;
    public static final int slogan_shape = 2131296316;
    public static final int submenu = 2131296325;
    public static final int terrain = 2131296259;
    public static final int textview_rc_update_desc = 2131296267;
    public static final int textview_rc_update_title = 2131296266;
    public static final int tv_app_name = 2131296279;
    public static final int tv_filter_name = 2131296288;
    public static final int tv_watermark = 2131296314;
    public static final int watermark_switch = 2131296315;
    public static final int wb_moreapp = 2131296282;
}
