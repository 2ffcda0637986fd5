package com.mimevex.xiangkucun.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Timer

/**
 * Holder of a booking row, which keeps the countdown timer of its row.
 */
class BookViewHolder(itemView: View) : ViewHolderHelper(itemView) {
    var timer: Timer? = null

    companion object {
        fun createViewHolder(parent: ViewGroup, layoutId: Int): BookViewHolder {
            return BookViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        }
    }
}
