/*
 * Shows a paged list of today's reservable products, with an empty placeholder when there are
 * none. The activity gives the recycler a ProductBookAdapter and asks
 * XKCApiService.productTodayBook for the current page each time the adapter calls onLoadMore. The
 * page counter is shared across these callbacks. It stays at 1 while the first page comes back
 * empty, and it advances after every other successful response. A failed request puts the
 * adapter's footer into its error state.
 */
package com.mimevex.xiangkucun.view.all_product

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.all_product.adapter.ProductBookAdapter
import com.mimevex.xiangkucun.view.base.BaseToolbarRecyclerActivity

class TodayBookActivity : BaseToolbarRecyclerActivity() {
    private val adapter = ProductBookAdapter()
    private var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "今日预约"
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setListener(object : RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {
            override fun onLoadMore() {
                // Each load shows the list and hides the placeholder before the request, so a
                // retry after an empty first page starts from the list view again.
                findViewById<View>(R.id.layoutEmpty)?.visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
                XKCApiService.productTodayBook(page) { result ->
                    result.apply {
                        if (isSuccess) {
                            getOrThrow().apply {
                                // Example: the first request returns [], so the placeholder is
                                // shown and page stays 1. An empty later page still goes to
                                // addProducts, which sets the footer to nomore.
                                if (page==1 && isEmpty()) {
                                    findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.INVISIBLE
                                    findViewById<View>(R.id.layoutEmpty)?.visibility = View.VISIBLE
                                } else {
                                    page += 1
                                    adapter.addProducts(this)
                                }
                            }
                        }
                        // page is left unchanged on failure, so the next load asks for the same
                        // page again.
                        if (exceptionOrNull() != null) {
                            adapter.state = RecyclerViewLoadMoreAdapter.FooterState.error
                        }
                    }
                }
            }
        })

    }

    override fun onDestroy() {
        // Dropping the adapter recycles the rows, which stops their countdowns.
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroy()
    }

}
