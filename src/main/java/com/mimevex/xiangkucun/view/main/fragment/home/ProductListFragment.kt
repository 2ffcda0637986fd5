/*
 * Shows a paged product list under three filter headers (category, sort order and district) that
 * share one dropdown panel and one FilterAdapter. Each header tap fills the panel with its option
 * names and records in filterType which list is showing, so the single onSelected callback knows
 * whether a position indexes childCategorys, SortType or AppData.districts. A pick or a swipe
 * refresh only sets page back to 1 and clears the product adapter. Products are fetched only in
 * onLoadMore, the adapter's load-more callback, which sends the current category, district and
 * sort to XKCApiService.productSearchByCategory and advances page on success. Category and child
 * ids arrive as string arguments, and a child category named there is preselected once the child
 * list loads.
 */
package com.mimevex.xiangkucun.view.main.fragment.home

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.FilterAdapter
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter

import pub.devrel.easypermissions.EasyPermissions

/**
 * Open so subclasses can swap the layout through getLayout, react to loaded pages through
 * onProductChange, extend onRefresh, and preset actionId, productType or childCategorys.
 */
open class ProductListFragment : Fragment(), RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {
    /**
     * Category id actually sent on the last search; onLoadMore rewrites it at the start of every
     * call, so a value set from outside does not last.
     */
    var cid: Int = 0
    /**
     * actionId and productType are passed unchanged to every product search; both stay 0 unless
     * something outside sets them.
     */
    var actionId: Int = 0
    var productType: Int = 0

    /**
     * Cached root view; after the first onCreateView, later calls return this same inflated tree
     * with its listeners and state.
     */
    private var rootView: View? = null
    /**
     * Next page number to request; every filter pick and refresh resets it to 1, and it grows only
     * after a page arrives.
     */
    var page = 1
    var categoryId = 0
    /**
     * Child category requested through the arguments; while it is above 0 it takes precedence over
     * categoryId in onLoadMore, and it is set to 0 once the preselect or any category pick
     * consumes it.
     */
    private var categoryChildId = 0
    /**
     * District id used as the search filter; 0 matches the "全部" entry placed at the head of
     * AppData.districts.
     */
    var district_id = 0
    /**
     * Child categories with a synthetic "全部" entry at index 0 carrying the parent id; filled
     * lazily from the server and reused afterwards.
     */
    var childCategorys = ArrayList<HomeCategoryModel>()
    val adapter = ProductListAdapter()
    var sortType: SortType = SortType.Smart
    var filterType: FilterType = FilterType.Category
    /**
     * Created in setupView and shared by all three filter headers; what it lists depends on which
     * show method ran last.
     */
    private lateinit var filterAdapter: FilterAdapter
    open fun getLayout(): Int {
        return R.layout.fragment_product_list
    }

    enum class FilterType {
        Category,
        Sort,
        District
    }

    /**
     * px is the value sent as the sort parameter of the search. Declaration order matters:
     * showSort lists values() in this order, and onSelected maps positions 0, 1 and 2 back to
     * Smart, Near and XiaoLiang.
     */
    enum class SortType(val displayName: String, val px: Int) {
        Smart("智能排序", 0),
        Near("离我最近", 6),
        XiaoLiang("销量最多", 3)
    }

