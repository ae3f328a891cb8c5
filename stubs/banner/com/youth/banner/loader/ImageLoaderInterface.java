// Stand-in for Banner 1.4.x (not the library's code): makes the view of one banner page and loads an
// image (a URL, resource id or any object the loader understands) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
