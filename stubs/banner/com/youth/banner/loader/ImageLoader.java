// Stand-in for Banner 1.4.x (not the library's code): a page loader whose pages are plain
// ImageViews. Subclasses load the image in displayImage. The app overrides displayImage both with a
// View parameter (Java loaders) and with an ImageView parameter (Kotlin loader), so both forms are
// here: the View form, which the banner calls, hands ImageViews to the ImageView form.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<View> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        if (imageView instanceof ImageView) {
            displayImage(context, path, (ImageView) imageView);
        }
    }

    /** Override this or the View form to load path into the page. */
    public void displayImage(Context context, Object path, ImageView imageView) {
    }
}
