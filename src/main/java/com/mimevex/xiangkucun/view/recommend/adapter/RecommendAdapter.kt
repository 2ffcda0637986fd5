/*
 * Builds a recommendation list out of a few fixed rows (optional banner, function strip,
 * separator, today/upcoming section, hot header) followed by pages of products and one trailing
 * row left to the load-more base class. The types list holds the fixed rows, and products holds
 * every loaded product, so a position below types.size is a fixed row and the rest map onto
 * products. The base class's load-more callback fetches the next page for the current productType
 * and productPageIndex, and addProducts appends it and sets the footer state. Switching between
 * Hot and FuJin, from the HotHeader row or from the sticky header, resets paging through
 * refreshProduct and then tells the listener. The today section swaps its inner adapter between
 * two lists and slides an indicator under the chosen tab.
 */
package com.mimevex.xiangkucun.view.recommend.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.CommonModel
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.bean.TopBannerModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.BookViewHolder
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.action.ActionActivity
import com.mimevex.xiangkucun.view.all_product.AllProductActivity
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.TodayRecommendAdapter
import com.mimevex.xiangkucun.view.search.PriceSearchActivity
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

class RecommendAdapter(val listener: OnListInteractionListener) : RecyclerViewLoadMoreAdapter(), StickyRecyclerHeadersAdapter<ViewHolderHelper> {
    /**
     * typeValue is the view type that getItemViewType returns and onCreateViewHolder matches;
     * Product is never stored in types, since product rows are worked out from positions past the
     * fixed rows.
     */
    enum class ItemType(val typeValue: Int) {
        TopBanner(1),
        Funcs(2),
        Line(3),
        TodayRecommend(5),
        HotHeader(6),
        Product(8)
    }

    /**
     * Chooses which list the today-recommend row shows: Today calls setRec(true) on the inner
     * adapter, Upcoming calls setRec(false).
     */
    enum class UpType {
        /*今日推荐*/
        Today,
        /*即将上架*/
        Upcoming
    }

    /**
     * Passed to XKCApiService.products, so it decides which product list each page is fetched
     * from; both the HotHeader row and the sticky header read and change it.
     */
    enum class ProductType {
        Hot,
        FuJin
    }

    /**
     * Called after the product type changes and the product list has been reset to page 1.
     */
    interface OnListInteractionListener {
        fun onChangeProductType()
    }

    /**
     * The fixed rows in display order, rebuilt by resetTypes; its size is the offset between
     * adapter positions and indexes into products.
     */
    private val types = arrayListOf<ItemType>()
    private val funcsAdapter = RecommendFuncsAdapter()
    private val todayRecommendAdapter = TodayRecommendAdapter()
    /**
     * Shared by every bind of the today row, so the tab click handlers can tell when a tap would
     * change nothing.
     */
    private var upType = UpType.Today
    var productType = ProductType.Hot
    /**
     * The next page to request; it starts at 1 and goes up by one only when addProducts accepts a
     * page.
     */
    var productPageIndex = 1
    var topBanners = listOf<TopBannerModel>()
    var todayRec = listOf<ProductModel>()
        set(value) {
            field = value
            todayRecommendAdapter.setTodayRec(value)
        }
    var books = listOf<ProductModel>()
        set(value) {
            field = value
            todayRecommendAdapter.setBooks(value)
        }
    /**
     * Every page loaded so far, in order; product row n is at adapter position types.size + n.
     */
    var products = arrayListOf<ProductModel>()

    init {
        setListener(object : RecyclerViewLoadMoreAdapterListener {
            override fun onLoadMore() {
                // Requests the page named by the current productType and productPageIndex; a
                // failure only sets the footer to error and leaves both unchanged.
                XKCApiService.products(productType, productPageIndex) {
                    it.onSuccess { p -> addProducts(p) }.onFailure { setState(RecyclerViewLoadMoreAdapter.FooterState.error) }
                }
            }
        })
    }

    /**
     * Resets paging like refreshProduct but leaves the footer idle and does not notify, so the
     * caller must redraw the list.
     */
    fun clearProducts() {
        productPageIndex = 1
        products.clear()
        setState(FooterState.idle)
    }

