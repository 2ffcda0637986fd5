/*
 * Shows product search results in a paged list built on the inherited product list screen, with
 * its filter buttons hidden. Setting keywords to a new non-empty value shows the view, sets page
 * back to 1 and empties the adapter; setting it to empty hides the view. onLoadMore then queries
 * the search service with keywords, page and price. A non-empty result, or any page after the
 * first, is appended and page advances, while an empty first page shows the empty layout instead.
 * A failed request marks the adapter footer as error.
 */
package com.mimevex.xiangkucun.view.search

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

class SearchFragment : ProductListFragment() {

    var keywords: String = ""
        set(value) {
            // Returning early on an unchanged value keeps the results already loaded for the same
            // keywords.
            if (field == value) return
            field = value
            if (field.isEmpty()) {
                view?.visibility = View.INVISIBLE
            } else {
                view?.visibility = View.VISIBLE
                // The page is reset before the adapter is cleared, so the next load starts from
                // the first page of the new search.
                page = 1
                adapter.clear()
            }
        }

    var price: String = ""

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes permission results to EasyPermissions, with this fragment as the object that
        // receives its callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        result?.findViewById<LinearLayout>(R.id.layoutFilterButton)?.visibility = View.GONE
        // Stays hidden until keywords are set, unless a price search was given.
        if (price.isEmpty()) result?.visibility = View.INVISIBLE
        return result
    }

    override fun onLoadMore() {
        // With neither keywords nor price there is nothing to search, so the footer is set to
        // nomore and the refresh spinner is stopped.
        if (keywords.isEmpty() && price.isEmpty()) {
            view?.visibility = View.INVISIBLE
            adapter.state = RecyclerViewLoadMoreAdapter.FooterState.nomore
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            return
        }
        view?.findViewById<View>(R.id.layoutEmpty)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        XKCApiService.productSearch(keywords, page, price) {
            it.onSuccess {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // For example, keywords with no matches show the empty layout and leave page at 1.
                // A later page is appended and page advances, for example from 2 to 3.
                if (page == 1 && it.isEmpty()) {
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.INVISIBLE
                    view?.findViewById<View>(R.id.layoutEmpty)?.visibility = View.VISIBLE
                } else {
                    ++page
                    adapter.addProducts(it)
                }
            }
            // page is left unchanged, so a retry asks for the same page again.
            it.onFailure {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                adapter.state = RecyclerViewLoadMoreAdapter.FooterState.error
            }
        }
    }
}