    /**
     * Forwards permission results to EasyPermissions and passes this fragment as the receiver of
     * its callbacks.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The ids travel as strings (see newInstance); a missing or non-numeric value becomes
            // 0, which means no category.
            categoryId = it.getString(CATEGORY_ID)?.toIntOrNull() ?: 0
            categoryChildId = it.getString(CATEGORY_CHILD_ID)?.toIntOrNull() ?: 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call builds the view; the local rootView shadows the field until it is
        // stored below.
        if (rootView == null) {
            val rootView = inflater.inflate(getLayout(), container, false)
            setupView(rootView)
            if (categoryId > 0) {
                // Children load up front only when a parent category was given, so a requested
                // child can be preselected before the user opens the category panel.
                XKCApiService.catechildCategory(null, categoryId) { result ->
                    if (result.isSuccess) {
                        result.getOrNull()?.let { data ->
                            childCategorys.clear()
                            // The "全部" entry is built from categoryId before the lines below
                            // replace it with the child id, so it keeps the parent id. With
                            // arguments 5 and 12, for example, the list starts with id 5, and
                            // choosing position 0 later restores categoryId 5.
                            childCategorys.add(HomeCategoryModel(categoryId, "", "全部", 0))
                            childCategorys.addAll(data)

                            // Preselect the child category passed in the arguments, if present
                            val model = childCategorys.find { it.ID == categoryChildId } ?: return@catechildCategory

                            // Adopting the child as categoryId and zeroing categoryChildId keeps
                            // cid unchanged in onLoadMore and lets showCategory find the child's
                            // index as the current selection. If the child is not in the list, the
                            // early return leaves categoryChildId set, so searches still use it.
                            categoryId = categoryChildId
                            rootView.findViewById<TextView>(R.id.tvCategory).text = model.name

                            rootView.findViewById<ImageView>(R.id.ivCategory).visibility = View.VISIBLE
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivCategory).backgroundTintList =
                                    rootView.resources.getColorStateList(R.color.red11)
                            }
                            rootView.findViewById<TextView>(R.id.tvCategory).setTextColor(rootView.resources.getColor(R.color.red11))
                            categoryChildId = 0
                        }
                    }
                }
            }

            rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener {
                    this.onRefresh()
                }
            // The view is stored only after setup, so every later call takes the else branch.
            // There the old parent must release the view, because a view that already has a parent
            // cannot be added to another one.
            this.rootView = rootView
        } else {
            // Reuse the cached view, detaching it from its previous parent
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    /**
     * Wires the product list, the three filter headers, the mask and the shared filter panel to
     * the given root; it is called once for each inflated view before that view is cached.
     */
    fun setupView(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.recyclerView).let { v ->
            v.layoutManager = LinearLayoutManager(v.context)
            v.adapter = adapter
            // The fragment is the adapter's load-more listener, so onLoadMore runs whenever the
            // adapter asks for the next page.
            adapter.setListener(this)
        }

        rootView.findViewById<LinearLayout>(R.id.layoutNearby)
            .setOnClickListener {
                showSort()
            }

        rootView.findViewById<LinearLayout>(R.id.layoutCategory)
            .setOnClickListener {
                // With no top-level category and no list given by a subclass there is no child
                // list to show, so the tap only resets paging and clears the list.
                if (categoryId == 0 && childCategorys.isEmpty()) {
                    page = 1
                    adapter.clear()
                    return@setOnClickListener
                }

                // The first tap with a parent category but no list yet fetches the children and
                // then opens the panel; later taps reuse the list.
                if (childCategorys.isEmpty()) {
                    XKCApiService.catechildCategory(activity, categoryId) { result ->
                        if (result.isSuccess) {
                            result.getOrNull()?.let { data ->
                                childCategorys.clear()
                                childCategorys.add(HomeCategoryModel(categoryId, "", "全部", 0))
                                childCategorys.addAll(data)
                                showCategory()
                            }
                        }
                    }
                } else {
                    showCategory()
                }
            }

        rootView.findViewById<LinearLayout>(R.id.layoutDistrict)
            .setOnClickListener {
                // The district list lives in AppData, so it is fetched only while empty and then
                // shared by every instance; ID 0 is "全部".
                if (AppData.districts.isEmpty()) {
                    XKCApiService.districtcity(activity) { result ->
                        if (result.isSuccess) {
                            result.getOrNull()?.let { data ->
                                AppData.districts.clear()
                                AppData.districts.add(HomeCategoryModel(0, "", "全部", 0))
                                AppData.districts.addAll(data)
                                showDistricts()
                            }
                        }
                    }
                } else {
                    showDistricts()
                }
            }

