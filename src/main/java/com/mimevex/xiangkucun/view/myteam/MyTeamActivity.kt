/*
 * Shows a team summary and a paged fans list in one RecyclerView, where the adapter holds all list
 * state (page, keywords, type, px) and this activity only fetches data. onCreate attaches the
 * adapter, registers this activity as its load-more listener, requests the team summary and passes
 * keyboard show and hide events to the adapter. The adapter calls onLoadMore, and each successful
 * page advances the page counter and appends members.
 */
package com.mimevex.xiangkucun.view.myteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.listener.SoftKeyBoardListener
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseToolbarRecyclerActivity

/**
 * @describe 我的团队
 */
class MyTeamActivity: BaseToolbarRecyclerActivity(), RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, MyTeamActivity::class.java))
        }
    }

    private var myTeamAdapter = MyTeamAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的团队")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = myTeamAdapter
        myTeamAdapter.setListener(this)

        // A failed summary only shows a toast, and the adapter keeps what it already shows.
        XKCApiService.getTeam(this) {
            it.exceptionOrNull()?.let { e -> showToast(e.message) }
            it.onSuccess { model ->
                myTeamAdapter.setMyTeam(model)
            }
        }

        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                // The keyboard height is ignored, so the adapter only learns whether the keyboard
                // is visible.
                override fun keyBoardShow(height: Int) {
                    myTeamAdapter.keyBoardShow()
                }

                override fun keyBoardHide(height: Int) {
                    myTeamAdapter.keyBoardHide()
                }
            })
    }

    override fun onLoadMore() {
        // Paging, keyword, type and px filters are all read from the adapter's current state on
        // each call. A reply for a page or filter the list has left since is dropped.
        val request = listOf(myTeamAdapter.page, myTeamAdapter.keywords, myTeamAdapter.type, myTeamAdapter.px)
        XKCApiService.getFansList(myTeamAdapter.page, myTeamAdapter.keywords, myTeamAdapter.type, myTeamAdapter.px) {
            // Example: a request taken with page 1 and keyword "a", where the user switches to "b"
            // before the reply, compares unequal, so that reply neither advances the page nor
            // appends members.
            if (request != listOf(myTeamAdapter.page, myTeamAdapter.keywords, myTeamAdapter.type, myTeamAdapter.px)) return@getFansList
            if (it.isSuccess) {
                // The page is raised before appending, so the next load-more asks for the
                // following page.
                myTeamAdapter.page++
                myTeamAdapter.addMembers(it.getOrThrow())
            }
            // On failure the page stays unchanged, so the next load asks for the same page again.
            it.exceptionOrNull()?.let { e ->
                myTeamAdapter.setState(RecyclerViewLoadMoreAdapter.FooterState.error)
                showToast(e.message)
            }
        }
    }
}
