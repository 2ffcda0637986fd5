/*
 * Publishes an image file to the shared Pictures collection through MediaStore, using
 * BaseApplication's context to reach the content resolver.
 */
package com.mimevex.xiangkucun.utils

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.mimevex.xiangkucun.BaseApplication
import java.io.File

object FileUtils {
    /** Copies the file into the shared Pictures collection (MediaStore, Android 10 and later). */
    fun saveImageWithAndroidQ(file: File): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            // image/gif when the file starts with GIF8, otherwise image/jpeg whatever the file
            // holds.
            put(MediaStore.MediaColumns.MIME_TYPE, if (FileUtil.getInstance(BaseApplication.context).isGifFile(file)) "image/gif" else "image/jpeg")
            // The RELATIVE_PATH column exists only from Android Q, so below it the column is left
            // unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = BaseApplication.context.contentResolver
        // A null from insert or openOutputStream gives false; an IOException while copying
        // propagates to the caller.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val out = resolver.openOutputStream(uri) ?: return false
        out.use { o -> file.inputStream().use { it.copyTo(o) } }
        return true
    }
}
