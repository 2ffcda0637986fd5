/*
 * Base screen that locks to portrait and logs onCreate and onDestroy. It forwards runtime
 * permission results to EasyPermissions, which calls back onPermissionsGranted or
 * onPermissionsDenied on this activity. When write-external-storage is among the denied
 * permissions, it offers a dialog that opens the app's permission settings. On API 21 through 24
 * it also clears the night-mode bits from any override configuration before applying it.
 */
package com.mimevex.xiangkucun.view.base

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.showToast
import com.linsh.utilseverywhere.IntentUtils

import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        Log.i(javaClass.simpleName, "onCreate")
    }

    override fun onDestroy() {
        Log.i(javaClass.simpleName, "onDestroy")
        super.onDestroy()
    }

    /**
     * Empty by default; subclasses override it to act on granted permissions.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The result of this check is discarded, so the dialog below appears whether or not the
        // denial is permanent.
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
        Log.d(javaClass.simpleName, "onPermissionsDenied: $perms")

        // Only write-external-storage has a branch; other denied permissions are just logged.
        when {
            perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {
                val string = getString(R.string.rationale_write_external_storage)

                MaterialDialog(this).show {
                    title(text = "提示")
                    message(text = string)
                    negativeButton(text = "取消")
                    positiveButton(text = "去打开") {
                        // A false return is treated as a failed jump to settings and reported with
                        // a toast.
                        if (!IntentUtils.gotoPermissionSetting()) {
                            showToast("跳转失败，请到应用权限中配置")
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this as the receiver is what routes the result back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 限制Activity生效Configuration
     * @param overrideConfiguration
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The range is inclusive, covering API 21 through 24.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N) {
            // 只针对Android5.0-Android7.0之间的版本做修改
            if (overrideConfiguration != null) {
                // 清除夜间模式位
                overrideConfiguration.uiMode =
                    overrideConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
