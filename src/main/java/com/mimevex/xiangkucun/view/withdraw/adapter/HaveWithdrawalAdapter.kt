/*
 * Shows a growing list of withdrawal-application beans in a RecyclerView, plus one trailing row
 * handled by the load-more superclass. Bean rows use view type 1 and are filled through data
 * binding, every other position falls through to the superclass, and addTXApplys appends each
 * fetched page and updates the footer state.
 */
package com.mimevex.xiangkucun.view.withdraw.adapter

import android.view.ViewGroup

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.TXApplyBean
import com.mimevex.xiangkucun.databinding.ItemHaveWithdrawalBinding
import com.mimevex.xiangkucun.utils.ViewHolderHelper

class HaveWithdrawalAdapter : RecyclerViewLoadMoreAdapter() {
    private var beans: Array<TXApplyBean> = arrayOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return if (viewType == 1) {
            ViewHolderHelper.createViewHolderBinding(parent,R.layout.item_have_withdrawal)
        } else {
            super.onCreateViewHolder(parent,viewType)
        }
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        // Positions below beans.size are bean rows, and the one remaining position, beans.size, is
        // the footer.
        if (position < beans.size) {
            (holder.dataBinding as ItemHaveWithdrawalBinding).txApply = beans[position]
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < beans.size) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    fun addTXApplys(beans: List<TXApplyBean>) {
        // Array plus builds a new array holding the earlier pages followed by this page.
        this.beans += beans
        // a page with fewer than 10 items means there is nothing more to load
        state = if(beans.size < 10) FooterState.nomore else FooterState.idle
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra row is the footer, so an empty list still shows one row.
        return beans.size + 1
    }
}
