package com.zalravik.PyramidPays2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
