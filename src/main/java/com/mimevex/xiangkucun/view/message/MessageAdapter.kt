/*
 * Pages MessageModel rows into a RecyclerView. When RecyclerViewLoadMoreAdapter calls onLoadMore,
 * the page held in page is fetched through XKCApiService.getMsgs, appended to models, and the
 * footer state is updated. Rows below models.size are message rows and the row after them is the
 * base footer, while an empty list shows a single placeholder row instead. clear resets both the
 * list and page, so the next load starts from page 1.
 */
package com.mimevex.xiangkucun.view.message

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.MessageModel
import com.mimevex.xiangkucun.bean.ProductBean
import com.mimevex.xiangkucun.databinding.ItemHomeNolineBinding
import com.mimevex.xiangkucun.databinding.LayoutMessageBinding
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity

class MessageAdapter : RecyclerViewLoadMoreAdapter() {
    val models = ArrayList<MessageModel>()
    /**
     * This is the next page to request, starting at 1; it advances only on success, so after a
     * failure the same page is requested again.
     */
    private var page = 1

    init {
        setListener(object : RecyclerViewLoadMoreAdapterListener {
            override fun onLoadMore() {
                XKCApiService.getMsgs(page) {
                    it.onSuccess {
                        models.addAll(it)
                        page++
                        if (it.size < 10) {
                            // A short page ends paging: 7 items sets nomore, while exactly 10
                            // leaves the footer idle, and if the next request then comes back
                            // empty it sets nomore.
                            setState(FooterState.nomore)
                        } else {
                            setState(FooterState.idle)
                        }
                        notifyDataSetChanged()
                    }
                    it.onFailure {
                        setState(FooterState.error)
                    }
                }
            }
        })
    }

    override fun onViewDetachedFromWindow(holder: ViewHolderHelper) {
        super.onViewDetachedFromWindow(holder)

        val binding = holder.dataBinding as? ItemHomeNolineBinding
        binding?.timer?.cancel()
    }

    /**
     * Type 1 binds a LayoutMessageBinding for a message, type 2 inflates the empty placeholder,
     * and any other type, such as the footer, comes from the base class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return when (viewType) {
            1 -> {
                ViewHolderHelper.createViewHolderBinding(parent, R.layout.layout_message)
            }
            2 -> {
                ViewHolderHelper.createViewHolder(parent, R.layout.layout_empty)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        // The empty placeholder clears its subtitle as well as setting the title. As the last row
        // it stands in for the footer, so binding it asks for the first page.
        if (holder.itemViewType == 2) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text ="消息为空"
            holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = ""
            super.onBindViewHolder(holder, position)
            return
        }

        if (position < models.size) {
            holder.itemView.tag = position
            models[position].let { item ->
                (holder.dataBinding as? LayoutMessageBinding)?.message = item
                holder.itemView.setOnSingleClickListener {
                    // Tapping a message opens the product detail for its proID.
                    ProductDetailActivity.newInstance(it.context, item.proID)
                }
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * With 3 models, positions 0 to 2 are type 1 and position 3 takes the base type; with none,
     * getItemCount gives 1 and that single row is type 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (models.size == 0) {
            return 2
        }
        return if (position < models.size) 1 else super.getItemViewType(position)
    }

    fun clear() {
        models.clear()
        page = 1
        // Returning the footer to idle means it no longer shows nomore or error when the list
        // restarts from page 1.
        setState(FooterState.idle)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (models.size == 0) {
            return 1
        } else {
            return models.size + 1
        }
    }

    interface ProductListListener {
        /**
         * Every method has an empty default body, so an implementer overrides only the callbacks
         * it needs.
         */
        fun onClickProBook(id: Int) {}

        fun onClickPromote(id: Int) {}

        //点击图片
        fun onClickImage(view: View, productBean: ProductBean, position: Int) {}

        //保存图片
        fun onClickSaveImage(productBean: ProductBean) {}

        //查看大图
        fun onClickPreview(id: Int, name: String, imageUrl: String) {}

        //复制
        fun onClickCopy(content: String) {}
    }
}