    /**
     * Resets to page 1 and sets the footer to loading, so the list is empty until the next page
     * arrives through addProducts.
     */
    fun refreshProduct() {
        productPageIndex = 1
        products.clear()
        setState(FooterState.loading)
        notifyDataSetChanged()
    }

     /**
      * The parameter shadows the field, so this.products is the stored list. A page of fewer than
      * 10 items sets the footer to nomore, but it is still appended. For example, 7 new items with
      * a new last ID are added and productPageIndex goes from 2 to 3.
      */
     fun addProducts(products: List<ProductModel>) {
        if (products.isNullOrEmpty() || products.size < 10) {
            setState(FooterState.nomore)
        } else {
            setState(FooterState.idle)
        }

        // A page whose last ID equals the stored last ID is taken as a repeat: it is dropped and
        // loading stops. Two empty lists also match (null equals null), so an empty first page
        // ends here too.
        if (products.lastOrNull()?.ID == this.products.lastOrNull()?.ID) {
            setState(FooterState.nomore)
            return
        }

        productPageIndex += 1

        this.products.addAll(products)
        notifyDataSetChanged()
    }

    /**
     * Must run after topBanners is set, because the banner row is added only when banners exist.
     * With banners there are 5 fixed rows, without them 4.
     */
    fun resetTypes() {
        types.clear()

        if (!topBanners.isNullOrEmpty()) {
            types.add(ItemType.TopBanner)
        }

        types.add(ItemType.Funcs)
        types.add(ItemType.Line)
        types.add(ItemType.TodayRecommend)
        types.add(ItemType.HotHeader)

        notifyDataSetChanged()
        // The inner adapter is refreshed as well, so the today row shows lists set since its last
        // bind.
        todayRecommendAdapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        if (viewType == ItemType.TopBanner.typeValue) {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_banner)
        }

