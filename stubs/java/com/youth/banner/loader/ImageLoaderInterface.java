// Stand-in for banner 1.4.x (com.youth.banner), which no registry here serves: the image loader
// contract of the banner view. The banner view itself is not used by the app and is not here.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
