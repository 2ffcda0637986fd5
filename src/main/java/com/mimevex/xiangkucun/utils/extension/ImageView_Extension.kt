/*
 * Loads images from a URL into an ImageView through Glide. Each variant builds a RequestOptions
 * with placeholder and error drawables, starts a Glide request, adds a cross-fade and hands the
 * result to a target. The two data-binding adapters both call the three-argument load with
 * CENTER_CROP and differ only in their placeholder. The rounded variants pass their corner
 * argument through toPx() into a RoundedCorners transform and also request a half-size thumbnail.
 * loadFitXY and loadOfWidth decode to a Bitmap and use a custom target, so they can set FIT_XY
 * when the bitmap arrives, and loadOfWidth also resizes the view's height.
 */
package com.mimevex.xiangkucun.utils.extension

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.mimevex.xiangkucun.R

/**
 * Binds the imageUrl attribute and delegates with CENTER_CROP and the default ic_placeholder
 * drawable.
 */
@BindingAdapter("imageUrl")
fun ImageView.load(url: String?) {
    load(url, ImageView.ScaleType.CENTER_CROP)
}

/**
 * Works like imageUrl, but shows ic_store while loading and on failure instead of the default
 * placeholder.
 */
@BindingAdapter("store_imageUrl")
fun ImageView.loadStore(url: String?) {
    load(url, ImageView.ScaleType.CENTER_CROP, context.resources.getDrawable(R.mipmap.ic_store))
}

fun ImageView.load(
    url: String?,
    scaleType: ImageView.ScaleType,
    placeholder: Drawable? = context.resources.getDrawable(
        R.mipmap.ic_placeholder
    )
) {
    val options = RequestOptions()
    // A null placeholder skips both calls, so the request then has neither a placeholder nor an
    // error drawable.
    if (null != placeholder) {
        options.placeholder(placeholder)
        options.error(placeholder)
    }
    val requestBuilder = Glide.with(this.context).load(url)
    // The scale type is set on the view itself, so it applies to the placeholder and to the loaded
    // image alike.
    this.scaleType = scaleType;
    requestBuilder.apply(options)
    requestBuilder.transition(DrawableTransitionOptions.withCrossFade(600))
    requestBuilder.into(this)
}

fun ImageView.load(
    url: String?,
    corner: Int,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    placeholder: Drawable = context.resources.getDrawable(
        R.mipmap.ic_placeholder
    )
) {
    this.scaleType = scaleType
    val options = RequestOptions()
    options.placeholder(placeholder)
    options.error(placeholder)
    // corner goes through toPx() before it becomes the corner radius.
    options.transform(RoundedCorners(corner.toPx()))
    val requestBuilder: RequestBuilder<Drawable> = Glide.with(this.context).load(url)
    // thumbnail(0.5f) also loads the image at half its size, which is shown until the full-size
    // result replaces it.
    requestBuilder.thumbnail(0.5f)
    requestBuilder.apply(options)
    requestBuilder.transition(DrawableTransitionOptions.withCrossFade(600))
    requestBuilder.into(this)
}

fun ImageView.loadFitXY(
    url: String?,
    round: Int,
    placeholder: Drawable = context.resources.getDrawable(
        R.mipmap.ic_placeholder
    )
) {
    val options = RequestOptions()
    options.placeholder(placeholder)
    options.error(placeholder)
    options.transform(RoundedCorners(round.toPx()))


    // asBitmap makes the custom target below receive a decoded Bitmap rather than a Drawable.
    val requestBuilder: RequestBuilder<Bitmap> = Glide.with(this.context).asBitmap().load(url)
    requestBuilder.thumbnail(0.5f)
    requestBuilder.apply(options)
    requestBuilder.transition(BitmapTransitionOptions.withCrossFade(300))
    requestBuilder.into(object : CustomViewTarget<ImageView, Bitmap>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            setImageDrawable(errorDrawable)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            setImageDrawable(placeholder)
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            transition?.let {
                // FIT_XY is set only when the bitmap arrives, so the placeholder keeps whatever
                // scale type the view already had.
                scaleType = ImageView.ScaleType.FIT_XY
                // transition returns false when it did not put the bitmap into the view itself,
                // and the next line then sets the bitmap directly.
                val isInitializedAnim = it.transition(resource, BitmapImageViewTarget(this@loadFitXY))
                if (!isInitializedAnim) {
                    this@loadFitXY.setImageBitmap(resource);
                }
            }
        }
    })
}

fun ImageView.loadOfWidth(url: String?) {
    val options = RequestOptions()
    // A plain gray color serves as both the placeholder and the error drawable.
    val drawableHolder = ColorDrawable(Color.GRAY)
    options.placeholder(drawableHolder)
    options.error(drawableHolder)

    val requestBuilder: RequestBuilder<Bitmap> = Glide.with(this.context).asBitmap().load(url)
    requestBuilder.thumbnail(0.5f)
    requestBuilder.apply(options)
    // Unlike in loadFitXY, FIT_XY is set before the request starts, so the gray placeholder is
    // stretched as well.
    scaleType = ImageView.ScaleType.FIT_XY
    requestBuilder.transition(BitmapTransitionOptions.withCrossFade(600))
    requestBuilder.into(object : CustomViewTarget<ImageView, Bitmap>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            setImageDrawable(errorDrawable)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            setImageDrawable(placeholder)
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            transition?.let {
                with(this@loadOfWidth) {
                    val imgWidth: Int = resource.width
                    val imgHeight: Int = resource.height

                    // 重置imgv的高度
                    val layoutParams: ViewGroup.LayoutParams = layoutParams;
                    // The height is scaled to keep the image's aspect ratio at the view's current
                    // width. For example, a view 1080 px wide showing a 540 x 960 bitmap gets 1080
                    // / 540 * 960 = 1920 px. The division is done in float and the result is
                    // truncated.
                    layoutParams.height = (width.toFloat() / imgWidth * imgHeight).toInt()
                    // Assigning layoutParams back makes the view request a new layout with the
                    // changed height.
                    this.layoutParams = layoutParams
                    val isInitializedAnim: Boolean =
                        it.transition(resource, BitmapImageViewTarget(this))
                    if (!isInitializedAnim) {
                        setImageBitmap(resource)
                    }
                }
            }
        }
    })
}
