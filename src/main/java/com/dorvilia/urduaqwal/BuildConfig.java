package com.dorvilia.urduaqwal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
