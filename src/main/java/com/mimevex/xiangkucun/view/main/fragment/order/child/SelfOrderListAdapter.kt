/*
 * Shows a paged list of the user's own orders in a RecyclerView: one row per order, then one
 * footer row that the base adapter draws. Each row opens the product detail, booking, coupon,
 * logistics, takeout-booking and delivery screens. It can also delete its order once the user
 * confirms in a dialog. Each button that opens another screen remembers its row, so refreshLast
 * can fetch that order again and update only its row. addOrders appends a page and sets the footer
 * state, and clear empties the list.
 */
package com.mimevex.xiangkucun.view.main.fragment.order.child

import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.order.SelfOrderModel
import com.mimevex.xiangkucun.databinding.ItemSelfOrderBinding
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.order.CouponActivity
import com.mimevex.xiangkucun.view.order.DeliveryActivity
import com.mimevex.xiangkucun.view.order.LogisticsActivity
import com.mimevex.xiangkucun.view.order.TakeoutBookActivity

class SelfOrderListAdapter : RecyclerViewLoadMoreAdapter() {

    /**
     * Backs rows 0 to beans.size - 1; the footer sits at index beans.size.
     */
    internal val beans: java.util.ArrayList<SelfOrderModel> = arrayListOf()
    var page = 1

    /**
     * -1 means no row is remembered. Only the row's buttons set it; tapping the whole row does
     * not.
     */
    private var lastSelectPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return when (viewType) {
            // Type 1 matches what getItemViewType returns for order rows; any other type is built
            // by the base adapter.
            1 -> {
                ViewHolderHelper.createViewHolderBinding(parent, R.layout.item_self_order)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        // A position at or past beans.size is the footer, so it is bound by the base adapter.
        if (position < beans.size) {

            val binding: ItemSelfOrderBinding = holder.dataBinding as ItemSelfOrderBinding
            val bean = beans[position]
            binding.order = bean

            // The handlers keep the position and bean from bind time. After a deletion,
            // notifyDataSetChanged binds every row again, so those positions are renewed.
            binding.buttonBook.setOnSingleClickListener {
                lastSelectPosition = position
                WebViewActivity.newInstance(it.context, URLUtil.webUrl + "/wechat/Book/book.aspx?proid=${beans[position].serviceid}&phone=${beans[position].phone}")
            }

            binding.buttonQuery.setOnSingleClickListener {
                lastSelectPosition = position
                CouponActivity.newInstance(it.context, beans[position].ID, bean.isGoHome)
            }

            binding.buttonLogistics.setOnSingleClickListener {
                lastSelectPosition = position
                LogisticsActivity.newInstance(it.context, bean.ORDER_NO)
            }

            binding.buttonTakeOutBook.setOnSingleClickListener {
                lastSelectPosition = position
                TakeoutBookActivity.newInstance(it.context, bean.ORDER_NO)
            }

            binding.buttonQueryTakeOutBook.setOnSingleClickListener {
                lastSelectPosition = position
                DeliveryActivity.newInstance(it.context, bean.ORDER_NO)
            }

            binding.root.setOnSingleClickListener {
                ProductDetailActivity.newInstance(it.context, beans[position].serviceid)
            }

            binding.buttonDel.setOnSingleClickListener { view ->
                MaterialDialog(view.context).show {
                    title(text = "删除订单")
                    message(text = "确定要删除吗?")
                    positiveButton(text = "删除") { dialog ->

                        XKCApiService.delOrder(
                            bean.ID.toString(),
                            view.context
                        ) {
                            // The bean is removed by identity and only after the server reports
                            // success, so a failed call leaves the row in place.
                            if (it.isSuccess) {
                                beans.remove(bean)
                                notifyDataSetChanged()
                            }
                        }
                    }
                    negativeButton(text = "按错了")
                }
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Must agree with onCreateViewHolder, which builds the order layout only for type 1.
        return if (position < beans.size) 1 else super.getItemViewType(position)

    }



    fun refreshLast() {
        // There is nothing to refresh unless a row button was pressed since the last refresh or
        // clear.
        if (lastSelectPosition < 0) {
            return
        }
        val orderModel = beans[lastSelectPosition]
        // The position is cleared before the fetch, so a failed fetch leaves nothing stale. The
        // order is fetched again by its ID, and the result is matched on ID too; its row is looked
        // up again, since the list may have changed meanwhile. If nothing matches, the row stays.
        lastSelectPosition = -1
        XKCApiService.orderlist(orderModel.ID, 1, orderModel.name) {
            if (it.isSuccess) {
                // The !! expects every successful result to carry a list.
                val list = it.getOrNull()!!
                list.find {
                    it.ID == orderModel.ID
                }?.let {
                    val position = beans.indexOf(orderModel)
                    if (position >= 0) {
                        beans[position] = it
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    fun clear() {
        beans.clear()
        // A row remembered from the old list is gone with it.
        lastSelectPosition = -1
        notifyDataSetChanged()
    }

    fun addOrders(beans: List<SelfOrderModel>) {
        this.beans.addAll(beans)
        // The size check is on the page just added, not on the whole list. For example, a page of
        // 3 marks the end of the list, while a page of 5 keeps the footer idle for more loading.
        setState(if (beans.size < 5) FooterState.nomore else FooterState.idle)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra row is the footer, so an empty list still has a count of 1.
        return beans.size + 1
    }
}
