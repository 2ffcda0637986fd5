/*
 * Sets up a shell with a gradient toolbar that acts as the action bar, and puts subclass layouts
 * inside it. The up button finishes the activity. scheduleStartPostponedTransition lets subclasses
 * postpone their enter transition until a view is about to draw. When a permission request is
 * permanently denied, it offers a dialog that leads to the app's permission settings.
 */
package com.mimevex.xiangkucun.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.linsh.utilseverywhere.IntentUtils
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import pub.devrel.easypermissions.EasyPermissions

/**
 * 横向渐变背景的顶部导航栏
 */
open class BaseGradientActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass version on purpose, because the override below inflates into
        // layoutContent, which this shell layout provides.
        super.setContentView(R.layout.activity_base_gradient)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).background = resources.getDrawable(R.mipmap.ic_user_bg)
        setSystemBarTheme(this, true)
    }

    override fun setContentView(layoutResID: Int) {
        // Layouts from subclasses go inside layoutContent, below the toolbar.
        LayoutInflater.from(this).inflate(layoutResID, findViewById<LinearLayout>(R.id.layoutContent), true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true//此方法返回true，表示处理掉Item事件的点击!否则将执行相应的Item的默认事件
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The listener removes itself on the first pre-draw, so the postponed transition starts only
     * once. Returning true lets that frame draw.
     */
    protected fun scheduleStartPostponedTransition(sharedElement: View) {
        sharedElement.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                sharedElement.viewTreeObserver.removeOnPreDrawListener(this)
                supportStartPostponedEnterTransition()
                return true
            }
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The dialog appears only when a permission can no longer be requested at runtime.
        // Otherwise the denial passes silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val dialog = MaterialDialog(this)
            dialog.title(R.string.title_settings_dialog)
            dialog.message(R.string.rationale_write_external_storage)
            dialog.positiveButton(R.string.setting) { IntentUtils.gotoPermissionSetting() }
            dialog.negativeButton(R.string.cancel)
            dialog.show()
        }
    }
}
