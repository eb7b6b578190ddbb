package com.nordetix.mirroreffect;

/**
 * Menu ids, type 0x0C. For example, crop_actionbar is 2131492864, which is 0x7F0C0000. These are
 * used to inflate whole menus, while item ids such as options_exit live in R$id.
 */
public final class R$menu {
    public static final int crop_actionbar = 2131492864;
    public static final int main = 2131492865;
    public static final int main_actionbar = 2131492866;
    public static final int mirror_actionbar = 2131492867;
    public static final int options_menu = 2131492868;
}
