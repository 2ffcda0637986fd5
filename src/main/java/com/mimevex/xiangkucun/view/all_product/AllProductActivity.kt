/*
 * Shows a paged product browser with a "recommended" page first and then one page per category in
 * AppData.categorys, each page a ProductListFragment. onCreate reads the launch extras to decide
 * which tab to open and which category gets a child id, builds the fragment list, gives it to the
 * ViewPager and labels the TabLayout tabs by position. When no categories are loaded yet, it
 * fetches them and recreates itself so the pages are built again. The companion's two newInstance
 * overloads start the screen, one with a HomeCategoryModel and one with string ids.
 */
package com.mimevex.xiangkucun.view.all_product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.main.fragment.home.ProductListFragment
import com.google.android.material.tabs.TabLayout

class AllProductActivity : BaseToolbarActivity() {

    /**
     * Category whose page receives childCategoryId; set from whichever extra is read last.
     */
    private var categoryId: Int = 0
    private var childCategoryId: Int = 0
    private var indexSelected: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setDefaultVisibilityLocation(View.VISIBLE)

        setContentView(R.layout.activity_all_product)

        // Tab to select initially; tab 0 is the "recommended" page, categories follow
        var tabIndex: Int = 0

        // indexOfFirst returns -1 for an unknown category, so tabIndex becomes 0 and the
        // recommended tab opens; a match at index 2 gives tabIndex 3, as tab 0 is reserved.
        CATEGORY_KEY.let { key ->
            intent.getParcelableExtra<HomeCategoryModel>(key)?.also {
                AppData.categorys.indexOfFirst { category ->
                    category.ID == it.ID
                }.let { index ->
                    tabIndex = index + 1
                }
                categoryId = it.ID
                // A defaultChildId of zero or less leaves childCategoryId at 0, which the page
                // list treats as no child filter.
                if(it.defaultChildId > 0)
                    childCategoryId = it.defaultChildId
            }
        }
        // Runs after the parcelable branch, so if both kinds of extra were present the string id
        // wins for the tab and the category.
        CATEGORY_ID_KEY.let { key ->
            intent.getStringExtra(key)?.also {
                AppData.categorys.indexOfFirst { category ->
                    category.ID.toString() == it
                }.let { index ->
                    tabIndex = index + 1
                }
                // A non-numeric id falls back to 0, which no category is expected to match, so no
                // child id is passed on.
                categoryId = it.toIntOrNull() ?: 0
            }
        }
        CATEGORY_CHILD_ID_KEY.let { key ->
            intent.getStringExtra(key)?.also {
                childCategoryId = it.toIntOrNull() ?: 0
            }
        }
        title = "全部项目"

        findViewById<TabLayout>(R.id.tabLayoutProductMenu)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    indexSelected = tab?.position ?: 0
                }
            })

        // Linking before the adapter is set; the tabs are created once the adapter is attached
        // below.
        findViewById<TabLayout>(R.id.tabLayoutProductMenu)
            .setupWithViewPager(findViewById(R.id.viewPagerProduct))

        val allFragmentList = ArrayList<Fragment>()

        val productListFragment = ProductListFragment()

        val fragmentList = AppData.categorys.map {
            // Only the launched category's page gets the child id; e.g. categoryId 7 with child 12
            // yields newInstance(7, 12) and every other category newInstance(id, 0).
            if(it.ID == categoryId && childCategoryId > 0) {
                ProductListFragment.newInstance(it.ID, childCategoryId)
            }else {
                ProductListFragment.newInstance(it.ID, 0)
            }
        }

        // The recommended page goes first so tab positions line up with category index plus one.
        allFragmentList.add(productListFragment)
        allFragmentList.addAll(fragmentList)

        val pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(index: Int): Fragment = allFragmentList[index]
            override fun getCount(): Int = allFragmentList.size
        }

        findViewById<ViewPager>(R.id.viewPagerProduct).adapter = pagerAdapter

        // Tab positions are walked in the same order the fragments were added, so each label
        // matches its page.
        var i = 0

        findViewById<TabLayout>(R.id.tabLayoutProductMenu).getTabAt(i)?.also {
            it.text = "推荐"
        }
        i += 1

        AppData.categorys.forEach {
            findViewById<TabLayout>(R.id.tabLayoutProductMenu).getTabAt(i)?.also {tab ->
                tab.text = it.name
            }
            i += 1
        }

        // getTabAt returns null for an index past the tab count, so no tab is selected in that
        // case.
        findViewById<TabLayout>(R.id.tabLayoutProductMenu).getTabAt(tabIndex)?.also {
            it.select()
        }

        // With no categories, the pager above holds only the recommended page. This request fills
        // AppData.categorys and builds the screen again, so the pager gets the category tabs.
        if(AppData.categorys.isEmpty()) {
            XKCApiService.categoryList(null) {
                if (it.isSuccess) {
                    it.getOrThrow().also { categories ->

                        AppData.setCategorys(categories)
                        // Recreating only on a non-empty list avoids a loop, since an empty list
                        // would make the new onCreate request again.
                        if (categories.isNotEmpty()) recreate()
                    }
                }
            }
        }
    }

    companion object {
        private const val CATEGORY_KEY = "CATEGORY_KEY"
        private const val CATEGORY_ID_KEY = "CATEGORY_ID_KEY"
        private const val CATEGORY_CHILD_ID_KEY = "CATEGORY_CHILD_ID_KEY"

        /**
         * Starts the activity rather than returning one; the model's ID and defaultChildId pick
         * the tab and child filter.
         */
        fun newInstance(context: Context,
                        category: HomeCategoryModel) {
            val intent = Intent(context, AllProductActivity::class.java).apply {
                putExtra(CATEGORY_KEY, category)
            }
            context.startActivity(intent)
        }

        /**
         * Both ids are passed as strings and parsed in onCreate.
         */
        fun newInstance(context: Context,
                        category_id: String,
                        category_child_id: String) {
            val intent = Intent(context, AllProductActivity::class.java).apply {
                putExtra(CATEGORY_ID_KEY, category_id)
                putExtra(CATEGORY_CHILD_ID_KEY, category_child_id)
            }
            context.startActivity(intent)
        }
    }
}
