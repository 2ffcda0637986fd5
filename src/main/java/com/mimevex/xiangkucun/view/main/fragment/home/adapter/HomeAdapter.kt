/*
 * Builds the home screen as one RecyclerView whose rows are, in order: a variable set of header
 * sections, one row per area product group, a hot/nearby switch header, a paged product list, and
 * a last position handled by the load-more base class. The caller fills the public lists and calls
 * resetTypes, which turns the non-empty lists into header rows. Product pages then arrive through
 * addProducts. The position arithmetic in getItemViewType, getItemCount and onBindViewHolder
 * depends on types, areaProducts and products matching what was last notified. Paging state is
 * productType plus productPageIndex: the load-more listener requests pages with them, and
 * addProducts advances the index. Some header rows share one child adapter or one countdown timer
 * across rebinds, and onViewRecycled stops timers when their rows leave the screen.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.AreaProductModel
import com.mimevex.xiangkucun.bean.CommonModel
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.bean.TopBannerModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.BookViewHolder
import com.mimevex.xiangkucun.utils.DateHelper
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setIsGone
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.action.ActionActivity
import com.mimevex.xiangkucun.view.all_product.AllProductActivity
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.recommend.adapter.RecommendAdapter
import com.mimevex.xiangkucun.view.search.PriceSearchActivity
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import java.util.Timer
import kotlin.concurrent.timer

/**
 * Rows are located by position ranges instead of one backing list. Any new section therefore has
 * to be added consistently to resetTypes, getItemViewType, getItemCount and the index offsets used
 * in onBindViewHolder. The listener is internal, so it is visible only within the module.
 */
