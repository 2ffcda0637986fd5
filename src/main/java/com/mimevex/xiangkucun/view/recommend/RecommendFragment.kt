/*
 * Home recommendation list. On creation and on each swipe-to-refresh, it resets the adapter to
 * page 1, requests banners, today's picks and books together, and then shows the list and sets the
 * footer to idle. When the adapter asks for more products of its current type, that page is
 * fetched, appended and scrolled to, and a failure puts the footer into its error state. On resume
 * the adapter calls clearProducts if the login changed, and the list is redrawn in every case.
 */
package com.mimevex.xiangkucun.view.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.recommend.adapter.RecommendAdapter

class RecommendFragment : Fragment() {

    /**
     * Created in onCreateView. onResume and the refresh methods rely on the lifecycle running
     * onCreateView before them.
     */
    lateinit var recommendAdapter: RecommendAdapter

    override fun onResume() {
        super.onResume()
        // The flag is reset here so the products are cleared once per login change, not on every
        // resume.
        if (UserHelper.loginHasChange) {
            UserHelper.loginHasChange = false
            recommendAdapter.clearProducts()
        }
        recommendAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //Adapter
        recommendAdapter = RecommendAdapter(object :
                RecommendAdapter.OnListInteractionListener {
            // Fetches the page that the adapter currently names by productType and
            // productPageIndex, and appends it to the adapter.
            override fun onChangeProductType() {
                XKCApiService.products(
                        recommendAdapter.productType,
                        recommendAdapter.productPageIndex
                ) {
                    if (it.isSuccess) {
                        val nextLoadArray = it.getOrThrow()
                        recommendAdapter.addProducts(nextLoadArray)
                        //滚动到指定位置
                        var position = recommendAdapter.itemCount - nextLoadArray.size
                        position = if (nextLoadArray.isNullOrEmpty()) position - 1 else position
                        // view is null if the fragment's view is gone before the response arrives,
                        // and the ?. calls then skip the scroll.
                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(position)
                    }
                    // A failure leaves the loaded rows as they are and only switches the footer to
                    // error.
                    if (it.exceptionOrNull() != null) {
                        recommendAdapter.state = RecyclerViewLoadMoreAdapter.FooterState.error
                    }
                }
            }
        })
        val view = inflater.inflate(R.layout.fragment_recommend, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = recommendAdapter
        initRefreshLayout(view)
        return view
    }

    private fun initRefreshLayout(view: View) {
        // Without a context, neither the first load nor the refresh listener is set up.
        if (context == null){
            return
        }

        onRefresh(view)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener {
                    onRefresh(view)
                }
    }

    /**
     * Lets a host trigger a reload. It does nothing while the fragment has no view.
     */
    public fun onRefresh() {
        view?.let { onRefresh(it) }
    }

    private fun onRefresh(view: View?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        // The page index goes back to 1 and the products are emptied and redrawn before the
        // request, so old products are not shown beside the new sections.
        recommendAdapter.state = RecyclerViewLoadMoreAdapter.FooterState.loading
        recommendAdapter.productPageIndex = 1
        recommendAdapter.products.clear()
        recommendAdapter.notifyDataSetChanged()
        // Each of the three callbacks stores one section of the response on the adapter. The
        // trailing block receives the overall result.
        XKCApiService.recommendRequest({
            recommendAdapter.topBanners = it
        }, {
            recommendAdapter.todayRec = it
        }, {
            recommendAdapter.books = it
        }) {
            when(it.isSuccess) {
                true -> {
                    // Only on success does the footer go idle, the adapter's types get reset, the
                    // spinner stop and the list become visible.
                    recommendAdapter.state = RecyclerViewLoadMoreAdapter.FooterState.idle
                    recommendAdapter.resetTypes()
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                            false
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.isVisible = true
                }
                false -> {}
            }
            // On failure the spinner stops and the error message is toasted if the fragment is
            // attached. The footer stays in its loading state.
            when (it.exceptionOrNull()) {
                is Throwable -> {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                    activity?.let {
                        activity -> showToast(activity, it.exceptionOrNull()?.message)
                    }
                }
            }
        }
    }

}
