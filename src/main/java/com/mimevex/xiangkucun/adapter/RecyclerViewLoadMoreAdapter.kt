/*
 * A RecyclerView adapter base that drives a load-more footer through the idle, loading, nomore and
 * error states. onCreateViewHolder inflates the footer and keeps it, and setState records the
 * state and shows the matching footer layout. When the last position is bound in idle or error, or
 * when reload is tapped, the state becomes loading and the listener's onLoadMore runs. The caller
 * must then set idle, nomore or error, because while the state stays loading, binding triggers
 * nothing more.
 */
package com.mimevex.xiangkucun.adapter

import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import android.view.View
import android.view.ViewGroup

open class RecyclerViewLoadMoreAdapter : RecyclerView.Adapter<ViewHolderHelper>() {

    /**
     * Only the most recently created holder is kept, so setState changes only its views; before
     * the first creation it is null and setState just stores the state.
     */
    private var footerHolder:ViewHolderHelper? = null
    private var footerState:FooterState = FooterState.idle
    /**
     * Writes go through setState, so assigning the property also updates the footer views.
     */
    var state: FooterState
        get() = footerState
        set(value) = setState(value)

    companion object {
        // View type for the last position, distinct from the 0 that getItemViewType gives every
        // other row.
        val FOOTER_TAG = 1024
    }

    interface RecyclerViewLoadMoreAdapterListener {
        fun  onLoadMore()
    }

    enum class FooterState(val tag:Int) {
        idle(1000),
        loading(1001),
        nomore(1002),
        error(1003)
    }

    private var listener:RecyclerViewLoadMoreAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        // Every call inflates item_footer whatever the viewType, and replaces footerHolder.
        footerHolder = ViewHolderHelper.createViewHolder(parent,R.layout.item_footer)
        footerHolder?.itemView?.findViewById<Button>(R.id.buttonReload)?.setOnSingleClickListener {
            // Loading is set before the callback, so a bind that happens during the request does
            // not fire onLoadMore again.
            setState(FooterState.loading)
            listener?.onLoadMore()
        }
        return footerHolder!!
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        // Only the last row triggers loading; with itemCount 10 that is position 9.
        if (position == itemCount - 1) {
            when(state) {
                FooterState.nomore -> {
                    //不需要处理
                }
                // An error retries on its own when the footer is bound again.
                FooterState.error -> {
                    setState(FooterState.loading)
                    listener?.onLoadMore()
                }
                FooterState.idle -> {
                    //设置state为loading
                    //触发onLoadMore,
                    setState(FooterState.loading)
                    listener?.onLoadMore()
                }
                else -> {
                    //不需要处理
                }
            }
        }
    }

    /**
     * The state property already produces a JVM setState(FooterState) setter, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("changeState")
    fun setState(state:FooterState) {
        this.footerState = state
        // Each branch leaves exactly one of the four footer layouts visible.
        when (state) {
            FooterState.idle -> {
                //隐藏loading 显示idle
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutIdle)?.visibility = View.VISIBLE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutLoading)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutNoMore)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutError)?.visibility = View.GONE
            }
            FooterState.loading -> {
                //隐藏idle,显示loading
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutIdle)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutLoading)?.visibility = View.VISIBLE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutNoMore)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutError)?.visibility = View.GONE
            }
            FooterState.nomore -> {
                //隐藏idle和loading ,显示nomore
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutIdle)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutLoading)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutNoMore)?.visibility = View.VISIBLE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutError)?.visibility = View.GONE
            }
            FooterState.error -> {
                //隐藏idle和loading ,显示error
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutIdle)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutLoading)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutNoMore)?.visibility = View.GONE
                footerHolder?.itemView?.findViewById<LinearLayout>(R.id.layoutError)?.visibility = View.VISIBLE
            }
        }
    }

    fun setListener(listener:RecyclerViewLoadMoreAdapterListener) {
        // Only one listener is held, and a new call replaces the previous one.
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // When itemCount is 1, the only row is the footer.
        if(position == itemCount - 1) {
            return FOOTER_TAG
        } else {
            return 0
        }
    }

}
