/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize; not the library's code): cancelAdapt puts the
 * Activity's (and the Application's) display metrics back to the system density.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        restore(activity.getResources().getDisplayMetrics(), system);
        Application app = activity.getApplication();
        if (app != null) {
            restore(app.getResources().getDisplayMetrics(), system);
        }
    }

    private static void restore(DisplayMetrics target, DisplayMetrics system) {
        target.density = system.density;
        target.densityDpi = system.densityDpi;
        target.scaledDensity = system.scaledDensity;
    }
}
