/*
 * Stand-in for ImageSelector's ISNav (not the library's code): starts ISListActivity for a result
 * from an Activity or a Fragment (support or framework). The chosen file paths come back to the
 * caller's onActivityResult under the "result" string-list extra.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(intent(activity, config), reqCode);
        } else if (source instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) source;
            fragment.startActivityForResult(intent(fragment.getActivity(), config), reqCode);
        } else if (source instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) source;
            fragment.startActivityForResult(intent(fragment.getActivity(), config), reqCode);
        } else {
            throw new IllegalArgumentException("source must be an Activity or a Fragment");
        }
    }

    private static Intent intent(Context context, ISListConfig config) {
        Intent intent = new Intent(context, ISListActivity.class);
        intent.putExtra(ISListActivity.INTENT_CONFIG, config);
        return intent;
    }
}
