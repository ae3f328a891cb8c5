/*
 * Stand-in for GSYVideoPlayer's Debuger (not the library's code): writes error messages to the
 * Android log under the tag "GSYVideoPlayer".
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private Debuger() {
    }

    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", String.valueOf(log));
    }
}
