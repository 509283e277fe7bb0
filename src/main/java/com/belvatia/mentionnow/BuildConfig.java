package com.belvatia.mentionnow;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
