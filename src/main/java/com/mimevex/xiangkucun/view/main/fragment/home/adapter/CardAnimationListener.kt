/*
 * Animation listener for the home screen's hot/nearby switch. At start it highlights the label
 * that matches the adapter's current product type. At end it pins the card at its final left
 * margin, then asks the adapter to reload products and tells the adapter's listener. The adapter
 * must already hold the new productType when the animation starts.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.view.recommend.adapter.RecommendAdapter

class CardAnimationListener (private val view:View,
                            private val adapter: HomeAdapter,private val left: Int) : Animation.AnimationListener{
    override fun onAnimationRepeat(animation: Animation?) {

    }

    /**
     * Cancelling and clearing the animation drops its transform, so the card would jump back
     * unless the margin below moves it to its end position.
     */
    override fun onAnimationEnd(animation: Animation?) {
        animation?.cancel()
        view.findViewById<CardView>(R.id.cardHotCurrent).clearAnimation()

        (view.findViewById<CardView>(R.id.cardHotCurrent).layoutParams as? ViewGroup.MarginLayoutParams)
            ?.run{
                // left is the resting margin supplied by whoever created this listener;
                // reassigning layoutParams makes the view lay itself out again with it.
                leftMargin = left
                view.findViewById<CardView>(R.id.cardHotCurrent).layoutParams = this
            }
        // Products are refreshed only after the card has settled, and the change callback fires
        // after the refresh.
        adapter.refreshProduct()
        adapter.listener.onChangeProductType()

    }

    /**
     * Hot makes tvHot red and bold and tvFuJin plain text7; any other type gives the reverse.
     */
    override fun onAnimationStart(animation: Animation?) {
        if (adapter.productType == RecommendAdapter.ProductType.Hot){
            view.findViewById<TextView>(R.id.tvHot).setTextColor(view.context.resources.getColor(R.color.red11))
            view.findViewById<TextView>(R.id.tvHot).typeface = Typeface.DEFAULT_BOLD

            view.findViewById<TextView>(R.id.tvFuJin).setTextColor(view.context.resources.getColor(R.color.text7))
            view.findViewById<TextView>(R.id.tvFuJin).typeface = Typeface.DEFAULT
        }else{
            view.findViewById<TextView>(R.id.tvFuJin).setTextColor(view.context.resources.getColor(R.color.red11))
            view.findViewById<TextView>(R.id.tvFuJin).typeface = Typeface.DEFAULT_BOLD

            view.findViewById<TextView>(R.id.tvHot).setTextColor(view.context.resources.getColor(R.color.text7))
            view.findViewById<TextView>(R.id.tvHot).typeface = Typeface.DEFAULT
        }
    }
}