class HomeAdapter(internal val listener: OnListInteractionListener) :
        RecyclerViewLoadMoreAdapter() {

    /**
     * Seconds left in the downline countdown. It is set from DateHelper each time the downline row
     * binds and goes down by one on every tick of downlineTimer.
     */
    private var todayCountDown = 0L
    /**
     * The single countdown timer for the downline row. Each bind cancels the running one before
     * starting another. It is set to null when the count runs out or the row is recycled.
     */
    private var downlineTimer: Timer? = null

    //首页类型
    enum class ItemType(val typeValue: Int) {
        /**
         * typeValue is the view type that getItemViewType returns and that onCreateViewHolder and
         * onBindViewHolder match on, so every value must stay distinct.
         */
        TopBanner(1),//顶部banner
        Category(2),//类型
        Common(3),//常用
        CenterBanner(4),//中间Banner
        TodayRecommend(5),//今日推荐
        Separator(6),//区分栏
        Product(8),//商品
        Book(9),//预定
        HotHeader(10),//每日热卖题头
        TodayBookHeader(11),//每日预定头部
        Downline(12),//每日下线
        AreaProduct(13),//地区特色
    }

    interface OnListInteractionListener {
        fun onChangeProductType()
    }

    /**
     * Header rows in display order, rebuilt by resetTypes. Its last entry is always HotHeader.
     * getItemViewType relies on this: it returns entries directly only below types.size - 1 and
     * puts the area product rows before the hot header.
     */
    private var types = arrayListOf<ItemType>()

    /**
     * Shared child adapters. resetTypes pushes downlines and categorys into them, and the downline
     * and category rows attach these same instances. A rebound row therefore shows whatever data
     * was pushed last.
     */
    private var downlineAdapter = HomeLinearProductAdapter()
    private val homeCategoryAdapter = HomeCategoryAdapter()

    /**
     * Paging inputs for onLoadMore. The hot header switch flips productType between Hot and FuJin.
     * productPageIndex is the next page to request and starts at 1.
     */
    var productType = RecommendAdapter.ProductType.Hot
    var productPageIndex = 1
    /**
     * Section data set by the caller. centerBanners, categorys, todayBooks, todayRec and downlines
     * decide which header rows resetTypes adds. Every list is read again whenever its row binds.
     */
    var topBanners = listOf<TopBannerModel>()
    var categorys = listOf<HomeCategoryModel>()
    var commons = listOf<CommonModel>()
    var centerBanners = listOf<TopBannerModel>()
    var todayRec = listOf<ProductModel>()
    var todayBooks = listOf<ProductModel>()
    var downlines = listOf<ProductModel>()
    /**
     * Mutable because addProducts appends each page, and clearProducts and refreshProduct empty
     * it.
     */
    var products = ArrayList<ProductModel>()
    var areaProducts = listOf<AreaProductModel>()

    init {
        // Whenever the base class asks for more, the current type and page index go to
        // XKCApiService.products. HomeAdapterLoadMoreCallback holds this adapter to receive the
        // result.
        setListener(object : RecyclerViewLoadMoreAdapter.RecyclerViewLoadMoreAdapterListener {
            override fun onLoadMore() {
                XKCApiService.products(productType, productPageIndex, callback = HomeAdapterLoadMoreCallback(this@HomeAdapter))
            }
        })
    }

    private val mOnClickListener = View.OnClickListener {
        val tag = it.tag as Int
    }

    //清空商品列表
    fun clearProducts(){
        // Resets paging and sets the footer to idle but does not notify the RecyclerView. The
        // caller has to notify or reload before the emptied product range is bound again.
        // refreshProduct does notify and shows the loading footer instead.
        productPageIndex = 1
        products.clear()
        setState(RecyclerViewLoadMoreAdapter.FooterState.idle)
    }

    //刷新商品列表
    internal fun refreshProduct(){
        productPageIndex = 1
        products.clear()
        setState(RecyclerViewLoadMoreAdapter.FooterState.loading)
        notifyDataSetChanged()
    }

    /**
     * Passes a non-null context to the category adapter's changeCategory; with a null context
     * nothing happens.
     */
    fun refreshCategory(context: Context?){
        context?.let {
            homeCategoryAdapter.changeCategory(it)
        }
    }

    /**
     * Appends one page of products. A page with fewer than 10 items, or none, sets the footer to
     * nomore; a page of 10 or more leaves it idle for the next load. After the repeat check below,
     * productPageIndex moves on (for example from 2 to 3) before the items are added and the list
     * is notified.
     */
    fun addProducts(products: List<ProductModel>) {
        if (products.isEmpty()||products.size < 10) {
            setState(RecyclerViewLoadMoreAdapter.FooterState.nomore)
        } else {
            setState(RecyclerViewLoadMoreAdapter.FooterState.idle)

        }
        // A page whose last ID equals the current last product's ID is treated as a repeat:
        // nothing is appended and the page index is not advanced. When the incoming page and the
        // current list are both empty, both sides are null, so this also matches and returns.
        if (products.lastOrNull()?.ID == this.products.lastOrNull()?.ID){
            setState(RecyclerViewLoadMoreAdapter.FooterState.nomore)
            return
        }
        productPageIndex++
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    /**
     * Adds header rows only for non-empty lists, in the fixed order CenterBanner, Category,
     * TodayBookHeader, TodayRecommend, Downline, then always HotHeader. Example: if only categorys
     * and downlines have items, types becomes [Category, Downline, HotHeader]. Call this after
     * setting the lists, since all positions are computed from types.
     */
    fun resetTypes() {
        types.clear()
        if (centerBanners.isNotEmpty()) {
            types.add(ItemType.CenterBanner)
        }
        if (categorys.isNotEmpty()) {
            types.add(ItemType.Category)
        }
        if (todayBooks.isNotEmpty()) {
            types.add(ItemType.TodayBookHeader)
        }
        if (todayRec.isNotEmpty()) {
            types.add(ItemType.TodayRecommend)
        }
        if (downlines.isNotEmpty()) {
            types.add(ItemType.Downline)
        }
        // The lists are pushed into the shared child adapters here. This is how the category row
        // shows new data, because its bind returns early once an adapter is attached.
        homeCategoryAdapter.categorys = categorys
        downlineAdapter.products = downlines
        types.add(ItemType.HotHeader)
        notifyDataSetChanged()
    }

    /**
     * Maps each view type to a layout. TopBanner and CenterBanner share the banner layout. Book
     * rows get a BookViewHolder, whose timer onViewRecycled cancels. Any other type is created by
     * the base class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return when (viewType) {
            ItemType.TopBanner.typeValue -> {
                // 顶部图片
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_banner)

            }
            ItemType.Category.typeValue -> {
                // 进行分类
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_category)

            }
            ItemType.Common.typeValue -> {
                // 更多
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_common)

            }
            // 分隔栏
            ItemType.Separator.typeValue -> {
                ViewHolderHelper.createViewHolder(parent, R.layout.item_separator)

            }
            ItemType.TodayRecommend.typeValue -> {
                // 今日推荐
                ViewHolderHelper.createViewHolder(parent,R.layout.item_home_today_rec)
            }
            ItemType.CenterBanner.typeValue -> {
                // 中间 banner
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_banner)
            }
            ItemType.Product.typeValue -> {
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_list_item)

            }
            ItemType.Book.typeValue -> {
                BookViewHolder.createViewHolder(parent,R.layout.item_home_list_book_item)

            }
            ItemType.HotHeader.typeValue -> {
                //热卖头部
                ViewHolderHelper.createViewHolder(parent, R.layout.item_recommend_hot_header)
            }
            ItemType.TodayBookHeader.typeValue -> {
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_today_book)
            }
            ItemType.Downline.typeValue->{
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_down_line)
            }
            ItemType.AreaProduct.typeValue->{
                ViewHolderHelper.createViewHolder(parent, R.layout.item_home_area_product)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        when (holder.itemViewType) {
            // Autoplay runs only with two or more banners and changes every 10 seconds; the center
            // banner below uses a 5 second delay.
            ItemType.TopBanner.typeValue -> {
                //顶部BANNER
                holder.itemView.findViewById<Banner>(R.id.banner)
                        .setImageLoader(object : ImageLoader() {
                            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                                // path is an element of the list passed to update, so here it is a
                                // TopBannerModel.
                                imageView.load((path as TopBannerModel).img)
                            }
                        })
                        .setOnBannerListener {
                            // The argument is the page index into topBanners. A type of "action"
                            // opens ActionActivity with prodID and title. Otherwise a non-empty
                            // url opens a web page with query parameters appended: the user's
                            // openId twice, unionID and source=1, with each left empty when there
                            // is no user info. Without a url, product detail opens for prodID.
                            val model = topBanners[it]
                            if (model.type == "action") {
                                ActionActivity.newInstance(holder.itemView.context, model.prodID, model.title)
                            } else {
                                if (model.url.isNotEmpty()) {
                                    WebViewActivity.newInstance(holder.itemView.context, model.url + "?fromusername1=${UserHelper.getUserInfoModel()?.openId ?:""}&tousername1=${UserHelper.getUserInfoModel()?.openId ?:""}&unionid1=${UserHelper.getUserInfoModel()?.unionID ?:""}&source=1")
                                }else {
                                    ProductDetailActivity.newInstance(holder.itemView.context, model.prodID)
                                }
                            }
                        }
                        .isAutoPlay(if (topBanners.size <= 1) false else true)
                        .setDelayTime(10000)
                        .update(topBanners)
            }
            ItemType.Category.typeValue -> {

                val recy = holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewCategory)
                // The flow layout and adapter are attached once per view. A rebound view that
                // already has an adapter returns here. This return leaves onBindViewHolder
                // entirely, so the super.onBindViewHolder call at the end is skipped for that
                // bind.
                if (recy.adapter!=null)return

                val manager = FlowLayoutManager() //初始化FlowLayoutManager
                manager.setAutoMeasureEnabled(true)//自适应长宽
                manager.setAlignment(Alignment.LEFT)//内容较少时,内容的居中方式

                holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager = manager
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewCategory).adapter = homeCategoryAdapter

            }
            ItemType.Common.typeValue -> {
                // Ten fixed slots map to commons indexes 0 to 9, and entries past the tenth are
                // not shown. A slot's icon, name and click handler are set only when its entry
                // exists. A missing first entry makes slot 1 GONE, and missing entries 2 to 5 and
                // 7 to 10 leave those slots INVISIBLE, so they keep their space. Example: with 7
                // entries, slots 8 to 10 are blank.
                commons.getOrNull(0)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon1).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName1).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu1).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu1).visibility = if (commons.getOrNull(0) != null) View.VISIBLE else View.GONE
                commons.getOrNull(1)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon2).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName2).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu2).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu2).visibility = if (commons.getOrNull(1) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(2)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon3).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName3).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu3).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu3).visibility = if (commons.getOrNull(2) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(3)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon4).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName4).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu4).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu4).visibility = if (commons.getOrNull(3) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(4)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon5).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName5).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu5).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu5).visibility = if (commons.getOrNull(4) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(5)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon6).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName6).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu6).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                // When there is no sixth entry, layoutMenuLine2 is hidden along with slot 6, so
                // that line appears only with more than five entries.
                holder.itemView.findViewById<LinearLayout>(R.id.layoutMenuLine2).visibility = if (commons.getOrNull(5) != null) View.VISIBLE else View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu6).visibility = if (commons.getOrNull(5) != null) View.VISIBLE else View.GONE
                commons.getOrNull(6)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon7).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName7).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu7).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu7).visibility = if (commons.getOrNull(6) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(7)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon8).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName8).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu8).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu8).visibility = if (commons.getOrNull(7) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(8)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon9).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName9).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu9).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu9).visibility = if (commons.getOrNull(8) != null) View.VISIBLE else View.INVISIBLE
                commons.getOrNull(9)?.let { model ->
                    holder.itemView.findViewById<ImageView>(R.id.ivIcon10).load(model.icon, ImageView.ScaleType.FIT_CENTER)
                    holder.itemView.findViewById<TextView>(R.id.tvName10).text = model.name
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu10).setOnSingleClickListener {
                        handleModel(it, model)
                    }
                }
                holder.itemView.findViewById<LinearLayout>(R.id.layoutChildMenu10).visibility = if (commons.getOrNull(9) != null) View.VISIBLE else View.INVISIBLE
            }
            ItemType.CenterBanner.typeValue -> {
                //中间BANNER
                holder.itemView.findViewById<Banner>(R.id.banner)
                        .setImageLoader(object : ImageLoader() {
                            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                                imageView.load((path as TopBannerModel).img)
                            }
                        })
                        .setOnBannerListener {
                            // Same routing as the top banner, indexed into centerBanners.
                            val model = centerBanners[it]
                            if (model.type == "action") {
                                ActionActivity.newInstance(holder.itemView.context, model.prodID, model.title)
                            } else {
                                if (model.url.isNotEmpty()) {
                                    WebViewActivity.newInstance(holder.itemView.context, model.url + "?fromusername1=${UserHelper.getUserInfoModel()?.openId ?:""}&tousername1=${UserHelper.getUserInfoModel()?.openId ?:""}&unionid1=${UserHelper.getUserInfoModel()?.unionID ?:""}&source=1")
                                }else {
                                    ProductDetailActivity.newInstance(holder.itemView.context, model.prodID)
                                }
                            }
                        }
                        .isAutoPlay(if (centerBanners.size <= 1) false else true)
                        .setDelayTime(5000)
                        .update(centerBanners)
            }
            // The banner shows at most the first 20 bookings. Example: 25 bookings display "/20",
            // keep the more text visible and feed subList(0, 20). 8 bookings display "/8", and
            // setIsGone receives true for the more text.
            ItemType.TodayBookHeader.typeValue -> {
                //今日预定 点击切换下一个
                holder.itemView.findViewById<TextView>(R.id.tvTodayBookMore).setIsGone(todayBooks.size <= 20)
                holder.itemView.findViewById<TextView>(R.id.tvTodayBookMore).setOnSingleClickListener {
                    // Each tap moves to the next index and wraps after 19, matching the 20-item
                    // cap. Example: at index 19 the next value is 20, which is over 19, so it goes
                    // to 0.
                    holder.itemView.findViewById<Banner>(R.id.bannerTodayBook).setCurrentIndex(
                            if ((holder.itemView.findViewById<Banner>(R.id.bannerTodayBook).currentIndex + 1) > 19) 0
                            else holder.itemView.findViewById<Banner>(R.id.bannerTodayBook).currentIndex + 1)
                }
                // The row's title opens the page of all today's bookings.
                holder.itemView.setOnSingleClickListener(TodayBookClick(holder.itemView))
                holder.itemView.findViewById<TextView>(R.id.tvTodayBookTotal).text = "/${if (todayBooks.size <= 20) todayBooks.size else 20}"

                holder.itemView.findViewById<Banner>(R.id.bannerTodayBook)
                        .setImageLoader(HomeTodayBookLoaderInterface())
                        .setOnBannerListener {
                            // it indexes todayBooks directly, which works because the banner shows
                            // a prefix of that list.
                            val model = todayBooks[it]
                            ProductDetailActivity.newInstance(holder.itemView.context, model.ID)
                        }
                        .isAutoPlay(if (todayBooks.size <= 1) false else true)
                        .setDelayTime(5000)
                        .update(if (todayBooks.size <= 20) todayBooks else todayBooks.subList(0, 20))

                holder.itemView.findViewById<Banner>(R.id.bannerTodayBook).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {

                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                    }

                    override fun onPageSelected(p0: Int) {
                        // Pages arrive 0-based, so 1 is added for display.
                        holder.itemView.findViewById<TextView>(R.id.tvTodayBookCurrent).text = "${p0 + 1}"

                    }

                })
            }
            // Unlike bookings, recommendations are not capped, so the total text is todayRec.size
            // and every item goes to the banner. Autoplay needs at least two items.
            ItemType.TodayRecommend.typeValue->{
                //今日推荐
                holder.itemView.findViewById<TextView>(R.id.tvTodayBookTotal).text = "/${todayRec.size}"
                holder.itemView.findViewById<Banner>(R.id.bannerTodayRec)
                        .setImageLoader(HomeTodayRecLoaderInterface())
                        .setOnBannerListener {
                            val model = todayRec[it]
                            ProductDetailActivity.newInstance(holder.itemView.context, model.ID)
                        }
                        .isAutoPlay(if (todayRec.size <= 1) false else true)
                        .setDelayTime(5000)
                        .update(todayRec)

                holder.itemView.findViewById<Banner>(R.id.bannerTodayRec).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {

                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                    }

                    override fun onPageSelected(p0: Int) {
                        holder.itemView.findViewById<TextView>(R.id.tvTodayRecCurrent).text = "${p0 + 1}"

                    }

                })
            }
            // The layout manager and the shared downlineAdapter are set again on every bind.
            ItemType.Downline.typeValue->{
                val manager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewDownLine).layoutManager = manager
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewDownLine).adapter = downlineAdapter
                holder.itemView.findViewById<TextView>(R.id.tvDownLineMore).setOnSingleClickListener(DownLineClick(holder.itemView))

                // Each bind restarts the countdown from DateHelper and cancels any running timer,
                // so only one countdown ticks even when the row binds again.
                todayCountDown = DateHelper.getRemainSecondsOneDay()
                downlineTimer?.cancel()
                // The timer ticks every 1000 ms on its own background thread, so view writes go
                // through runOnUiThread; that step is skipped when the context is not an Activity.
                // Example: 3725 becomes 3724, which gives hour 1, minute 124 / 60 = 2 and second
                // 124 % 60 = 4, shown as 01 02 04.
                downlineTimer = timer(period = 1000) {
                    todayCountDown -= 1
                    val hour = todayCountDown / 3600
                    val minute = todayCountDown % 3600 / 60
                    val second = todayCountDown % 3600 % 60

                    (holder.itemView.context as? Activity)?.runOnUiThread {
                        holder.itemView.findViewById<TextView>(R.id.tvHour).text = String.format("%02d", hour)
                        holder.itemView.findViewById<TextView>(R.id.tvMinute).text = String.format("%02d", minute)
                        holder.itemView.findViewById<TextView>(R.id.tvSecond).text = String.format("%02d", second)
                    }
                    // Once the count drops below 1, zeros are posted to the view and the timer
                    // cancels itself and clears downlineTimer.
                    if (todayCountDown < 1) {
                        // 计时线程中不能直接改视图
                        holder.itemView.post {
                            holder.itemView.findViewById<TextView>(R.id.tvHour).text = String.format("%02d", 0)
                            holder.itemView.findViewById<TextView>(R.id.tvMinute).text = String.format("%02d", 0)
                            holder.itemView.findViewById<TextView>(R.id.tvSecond).text = String.format("%02d", 0)
                        }
                        downlineTimer?.cancel()
                        downlineTimer = null
                    }
                }
            }
            //HOT
            ItemType.HotHeader.typeValue -> {
                //下层动画移动
                holder.itemView.findViewById<FrameLayout>(R.id.layoutHotChange).setOnClickListener {
                    // Switching to nearby slides the card right by 40dp, to a left margin of 42dp.
                    // Switching back to hot slides it left by 40dp, to a left margin of 2dp.
                    var animationLen = 40.toPx().toFloat()

                    var cardLeftMargin = 2.toPx()
                    // productType changes at tap time, before the 300 ms slide, so anything
                    // reading it during the animation already sees the new type.
                    if (productType == RecommendAdapter.ProductType.Hot) {
                        productType = RecommendAdapter.ProductType.FuJin
                        cardLeftMargin = 42.toPx()
                    } else {
                        animationLen = -animationLen
                        productType = RecommendAdapter.ProductType.Hot
                    }
                    // X moves from 1 px to animationLen in absolute pixels, and Y stays at 1 px.
                    val translateAnimation = TranslateAnimation(1f, animationLen, 1f, 1f)
                    translateAnimation.duration = 300
                    // Restyles the switch labels, keeps the card at its end position and reloads
                    // the products of the new type from page 1.
                    val cardListener = CardAnimationListener(holder.itemView, this@HomeAdapter, cardLeftMargin)
                    // The wrapper runs the card listener's steps first, then this adapter's own
                    // label swap.
                    translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {
                            cardListener.onAnimationStart(p0)
                        }
                        //动画结束后需要重新布局一次
                        override fun onAnimationEnd(p0: Animation?) {
                            // The translation does not change the real layout, so the card's left
                            // margin is set once the slide ends.
                            cardListener.onAnimationEnd(p0)
                            // Label swap: the first label takes the second label's old text. The
                            // second becomes the option not now selected: 附近 after switching to
                            // hot, 热卖 after switching to nearby.
                            holder.itemView.findViewById<ImageView>(R.id.ivHotType1).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.tvHotTipe1).text = (holder.itemView.findViewById<TextView>(R.id.tvHotTipe2).text.toString())
                            holder.itemView.findViewById<TextView>(R.id.tvHotTipe2).text = when (productType) {
                                RecommendAdapter.ProductType.Hot -> "附近"
                                else -> "热卖"
                            }
                            // The finished animation is removed so the card is drawn only at its
                            // new margin.
                            holder.itemView.findViewById<CardView>(R.id.cardHotCurrent).animation = null
                        }

                        override fun onAnimationRepeat(p0: Animation?) {

                        }

                    })
                    holder.itemView.findViewById<CardView>(R.id.cardHotCurrent).startAnimation(translateAnimation)
                }
            }
            ItemType.AreaProduct.typeValue->{

                // Area rows start at types.size - 1, where the hot header would otherwise be.
                // Example: types [CenterBanner, Category, HotHeader] and position 2 give index 2 -
                // 3 + 1 = 0.
                val areaProduct = areaProducts[position-(types.size)+1]
                val recyclerViewAreaProduct = holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewAreaProduct)
                holder.itemView.findViewById<TextView>(R.id.tvAreaTitle).text = areaProduct.name
                val manager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                recyclerViewAreaProduct.layoutManager = manager
                // Each area group carries its own adapter, which is attached to this row's
                // horizontal list.
                recyclerViewAreaProduct.adapter = areaProduct.adapter
                holder.itemView.findViewById<TextView>(R.id.tvAreaMore).setOnSingleClickListener(AreaProductClick(holder.itemView, areaProduct))
            }
            //商品
            ItemType.Product.typeValue -> {
                // Example: 3 header types and 2 area rows put the first product at position 5,
                // which gives index 5 - 3 - 2 = 0.
                val data = products[position - types.size - areaProducts.size]

                holder.itemView.findViewById<ImageView>(R.id.ivProduct).load(data.img)
                holder.itemView.findViewById<TextView>(R.id.tvPV).text = "热度${data.PV}"


                // OR-ing keeps the paint's other flags and adds strike-through to the old price on
                // every bind.
                holder.itemView.findViewById<TextView>(R.id.tvProductOldPrice).paint.flags = holder.itemView.findViewById<TextView>(R.id.tvProductOldPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.itemView.findViewById<TextView>(R.id.tvProductName).text = data.name
                holder.itemView.findViewById<TextView>(R.id.tvProductPrice).text = "¥${data.price.toMoney()}"
                holder.itemView.findViewById<TextView>(R.id.tvProductOldPrice).text = "¥${data.marketPrice.toMoney()}"
                // The action image is shown and loaded only when one is present. A row without one
                // hides it, so a reused row does not keep another product's image.
                holder.itemView.findViewById<ImageView>(R.id.ivAction).visibility = if (data.actionImg!=null&&data.actionImg.isNotEmpty()) View.VISIBLE else View.GONE
                if (data.actionImg!=null&&data.actionImg.isNotEmpty())
                holder.itemView.findViewById<ImageView>(R.id.ivAction).load(data.actionImg,ImageView.ScaleType.FIT_XY)
                // A haveBook of -1 shows viewMianYuYue; any other value leaves it invisible but
                // still taking space.
                holder.itemView.findViewById<View>(R.id.viewMianYuYue).visibility = if (data.haveBook == -1) View.VISIBLE else View.INVISIBLE


                // saleStatus 2 shows the sold icon and 3 shows the ended icon; any other value
                // hides the status overlay.
                when (data.saleStatus) {
                    2 -> {
                        holder.itemView.findViewById<FrameLayout>(R.id.layoutProductStatus).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivProductStatus).setImageResource(R.mipmap.ic_goods_saled)
                    }
                    3 -> {
                        holder.itemView.findViewById<FrameLayout>(R.id.layoutProductStatus).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivProductStatus).setImageResource(R.mipmap.ic_goods_end)
                    }
                    else -> {
                        holder.itemView.findViewById<FrameLayout>(R.id.layoutProductStatus).visibility = View.INVISIBLE
                    }
                }

                holder.itemView.findViewById<TextView>(R.id.tvProductStoreName).text = data.brandName
                holder.itemView.findViewById<TextView>(R.id.tvProductJuLi).text = "${data.distance.toMoney()} km"
                holder.itemView.findViewById<TextView>(R.id.tvProductZheKou).text = "${data.discount.toMoney()}折"
                holder.itemView.findViewById<TextView>(R.id.tvProductYiQiang).text = "已经抢${data.saleQty}份"
                val layoutParams = holder.itemView.findViewById<FrameLayout>(R.id.viewYiQiang).layoutParams
                // The progress bar scales 120dp by saleQty / totalQty in integer math. Example: if
                // 120dp is 360 px, 20 sold of 50 gives 360 * 20 / 50 = 144 px. A totalQty of 0
                // gives width 0 and avoids dividing by zero.
                layoutParams.width = if (data.totalQty > 0) (120.toPx() * data.saleQty / data.totalQty) else 0

                holder.itemView.findViewById<FrameLayout>(R.id.viewYiQiang).layoutParams = layoutParams


                holder.itemView.setOnSingleClickListener {
                    if (data.haveBook == 1||data.saleStatus == 3){
                        ProductDetailActivity.newInstance(it.context, data.ID)
                    }else{
                        ProductDetailActivity.newInstance(it.context, data.ID)
                    }
                }
            }
        }
        // Runs after every case, including positions no case matches.
        super.onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: ViewHolderHelper) {
        // Book rows own a timer per holder, which stops when the row is recycled.
        if (holder is BookViewHolder) {
            holder.timer?.cancel()
            holder.timer = null
        }
        // The downline row's countdown stops with its row too; binding the row again starts a new
        // one.
        if (holder.itemViewType == ItemType.Downline.typeValue) {
            downlineTimer?.cancel()
            downlineTimer = null
        }
        super.onViewRecycled(holder)
    }

    override fun getItemViewType(position: Int): Int {

        // Example: types [Category, Downline, HotHeader], 2 area groups and 10 products. Positions
        // 0 and 1 are Category and Downline, 2 and 3 are area rows, 4 is the hot header, 5 to 14
        // are products, and 15 goes to the base class.
        if (position >= 0 && position < types.size - 1) {
            return types[position].typeValue
        }
        // Area rows cover types.size - 1 up to types.size + areaProducts.size - 2; with no area
        // groups this range is empty.
        if (position < types.size + areaProducts.size - 1 && types.size - 1 <= position) {
            return ItemType.AreaProduct.typeValue
        }
        if (position == types.size + areaProducts.size - 1){
            return ItemType.HotHeader.typeValue
        }
        // The hot header's position was already returned above, so in practice products start at
        // types.size + areaProducts.size.
        if (position < types.size + areaProducts.size + products.size && types.size+areaProducts.size - 1 <= position) {
            return ItemType.Product.typeValue
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        // The extra 1 is the position that getItemViewType leaves to the base class after the last
        // product.
        return types.size + products.size + 1 + areaProducts.size
    }

    /**
     * Routes a common-menu tap by type. prod opens product detail for dataID. prodCate opens
     * AllProductActivity with relDataID and dataID as strings. url opens the url with no query
     * appended. act opens PriceSearchActivity with name and dataValue. Any other type does
     * nothing.
     */
    private fun handleModel(view: View, model: CommonModel) {
        when (model.type) {
            CommonModel.HanderType.prod -> {
                ProductDetailActivity.newInstance(view.context, model.dataID)
            }
            CommonModel.HanderType.prodCate -> {
                AllProductActivity.newInstance(view.context, model.relDataID.toString(), model.dataID.toString())
            }
            CommonModel.HanderType.url -> {
                WebViewActivity.newInstance(view.context, model.url)
            }
            CommonModel.HanderType.act -> {
                PriceSearchActivity.newInstance(view.context, model.name, model.dataValue)
            }
            else -> {
            }
        }
    }

}
