/*
 * Binds a list of UserAddressModel items to address rows and passes row actions to an optional
 * OnListInteractionListener. Each row gets edit and delete handlers and a whole-row click. The row
 * click goes through the shared mOnClickListener, which finds the item from the position stored in
 * the view's tag. When no listener is set, all three actions do nothing.
 */
package com.mimevex.xiangkucun.view.address

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.UserAddressModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class UserAddressAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    /**
     * Only assigning a new list triggers notifyDataSetChanged. Changing the items inside the
     * current list does not redraw the rows.
     */
    var models: List<UserAddressModel> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectIndex: Int = 0
    var listener: OnListInteractionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper =
        ViewHolderHelper.createViewHolder(parent, R.layout.item_address_manage)

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        models[position].apply {
            holder.itemView.findViewById<TextView>(R.id.tvName).setText(this.name)
            holder.itemView.findViewById<TextView>(R.id.tvMobile).setText(this.phone)
            holder.itemView.findViewById<TextView>(R.id.tvAddress).setText(this.city + this.address)

            // A default address shows all three markers. Otherwise layoutSelected is GONE and
            // takes no space, while the two default markers are INVISIBLE and keep their space.
            if (this.isDefault) {
                holder.itemView.findViewById<FrameLayout>(R.id.layoutSelected).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDefault).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.layoutDefault).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<FrameLayout>(R.id.layoutSelected).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvDefault).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.layoutDefault).visibility =
                    View.INVISIBLE
            }
        }

        // These handlers use the position captured when the row was bound, not the holder's
        // current position.
        holder.itemView.findViewById<LinearLayout>(R.id.layoutEdit).setOnSingleClickListener {
            listener?.onEdit(models[position])
        }

        holder.itemView.findViewById<LinearLayout>(R.id.layoutDelete).setOnSingleClickListener {
            listener?.onDelete(models[position])
        }

        // The tag carries the bind position so mOnClickListener can map the clicked view back to
        // its model.
        holder.itemView.setTag(position)
        holder.itemView.setOnSingleClickListener {
            mOnClickListener.onClick(it)
        }
    }

    override fun getItemCount(): Int = models.size

    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        listener?.onSelected(models[it.tag as Int])
    }


    interface OnListInteractionListener {
        fun onEdit(addr: UserAddressModel)
        fun onDelete(addr: UserAddressModel)
        fun onSelected(addr: UserAddressModel)
    }
}
