package com.nordetix.mirroreffect;

/**
 * Generated resource ids for animations. Each id packs package, type and entry as 0xPPTTEEEE, so
 * 2130968576 is 0x7F040000: package 0x7F, type 0x04, entry 0. The values can change on any
 * rebuild, so refer to them by name only.
 */
public final class R$anim {
    public static final int com_nordetix_jigsaw_anim_jigsaw_menu_dismiss = 2130968576;
    public static final int com_nordetix_jigsaw_anim_jigsaw_menu_show = 2130968577;
}
