/*
 * Searches the user's orders by keyword in one of two lists, Self or Distribution, which the user
 * picks with a sliding toggle. onCreate wires up the views and ends by clicking the toggle. When
 * the toggle's animation ends it calls goSearch, which puts the matching adapter on the list and
 * resets it to page 1. Pages are then fetched in onLoadMore, the listener method both adapters
 * receive in onCreate. searchCount is shared by goSearch, the cancel button and onLoadMore, so
 * only the reply to the latest search is shown.
 */
package com.mimevex.xiangkucun.view.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.base.BaseActivity
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment
import com.mimevex.xiangkucun.view.main.fragment.order.child.DistributionOrderListAdapter
import com.mimevex.xiangkucun.view.main.fragment.order.child.SelfOrderListAdapter

class SearchOrderActivity : BaseActivity(), RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {

    companion object {
        /**
         * Intent extra key; its value is the enum constant's name, which onCreate reads back with
         * valueOf.
         */
        const val FRAGMENT_TYPE = "FRAGMENT_TYPE"
        /**
         * Starts the activity directly instead of returning an Intent, so callers only need a
         * Context.
         */
        @JvmStatic
        fun newInstance(context: Context, fragmentType: OrderFragment.OrderFragmentType) {
            val intent = Intent(context, SearchOrderActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, fragmentType.name)
            context.startActivity(intent)
        }
    }

