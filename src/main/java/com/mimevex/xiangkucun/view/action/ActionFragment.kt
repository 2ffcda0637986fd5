/*
 * Reuses the parent fragment's screen with its title bar hidden and productType set to 0. It then
 * requests the category list, and on success stores it in AppData and rebuilds childCategorys with
 * an extra leading entry.
 */
package com.mimevex.xiangkucun.view.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.view.mianyuyue.MianyuyueFragment

open class ActionFragment : MianyuyueFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // This runs after super.onCreateView has returned, so the parent's view creation still
        // sees the earlier productType.
        productType = 0;
        view?.apply {
            findViewById<FrameLayout>(R.id.layoutTitle).setVisibility(View.GONE)
            setupView(this)
        }
        XKCApiService.categoryList{
            it.onSuccess {
                AppData.setCategorys(it)
                childCategorys.clear()
                // The inserted entry with id 0 and the label "全部" always sits at index 0, and the
                // fetched categories follow it.
                childCategorys.add(
                    HomeCategoryModel(
                        0, "", "全部", 0
                    )
                )
                childCategorys.addAll(it)
            }
        }
        return view
    }

}
