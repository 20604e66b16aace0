package com.exception;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
