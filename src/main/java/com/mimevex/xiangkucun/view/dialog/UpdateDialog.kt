/*
 * Shows an in-app update prompt built from an UpdateModel, downloads the APK with an OkHttp client
 * wrapped by ProgressManager into the public Downloads directory, and then hands the file to the
 * system installer. Builder.create builds the dialog, fills in the version text and wires both
 * buttons. The isDownload and isSuccess flags decide what the done button does: the first press
 * starts a download, a press after success installs, and a press after failure downloads again.
 * Network callbacks run off the main thread, so every view change is posted through buttonDone's
 * handler. When qiangzhi equals "YES" in any letter case, the cancel button stays hidden.
 */
package com.mimevex.xiangkucun.view.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View

import androidx.core.content.FileProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.BuildConfig
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.UpdateModel
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.hjq.toast.ToastUtils
import com.linsh.utilseverywhere.ContextUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.dialog_update.*

import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions

/**
 * The constructor is private, so instances come only from Builder.create.
 */
class UpdateDialog private constructor(
    context: Context,
    themeResId: Int,
    private val upgradeModel: UpdateModel
) : Dialog(context, themeResId) {

    /**
     * Every download writes to this one file name, so a new download replaces the previous APK.
     */
    private var apkName = "xkc.apk"

    /**
     * Stays empty until a download completes; installApk builds its File from this path.
     */
    private var apkPath = ""

    /**
     * True from the start of a download until failHandle clears it; together with isSuccess it
     * picks the done button's action.
     */
    var isDownload = false

    var isSuccess = false

    /**
     * Set after the first download so that later retries do not register a second progress
     * listener.
     */
    private var isListening = false

    init {
        // The layout is set during construction so that Builder.create can reach tvVersion,
        // buttonDone and the other views right after the constructor returns.
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_update)
    }

    //下载
    private fun download() {
        // Cleared at the start of each attempt so a press during a retry cannot install a partial
        // file.
        isSuccess = false
        //包装原始的 OkHttpClient.Builder,获得代理 OkHttpClient
        val okHttpClient = ProgressManager.getInstance()
            .with(
                OkHttpClient.Builder()
            )
            .build()
        //通过代理 OkHttpClient 监听并获取下载链接
        okHttpClient.newCall(
            Request.Builder()
                .url(upgradeModel.downurl)
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {//下载错误
                failHandle(e)
            }

            override fun onResponse(call: Call, response: Response) {

                val inputStream = response.body?.byteStream() ?: return
                var fileOutputStream: FileOutputStream? = null
                try {
                    // An error status such as 404 or 500 carries no APK, so nothing is saved.
                    if (!response.isSuccessful) throw IOException("下载失败（${response.code}）")
                    // The target is the APK file name inside the shared Downloads directory.
                    val localFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "/$apkName"
                    )
                    if (!localFile.parentFile.exists()) {//父路径不存在就创建
                        localFile.parentFile.mkdirs()
                    }

                    // A file left by an earlier download is removed before the new bytes are
                    // written.
                    if (localFile.exists()) {
                        localFile.delete()
                    }
                    fileOutputStream = FileOutputStream(localFile)
                    // Each read fills up to 4096 bytes and returns -1 at end of stream; only the
                    // count read is written, so a final chunk of 1000 bytes writes exactly 1000.
                    val buf = ByteArray(4096)
                    while (true) {
                        val read: Int = inputStream.read(buf)
                        if (read == -1) break
                        fileOutputStream.write(buf, 0, read)
                    }
                    // The path is stored before success() so that a later install press finds the
                    // finished file.
                    apkPath = localFile.path
                    fileOutputStream.flush()
                    success()

                } catch (ex: IOException) {
                    failHandle(ex)
                } finally {
                    // Both streams are closed on success and on failure alike.
                    fileOutputStream?.close()
                    inputStream.close()
                }
            }
        })

        // The manager keeps its listeners and has no way to remove one, so the dialog's listener
        // is added on the first download only and serves each retry.
        if (!isListening) ProgressManager.getInstance()
            .addResponseListener(upgradeModel.downurl, object : ProgressListener {
                override fun onProgress(progressInfo: ProgressInfo?) {
                    //这里的 progressInfo 就是下载进度的实体类,包含当前下载百分比,下载速度等信息
                    progressInfo?.let {
                        // Progress arrives on a network thread, so the update is posted to the
                        // main thread through the button's handler.
                        buttonDone.handler.post {
                            progressBar.progress = it.percent//关联下载进度
                        }
                    }
                }

                // A ProgressManager error ends in the same retry state as an OkHttp failure.
                override fun onError(id: Long, e: Exception) {
                    //下载错误
                    failHandle(e)
                }

            })
        isListening = true
    }

    /**
     * The lint check is suppressed because canRequestPackageInstalls needs API 26 and the call is
     * guarded by the SDK check below it.
     */
    @SuppressLint("NewApi")
    private fun installApkO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断是否有安装未知来源应用的权限
            val haveInstallPermission: Boolean =
                ContextUtils.getPackageManager().canRequestPackageInstalls()
            if (haveInstallPermission) {
                installApk()
            } else {
                MaterialDialog(this.context).show {
                    title(text = "应用权限")
                    message(text = "安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                    positiveButton(text = "确定") {
                        // Opens this app's unknown-sources settings page; nothing installs on
                        // return, so the user must press the done button again.
                        val packageURI: Uri = Uri.parse("package:" + BuildConfig.APPLICATION_ID)
                        val intent = Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI
                        )
                        it.context.startActivity(intent)
                        it.dismiss()
                    }
                    negativeButton(text = "取消") {
                        it.dismiss()
                    }

                }
            }
        } else {
            installApk()
        }
    }

    /**
     * Starts the system installer for the file at apkPath.
     */
    private fun installApk() {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(apkPath)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            val contentUri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            val uri = Uri.fromFile(file)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * Clears isDownload so the next done press restarts the download, shows the error message, and
     * restores the buttons with a retry label.
     */
    private fun failHandle(e: Exception?) {
        isDownload = false
        e?.printStackTrace()
        buttonDone.handler.post {
            ToastUtils.show(e?.message)
            buttonDone.text = "重新下载"
            buttonCancel.visibility = if (upgradeModel.qiangzhi.equals("YES", true)) View.GONE else View.VISIBLE
            buttonDone.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }

    }

    /**
     * Marks the download complete and turns the done button into an install button; cancel stays
     * hidden.
     */
    private fun success() {
        isSuccess = true
        buttonDone.handler.post {
            buttonDone.text = "立即安装"
            buttonCancel.visibility = View.GONE
            buttonDone.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }

    }

    class Builder(private val activity: Activity, private val upgradeModel: UpdateModel) {

        fun create(): UpdateDialog {
            val dialog =
                UpdateDialog(
                    activity,
                    R.style.noFrameDialog,
                    upgradeModel
                )
            // With cancel disabled, the back key does not close the dialog; only the cancel
            // button, when visible, dismisses it.
            dialog.setCancelable(false)
            dialog.tvVersion.text = "V${dialog.upgradeModel.newVersion}"
            dialog.tvVersionDetail.text = dialog.upgradeModel.updateDescription
            dialog.buttonCancel.visibility =
                if (dialog.upgradeModel.qiangzhi.equals("YES", true)) View.GONE else View.VISIBLE
            dialog.buttonCancel.setOnSingleClickListener {
                dialog.dismiss()
            }
            dialog.buttonDone.setOnSingleClickListener {
                //请求读写权限
                if (!EasyPermissions.hasPermissions(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    // 如果permissions的权限有没有获得授予的，则执行申请授权
                    ToastUtils.show("请设置允许保存图片")
                    // 去申请授权
                    EasyPermissions.requestPermissions(
                        activity,
                        dialog.context.getString(R.string.rationale_write_external_storage_file),
                        100,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    // While a download is running the press does nothing; after success it goes to
                    // installation.
                    if (dialog.isDownload) {
                        if (dialog.isSuccess) {
                            dialog.installApkO()
                        }
                        return@setOnSingleClickListener
                    }

                    // The flag is set before download() runs so that another press cannot start a
                    // second request.
                    dialog.isDownload = true
                    dialog.buttonCancel.visibility = View.GONE
                    dialog.buttonDone.visibility = View.GONE
                    dialog.progressBar.visibility = View.VISIBLE
                    // Resets the bar so a retry starts from zero instead of the last percentage.
                    dialog.progressBar.progress = 0
                    dialog.download()
                }
            }
            dialog.setCanceledOnTouchOutside(false)

            return dialog
        }


    }
}
