/*
 * Gives RecyclerView adapters one holder type that wraps either a plain inflated view or a
 * data-binding object, with factory methods for each. The binding path keeps the ViewDataBinding
 * on the holder so bind code can set variables on it; holders made from plain views leave
 * dataBinding null.
 */
package com.mimevex.xiangkucun.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class ViewHolderHelper : RecyclerView.ViewHolder {

    var dataBinding: ViewDataBinding? = null

    constructor(itemView: View) : super(itemView)
    constructor(dataBinding: ViewDataBinding) : super(dataBinding.root) {
        this.dataBinding = dataBinding
    }

    companion object {
        fun createViewHolder(itemView: View): ViewHolderHelper {
            return ViewHolderHelper(itemView)
        }

        fun createViewHolder(parent: ViewGroup, layoutId: Int): ViewHolderHelper {
            // With attachToRoot false, the RecyclerView adds the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return ViewHolderHelper(itemView)
        }

        fun createViewHolderBinding(
            parent: ViewGroup, layoutId: Int
        ): ViewHolderHelper {
            val dataBinding =
                DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false)
            return ViewHolderHelper(dataBinding)
        }
    }

}
