/*
 * Shows the withdrawal history as a paged list. The adapter calls onLoadMore through the listener
 * set in onCreate, and each call fetches the page held in page.
 */
package com.mimevex.xiangkucun.view.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.base.BaseToolbarRecyclerActivity
import com.mimevex.xiangkucun.view.withdraw.adapter.HaveWithdrawalAdapter

class HaveWithdrawalActivity :
    BaseToolbarRecyclerActivity(),
    RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {

    private val adapter = HaveWithdrawalAdapter()
    /**
     * Next page to request; it starts at 1.
     */
    private var page = 1

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, HaveWithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "提现记录"
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setListener(this)
    }

    override fun onLoadMore() {
        XKCApiService.applyList(page) {
            if (it.isSuccess) {
                // Advanced only on success, so after an error the next load asks for the same page
                // again.
                page += 1
                adapter.addTXApplys(it.getOrThrow())
            }
            if (it.exceptionOrNull() != null) {
                // Puts the footer into its error state when the request fails.
                adapter.state = RecyclerViewLoadMoreAdapter.FooterState.error
            }
        }
    }

}
