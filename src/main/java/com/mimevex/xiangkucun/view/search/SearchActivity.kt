/*
 * Runs the search screen, which has a text box, a set of hot keywords fetched from XKCApiService,
 * a list of past searches kept in SharedPreferences, and a SearchFragment that shows results.
 * onCreate wires the views, reloads the history and requests hot keywords. Tapping any keyword, or
 * using the keyboard's search action, fills the box and calls goSearch. goSearch moves the keyword
 * to the front of the history, hides the keyboard, swaps the keyword panel for the results and
 * saves the history. Emptying the box swaps the panels back.
 */
package com.mimevex.xiangkucun.view.search

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.jakewharton.rxbinding3.widget.textChanges
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class SearchActivity : BaseToolbarActivity() {

    private lateinit var historyAdapter: HotKeywordAdapter
    private lateinit var hotKeywordAdapter: HotKeywordAdapter
    /**
     * Most recent first, and saved as one comma-joined string under HISTORY_STORE_KEY.
     */
    var historyKeys = ArrayList<String>()
    private val searchFragment = SearchFragment()
    companion object {
        private val HISTORY_STORE_KEY = "HISTORY_STORE_KEY"
    }
    lateinit var sp: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        val defaultPrefName = getString(R.string.app_name)
        sp = this.getSharedPreferences(defaultPrefName, Context.MODE_PRIVATE)
        title = "搜索"
        setFragmentContainerId(findViewById<FrameLayout>(R.id.layoutContainer).id)
        replaceFragment(searchFragment, BaseFragmentActivity.FragmentAnimateType.FADE)

        // Both keyword lists act the same on tap: the word goes into the search box and is
        // searched at once.
        hotKeywordAdapter = HotKeywordAdapter(object : HotKeywordAdapter.OnListInteractionListener {
            override fun onSelected(keyword: String) {
                findViewById<EditText>(R.id.etSearch).setText(keyword)
                goSearch()
            }
        })
        historyAdapter = HotKeywordAdapter(object : HotKeywordAdapter.OnListInteractionListener {
            override fun onSelected(keyword: String) {
                findViewById<EditText>(R.id.etSearch).setText(keyword)
                goSearch()
            }
        })

        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        // Cancel works in two steps: if the box has text it only clears it, and if the box is
        // empty it closes the screen.
        tvCancel.setOnSingleClickListener {
            if (findViewById<EditText>(R.id.etSearch).text.toString().isEmpty())
                finish()
            else
                findViewById<EditText>(R.id.etSearch).setText("")
        }

        // Returning true consumes the keyboard's search action, and any other action is left to
        // default handling.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch()
                true

            } else
                false
        }


        val searchBox = findViewById<EditText>(R.id.etSearch)
        // textChanges emits the current text on subscribe and again after every edit. Only an
        // empty value acts, bringing back the keyword panel and hiding results, so typing alone
        // never shows results.
        searchBox.textChanges()
                .subscribe {
                    if (it.isEmpty()) {
                        findViewById<LinearLayout>(R.id.layoutKeyword).visibility = View.VISIBLE
                        searchFragment.view?.visibility = View.INVISIBLE
                    }
                }
        
        
        
        val cleanHistoryButton = findViewById<ImageView>(R.id.imgCleanHistory)
        cleanHistoryButton.setOnSingleClickListener { 
            MaterialDialog(it.context).apply {
                title(text = "清空记录")
                message(text = "确定要清空搜索历史吗?")
                // Confirming empties the in-memory history, hides the history section and stores
                // an empty string.
                positiveButton(text = "确定", click = { dialog ->
                    historyKeys = ArrayList<String>()
                    this@SearchActivity.findViewById<LinearLayout>(R.id.layoutHistory).visibility = if (historyKeys.isEmpty()) View.GONE else View.VISIBLE

                    sp.edit().apply {
                        putString(HISTORY_STORE_KEY, "")
                        apply()
                    }
                })
                negativeButton(text = "按错了")
                show()
            }
        }

        findViewById<RecyclerView>(R.id.recyclerViewKeyword).apply {
            // FlowLayoutManager wraps the keyword chips into left-aligned rows, and run returns
            // the configured manager itself.
            layoutManager = FlowLayoutManager().run {
                setAutoMeasureEnabled(true)
                setAlignment(Alignment.LEFT)
                this
            }
        }.adapter = hotKeywordAdapter
        
        findViewById<RecyclerView>(R.id.recyclerViewHistory).apply {
            layoutManager = FlowLayoutManager().run {
                setAutoMeasureEnabled(true)
                setAlignment(Alignment.LEFT)
                this
            }
        }.adapter = historyAdapter
        
        // The stored string is split on commas and empty pieces are dropped, so a missing or empty
        // value gives an empty history. For example, "a,b" loads as [a, b].
        val storeValue = sp.getString(HISTORY_STORE_KEY, "") ?: ""
        historyKeys = ArrayList(storeValue.split(",").filter { it.isNotEmpty() })
        historyAdapter.keywords = historyKeys
        
        findViewById<LinearLayout>(R.id.layoutHistory).visibility = if (historyKeys.isEmpty()) View.GONE else View.VISIBLE
        
        // Load hot keywords
        XKCApiService.getKeywords {
            // A failed call is ignored. The keyword panel is shown only if the box is still empty,
            // so results from a search made before the reply stay in view.
            if (it.isSuccess) {
                hotKeywordAdapter.keywords = it.getOrThrow()
                if (findViewById<EditText>(R.id.etSearch).text.toString().isEmpty())
                    findViewById<LinearLayout>(R.id.layoutKeyword).visibility = View.VISIBLE
            }
        }

    }

    private fun goSearch() {
        val keyword = findViewById<EditText>(R.id.etSearch).text.toString()
        // Empty input stops here, before history is kept, the keyboard is hidden or results are
        // shown.
        if (keyword.isEmpty()) return
        // A repeated keyword moves to the front without growing the list. A new keyword is
        // prepended, but if 11 or more entries are already held, the last one is dropped first.
        // With 10 entries a new keyword makes 11, and with 11 the oldest goes and the count stays
        // 11.
        if (historyKeys.contains(keyword)) {
            historyKeys.remove(keyword)
            historyKeys.add(0, keyword)
        } else
            when (historyKeys.size) {
                in 0..10 -> {
                    historyKeys.add(0, keyword)
                }
                else -> {
                    historyKeys.removeAt(historyKeys.size - 1)
                    historyKeys.add(0, keyword)
                }
            }

        findViewById<LinearLayout>(R.id.layoutHistory).visibility = if (historyKeys.isEmpty()) View.GONE else View.VISIBLE

        // Puts the cursor after the text, which matters when the box was filled by setText from a
        // tapped keyword.
        findViewById<EditText>(R.id.etSearch).setSelection(keyword.length)

        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)


        findViewById<LinearLayout>(R.id.layoutKeyword).visibility = View.INVISIBLE
        searchFragment.view?.visibility = View.VISIBLE
        searchFragment.keywords = keyword
        // The adapter holds this same list object, so assigning it again is what refreshes the
        // history rows.
        historyAdapter.keywords = historyKeys

        // Saved after every search, so the history is there the next time the screen opens.
        val newStoreValue = historyKeys.joinToString(",")
        sp.edit().apply {
            putString(HISTORY_STORE_KEY, newStoreValue)
            apply()
        }
    }
}
