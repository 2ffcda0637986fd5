/*
 * Lists a product's packages, showing each one's name and price, and draws rows whose saleStatus
 * is 2 or 3 at half opacity. Assigning packageModels redraws every row. Tapping a row's layout
 * stores its position in selectIndex and reports that package's ID through listener.
 */
package com.mimevex.xiangkucun.view.all_product.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.product.PackageModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney

class ProductDetailSimplePackageAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    var packageModels: List<PackageModel> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * This is the position of the last tapped package, and it is 0 before any tap.
     */
    var selectIndex = 0
    /**
     * When listener is null, a tap only updates selectIndex.
     */
    var listener: OnListInteractionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_package)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTitle).text = packageModels[position].name
            findViewById<TextView>(R.id.tvPrice).text =
                "¥" + packageModels[position].price.toMoney()
            findViewById<LinearLayout>(R.id.layout).apply {
                // The tag carries the position to the shared click listener, which reads it back
                // as an Int.
                tag = position
                setOnSingleClickListener {
                    mOnClickListener.onClick(it)
                }
            }
           // Only the opacity changes, so dimmed rows keep their click handler.
           alpha= if (packageModels[position].saleStatus == 2||packageModels[position].saleStatus == 3) 0.5f else 1f
        }

    }

    override fun getItemCount(): Int {
        return packageModels.size
    }

    /**
     * All rows share this one listener, and the tapped row's tag decides which package is chosen.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        selectIndex = v.tag as Int
        listener?.onChangePackage(packageModels[selectIndex].ID)
    }

    interface OnListInteractionListener {
        fun onChangePackage(pid: Int)
    }

}
