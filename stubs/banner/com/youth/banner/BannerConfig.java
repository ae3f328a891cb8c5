// Stand-in for Banner 1.4.x (not the library's code): the constants the app passes to Banner
// (indicator gravity: LEFT, CENTER, RIGHT).
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
