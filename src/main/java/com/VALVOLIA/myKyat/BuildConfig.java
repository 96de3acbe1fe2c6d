package com.VALVOLIA.myKyat;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
