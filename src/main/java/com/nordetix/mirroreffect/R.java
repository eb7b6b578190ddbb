package com.nordetix.mirroreffect;

public final class R {}