        // Tapping outside the options hides the panel without changing any filter or arrow.
        rootView.findViewById<View>(R.id.viewFilterMask).setOnClickListener {
            rootView.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.INVISIBLE
        }
        filterAdapter = FilterAdapter(object : FilterAdapter.OnListInteractionListener {
            override fun onSelected(position: Int) {
                // filterType was set by the show method that filled the panel, so position indexes
                // that same list.
                when (filterType) {
                    FilterType.Category -> {
                        categoryChildId = 0
                        // Position 0 is "全部", whose ID is the parent's, so picking it goes back to
                        // the whole parent category.
                        categoryId = childCategorys[position].ID
                        rootView.findViewById<TextView>(R.id.tvCategory).text = childCategorys[position].name
                        // Grey marks the default choice and red marks an active filter; the arrow
                        // turns back to 0 because the panel is closing.
                        if (position == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivCategory).backgroundTintList =
                                    resources.getColorStateList(R.color.text7)
                            }
                            rootView.findViewById<TextView>(R.id.tvCategory).setTextColor(resources.getColor(R.color.text6))
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivCategory).backgroundTintList =
                                    resources.getColorStateList(R.color.red11)
                            }
                            rootView.findViewById<TextView>(R.id.tvCategory).setTextColor(resources.getColor(R.color.red11))
                        }
                        rootView.findViewById<ImageView>(R.id.ivCategory).rotation = 0f
                    }
                    FilterType.Sort -> {
                        // Positions follow SortType declaration order, as listed by showSort.
                        sortType = if (position == 0) {
                            SortType.Smart
                        } else if (position == 1) {
                            SortType.Near
                        } else {
                            SortType.XiaoLiang
                        }
                        rootView.findViewById<TextView>(R.id.tvNearby).text = sortType.displayName
                        if (position != 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivNearby).backgroundTintList =
                                    resources.getColorStateList(R.color.red11)
                            }
                            rootView.findViewById<TextView>(R.id.tvNearby).setTextColor(resources.getColor(R.color.red11))
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivNearby).backgroundTintList =
                                    resources.getColorStateList(R.color.text7)
                            }
                            rootView.findViewById<TextView>(R.id.tvNearby).setTextColor(resources.getColor(R.color.text6))
                        }
                        rootView.findViewById<ImageView>(R.id.ivNearby).rotation = 0f
                    }
                    FilterType.District -> {
                        district_id = AppData.districts[position].ID
                        rootView.findViewById<TextView>(R.id.tvDistrict).text = AppData.districts[position].name
                        if (position == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivDistrict).backgroundTintList =
                                    resources.getColorStateList(R.color.text7)
                            }
                            rootView.findViewById<TextView>(R.id.tvDistrict).setTextColor(resources.getColor(R.color.text6))
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rootView.findViewById<ImageView>(R.id.ivDistrict).backgroundTintList =
                                    resources.getColorStateList(R.color.red11)
                            }
                            rootView.findViewById<TextView>(R.id.tvDistrict).setTextColor(resources.getColor(R.color.red11))
                        }

                        rootView.findViewById<ImageView>(R.id.ivDistrict).rotation = 0f

                    }
                }

                // Every pick restarts paging and empties the list; the next page comes from
                // onLoadMore with the new filters.
                page = 1
                adapter.clear()
                rootView.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.INVISIBLE
            }
        })
        val recyclerViewFilter = rootView.findViewById<RecyclerView>(R.id.recyclerViewFilter)
        recyclerViewFilter.adapter = filterAdapter
    }

    override fun onLoadMore() {
        // A pending child id from the arguments wins over categoryId; once it is 0, categoryId
        // (possibly a picked child) is used. For example, categoryId 5 with categoryChildId 12
        // gives cid 12, and after the preselect, 12 with 0 still gives 12.
        cid = if (categoryChildId <= 0) {
            categoryId
        } else {
            categoryChildId
        }

        XKCApiService.productSearchByCategory(
            page, district_id.toString(), sortType.px, cid.toString(),
            productType, actionId
        ) { result ->
            if (result.isSuccess) {
                // A successful call with null data changes nothing, so page and the refresh
                // spinner stay as they were.
                result.getOrNull()?.let { products ->
                    page += 1
                    adapter.addProducts(products)
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                    onProductChange()
                }
            }

            // On failure the footer shows its error state and the spinner stops; page stays the
            // same.
            result.exceptionOrNull()?.let {
                adapter.state = RecyclerViewLoadMoreAdapter.FooterState.error
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
        }
    }

    /**
     * Hook run after each page is added; it does nothing here.
     */
    open fun onProductChange(){

    }

    /**
     * Swipe-to-refresh handler; like a filter pick, it only resets paging and clears the list.
     */
    open fun onRefresh() {
        page = 1
        adapter.clear()
    }

    /**
     * Toggles the category panel: it opens unless the category arrow already points up and the
     * panel is visible, in which case it closes.
     */
    fun showCategory() {
        view?.let {
            if (it.findViewById<ImageView>(R.id.ivCategory).rotation != 180f || it.findViewById<LinearLayout>(R.id.layoutFilter).visibility != View.VISIBLE) {
                it.findViewById<LinearLayout>(R.id.layoutFilter)?.visibility = View.VISIBLE
                // indexOfFirst yields -1 when categoryId is not in the list, for example 0 with a
                // list preset by a subclass, so no row is marked.
                val currentIndex =
                    childCategorys.indexOfFirst { model -> model.ID == categoryId }
                filterAdapter.selectedIndex = currentIndex

                // The local name shadows the field, so filters receives only the display names.
                val childCategorys = childCategorys.map { it.name }
                filterAdapter.filters = childCategorys
                filterType = FilterType.Category
                it.findViewById<ImageView>(R.id.ivCategory).rotation = 180f
            } else {
                it.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.INVISIBLE
                it.findViewById<ImageView>(R.id.ivCategory).rotation = 0f
                // Grey only while "全部" (position 0) is the pick; a child category stays red.
                if (childCategorys.indexOfFirst { model -> model.ID == categoryId } <= 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        it.findViewById<ImageView>(R.id.ivCategory).backgroundTintList =
                            it.resources.getColorStateList(R.color.text7)
                    }
                    it.findViewById<TextView>(R.id.tvCategory).setTextColor(it.resources.getColor(R.color.text6))
                }
            }
            // Opening or closing one panel resets the other two arrows, so at most one arrow
            // points up.
            it.findViewById<ImageView>(R.id.ivDistrict).rotation = 0f
            it.findViewById<ImageView>(R.id.ivNearby).rotation = 0f
        }
    }

    /**
     * Same toggle as showCategory, over the shared district list; closing leaves the header
     * colours as they are.
     */
    fun showDistricts() {
        view?.let {
            if (it.findViewById<ImageView>(R.id.ivDistrict).rotation != 180f || it.findViewById<LinearLayout>(R.id.layoutFilter).visibility != View.VISIBLE) {
                it.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.VISIBLE
                val currentIndex =
                    AppData.districts.indexOfFirst { model -> model.ID == district_id }
                filterAdapter.selectedIndex = currentIndex
                val districts = AppData.districts.map { it.name }
                filterAdapter.filters = districts
                filterType = FilterType.District
                it.findViewById<ImageView>(R.id.ivDistrict).rotation = 180f
            } else {
                it.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.INVISIBLE
                it.findViewById<ImageView>(R.id.ivDistrict).rotation = 0f
            }
            it.findViewById<ImageView>(R.id.ivCategory).rotation = 0f
            it.findViewById<ImageView>(R.id.ivNearby).rotation = 0f
        }
    }

    private fun showSort() {
        view?.let {
            if (it.findViewById<ImageView>(R.id.ivNearby).rotation != 180f || it.findViewById<LinearLayout>(R.id.layoutFilter).visibility != View.VISIBLE) {
                it.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.VISIBLE
                // The current index comes from the enum's position, since the sort options are
                // fixed.
                val currentIndex = SortType.values().indexOf(sortType)
                filterAdapter.selectedIndex = currentIndex
                val sorts = SortType.values().map { it.displayName }
                filterAdapter.filters = sorts
                filterType = FilterType.Sort
                it.findViewById<ImageView>(R.id.ivNearby).rotation = 180f
            } else {
                it.findViewById<LinearLayout>(R.id.layoutFilter).visibility = View.INVISIBLE
                it.findViewById<ImageView>(R.id.ivNearby).rotation = 0f
            }
            it.findViewById<ImageView>(R.id.ivCategory).rotation = 0f
            it.findViewById<ImageView>(R.id.ivDistrict).rotation = 0f
        }
    }

    companion object {
        const val CATEGORY_ID = "CATEGORY_ID"
        const val CATEGORY_CHILD_ID = "CATEGORY_CHILD_ID"

        @JvmStatic
        fun newInstance(categoryId: Int, categoryChildId: Int) =
            ProductListFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY_ID, categoryId.toString())
                    putString(CATEGORY_CHILD_ID, categoryChildId.toString())
                }
            }
    }
}
