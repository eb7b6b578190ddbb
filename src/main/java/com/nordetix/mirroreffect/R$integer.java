package com.nordetix.mirroreffect;

/**
 * Integer resource ids, type 0x0A. This one is 2131361792, which is 0x7F0A0000. The id refers to
 * the value; it is not the value itself.
 */
public final class R$integer {
    public static final int google_play_services_version = 2131361792;
}
