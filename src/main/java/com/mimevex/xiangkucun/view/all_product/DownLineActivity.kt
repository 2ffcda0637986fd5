/*
 * Opens DownLineFragment with a fade inside the layoutContainer frame of a toolbar screen; the
 * container id is registered before replaceFragment is called.
 */
package com.mimevex.xiangkucun.view.all_product

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity

class DownLineActivity : BaseToolbarActivity() {

    private val downLineFragment = DownLineFragment()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_down_line)

        setFragmentContainerId(findViewById<FrameLayout>(R.id.layoutContainer).id)

        title = "即将下线"

        replaceFragment(downLineFragment, BaseFragmentActivity.FragmentAnimateType.FADE)
    }
}