        if (viewType == ItemType.Funcs.typeValue) {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_recommend_header_funcs)
        }

        if (viewType == ItemType.Line.typeValue) {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_separator)
        }

        if (viewType == ItemType.HotHeader.typeValue) {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_recommend_hot_header)
        }

        if (viewType == ItemType.TodayRecommend.typeValue) {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_today_recommend)
        }

        if (viewType == ItemType.Product.typeValue) {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_list_item)
        }

        // Any other view type, which is the trailing row past the products, is built by the base
        // class.
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val context = holder.itemView.context

        if (holder.itemViewType == ItemType.TopBanner.typeValue) {
            // update(topBanners) hands the models themselves to the banner, which is why the
            // loader casts path back to TopBannerModel.
            holder.itemView.findViewById<Banner>(R.id.banner).setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    imageView?.load((path as TopBannerModel).img)
                }
            }).setOnBannerListener {
                val banner = topBanners[it]
                // Banner taps go one of three ways: an "action" type opens ActionActivity, a
                // non-empty url opens a web page with user ids in the query, and any other banner
                // opens its product's detail.
                if (banner.type == "action") {
                    ActionActivity.newInstance(context, banner.prodID, banner.title)
                } else {
                    if (banner.url.isNotEmpty()) {
                        // Each id is replaced by an empty string when there is no stored user
                        // info, so the query keys are always present.
                        WebViewActivity.newInstance(context, "${banner.url}?fromusername1=${UserHelper.getUserInfoModel()?.openId
                                ?: ""}&tousername1=${UserHelper.getUserInfoModel()?.openId ?: ""}&unionid1=${UserHelper.getUserInfoModel()?.unionID
                                ?: ""}&source=1")
                    } else {
                        ProductDetailActivity.newInstance(context, banner.prodID)
                    }
                }
            }.isAutoPlay(topBanners.size > 1).setDelayTime(10000).update(topBanners)
        } else if (holder.itemViewType == ItemType.Funcs.typeValue) {
            // A new horizontal layout manager is set on every bind, while the same funcsAdapter
            // instance is reused.
            val layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            holder.itemView.findViewById<RecyclerView>(R.id.eventRecyclerView).layoutManager = layoutManager
            holder.itemView.findViewById<RecyclerView>(R.id.eventRecyclerView).adapter = funcsAdapter
        } else if (holder.itemViewType == ItemType.TodayRecommend.typeValue) {
            // Setup runs only on the first bind of this view, so the adapter and click handlers
            // are attached once. The handlers capture this holder and change its own views.
            if (holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                val layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = todayRecommendAdapter

                /*今日推荐*/
                holder.itemView.findViewById<TextView>(R.id.tvTodayUp).setOnClickListener {
                    // A tap on the tab that is already chosen does nothing, which also keeps the
                    // indicator from sliding twice.
                    if (upType == UpType.Today) {
                        return@setOnClickListener
                    }

                    upType = UpType.Today

                    holder.itemView.findViewById<TextView>(R.id.tvTodayUp).textSize = 18f
                    holder.itemView.findViewById<TextView>(R.id.tvTodayUp).setTextColor(holder.itemView.context.resources.getColor(R.color.text6))
                    holder.itemView.findViewById<TextView>(R.id.tvTodayUp).typeface = Typeface.DEFAULT_BOLD
                    holder.itemView.findViewById<TextView>(R.id.tvUpcoming).textSize = 16f
                    holder.itemView.findViewById<TextView>(R.id.tvUpcoming).setTextColor(holder.itemView.context.resources.getColor(R.color.text9))
                    holder.itemView.findViewById<TextView>(R.id.tvUpcoming).typeface = Typeface.DEFAULT

                    // This is the leftward distance from the Upcoming indicator spot to the Today
                    // spot, where (width - 16dp) / 2 centres a 16dp span under a tab. With both
                    // tabs 80 and a density of 1, it is 22 + 32 + 80 - 32 = 102 px.
                    val animationStart = 22.toPx().toFloat() + (holder.itemView.findViewById<TextView>(R.id.tvUpcoming).width - 16.toPx()) / 2 +
                            holder.itemView.findViewById<TextView>(R.id.tvTodayUp).width - (holder.itemView.findViewById<TextView>(R.id.tvTodayUp).width - 16.toPx()) / 2
                    // A TranslateAnimation moves only where the view is drawn, so onAnimationEnd
                    // must set the real margin afterwards, or the indicator would jump back.
                    val animation = TranslateAnimation(1f, -animationStart, 1f, 1f)
                    animation.duration = 300
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            animation?.cancel()

                            // The animation is cleared before the margin is set, so the drawn
                            // offset is not added on top of the new layout position.
                            holder.itemView.findViewById<View>(R.id.viewUpIndicator).clearAnimation()
                            (holder.itemView.findViewById<View>(R.id.viewUpIndicator).layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                                // This is the final left margin that centres the 16dp span under
                                // the Today tab, using its current left edge.
                                this.leftMargin = holder.itemView.findViewById<TextView>(R.id.tvTodayUp).left + (holder.itemView.findViewById<TextView>(R.id.tvTodayUp).width - 16.toPx()) / 2

                                holder.itemView.findViewById<View>(R.id.viewUpIndicator).setLayoutParams(this)
                            }
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }
                    })
                    holder.itemView.findViewById<View>(R.id.viewUpIndicator).startAnimation(animation)
                    todayRecommendAdapter.setRec(true)
                    // The empty text is shown when the chosen list is empty; here that is the
                    // today list held by the inner adapter.
                    holder.itemView.findViewById<TextView>(R.id.tvEmpty).visibility = if (todayRecommendAdapter.getTodayRec().isNullOrEmpty()) View.VISIBLE else View.GONE
                }

                /*即将上架*/
                holder.itemView.findViewById<TextView>(R.id.tvUpcoming).setOnClickListener {
                    if (upType == UpType.Upcoming) {
                        return@setOnClickListener
                    }

                    upType = UpType.Upcoming

                    holder.itemView.findViewById<TextView>(R.id.tvUpcoming).textSize = 18f
                    holder.itemView.findViewById<TextView>(R.id.tvUpcoming).setTextColor(holder.itemView.context.resources.getColor(R.color.text6))
                    holder.itemView.findViewById<TextView>(R.id.tvUpcoming).typeface = Typeface.DEFAULT_BOLD
                    holder.itemView.findViewById<TextView>(R.id.tvTodayUp).textSize = 16f
                    holder.itemView.findViewById<TextView>(R.id.tvTodayUp).setTextColor(holder.itemView.context.resources.getColor(R.color.text9))
                    holder.itemView.findViewById<TextView>(R.id.tvTodayUp).typeface = Typeface.DEFAULT

                    // This is the rightward distance from the Today spot to the Upcoming spot.
                    // With both tabs 80 and a density of 1, it is 22 + 32 + 48 = 102 px, the same
                    // length as the Today slide.
                    val animationStart = 22.toPx().toFloat() + (holder.itemView.findViewById<TextView>(R.id.tvUpcoming).width - 16.toPx()) / 2 + (holder.itemView.findViewById<TextView>(R.id.tvTodayUp).width + 16.toPx()) / 2
                    val animation = TranslateAnimation(1f, animationStart, 1f, 1f)
                    animation.duration = 300
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            animation?.cancel()

                            holder.itemView.findViewById<View>(R.id.viewUpIndicator).clearAnimation()
                            (holder.itemView.findViewById<View>(R.id.viewUpIndicator).layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                                // This is the final left margin that centres the 16dp span under
                                // the Upcoming tab, kept after the drawn translation is cleared.
                                this.leftMargin = holder.itemView.findViewById<TextView>(R.id.tvUpcoming).left + (holder.itemView.findViewById<TextView>(R.id.tvUpcoming).width - 16.toPx()) / 2

                                holder.itemView.findViewById<View>(R.id.viewUpIndicator).setLayoutParams(this)
                            }
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }
                    })
                    holder.itemView.findViewById<View>(R.id.viewUpIndicator).startAnimation(animation)
                    todayRecommendAdapter.setRec(false)
                    // For the upcoming tab the empty check uses the books list instead.
                    holder.itemView.findViewById<TextView>(R.id.tvEmpty).visibility = if (todayRecommendAdapter.getBooks().isNullOrEmpty()) View.VISIBLE else View.GONE
                }
            }
        } else if (holder.itemViewType == ItemType.HotHeader.typeValue) {
            holder.itemView.findViewById<FrameLayout>(R.id.layoutHotChange).setOnClickListener {
                val animationStart: Int
                val hotGapLeftMargin: Int
                // productType flips as soon as the tap happens. The card slides 40dp right to
                // FuJin or left to Hot, and then rests at a left margin of 42dp or 2dp.
                if (productType == ProductType.Hot) {
                    animationStart = 40.toPx()
                    hotGapLeftMargin = 42.toPx()
                    productType = ProductType.FuJin
                } else {
                    animationStart = -40.toPx()
                    hotGapLeftMargin = 2.toPx()
                    productType = ProductType.Hot
                }

                val animation = TranslateAnimation(1f, animationStart.toFloat(), 1f, 1f)
                animation.duration = 300
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animation?.cancel()

                        // The card moves, but the margin is set on viewHotGap, so these two views
                        // must share the same offset for the layout to match the animation.
                        holder.itemView.findViewById<View>(R.id.viewHotGap).clearAnimation()
                        (holder.itemView.findViewById<View>(R.id.viewHotGap).layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                            this.leftMargin = hotGapLeftMargin

                            holder.itemView.findViewById<View>(R.id.viewHotGap).setLayoutParams(this)
                        }
                        // The list restarts from page 1 for the new type.
                        refreshProduct()
                        listener.onChangeProductType()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                holder.itemView.findViewById<CardView>(R.id.cardHotCurrent).startAnimation(animation)
            }
        } else if (holder.itemViewType == ItemType.Product.typeValue) {
            // Product row positions start after the fixed rows. For example, with 5 types,
            // position 7 reads products[2].
            val product = products[position - types.size]
            holder.itemView.findViewById<ImageView>(R.id.ivProduct).load(product.img)
            // The strike-through flag is OR-ed into the current flags, so applying it again to a
            // reused row changes nothing.
            holder.itemView.findViewById<TextView>(R.id.tvProductOldPrice).paint.flags = holder.itemView.findViewById<TextView>(R.id.tvProductOldPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.itemView.findViewById<TextView>(R.id.tvProductName).text = product.name
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice).text = "¥${product.price.toMoney()}"
            holder.itemView.findViewById<TextView>(R.id.tvProductOldPrice).text = "¥${product.marketPrice.toMoney()}"
            // Hidden for a product without one, so a reused row does not keep another product's image.
            holder.itemView.findViewById<ImageView>(R.id.ivAction).visibility = if (product.actionImg.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The image is loaded only when present, because the visibility above already hides
            // the view otherwise.
            if (!product.actionImg.isNullOrEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.ivAction).load(product.actionImg, ImageView.ScaleType.FIT_XY)
            }

            // Status 2 and 3 each show a status image. Any other value makes the status layout
            // INVISIBLE, which keeps its space in the layout.
            when (product.saleStatus) {
                2 -> {
                    holder.itemView.findViewById<FrameLayout>(R.id.layoutProductStatus).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivProductStatus).setImageResource(R.mipmap.ic_goods_saled)
                }

                3 -> {
                    /*结束*/
                    holder.itemView.findViewById<FrameLayout>(R.id.layoutProductStatus).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivProductStatus).setImageResource(R.mipmap.ic_goods_end)
                }

                else -> {
                    holder.itemView.findViewById<FrameLayout>(R.id.layoutProductStatus).visibility = View.INVISIBLE
                }
            }



            /*设置商户名*/
            holder.itemView.findViewById<TextView>(R.id.tvProductStoreName).text = product.brandName
            /*设置距离*/
            holder.itemView.findViewById<TextView>(R.id.tvProductJuLi).text = "${product.distance.toMoney()} km"
            /*设置已抢多少份*/
            holder.itemView.findViewById<TextView>(R.id.tvProductYiQiang).text = "已经抢${product.saleQty}份"
            /*设置折扣*/
            holder.itemView.findViewById<TextView>(R.id.tvProductZheKou).text = "${(product.discount).toMoney()}折"
            /*设置抢购已经进度*/
            holder.itemView.findViewById<FrameLayout>(R.id.viewYiQiang).layoutParams.width = if (product.totalQty > 0) ((120.toPx() * product.saleQty).div(product.totalQty)) else 0
            // Assigning the same layout params back makes the view request a new layout, so the
            // width set just above is applied.
            holder.itemView.findViewById<FrameLayout>(R.id.viewYiQiang).layoutParams.run {
                holder.itemView.findViewById<FrameLayout>(R.id.viewYiQiang).layoutParams = this
            }

            // The click handler captures this bind's product, so a reused row opens the product it
            // is showing now.
            holder.itemView.setOnSingleClickListener {
                ProductDetailActivity.newInstance(it.context, product.ID)
            }
        }

        // The base bind runs for every holder, including the trailing row that none of the
        // branches above handle.
        super.onBindViewHolder(holder, position)
    }

    /**
     * A recycled BookViewHolder has its timer cancelled and dropped, so the timer stops working on
     * a view that will be rebound.
     */
    override fun onViewRecycled(holder: ViewHolderHelper) {
        (holder as? BookViewHolder)?.apply {
            timer?.cancel()
            timer = null
        }

        super.onViewRecycled(holder)
    }

    /**
     * Positions past the fixed rows and products, which is the one extra row counted in
     * getItemCount, fall through to the base class.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= 0 && position < types.size) {
            return types[position].typeValue
        }
        if (position < (types.size + products.size) && types.size <= position) {
            return ItemType.Product.typeValue
        }

        return super.getItemViewType(position)
    }

    /**
     * Every position from types.size on, products and the trailing row alike, shares one header
     * id, so they share the single sticky menu header. The fixed rows all return -1.
     */
    override fun getHeaderId(position: Int): Long {
        return if (types.size <= position) {
            ItemType.Product.typeValue.toLong()
        } else {
            -1
        }
    }

    override fun onBindHeaderViewHolder(holder: ViewHolderHelper, position: Int) {
        // The active tab has its layout made unclickable, its button disabled and its underline
        // visible, and the other tabs get the reverse. Yugao only has its state set here.
        holder.itemView.apply {
            when (productType) {
                ProductType.Hot -> {
                    this.findViewById<RelativeLayout>(R.id.layoutHot).isClickable = false
                    this.findViewById<RelativeLayout>(R.id.layoutFujin).isClickable = !this.findViewById<RelativeLayout>(R.id.layoutHot).isClickable
                    this.findViewById<RelativeLayout>(R.id.layoutYugao).isClickable = !this.findViewById<RelativeLayout>(R.id.layoutHot).isClickable

                    this.findViewById<Button>(R.id.buttonHot).isEnabled = false
                    this.findViewById<Button>(R.id.buttonFujin).isEnabled = !this.findViewById<Button>(R.id.buttonHot).isEnabled
                    this.findViewById<Button>(R.id.buttonYugao).isEnabled = !this.findViewById<Button>(R.id.buttonHot).isEnabled

                    this.findViewById<View>(R.id.lineHot).visibility = View.VISIBLE
                    this.findViewById<View>(R.id.lineFujin).visibility = View.INVISIBLE
                    this.findViewById<View>(R.id.lineYuGao).visibility = View.INVISIBLE
                }

                ProductType.FuJin -> {
                    this.findViewById<RelativeLayout>(R.id.layoutFujin).isClickable = false
                    this.findViewById<RelativeLayout>(R.id.layoutHot).isClickable = !this.findViewById<RelativeLayout>(R.id.layoutFujin).isClickable
                    this.findViewById<RelativeLayout>(R.id.layoutYugao).isClickable = !this.findViewById<RelativeLayout>(R.id.layoutFujin).isClickable

                    this.findViewById<Button>(R.id.buttonFujin).isEnabled = false
                    this.findViewById<Button>(R.id.buttonHot).isEnabled = !this.findViewById<Button>(R.id.buttonFujin).isEnabled
                    this.findViewById<Button>(R.id.buttonYugao).isEnabled = !this.findViewById<Button>(R.id.buttonFujin).isEnabled

                    this.findViewById<View>(R.id.lineHot).visibility = View.INVISIBLE
                    this.findViewById<View>(R.id.lineFujin).visibility = View.VISIBLE
                    this.findViewById<View>(R.id.lineYuGao).visibility = View.INVISIBLE
                }
            }

            // A tap on the other tab changes productType, and the list restarts from page 1 for the
            // new type, as the HotHeader switch does.
            this.findViewById<RelativeLayout>(R.id.layoutHot).setOnSingleClickListener {
                // A tap on the tab that is already active is ignored, so the list is not reloaded
                // needlessly.
                if (productType == ProductType.Hot) return@setOnSingleClickListener
                productType = ProductType.Hot
                refreshProduct()
                listener.onChangeProductType()
            }

            this.findViewById<RelativeLayout>(R.id.layoutFujin).setOnSingleClickListener {
                if (productType == ProductType.FuJin) return@setOnSingleClickListener
                productType = ProductType.FuJin
                refreshProduct()
                listener.onChangeProductType()
            }
        }
    }

    /**
     * The sticky header is a separate menu layout, not the HotHeader row, and both can change
     * productType.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_menu)
    }

    /**
     * Adds one row after the products, for the load-more base class. For example, 5 fixed rows and
     * 20 products give 26 rows, and position 25 is that extra row.
     */
    override fun getItemCount(): Int {
        return types.size + products.size + 1
    }

    private val mOnClickListener = View.OnClickListener {
        // The clicked view's tag is cast to Int, so any view using this listener must carry an Int
        // tag or the cast throws.
        val index: Int = it.tag as Int
    }

    /**
     * Opens a screen chosen by the model's type: a product detail, a web page, a category list
     * built from relDataID and dataID, or a price search built from name and dataValue.
     */
    private fun handleModel(view: View, model: CommonModel) {
        model.apply {
            when (type) {
                CommonModel.HanderType.prod -> ProductDetailActivity.newInstance(view.context, dataID)
                CommonModel.HanderType.url -> WebViewActivity.newInstance(view.context, url)
                CommonModel.HanderType.prodCate -> AllProductActivity.newInstance(view.context, relDataID.toString(), dataID.toString())
                CommonModel.HanderType.act -> PriceSearchActivity.newInstance(view.context, name, dataValue)
            }
        }
    }
}
