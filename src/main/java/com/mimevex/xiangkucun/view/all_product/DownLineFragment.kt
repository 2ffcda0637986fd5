package com.mimevex.xiangkucun.view.all_product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.main.fragment.home.ProductListFragment
import pub.devrel.easypermissions.EasyPermissions

/**
 * Reuses the product list page to show the down-line list: the inherited view is kept but swipe
 * refresh is turned off and the filter row is hidden. Loading goes through onLoadMore, which calls
 * getDownLineList, appends results to the inherited adapter and advances page, or swaps in the
 * empty view when the first page is empty.
 */
class DownLineFragment : ProductListFragment() {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results are handed to EasyPermissions with this fragment as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Either view may be absent from the inherited layout; the safe calls simply skip it then.
        return super.onCreateView(inflater, container, savedInstanceState)?.also { view ->
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.also {
                it.isEnabled = false
            }
            view.findViewById<LinearLayout>(R.id.layoutFilterButton)?.also {
                it.visibility = View.GONE
            }
        }
    }

    override fun onLoadMore() {

        // Resetting to the list view first so a page that previously showed the empty state is
        // visible again while loading.
        view?.findViewById<View>(R.id.layoutEmpty)?.also {
            it.visibility = View.GONE
        }

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.also {
            it.visibility = View.VISIBLE
        }

        XKCApiService.getDownLineList(null) {
            if (it.isSuccess) {
                it.getOrThrow().also { products ->
                    if (page == 1 && products.isEmpty()) {
                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.also {
                            it.visibility = View.INVISIBLE
                        }
                        view?.findViewById<View>(R.id.layoutEmpty)?.also {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        page += 1
                        adapter.addProducts(products)
                    }
                }
            }

            // A failed result sets the footer to its error state.
            if (it.exceptionOrNull() != null) {
                adapter.setState(RecyclerViewLoadMoreAdapter.FooterState.error)
            }
        }
    }
}
