/* Plain stand-in for com.qiyukf.unicorn.api.ImageLoaderListener (Qiyu customer service SDK), which no registry here serves: told when an UnicornImageLoader has loaded an image or failed. */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
