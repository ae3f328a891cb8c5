// Stand-in for XPopup 1.8.x (not the library's code): loads one image of the image viewer.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** The image as a file (for saving); may block, not called on the main thread. */
    File getImageFile(Context context, Object uri);
}
