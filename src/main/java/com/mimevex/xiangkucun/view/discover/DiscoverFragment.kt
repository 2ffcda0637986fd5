/*
 * Shows discover groups in a pull-to-refresh list and loads one page per refresh. Creating the
 * view turns the spinner on and starts the first load. Each successful result advances page,
 * appends its groups to the adapter and stops the spinner. A failure only stops the spinner, so
 * the same page is requested again on the next pull.
 */
package com.mimevex.xiangkucun.view.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService

class DiscoverFragment : Fragment() {
    /**
     * Next page to request; it grows by one only after a successful load.
     */
    private var page = 1
    private val discoverAdapter = DiscoverRecyclerViewAdapter();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_message_list, container, false)
        with(view.findViewById<RecyclerView>(R.id.list)) {
            layoutManager = LinearLayoutManager(context)
            adapter = discoverAdapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }
        // Set by hand because calling onRefresh directly does not show the spinner that a pull
        // would.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        onRefresh()
        return view
    }


    fun onRefresh() {
        XKCApiService.discover(page) { result ->
            if (result.isSuccess) {
                val lists = result.getOrThrow()
                page++
                discoverAdapter.addList(lists)
                // The view is reached through safe calls because the callback may arrive after the
                // fragment's view is gone.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // page equals 2 only right after the first successful load. The adapter shows
                // groups in reverse, so position lists.size - 1 holds the first group of that
                // page: with 5 groups it scrolls to row 4, the bottom, and later pages appear
                // above.
                if (page == 2) {
                    view?.run {
                        this.findViewById<RecyclerView>(R.id.list)
                                ?.scrollToPosition(lists.size - 1)
                    }
                }
            }
            if (result.exceptionOrNull() != null) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
        }
    }


}
