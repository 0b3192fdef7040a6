package com.torvodex.honeysingsongs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
