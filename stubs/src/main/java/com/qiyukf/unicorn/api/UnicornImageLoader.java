/* Plain stand-in for com.qiyukf.unicorn.api.UnicornImageLoader (Qiyu customer service SDK), which no registry here serves: the image loader the app gives Unicorn.init (utils.GlideImageLoader). */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
