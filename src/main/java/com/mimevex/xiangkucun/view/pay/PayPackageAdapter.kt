/*
 * Shows the purchasable packages as selectable cards: the row at selectIndex gets a red border, a
 * check icon and bold red text, and the others are drawn gray. Assigning packageModels redraws
 * every row. A tap on a card's layout goes to the shared click listener, which reads the row
 * position back from the view tag, moves the selection, redraws the list and passes the chosen
 * package's ID to the listener. Packages with sale status 2 or 3 are dimmed but can still be
 * tapped and selected.
 */
package com.mimevex.xiangkucun.view.pay

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.product.PackageModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney

class PayPackageAdapter : RecyclerView.Adapter<ViewHolderHelper>(){

    /**
     * Replacing the list reloads every row, but selectIndex is kept as it was, so with a shorter
     * list no row may be highlighted.
     */
    var packageModels = listOf<PackageModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Position of the highlighted row. It starts at 0, so the first package is selected until the
     * user taps another.
     */
    var selectIndex = 0
    var listener: OnListInteractionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_pay_package)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvTitle).text = packageModels[position].name
        view.findViewById<TextView>(R.id.tvPrice).text = "¥" + packageModels[position].price.toMoney()
        if (selectIndex == position){
            view.findViewById<RelativeLayout>(R.id.layout).setBackgroundResource(R.drawable.bg_pay_packge_selected)
            view.findViewById<ImageView>(R.id.ivSelected).isVisible = true
            view.findViewById<TextView>(R.id.tvTitle).setTextColor(view.resources.getColor(R.color.red9))
            view.findViewById<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT_BOLD
            view.findViewById<TextView>(R.id.tvPrice).setTextColor(view.resources.getColor(R.color.red9))
        }else{
            view.findViewById<RelativeLayout>(R.id.layout).setBackgroundResource(R.drawable.bg_gray2_stroke_radius4)
            // isInvisible keeps the icon's space, so unselected cards are laid out the same size
            // as the selected one.
            view.findViewById<ImageView>(R.id.ivSelected).isInvisible = true
            view.findViewById<TextView>(R.id.tvTitle).setTextColor(view.resources.getColor(R.color.text2))
            view.findViewById<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT
            view.findViewById<TextView>(R.id.tvPrice).setTextColor(view.resources.getColor(R.color.text2))
        }
        // The click listener reads this tag to find which row was tapped. It is rewritten on every
        // bind because a recycled view still carries the tag of its previous row.
        view.findViewById<RelativeLayout>(R.id.layout).tag = position
        view.findViewById<RelativeLayout>(R.id.layout).setOnSingleClickListener {
            mOnClickListener.onClick(it)
        }
        // Packages with sale status 2 or 3 are shown faded
        view.alpha = if ((packageModels[position].saleStatus == 2)||(packageModels[position].saleStatus == 3)) 0.5f else 1.0f
    }

    override fun getItemCount(): Int {
        return packageModels.size
    }

    //====Event

    private val mOnClickListener = View.OnClickListener {
        // Tapping the card that is already selected does nothing, so the listener is not called
        // again for the same package.
        if (it.tag is Int && selectIndex == it.tag as Int)
            return@OnClickListener
        selectIndex = it.tag as Int
        // Rows are rebound so the highlight moves to the tapped row.
        notifyDataSetChanged()
        // For example, tapping the third card sets selectIndex to 2 and reports
        // packageModels[2].ID.
        listener?.onChangePackage(packageModels[selectIndex].ID)
    }

    /**
     * Implemented by the screen hosting the list so it can react when the user picks another
     * package.
     */
    interface OnListInteractionListener {
        fun onChangePackage(pid: Int)
    }

}
