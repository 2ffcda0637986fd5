/*
 * Shows packages as selectable cards: the row at selectIndex gets the selected background, badge
 * and red title, and rows whose saleStatus is 2 or 3 are dimmed to half alpha with grey text.
 * Assigning packageModels redraws every row. Each bind stores the row's position in its card's
 * tag. A click reads that tag back into selectIndex and passes the package's ID to listener, but
 * does not itself redraw any row.
 */
package com.mimevex.xiangkucun.view.all_product.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.product.PackageModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class ProductDetailPackageAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    /**
     * Position of the highlighted row; it starts at 0, so the first package is selected until a
     * click. It is not checked against packageModels.
     */
    var selectIndex = 0
    var listener: OnListInteractionListener? = null
    var packageModels: List<PackageModel> = listOf()
        set(value) {
            // selectIndex is kept as it is when a new list arrives.
            field = value
            notifyDataSetChanged()
        }

    private val mOnClickListener =
        View.OnClickListener { v ->
            selectIndex = v.tag as Int
            listener?.onChangePackage(packageModels[selectIndex].ID)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_package)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val item = holder.itemView

        item.findViewById<TextView>(R.id.tvTitle).text = packageModels[position].name
        item.findViewById<TextView>(R.id.tvPrice).text = packageModels[position].price.toMoney()

        // The title colour set in this block is overwritten by the saleStatus block below. For
        // example, with row 0 selected and saleStatus 3, the row gets the selected background and
        // badge, but its title ends up grey.
        if (selectIndex == position) {
            item.findViewById<LinearLayout>(R.id.layout)
                .setBackgroundResource(R.drawable.bg_pay_packge_selected)
            item.findViewById<RelativeLayout>(R.id.layoutSelected).visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.tvTitle).setTextColor(
                item.resources.getColor(
                    R.color.red11
                )
            )
        } else {
            item.findViewById<LinearLayout>(R.id.layout)
                .setBackgroundResource(R.drawable.bg_gray2_stroke_radius4)
            item.findViewById<RelativeLayout>(R.id.layoutSelected).visibility = View.INVISIBLE
            item.findViewById<TextView>(R.id.tvTitle).setTextColor(
                item.resources.getColor(
                    R.color.text7
                )
            )
        }

        // The tag is reset on every bind because recycled views are reused at new positions.
        item.findViewById<LinearLayout>(R.id.layout).tag = position
        item.findViewById<LinearLayout>(R.id.layout).setOnSingleClickListener {
            mOnClickListener.onClick(it)
        }

        // This runs after the selection styling, so the dimmed colours take precedence over the
        // selection colours.
        if (packageModels[position].saleStatus == 2 || packageModels[position].saleStatus == 3) {
            item.alpha = 0.5f
            item.findViewById<TextView>(R.id.tvPrice).setTextColor(
                item.resources.getColor(
                    R.color.text9
                )
            )
            item.findViewById<TextView>(R.id.tvTitle).setTextColor(
                item.resources.getColor(
                    R.color.text9
                )
            )
            item.findViewById<TextView>(R.id.tvPriceUnit).setTextColor(
                item.resources.getColor(
                    R.color.text9
                )
            )
        } else {
            // Alpha and colours are restored explicitly because a recycled view may still carry
            // the dimmed state from an earlier row.
            item.alpha = 1f
            item.findViewById<TextView>(R.id.tvPriceUnit)
                .setTextColor(item.resources.getColor(R.color.red11))
            item.findViewById<TextView>(R.id.tvPrice)
                .setTextColor(item.resources.getColor(R.color.red11))
            item.findViewById<TextView>(R.id.tvTitle).setTextColor(
                item.resources.getColor(if (selectIndex == position) R.color.red11 else R.color.text7)
            )
        }
    }

    override fun getItemCount(): Int {
        return packageModels.size
    }

    /**
     * Implemented by the host to receive the ID of the package the user clicked.
     */
    interface OnListInteractionListener {
        fun onChangePackage(pid: Int)
    }
}
