/*
 * Adds a toolbar to the fragment host. The toolbar shell is nested inside the parent's container,
 * and fragments and subclass layouts are redirected into baseToolbarLayoutContainer.
 */
package com.mimevex.xiangkucun.view.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.mimevex.xiangkucun.R

open class BaseToolbarActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reaches BaseFragmentActivity's override, so activity_base is inflated into
        // baseLayoutContainer and the parent's location card is kept.
        super.setContentView(R.layout.activity_base) //main布局
        // Must follow that inflation, because the pushed and switched fragments are added to the
        // container whose id is stored here.
        fragmentContainerId = findViewById<FrameLayout>(R.id.baseToolbarLayoutContainer).id

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setContentView(layoutResID: Int) {
        LayoutInflater.from(this).inflate(layoutResID, findViewById<FrameLayout>(R.id.baseToolbarLayoutContainer), true)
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
     * Returns true when there is no intent or when the intent carries no extras.
     */
    protected fun isEmpty(intent: Intent?): Boolean {
        return intent == null || intent.extras == null
    }

    /**
     * A separate copy of the pre-draw helper, because this class does not inherit from
     * BaseGradientActivity.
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
}
