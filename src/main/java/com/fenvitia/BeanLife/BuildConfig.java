package com.fenvitia.BeanLife;

/**
 * The build's constants, as Android's build writes them for the app.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.fenvitia.BeanLife";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean IS_RELEASE_PUSH = false;
}
