/*
 * Shows one paged order list in a swipe-to-refresh RecyclerView, switching between a distribution
 * adapter and a self-order adapter by fragmentType. Order type and fragment type travel as enum
 * names in the arguments bundle, which newInstance writes and onCreate reads. Pages are fetched in
 * onLoadMore, which the adapters reach through the listener set in onCreateView. Each success
 * raises that adapter's page and appends the rows, and an empty first page shows the empty layout
 * instead. Swipe-refresh only resets both adapters and leaves the fetch to onLoadMore.
 */
package com.mimevex.xiangkucun.view.main.fragment.order.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter.FooterState
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment.OrderFragmentType
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment.OrderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A fragment showing a list of orders.
 */
class OrderListFragment : Fragment(), RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {
    /**
     * Assigned only in onCreate when arguments exist. onLoadMore reads it, so the fragment needs
     * arguments such as those newInstance supplies.
     */
    private lateinit var orderType: OrderType

    /**
     * The setter writes the name back into arguments and swaps the list's adapter. It shows the
     * list when the new adapter reports more than one item and the empty layout otherwise. With no
     * view yet, as during onCreate, only the field and the arguments change.
     */
    var fragmentType: OrderFragmentType = OrderFragmentType.Self
        set(value) {
            field = value
            arguments?.putString(FRAGMENT_TYPE, value.name)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                if (value == OrderFragmentType.Distribution) distributionAdapter else selfAdapter
            if ((view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 1) {
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = VISIBLE
                view?.findViewById<View>(R.id.layoutEmpty)?.visibility = GONE
            } else {
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = INVISIBLE
                view?.findViewById<View>(R.id.layoutEmpty)?.visibility = VISIBLE
            }
        }

    private val distributionAdapter = DistributionOrderListAdapter()
    private val selfAdapter = SelfOrderListAdapter()

    /**
     * True until the first onResume, so only later resumes refresh the last selected row.
     */
    private var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val orderTypeArg = it.getString(ORDER_TYPE)
            val fragmentTypeArg = it.getString(FRAGMENT_TYPE)
            // Missing keys fall back to ALL and Self, while a name that matches no constant makes
            // valueOf throw IllegalArgumentException.
            orderType = OrderType.valueOf(orderTypeArg ?: "ALL")
            fragmentType = OrderFragmentType.valueOf(fragmentTypeArg ?: "Self")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(
            R.layout.fragment_orderlist_list,
            container,
            false
        )
        with(contentView.findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(contentView.context)
            contentView.findViewById<View>(R.id.layoutEmpty).findViewById<TextView>(R.id.tvSubtitle).text = ""
            contentView.findViewById<View>(R.id.layoutEmpty).findViewById<TextView>(R.id.tvTitle).text =
                "没有找到任何订单"
        }

        with(contentView.findViewById<RecyclerView>(R.id.recyclerView)) {
            adapter =
                if (fragmentType == OrderFragmentType.Distribution) distributionAdapter else selfAdapter
        }
        contentView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }

        // Both adapters get this listener, so whichever one is attached can trigger onLoadMore.
        distributionAdapter.setListener(this)
        selfAdapter.setListener(this)

        return contentView
    }

    /**
     * Resets the page to 1, drops all rows and sets the footer idle for both adapters. No request
     * is sent here.
     */
    fun onRefresh() {
        distributionAdapter.page = 1
        distributionAdapter.clear()
        distributionAdapter.setState(FooterState.idle)
        selfAdapter.page = 1
        selfAdapter.clear()
        selfAdapter.setState(FooterState.idle)
    }

    private fun refreshLastSelectPosition() {
        if (fragmentType == OrderFragmentType.Self) {
            selfAdapter.refreshLast()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            return;
        }
        // Waits 500 ms on the main thread before refreshing. refreshLastSelectPosition acts only
        // for the Self list.
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            refreshLastSelectPosition()
        }

    }

    override fun onLoadMore() {
        // Clears any earlier empty state before the request is made.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = VISIBLE
        view?.findViewById<View>(R.id.layoutEmpty)?.visibility = GONE
        if (fragmentType == OrderFragmentType.Distribution) {
            XKCApiService.myorder(
                orderType.typeValue,
                distributionAdapter.page
            ) {
                if (it.isSuccess) {
                    it.getOrThrow().let { orders ->
                        if (distributionAdapter.page == 1 && orders.isEmpty()) {
                            view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = INVISIBLE
                            view?.findViewById<View>(R.id.layoutEmpty)?.visibility = VISIBLE
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        } else {
                            distributionAdapter.page++
                            distributionAdapter.addOrders(it.getOrThrow())
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        }
                    }
                }
                // A failed Result sets the error footer and stops the spinner. page is left
                // unchanged, so the next load asks for the same page again.
                if (it.exceptionOrNull() != null) {
                    distributionAdapter.setState(FooterState.error)
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                }
            }
        } else {
            // Same flow for the self-order list, using orderlist and selfAdapter's page.
            XKCApiService.orderlist(orderType.typeValue, selfAdapter.page) {
                if (it.isSuccess) {
                    it.getOrThrow().let { orders ->
                        if (selfAdapter.page == 1 && orders.isEmpty()) {
                            view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = INVISIBLE
                            view?.findViewById<View>(R.id.layoutEmpty)?.visibility = VISIBLE
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        } else {
                            selfAdapter.page++
                            selfAdapter.addOrders(it.getOrThrow())
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        }
                    }
                }
                if (it.exceptionOrNull() != null) {
                    selfAdapter.setState(FooterState.error)
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                }
            }
        }
    }

    companion object {
        const val FRAGMENT_TYPE = "FRAGMENT_TYPE"
        const val ORDER_TYPE = "ORDER_TYPE"

        @JvmStatic
        fun newInstance(
            fragmentType: OrderFragmentType,
            orderType: OrderType
        ) =
            OrderListFragment().apply {
                // Enum names are stored as strings, which onCreate turns back into enums with
                // valueOf.
                arguments = Bundle().apply {
                    putString(ORDER_TYPE, orderType.name);
                    putString(FRAGMENT_TYPE, fragmentType.name);
                }
            }
    }
}
