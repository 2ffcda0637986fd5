/*
 * Opens a full-screen gallery over an activity. showImages builds an overlay with a page counter
 * and a download button, then opens a StfalconImageViewer that loads String items with Glide and
 * shows Drawable items directly. A local counter, updated by the viewer's change listener, tells
 * the download button which item to save. Saving runs on a background coroutine and then switches
 * to the main thread to show a toast and hide the loading dialog. Implementers supply the host
 * activity and hold the current viewer.
 */
package com.mimevex.xiangkucun.view.base

import android.Manifest
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.DialogHelper
import com.mimevex.xiangkucun.utils.extension.save
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.stfalcon.imageviewer.StfalconImageViewer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

interface ShowImagesInterface {

    /**
     * Activity used for inflating the overlay, the permission check, Glide, saving, toasts and
     * dialogs.
     */
    val showActivity: Activity
    var viewer: StfalconImageViewer<Any>?
    var images: Array<Any>?

    /**
     * Shows images starting at position, with a page counter and a download button. Each call
     * replaces viewer with a newly built one.
     */
    fun showImages(view: ImageView, imageUrls: Array<out Any>, position: Int = 0) {
        // The counter is 1-based and shared by the download click and the change listener, so
        // position 0 on five images shows "1/5".
        var currentPosition = position + 1
        val overlayView = LayoutInflater.from(showActivity).inflate(R.layout.view_image_viewer_toolbar, null)
        overlayView.findViewById<TextView>(R.id.txt_pager).text = "$currentPosition/${imageUrls.size}"
        overlayView.findViewById<ImageButton>(R.id.download).setOnSingleClickListener {
            if (EasyPermissions.hasPermissions(showActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The counter is 1-based, so after a swipe to the third image it holds 3 and this
                // reads index 2.
                val image = imageUrls[currentPosition - 1]

                DialogHelper.showLoading(showActivity)
                GlobalScope.launch {
                    // Only String and Drawable items have a save branch.
                    when (image) {
                        is String -> showActivity.save(image)
                        is Drawable -> showActivity.save(image)
                    }
                    // The toast and the dialog are UI calls, so they run on the main dispatcher
                    // after the save call returns.
                    GlobalScope.launch(Dispatchers.Main) {
                        showActivity.showToast(showActivity.resources.getString(R.string.photo_save_success))
                        DialogHelper.hideLoading()
                    }

                }
            } else {
                // Without the permission, this click only requests it, with a rationale and
                // request code 100; nothing is saved on this click.
                EasyPermissions.requestPermissions(
                    showActivity,
                    showActivity.getString(R.string.rationale_write_external_storage),
                    100,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        // The spread copies the Array<out Any> parameter into the Array<Any> that the builder's
        // type needs.
        viewer = StfalconImageViewer.Builder<Any>(showActivity, arrayOf(*imageUrls)) { imageView, image ->
            when (image) {
                is String -> Glide.with(showActivity).load(image).into(imageView)
                is Drawable -> imageView.setImageDrawable(image)
            }
        }.withStartPosition(position)
            .withOverlayView(overlayView)
            .withImageChangeListener { pos ->
                currentPosition = pos + 1
                // The listener passes a 0-based index, so this keeps the overlay text in step with
                // the counter the download button reads.
                overlayView.findViewById<TextView>(R.id.txt_pager).text = "$currentPosition/${imageUrls.size}"
            }
            .withTransitionFrom(view)
            .show()
    }
}
