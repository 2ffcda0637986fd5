/*
 * Hosts three fragment pages in a ViewPager under three tabs, with a card that slides under the
 * selected tab. Tab taps and page swipes both go through changeCurrent. It animates the card,
 * greys the old tab when the animation starts and whitens the new one when it ends, then pins the
 * card with a left margin and moves the pager. oldIndex is shared by all these handlers, holds the
 * selected tab numbered from 1, and changes only when the animation ends.
 */
package com.mimevex.xiangkucun.view.shangxueyuan

import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.getWindowWidth
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.shangxueyuan.fragment.SXYNewFragment
import com.mimevex.xiangkucun.view.shangxueyuan.fragment.SXYOldFragment
import com.mimevex.xiangkucun.view.shangxueyuan.fragment.SXYQAFragment
import kotlinx.android.synthetic.main.activity_shang_xue_yuan.*

class ShangXueYuanActivity:BaseToolbarActivity() {
    // Starts at 1 to match the card's initial place under tv1 and the pager's first page.
    private var oldIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shang_xue_yuan)
        title = "攻略"

        cardCurrent.apply {
            layoutParams = layoutParams.apply {
                // One third of the width left after 32.toPx() is taken off, so the card covers
                // exactly one tab and (index - 1) * width is a tab's left edge.
                width = (getWindowWidth(this@ShangXueYuanActivity) - 32.toPx()) / 3
            }
        }

        tv1.setOnSingleClickListener {
            if (oldIndex != 1)
                changeCurrent(1)
        }

        tv2.setOnSingleClickListener {
            if (oldIndex != 2)
                changeCurrent(2)
        }

        tv3.setOnSingleClickListener {
            if (oldIndex != 3)
                changeCurrent(3)
        }

        val fragments = ArrayList<Fragment>()
        fragments.apply {
            add(SXYNewFragment())
            add(SXYOldFragment())
            add(SXYQAFragment())
        }

        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int {
                return fragments.size
            }

        }
        viewPager.adapter = adapter
        // A swipe moves the highlight card as a tap on its tab does.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // changeCurrent itself sets currentItem while the card is moving, so the non-null
                // animation makes this skip the re-entrant call that a tap causes.
                if (oldIndex != position + 1 && cardCurrent.animation == null)
                    changeCurrent(position + 1)
            }
        })
    }

    private fun changeCurrent(index: Int) {
        // horizontal offset of the highlight card from the old tab to the new one
        val target = when(index) {
            // Each branch is the signed distance in card widths from oldIndex to index. For
            // example, 1 to 3 is +2w and 3 to 1 is -2w.
            1 -> {
                if (oldIndex == 2) {
                    -cardCurrent.width.toFloat()
                } else {
                    -cardCurrent.width.toFloat() * 2
                }
            }
            2 -> {
                if (oldIndex == 3) {
                    -cardCurrent.width.toFloat()
                } else {
                    cardCurrent.width.toFloat()
                }
            }
            3 -> {
                if (oldIndex == 1) {
                    cardCurrent.width.toFloat() * 2
                } else {
                    cardCurrent.width.toFloat()
                }
            }
            else -> cardCurrent.width.toFloat()
        }
        // Final left margin for the new tab, for example 2 * width for tab 3.
        val left = (index - 1) * cardCurrent.width.toFloat()

        // This is a pixel offset from the card's current layout spot, and it does not move the
        // layout itself. onAnimationEnd therefore has to apply the margin.
        val transAnim = TranslateAnimation(1.0f, target, 1.0f, 1.0f)
        transAnim.duration = 300
        transAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(anim: Animation?) {
            }

            override fun onAnimationEnd(anim: Animation?) {
                anim?.cancel()
                // Clears the animation before the margin is set so the card does not keep the
                // translation on top of its new margin and jump twice as far. This also lets
                // onPageSelected work again.
                cardCurrent.clearAnimation()
                when(index) {
                    1 -> {
                        tv1.setTextColor(resources.getColor(R.color.white))
                        tv1.typeface = Typeface.DEFAULT_BOLD
                    }
                    2 -> {
                        tv2.setTextColor(resources.getColor(R.color.white))
                        tv2.typeface = Typeface.DEFAULT_BOLD
                    }
                    3 -> {
                        tv3.setTextColor(resources.getColor(R.color.white))
                        tv3.typeface = Typeface.DEFAULT_BOLD
                    }
                }
                (cardCurrent.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.leftMargin = left.toInt()
                    cardCurrent.layoutParams = it
                }
                // This is set only here so onAnimationStart still sees the previous tab. A second
                // tap on the same tab stays ignored only once this has run.
                oldIndex = index
            }

            override fun onAnimationStart(anim: Animation?) {
                // oldIndex still names the previously selected tab here, so that tab is the one
                // greyed out.
                when(oldIndex) {
                    1 -> {
                        tv1.setTextColor(resources.getColor(R.color.text7))
                        tv1.typeface = Typeface.DEFAULT
                    }
                    2 -> {
                        tv2.setTextColor(resources.getColor(R.color.text7))
                        tv2.typeface = Typeface.DEFAULT
                    }
                    3 -> {
                        tv3.setTextColor(resources.getColor(R.color.text7))
                        tv3.typeface = Typeface.DEFAULT
                    }
                }
            }

        })
        cardCurrent.startAnimation(transAnim)
        // Triggers onPageSelected, which is skipped because the card animation is already running.
        viewPager.currentItem = index - 1
    }
}
