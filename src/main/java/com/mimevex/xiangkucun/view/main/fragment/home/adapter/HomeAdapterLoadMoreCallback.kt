/*
 * Load-more callback for HomeAdapter: a successful result appends its product list to the adapter,
 * and a failed one switches the footer to the error state. A Result holds either a value or an
 * exception, so exactly one branch runs.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.ProductModel

class HomeAdapterLoadMoreCallback(private val adapter: HomeAdapter) :
    Function1<Result<List<ProductModel>>, Unit> {
    override fun invoke(result: Result<List<ProductModel>>) {
        if (result.isSuccess) {
            adapter.addProducts(result.getOrNull()!!)
        }
        if (result.exceptionOrNull() != null) {
            adapter.setState(RecyclerViewLoadMoreAdapter.FooterState.error)
        }
    }
}
