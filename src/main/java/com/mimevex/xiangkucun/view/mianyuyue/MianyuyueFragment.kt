package com.mimevex.xiangkucun.view.mianyuyue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.main.fragment.home.ProductListFragment

/**
 * 免预约 tab: the product list of products that need no booking (productType 1), under its own title
 * bar, filtered by the top-level categories, district and sort.
 */
open class MianyuyueFragment : ProductListFragment() {

    init {
        productType = 1
    }

    override fun getLayout(): Int {
        return R.layout.fragment_mianyuyue
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The category filter offers "全部" (id 0) and the top-level categories.
        XKCApiService.categoryList {
            it.onSuccess {
                childCategorys.clear()
                childCategorys.add(HomeCategoryModel(0, "", "全部", 0))
                childCategorys.addAll(it)
            }
        }
        return view
    }
}
