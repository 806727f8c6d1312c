package com.cylara.MyStarVanish;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
