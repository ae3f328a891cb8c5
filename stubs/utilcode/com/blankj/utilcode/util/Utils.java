/*
 * Stand-in for Blankj AndroidUtilCode's Utils (not the library's code): keeps the Application that the
 * other stand-in utilities of this package use as their Context. The app's Application class calls
 * Utils.init(this) in onCreate.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApp;
    }
}
