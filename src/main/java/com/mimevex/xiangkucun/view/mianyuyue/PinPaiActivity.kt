package com.mimevex.xiangkucun.view.mianyuyue

import android.os.Bundle
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.main.fragment.home.ProductListFragment

/**
 * 品牌优选, opened from the home category grid: the products of the brand category (-4), starting on
 * its child category 品牌精选 (35), as HomeCategoryAdapter names them.
 */
class PinPaiActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "品牌优选"
        replaceFragment(
            ProductListFragment.newInstance(-4, 35),
            BaseFragmentActivity.FragmentAnimateType.NONE
        )
    }
}
