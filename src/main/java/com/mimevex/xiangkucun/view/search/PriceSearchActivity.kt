/*
 * Hosts a SearchFragment under a toolbar, and is started through the companion's newInstance,
 * which packs a title and a data string into the Intent. onCreate reads them back, uses the title
 * for the screen and hands the data string to the fragment's price, then shows the fragment with a
 * fade.
 */
package com.mimevex.xiangkucun.view.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity

class PriceSearchActivity : BaseFragmentActivity() {

    private val searchFragment = SearchFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_price)
        setFragmentContainerId(findViewById<FrameLayout>(R.id.fragmentContainer).id)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra leaves the title or price as it was.
        intent.getStringExtra(TITLE_KEY)?.let { title = it }
        intent.getStringExtra(DATA_KEY)?.let { searchFragment.price = it }
       
        replaceFragment(searchFragment, FragmentAnimateType.FADE)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow closes this screen rather than navigating to a parent
                // screen.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    
    companion object {
        private val DATA_KEY = "DATA_KEY"
        private val TITLE_KEY = "TITLE_KEY"
        /**
         * Starts the activity with both extras rather than returning an instance.
         */
        fun newInstance(context: Context, title: String, data: String) {
            val intent = Intent(context, PriceSearchActivity::class.java)
            intent.putExtra(DATA_KEY, data)
            intent.putExtra(TITLE_KEY, title)
            context.startActivity(intent)
        }
    }
}
