/*
 * Adapts Glide to the customer-service SDK's UnicornImageLoader interface: a blocking load for
 * background threads and a listener-based load, both producing Bitmaps through the application
 * context. A width or height of zero or less asks for the original size.
 */
package com.mimevex.xiangkucun.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

/**
 * Loads the customer-service pictures with Glide.
 */
class GlideImageLoader(context: Context) : UnicornImageLoader {
    /**
     * The application context ties Glide's requests to the app rather than to an activity's
     * lifecycle.
     */
    private val context = context.applicationContext

    /** Glide cannot wait on the main thread: there null, and the caller goes on with loadImage. */
    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? {
        if (Looper.myLooper() == Looper.getMainLooper()) return null
        // Blocks until Glide finishes; any failure, interruption included, becomes null.
        return runCatching { Glide.with(context).asBitmap().load(uri).submit(size(width), size(height)).get() }.getOrNull()
    }

    override fun loadImage(uri: String, width: Int, height: Int, listener: ImageLoaderListener?) {
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>(size(width), size(height)) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The SDK gets no cause with the failure.
                listener?.onLoadFailed(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun size(px: Int) = if (px > 0) px else Target.SIZE_ORIGINAL
}
