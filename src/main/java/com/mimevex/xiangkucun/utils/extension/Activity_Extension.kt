/*
 * Extension helpers that show or hide the loading dialog, show toasts, start activities and save
 * images to the gallery. Each public save function first checks WRITE_EXTERNAL_STORAGE with
 * EasyPermissions and, if it is missing, shows a toast and requests it with code 100. If it is
 * granted, the work runs in a GlobalScope coroutine, calling a private saveFile that returns a
 * path or null. The result is then reported from a coroutine on the main thread. The @JvmName
 * top-level functions give Java callers plain static forms of the extensions.
 */
package com.mimevex.xiangkucun.utils.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.mimevex.xiangkucun.BaseApplication
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.DialogHelper
import com.mimevex.xiangkucun.utils.FileUtil
import com.mimevex.xiangkucun.utils.FileUtils
import com.hjq.toast.ToastUtils

import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

fun Context.showLoading() {
    DialogHelper.showLoading(this)
}

fun Context.hideLoading() {
    DialogHelper.hideLoading()
}

fun Context.showToast(msg: String?) {
    ToastUtils.show(msg)
}

/**
 * Java-facing form, named toastOf; the message goes straight to ToastUtils.
 */
@JvmName("toastOf")
fun showToast(context: Context?, msg: String?) {
    ToastUtils.show(msg)
}

fun Context.logd(message: String) {
}

/**
 * Paints the window background white.
 */
fun Activity.setSystemBarTheme(pIsDark: Boolean) {
    window.setBackgroundDrawable(ContextCompat.getDrawable(this,android.R.color.white))
}

@JvmName("setSystemBarThemeOf")
fun setSystemBarTheme(activity: Activity, pIsDark: Boolean) = activity.setSystemBarTheme(pIsDark)

fun Context.startNewActivity(cls: Class<*>) {
    startActivity(Intent(this,cls))
}

@JvmName("startNewActivityOf")
fun startNewActivity(context: Context, cls: Class<*>) = context.startNewActivity(cls)

@JvmName("saveAllOf")
fun saveAll(activity: Activity, images: Array<String>) = activity.saveAll(images)

//保存图片
fun Activity.saveAll(images: Array<String>) {
    val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
    // Without the permission, nothing is saved by this call. The request's result arrives in the
    // activity's permission callback under code 100, and the caller must start the save again.
    if (EasyPermissions.hasPermissions(this, perm)) {
        DialogHelper.showLoading(this)
        // GlobalScope runs on Dispatchers.Default and is not bound to the activity's lifecycle, so
        // the blocking Glide download inside saveFile stays off the main thread.
        GlobalScope.launch {
            // Saves from the last image to the first, counting the ones saved.
            var saved = 0
            // With three images, the loop tries indices 2, 1 and 0. If one fails, saved ends at 2,
            // which is not 3, so the error string is shown.
            for (i in (images.size - 1).downTo(0)) {
                if (saveFile(images[i]) != null) saved++
            }
            // The toast and dialog touch the UI, so they are posted back to the main thread. This
            // runs once every saveFile call has returned; success is told only if all were saved.
            GlobalScope.launch (Dispatchers.Main){
                showToast(resources.getString(if (saved == images.size) R.string.photo_save_success else R.string.photo_save_error))
                DialogHelper.hideLoading()
            }
        }

    } else {
        showToast("请设置允许保存图片")
        EasyPermissions.requestPermissions(
            this,
            getString(R.string.rationale_write_external_storage),
            100,
            perm
        )
    }

}

fun Activity.save(url: String) {
    val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
    if (EasyPermissions.hasPermissions(this, perm)) {
        GlobalScope.launch {
            // ready is true when saveFile returned a path, and false when it caught an exception.
            val ready: Boolean =saveFile(url)!=null
            GlobalScope.launch (Dispatchers.Main){
                showToast(if (ready) "保存成功" else "保存失败")
                DialogHelper.hideLoading()
            }

        }
    } else {
        showToast("请设置允许保存图片")
        EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_write_external_storage),
            100,
            perm
        )
    }
}

fun Activity.save(drawable: Drawable) {
    val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE

    if (EasyPermissions.hasPermissions(this, perm)) {
        GlobalScope.launch {
            val ready: Boolean =saveFile(drawable)!=null
            GlobalScope.launch (Dispatchers.Main){
                showToast(if (ready) "保存成功" else "保存失败")
                DialogHelper.hideLoading()
            }

        }
    } else {
        showToast("请设置允许保存图片")
        EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_write_external_storage),
                100,
                perm
        )
    }
}


/**
 * Glide's downloadOnly(...).get() blocks until the original-size file is in Glide's cache and
 * returns it, so this must run on a background thread. The returned path is that cached file, not
 * the gallery copy. Any exception posts its message as a toast and yields null.
 */
private fun Activity.saveFile(url:String):String?{
    var result: String? =null
    try {
        val file = Glide.with(this).load(url)
            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .get()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10及以上
            FileUtils.saveImageWithAndroidQ(file)
        } else {
            val fileUtil = FileUtil.getInstance(BaseApplication.context)
            // The suffix follows the file's content, so a GIF keeps its .gif extension in the
            // copy.
            val suffix = if (fileUtil.isGifFile(file)) ".gif" else ".jpg"
            val targetFile = fileUtil.getPhotoFile(suffix)
            fileUtil.copyFile(file.absolutePath, targetFile.absolutePath)
            //显示到相册中
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )
            //显示到相册中
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(targetFile)
                )
            )
        }
        // This is reached only after the whole save branch finished, so any exception before it
        // leaves result null.
        result =file.absolutePath
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        GlobalScope.launch (Dispatchers.Main) {
            showToast(
                e.message
            )
        }

    }
    return result
}
/**
 * 保存图片
 */
private fun Activity.saveFile(drawable: Drawable): String? {
    var result: String? =null
    try {
        // A drawable that is not a BitmapDrawable throws ClassCastException here. The catch
        // handles it and returns null.
        val bitmap = (drawable as BitmapDrawable).bitmap
        val fileUtil = FileUtil.getInstance(this)
        val suffix = ".jpg"
        val targetFile = fileUtil.getPhotoFile(suffix)
        val fos = FileOutputStream(targetFile)
        //保存的格式为JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        val message = resources.getString(R.string.photo_save_success)
        // result is set before the gallery step. If that step throws, the catch resets it to null.
        result =targetFile.absolutePath
        // On Android 10 and later, the written file goes to FileUtils.saveImageWithAndroidQ. On
        // older versions, it is copied to a second photo file and both are scanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileUtils.saveImageWithAndroidQ(targetFile)
        } else {
            val finallyTargetFile =
                fileUtil.getPhotoFile(if (fileUtil.isGifFile(targetFile)) ".gif" else suffix)
            fileUtil.copyFile(targetFile.absolutePath, finallyTargetFile.absolutePath)
            //显示到相册中
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(finallyTargetFile)
                )
            )
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(targetFile)
                )
            )
        }
        showToast(message)
    } catch (e: java.lang.Exception) {
        // This toast runs on whatever thread called saveFile, which in save(drawable) is the
        // background coroutine.
        showToast(resources.getString(R.string.photo_save_error))
        e.printStackTrace()
        result = null
    }
    return result
}