    /**
     * The list currently shown. Only the toggle's click listener switches it; goSearch and
     * onLoadMore read it when they run.
     */
    lateinit var fragmentType: OrderFragment.OrderFragmentType
    /**
     * Both adapters live as long as the activity and each keeps its own page and rows, so
     * switching type swaps adapters instead of sharing one.
     */
    private var distributionAdapter: DistributionOrderListAdapter = DistributionOrderListAdapter()
    private var selfAdapter: SelfOrderListAdapter = SelfOrderListAdapter()
    // Counts the searches started and cancelled, so a reply to an earlier one is dropped.
    private var searchCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_order)
        // Registering this activity lets each adapter call onLoadMore when it needs another page.
        distributionAdapter.setListener(this)
        selfAdapter.setListener(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        this.supportActionBar?.setHomeButtonEnabled(true)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fragmentTypeStr: String? = intent.getStringExtra(FRAGMENT_TYPE)
        // A missing extra falls back to Self; a string that names no enum constant makes valueOf
        // throw.
        val fragmentType = OrderFragment.OrderFragmentType.valueOf(fragmentTypeStr ?: OrderFragment.OrderFragmentType.Self.name)

        // Flipped here so that the performClick() at the end toggles it back to the requested type
        this.fragmentType = if (fragmentType == OrderFragment.OrderFragmentType.Self) {
            OrderFragment.OrderFragmentType.Distribution
        } else {
            OrderFragment.OrderFragmentType.Self
        }

        this.findViewById<FrameLayout>(R.id.layoutOrderChange).setOnClickListener {
            // For Self to Distribution the card slides by +68 through toPx and its left margin
            // ends at 70, which is the starting 2 plus the 68 travelled. The way back slides by
            // -68 and resets the margin to 2.
            var value = 68.toPx().toFloat()
            var margin = 2.toPx()
            // The type is switched before the animation starts, so onAnimationStart and the
            // goSearch at its end both see the new type.
            if (this.fragmentType == OrderFragment.OrderFragmentType.Self) {
                this.fragmentType = OrderFragment.OrderFragmentType.Distribution
                margin = 70.toPx()
            } else {
                this.fragmentType = OrderFragment.OrderFragmentType.Self
                value = -value
            }
            // X goes from 1 to value while Y stays at 1. The translation only moves what is drawn,
            // not the layout, so the real position is set by the margin in onAnimationEnd.
            val animation: TranslateAnimation = TranslateAnimation(1f, value, 1f, 1f)
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animation?.cancel();
                    // Clearing the animation first keeps the card from drawing the translation
                    // offset on top of its new margin.
                    findViewById<CardView>(R.id.cardHotCurrent).clearAnimation();
                    val params = findViewById<CardView>(R.id.cardHotCurrent).layoutParams as? ViewGroup.MarginLayoutParams
                    if (params != null) {
                        params.leftMargin = margin
                        findViewById<CardView>(R.id.cardHotCurrent).layoutParams = params
                    }

                    // If the field is empty, goSearch returns at once, so the toggle then only
                    // changes the highlighted list.
                    goSearch()
                }

                override fun onAnimationStart(animation: Animation?) {
                    // The selected label gets red11 in bold and the other gets text7 in the
                    // default face.
                    if (this@SearchOrderActivity.fragmentType == OrderFragment.OrderFragmentType.Self) {
                        findViewById<TextView>(R.id.tvSelf).setTextColor(resources.getColor(R.color.red11))
                        findViewById<TextView>(R.id.tvSelf).setTypeface(Typeface.DEFAULT_BOLD)

                        findViewById<TextView>(R.id.tvDistribution).setTextColor(resources.getColor(R.color.text7))
                        findViewById<TextView>(R.id.tvDistribution).setTypeface(Typeface.DEFAULT)
                    } else {
                        findViewById<TextView>(R.id.tvDistribution).setTextColor(resources.getColor(R.color.red11))
                        findViewById<TextView>(R.id.tvDistribution).setTypeface(Typeface.DEFAULT_BOLD)

                        findViewById<TextView>(R.id.tvSelf).setTextColor(resources.getColor(R.color.text7))
                        findViewById<TextView>(R.id.tvSelf).setTypeface(Typeface.DEFAULT)
                    }
                }
            })
            this.findViewById<CardView>(R.id.cardHotCurrent).startAnimation(animation)
        }

        // Resets both adapters whatever the current type. Raising searchCount makes onLoadMore
        // drop any reply still on its way, and the empty layout is shown.
        this.findViewById<Button>(R.id.buttonCancelSearch).setOnSingleClickListener {
            this.findViewById<EditText>(R.id.etSearchOrder).setText("")
            // Losing focus also hides this button through the field's focus listener.
            this.findViewById<EditText>(R.id.etSearchOrder).clearFocus()
            selfAdapter.page = 1
            selfAdapter.clear()
            distributionAdapter.page = 1
            distributionAdapter.clear()
            searchCount++

            this.findViewById<RecyclerView>(R.id.recyclerViewSearch)?.visibility = View.INVISIBLE
            this.findViewById<View>(R.id.layoutEmpty)?.visibility = View.VISIBLE

            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        // The cancel button is shown only while the search field has focus.
        this.findViewById<EditText>(R.id.etSearchOrder).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                this.findViewById<Button>(R.id.buttonCancelSearch).visibility = View.VISIBLE
            } else {
                this.findViewById<Button>(R.id.buttonCancelSearch).visibility = View.GONE
            }
        }
        // Returning true consumes the search key whether or not the text is empty; any other
        // action returns false so the default handling runs.
        this.findViewById<EditText>(R.id.etSearchOrder).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchStr = this.findViewById<EditText>(R.id.etSearchOrder)?.text?.toString()
                if (searchStr?.isNotEmpty() == true) {
                    goSearch()
                } else {
                    // 关键词搜索空
                    showToast("请输入搜索内容")
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        this.findViewById<RecyclerView>(R.id.recyclerViewSearch).layoutManager = LinearLayoutManager(this)

        this.findViewById<View>(R.id.layoutEmpty).findViewById<TextView>(R.id.tvSubtitle).text = ""
        this.findViewById<View>(R.id.layoutEmpty).findViewById<TextView>(R.id.tvTitle).text = "没有找到任何订单"

        // Because the type was flipped above, this click switches it back to the requested one and
        // draws the toggle in that state.
        this.findViewById<FrameLayout>(R.id.layoutOrderChange).performClick()
    }

    fun goSearch() {
        var searchStr = this.findViewById<EditText>(R.id.etSearchOrder)?.text?.toString()
        // The same empty check as in onLoadMore, so a blank field never resets the list.
        if (searchStr?.isNotEmpty() != true) {
            return
        }
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Any request started before this point now carries an older count and its reply will be
        // ignored.
        searchCount++

        if (fragmentType == OrderFragment.OrderFragmentType.Distribution) {
            // No request is made here. The adapter is set on the list, cleared to page 1 and given
            // an idle footer, and rows arrive only when it calls back onLoadMore.
            this.findViewById<RecyclerView>(R.id.recyclerViewSearch)?.adapter = distributionAdapter
            distributionAdapter.page = 1
            distributionAdapter.clear()
            distributionAdapter.setState(RecyclerViewLoadMoreAdapter.FooterState.idle)
        } else {
            this.findViewById<RecyclerView>(R.id.recyclerViewSearch)?.adapter = selfAdapter
            selfAdapter.page = 1
            selfAdapter.clear()
            selfAdapter.setState(RecyclerViewLoadMoreAdapter.FooterState.idle)
        }
    }

    /**
     * fragmentType and the field text are read at call time, so a load always uses the current
     * type and keywords. A reply that comes after a newer search or a cancel is dropped.
     */
    override fun onLoadMore() {
        var searchStr = this.findViewById<EditText>(R.id.etSearchOrder)?.text?.toString()
        if (searchStr?.isNotEmpty() != true) {
            return
        }
        // Captured now and compared in the reply callback; goSearch or cancel may raise
        // searchCount while the request is pending.
        val search = searchCount
        // The list is shown before the reply arrives and is hidden again only if page 1 comes back
        // empty.
        this.findViewById<RecyclerView>(R.id.recyclerViewSearch)?.visibility = View.VISIBLE
        this.findViewById<View>(R.id.layoutEmpty)?.visibility = View.GONE
        if (fragmentType == OrderFragment.OrderFragmentType.Distribution) {
            XKCApiService.myorder(OrderFragment.OrderType.ALL.typeValue, page = distributionAdapter.page, keywords = searchStr) {
                if (search != searchCount) return@myorder
                // An empty page 1 means no orders match, so the empty layout is shown. Otherwise
                // the page number advances before the rows are appended, so the next call asks for
                // the next page.
                it.onSuccess { data ->
                    if (distributionAdapter.page == 1 && data.isEmpty()) {
                        this.findViewById<RecyclerView>(R.id.recyclerViewSearch)?.visibility = View.INVISIBLE
                        this.findViewById<View>(R.id.layoutEmpty)?.visibility = View.VISIBLE
                    } else {
                        distributionAdapter.page++;
                        distributionAdapter.addOrders(data);
                    }
                }
                // On failure the page is left unchanged, so a later onLoadMore asks for the same
                // page again.
                it.onFailure {
                    // state errror
                    distributionAdapter.setState(RecyclerViewLoadMoreAdapter.FooterState.error)
                }
            }
        } else {
            // The Self list uses orderlist instead of myorder, with the same paging, stale-reply
            // check and empty handling.
            XKCApiService.orderlist(OrderFragment.OrderType.ALL.typeValue, page = selfAdapter.page, keywords = searchStr) {
                if (search != searchCount) return@orderlist
                it.onSuccess { data ->
                    if (selfAdapter.page == 1 && data.isEmpty()) {
                        this.findViewById<RecyclerView>(R.id.recyclerViewSearch)?.visibility = View.INVISIBLE
                        this.findViewById<View>(R.id.layoutEmpty)?.visibility = View.VISIBLE
                    } else {
                        Log.e("Test", data.toString())
                        selfAdapter.page++
                        selfAdapter.addOrders(data)
                    }
                }
                it.onFailure {
                    // state errror
                    selfAdapter.setState(RecyclerViewLoadMoreAdapter.FooterState.error)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button closes the activity; other items go to the base handling.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
