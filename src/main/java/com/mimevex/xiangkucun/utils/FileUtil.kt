package com.mimevex.xiangkucun.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Picture files: where a saved photo goes, its kind, and copying.
 */
class FileUtil private constructor(private val context: Context) {
    companion object {
        private var instance: FileUtil? = null

        fun getInstance(context: Context): FileUtil {
            return instance ?: FileUtil(context.applicationContext).also { instance = it }
        }
    }

    /** A GIF starts with "GIF8". */
    fun isGifFile(file: File): Boolean {
        val head = ByteArray(4)
        val read = file.inputStream().use { it.read(head) }
        return read == 4 && String(head) == "GIF8"
    }

    /** A new file in the public Pictures folder (the app's own if that is not writable). */
    fun getPhotoFile(suffix: String): File {
        @Suppress("DEPRECATION")
        var dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xiangkucun")
        if (!dir.exists() && !dir.mkdirs()) dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        return File(dir, "${System.currentTimeMillis()}$suffix")
    }

    fun copyFile(src: String, dst: String): Boolean {
        File(src).copyTo(File(dst), overwrite = true)
        return true
    }
}
