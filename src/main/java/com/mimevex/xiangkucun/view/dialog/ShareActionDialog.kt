/*
 * Shows a frameless dialog with an image loaded from a URL, a close card and a save button. Saving
 * first checks write-storage permission, then on a background coroutine downloads the
 * original-size file through Glide and copies it into the device pictures, through MediaStore on
 * Android Q and later and through FileUtil plus media-scan broadcasts before that. The result
 * toast and hiding the loading indicator are posted back on the main dispatcher. Instances come
 * only from Builder.create, which wires the views after init has set the layout.
 */
package com.mimevex.xiangkucun.view.dialog

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.mimevex.xiangkucun.BaseApplication
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.DialogHelper
import com.mimevex.xiangkucun.utils.FileUtil
import com.mimevex.xiangkucun.utils.extension.loadOfWidth
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toActivity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

class ShareActionDialog private constructor(context: Context, themeStyle: Int) :
    Dialog(context, themeStyle) {

    /**
     * The layout must be set here so that the findViewById lookups in Builder.create find their
     * views.
     */
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_share_action)
    }

    /**
     * Saving needs context to resolve to an activity through toActivity; otherwise save does
     * nothing.
     */
    class Builder(private val context: Context, private val imageUrl: String) {
        private var bitmap: Bitmap? = null

        fun create(): ShareActionDialog {
            val dialog = ShareActionDialog(context, R.style.noFrameDialog)
            dialog.findViewById<CardView>(R.id.cardClose).setOnSingleClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<ImageView>(R.id.imageView).loadOfWidth(imageUrl)
            dialog.findViewById<Button>(R.id.buttonSave).setOnSingleClickListener {
                save(imageUrl)
            }
            dialog.setCanceledOnTouchOutside(true)
            dialog.window?.setWindowAnimations(R.style.dialogWindowAnim)
            return dialog
        }

        /**
         * Without permission this shows a toast, asks EasyPermissions with request code 100 and
         * returns, so the user has to tap save again after granting.
         */
        fun save(url: String) {
            val activity = context.toActivity() ?: return
            if (!EasyPermissions.hasPermissions(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                activity.showToast("请设置允许保存图片")
                EasyPermissions.requestPermissions(
                    activity,
                    context.getString(R.string.rationale_write_external_storage),
                    100,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                return
            }
            // Glide's get() blocks until the download finishes, so the work runs off the main
            // thread and only the UI updates go back to Dispatchers.Main.
            GlobalScope.launch {
                // saveFile returns null both when any exception is caught and when the MediaStore
                // copy reports false.
                val isSuccess = saveFile(url) != null
                GlobalScope.launch(Dispatchers.Main) {
                    activity.showToast(if (isSuccess) "保存成功" else "保存失败")
                    DialogHelper.hideLoading()
                }
            }
        }

        /**
         * On success this returns the path of the file Glide downloaded, not the path of the
         * gallery copy.
         */
        private fun saveFile(url: String): String? {
            return try {
                val file = Glide.with(context).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Nothing reached the gallery, so the save failed.
                    if (!saveImageWithAndroidQ(file)) return null
                } else {
                    FileUtil.getInstance(BaseApplication.context).run {
                        // The extension is chosen by isGifFile, so a GIF keeps its animation while
                        // anything else is saved as .jpg.
                        val destFile = getPhotoFile(if (isGifFile(file)) ".gif" else ".jpg")
                        copyFile(file.absolutePath, destFile.absolutePath)
                        // Both the downloaded file and the copy are passed to the media scanner so
                        // the copy can show up in the gallery.
                        context.sendBroadcast(
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
                        )
                        context.sendBroadcast(
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile))
                        )
                    }
                }
                file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                // saveFile runs on a background coroutine, so the error message is shown on the
                // main thread; save then shows its own failure toast as well.
                GlobalScope.launch(Dispatchers.Main) {
                    context.showToast(e.message)
                }
                null
            }
        }

        /**
         * Inserts a new row under Pictures in the MediaStore images table and streams the file
         * into it. It returns true only when an output stream was opened. An IOException while
         * copying gives false, and a failure while closing the streams in finally propagates.
         */
        @Throws(IOException::class)
        fun saveImageWithAndroidQ(sourceFile: File): Boolean {
            var result = false
            //设置保存参数到ContentValues中
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.name)
                put(MediaStore.Images.ImageColumns.DESCRIPTION, "This is an image")
                put(MediaStore.MediaColumns.TITLE, "Image.png")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                // The RELATIVE_PATH column exists only from Android Q, so this guard matters for
                // any caller that is not already behind a version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }
            //设置保存路径
            val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            //使用contentResolver保存
            val contentResolver = BaseApplication.context.contentResolver
            var stream: OutputStream? = null
            var fis: BufferedInputStream? = null

            try {
                //先使用contentResolver插入
                val insertUri = contentResolver.insert(external, contentValues)
                //获取输出流
                fis = BufferedInputStream(FileInputStream(sourceFile))
                // If insert returns null, stream stays null and the method returns false.
                if (insertUri != null) {
                    stream = contentResolver.openOutputStream(insertUri)
                }
                if (stream != null) {
                    val buffer = ByteArray(1024 * 4)
                    var len = 0
                    // apply stores each read count in len before it is compared with -1, which
                    // marks the end. For example, a 10,000-byte file is copied as 4096, 4096 and
                    // 1808 bytes.
                    while (fis.read(buffer).apply { len = this } != -1) {
                        stream.write(buffer, 0, len)
                    }
                    stream.flush()
                }
                // This is true even for an empty source file, because only the stream being opened
                // is checked.
                result = stream != null
            } catch (e: IOException) {
                result = false
            } finally {
                stream?.close()
                fis?.close()
            }
            return result
        }

    }

}
