package com.mimevex.xiangkucun.bean

import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeLinearProductAdapter

data class AreaProductModel(
        val ID: String,
        val List: List<ProductModel>,
        val Name: String
){
    /**
     * Declared outside the constructor, so it is left out of equals and copy. One adapter per
     * instance is reused and refilled with List on every call.
     */
    private var adapter : HomeLinearProductAdapter? = null

    fun getAdapter() : HomeLinearProductAdapter{
        if (adapter == null) {
            adapter = HomeLinearProductAdapter()
        }
        adapter?.setProducts(List)
        return adapter!!
    }
}
