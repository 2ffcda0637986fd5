/*
 * Shows orders in a tabbed pager with one page per order status, and lets the user switch the
 * whole screen between self-purchase and distribution orders. The kind is read from the arguments
 * in onCreate and flipped by a tap on the switch area. The list pages receive the new kind only
 * when the sliding highlight animation ends. The search row opens a search screen with the current
 * kind, and onRefresh passes the call on to each page.
 */
package com.mimevex.xiangkucun.view.main.fragment.order

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.main.fragment.order.child.OrderListFragment
import com.mimevex.xiangkucun.view.order.SearchOrderActivity
import com.google.android.material.tabs.TabLayout

class OrderFragment : Fragment() {
    /**
     * 分销订单
     * 自购订单
     */
    enum class OrderFragmentType(val typeName: String) {
        Self("自购订单"),
        Distribution("分销订单");
    }

    companion object {
        const val FRAGMENT_TYPE = "FRAGMENT_TYPE"

        @JvmStatic
        fun newInstance(
            fragmentType: OrderFragmentType
        ): OrderFragment {
            return OrderFragment().apply {
                arguments = Bundle().apply {
                    // The enum name is stored so that onCreate can turn it back with valueOf, so
                    // renaming a constant changes what saved arguments map to.
                    putString(FRAGMENT_TYPE, fragmentType.name)
                }
            }
        }
    }

    private lateinit var fragmentType: OrderFragmentType
    /**
     * Must be set before the view is created: when true, the toolbar is not installed as the
     * action bar and the type bar's padding is cleared instead.
     */
    var isHideBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to Self; a string that names no constant makes valueOf
            // throw.
            fragmentType = OrderFragmentType.valueOf(it.getString(FRAGMENT_TYPE) ?: "Self")
        }
    }

    /**
     * 全部 0
     * 待核销 1
     * 已核销 2
     * 已退款 8
     */
    enum class OrderType(val typeName: String, val typeValue: Int) {
        ALL("全部", 0),
        WKX("待核销", 1),
        YHX("已核销", 2),
        YTK("已退款", 8);
    }

    /**
     * Stays empty until the first onCreateView, so an earlier onRefresh reaches no page.
     */
    private var fragments : List<OrderListFragment> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // There is one list per OrderType, in declaration order. The list is built with the first
        // view; a view created again shows the same pages, which this fragment's own manager keeps.
        if (fragments.isEmpty()) fragments = OrderType.values().map {
            OrderListFragment.newInstance(fragmentType, it)
        }
        val view = inflater.inflate(R.layout.fragment_order_list, container, false)
        if (!isHideBack) {
            (activity as? AppCompatActivity)?.let {
                it.setSupportActionBar(view.findViewById(R.id.toolbar))
                it.supportActionBar?.setHomeButtonEnabled(true)
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        } else {
            view.findViewById<FrameLayout>(R.id.layoutOrderType).setPadding(0,0,0,0)
        }

        view.findViewById<FrameLayout>(R.id.layoutOrderChange).setOnClickListener {
            // These start as the values for switching back to Self; the Self branch overrides
            // them. For example, from Self the card slides 68dp to the right and then rests at a
            // 70dp left margin.
            var leftMargin = 2.toPx()
            var toXDelta = 68.toPx().toFloat()
            if (fragmentType == OrderFragmentType.Self) {
                // The kind flips at tap time, before the animation runs, so a search opened
                // mid-slide already uses the new kind.
                fragmentType = OrderFragmentType.Distribution
                leftMargin = 70.toPx()
            } else {
                fragmentType = OrderFragmentType.Self
                toXDelta = -toXDelta
            }

            // Absolute pixel offsets with equal Y values, so the card moves only horizontally.
            val translate = TranslateAnimation(1f, toXDelta, 1f, 1f)
            translate.apply {
                duration = 300
                setAnimationListener(object : Animation.AnimationListener {

                    override fun onAnimationStart(animation: Animation?) {
                        // fragmentType has already flipped here, so the label being highlighted is
                        // the one being switched to.
                        if (fragmentType == OrderFragmentType.Self) {
                            view.findViewById<TextView>(R.id.tvSelf)
                                .setTextColor(view.context.resources.getColor(R.color.red11))
                            view.findViewById<TextView>(R.id.tvSelf).typeface = Typeface.DEFAULT_BOLD
                            view.findViewById<TextView>(R.id.tvDistribution)
                                .setTextColor(view.context.resources.getColor(R.color.text7))
                            view.findViewById<TextView>(R.id.tvDistribution).typeface = Typeface.DEFAULT
                        } else {
                            view.findViewById<TextView>(R.id.tvDistribution)
                                .setTextColor(view.context.resources.getColor(R.color.red11))
                            view.findViewById<TextView>(R.id.tvDistribution).typeface =
                                Typeface.DEFAULT_BOLD
                            view.findViewById<TextView>(R.id.tvSelf)
                                .setTextColor(view.context.resources.getColor(R.color.text7))
                            view.findViewById<TextView>(R.id.tvSelf).typeface = Typeface.DEFAULT
                        }
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Clearing the animation and then setting the margin leaves the card at
                        // the slid-to spot through layout rather than through a transform.
                        animation?.cancel()
                        view.findViewById<CardView>(R.id.cardHotCurrent).clearAnimation()
                        view.findViewById<CardView>(R.id.cardHotCurrent).layoutParams.apply {
                            // The margin is changed only when the params support margins;
                            // assigning them back makes the view apply the change.
                            if (this is ViewGroup.MarginLayoutParams) {
                                this.leftMargin = leftMargin
                                view.findViewById<CardView>(R.id.cardHotCurrent).layoutParams = this
                            }
                        }
                        // Pages learn the new kind only at this point, after the slide finishes.
                        fragments.forEach {
                            it.fragmentType = fragmentType
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
            view.findViewById<CardView>(R.id.cardHotCurrent).startAnimation(translate)
        }

        view.findViewById<ViewPager>(R.id.viewPager).apply {
            // The child manager keeps the added pages, and getItem is asked only for a page it
            // does not already hold.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment = fragments[position]

                override fun getCount(): Int = fragments.size

                override fun getPageTitle(position: Int): CharSequence? {
                    // The index into OrderType matches the index into fragments, because both
                    // follow declaration order.
                    return OrderType.values()[position].typeName
                }
            }
            view.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
            // Builds one tab per page from getPageTitle and keeps tab and page selection in sync.
            view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(this)
        }

        view.findViewById<LinearLayout>(R.id.layoutSearch).setOnSingleClickListener {
            view.context.run {
                // Passes the kind as it stands at tap time.
                SearchOrderActivity.newInstance(this, fragmentType)
            }
        }
        return view
    }

    /**
     * Forwards to every list page; does nothing before the first view has been created.
     */
    fun onRefresh() {
        fragments.forEach { it.onRefresh() }
    }
}
