/*
 * Builds a product detail page by inflating one section view per item type and stacking them in
 * the supplied LinearLayout. setup stores the model, picks the section order, removes sections
 * that have no data, and then calls one loader per remaining type. Each loader reads the stored
 * model, and the three web loaders fetch HTML into an embedded WebView. A package selection made
 * in the package grid flows back through the init callback into pid and selectedIndex and then out
 * to the outer listener.
 */
package com.mimevex.xiangkucun.view.all_product.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.TextViewLinkHandler
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.brand.BrandActivity
import com.mimevex.xiangkucun.view.weight.NoScrollWebView
import com.linsh.utilseverywhere.ScreenUtils

class ProductDetailLayoutHelper(
    private val activity: ProductDetailActivity,
    private val layoutContainers: LinearLayout
) {
    /**
     * Assigned only in setup, and every loader reads it, so setup must run before any section is
     * built.
     */
    private lateinit var productDetailModel: ProductDetailModel
    /**
     * Read by setup to find the preselected package, so the caller sets it before calling setup
     * when a package should start selected.
     */
    var pid = 0 //选中的套餐id
    /**
     * Holds -1 when no package ID matches pid. For example, with package IDs [11, 12, 13] and pid
     * 12 it is 1, and with pid 0 it is -1.
     */
    var selectedIndex = -1 //套餐products中的id和pid一致的项的index
        private set
    private val storeAdapter = ProductDetailStoreAdapter()
    private var storeRecyclerView: RecyclerView? = null
    private val packageAdapter = ProductDetailPackageAdapter()
    var msgView: View? = null
        private set
    var packageWebView: View? = null
        private set
    var detailView: View? = null
        private set

    /**
     * Its onHasPackageChange is called from inside setup, so it must be attached before setup to
     * receive that call.
     */
    var listener: ProductDetailListener? = null

    /**
     * Sections are added to the container in this list's order, so the list decides the on-screen
     * layout.
     */
    private var types = ArrayList<ItemType>()

    interface ProductDetailListener {
        fun onChangePackage(pid: Int)
        fun onHasPackageChange(hasPackage: Boolean)
    }

    /**
     * Keeps pid and selectedIndex in step with the grid's selection before the outer listener
     * hears of the change, so the listener can read either value.
     */
    init {
        packageAdapter.listener = (object : ProductDetailPackageAdapter.OnListInteractionListener {
            override fun onChangePackage(pid: Int) {
                this@ProductDetailLayoutHelper.pid = pid
                this@ProductDetailLayoutHelper.selectedIndex = packageAdapter.selectIndex
                listener?.onChangePackage(pid)
            }
        })
    }


    private enum class ItemType(
        val typeValue: Int
    ) {
        Store(4),
        Package(5),
        WuLiu(6),
        PackageWeb(9),
        Msg(7),
        Detail(8),
        Merchant(3),
        RecommentSection(10),
        Term(11),
        Collaborate(12),
        StoreMore(13),
        PriceMsg(14),
    }

    /**
     * Clears the container first, so calling this again with a new model rebuilds the whole page
     * instead of appending to it.
     */
    fun setup(productDetailModel: ProductDetailModel) {
        this.productDetailModel = productDetailModel
        layoutContainers.removeAllViews()
        // Logistics products lead with the delivery section; the others lead with the package
        // grid.
        if (productDetailModel.isLogistics) {
            types = arrayListOf(
                ItemType.WuLiu, ItemType.Store, ItemType.StoreMore, ItemType.Package, ItemType.PackageWeb, ItemType.Msg, ItemType.Detail, ItemType.Term, ItemType.PriceMsg, ItemType.Collaborate,
                ItemType.RecommentSection
            )
        } else {
            types = arrayListOf(
                ItemType.Package, ItemType.Store, ItemType.StoreMore, ItemType.PackageWeb, ItemType.Msg, ItemType.Detail, ItemType.Term, ItemType.PriceMsg, ItemType.Collaborate,
                ItemType.RecommentSection
            )
        }
        // The index is found before the list is handed to the adapter and is mirrored in
        // selectedIndex.
        packageAdapter.selectIndex =
            productDetailModel.packages.indexOfFirst { it.ID == pid }
        this.selectedIndex = packageAdapter.selectIndex

        packageAdapter.packageModels = productDetailModel.packages
        // A choice needs at least two packages, so the grid is dropped for zero or one package.
        if (packageAdapter.packageModels.size < 2) {
            types.remove(ItemType.Package)
        }
        storeAdapter.storeModels = this.productDetailModel.stores
        // StoreMore stays in the list even when Store is removed; loadStoreMore hides its own
        // toggle unless there are more than three stores.
        if (storeAdapter.storeModels.isEmpty()) {
            types.remove(ItemType.Store)
        }
        // The callback reports whether a package HTML section will be shown; a null or empty URL
        // counts as none.
        if (this.productDetailModel.setmealUrl.isNullOrEmpty()) {
            types.remove(ItemType.PackageWeb)
            listener?.onHasPackageChange(false)
        } else {
            listener?.onHasPackageChange(true)
        }
        for (type in types) {
            when (type) {
                ItemType.Store -> loadStore()
                ItemType.Package -> loadPackage()
                ItemType.WuLiu -> loadWuLiu()
                ItemType.PackageWeb -> loadPackageWeb()
                ItemType.Msg -> loadMsg()
                ItemType.Detail -> loadDetail()
                ItemType.Merchant -> loadMerchant()
                ItemType.RecommentSection -> loadRecommendSection()
                ItemType.Term -> loadTerm()
                ItemType.PriceMsg -> loadPriceMsg()
                ItemType.Collaborate -> loadCollaborate()
                ItemType.StoreMore -> loadStoreMore()
            }
        }
    }

    /**
     * With 5 stores the toggle is shown, and each tap flips isExpend, the label, the arrow's
     * rotation (180 or 0 degrees) and the store list's height. With 3 or fewer stores the row is
     * still added but its toggle layout is hidden.
     */
    private fun loadStoreMore() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_product_detail_store_more, null)
        if (storeAdapter.storeModels.size > 3) {
            view.setOnSingleClickListener {
                storeAdapter.isExpend = !storeAdapter.isExpend
                view.findViewById<TextView>(R.id.tvStoreMore).text =
                    if (storeAdapter.isExpend) "收起" else "查看更多"
                view.findViewById<View>(R.id.ivStoreMore).rotation =
                    if (storeAdapter.isExpend) 180f else 0f
                // storeRecyclerView is set in loadStore, and Store comes before StoreMore in both
                // orders, so it is already in place by the time this runs.
                storeRecyclerView?.apply {
                    val layoutParams = layoutParams
                    // When expanded, the list gets a fixed height of the screen height minus 240
                    // converted with toPx. Collapsing sets WRAP_CONTENT.
                    layoutParams?.height = if (storeAdapter.isExpend) {
                        ScreenUtils.getScreenHeight() - 240.toPx() // 屏幕高度减去240
                    } else {
                        RecyclerView.LayoutParams.WRAP_CONTENT // 恢复为默认高度
                    }
                    this.layoutParams = layoutParams
                }
            }
            view.findViewById<LinearLayout>(R.id.layoutStoreMore).isVisible = true
        }else{
            view.findViewById<LinearLayout>(R.id.layoutStoreMore).isVisible = false
        }
        layoutContainers.addView(view)
    }

    private fun loadCollaborate() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_product_detail_collaborate, null)
        // Opens the business URL from URLUtil.linkModel, falling back to a fixed address when
        // linkModel or its URL is null.
        view.setOnSingleClickListener {
            WebViewActivity.newInstance(
                it.context,
                URLUtil.linkModel?.businessUrl ?: "https://jinshuju.net/f/SbPOIL"
            )
        }
        layoutContainers.addView(view)
    }

    private fun loadTerm() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_product_detail_term, null)
        // The leading non-breaking spaces indent the first line, and the agreement link is built
        // from URLUtil.hostAddr.
        val htmlString =
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;其他事项，请详细阅读<a href='${URLUtil.hostAddr}/wechat/app/xy.aspx'>《享库生活用户协议》</a>等相关协议。"

        // The custom movement method catches taps on the HTML link and opens the URL in
        // WebViewActivity with a fixed title; a null URL is ignored.
        view.findViewById<TextView>(R.id.tvProductDetailTerm).movementMethod =
            object : TextViewLinkHandler() {
                override fun onLinkClick(url: String?) {
                    if (url != null) {
                        WebViewActivity.newInstance(activity, url, "享库生活用户协议")
                    }
                }
            }
        view.findViewById<TextView>(R.id.tvProductDetailTerm).text =
            Html.fromHtml(htmlString)
        layoutContainers.addView(view)
    }

    private fun loadPriceMsg() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_product_detail_price_msg, null)
        layoutContainers.addView(view)
    }

    private fun loadRecommendSection() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_product_detail_section, null)
        view.findViewById<TextView>(R.id.tvTitle).text = "推荐商品"
        layoutContainers.addView(view)
    }

    /**
     * Fills the brand logo, name and remark from the model; tapping the brand row opens
     * BrandActivity for brandID.
     */
    private fun loadMerchant() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_merchant, null)
        view.findViewById<ImageView>(R.id.ivMerchant)
            .load(productDetailModel.brandLogo, ImageView.ScaleType.FIT_XY)
        view.findViewById<TextView>(R.id.tvMerchantName).text = productDetailModel.brandName
        view.findViewById<TextView>(R.id.tvMerchantSubtitle).text = productDetailModel.brandRemark
        view.findViewById<LinearLayout>(R.id.layoutBrand).setOnSingleClickListener {
            BrandActivity.newInstance(it.context, productDetailModel.brandID)
        }
        layoutContainers.addView(view)
    }

    /**
     * The title is set right away, but the WebView stays empty until fetchHtml returns. On a
     * failed result nothing is loaded.
     */
    private fun loadDetail() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_webview, null)
        view.findViewById<TextView>(R.id.tvTitle).text = "商品详情"
        // A null remarkUrl is passed on as an empty string.
        XKCApiService.fetchHtml(productDetailModel.remarkUrl.orEmpty()) {
            it.exceptionOrNull()
            if (it.isSuccess) {
                view.findViewById<NoScrollWebView>(R.id.webView)
                    .loadDataWithBaseURL(
                        null,
                        it.getOrNull().orEmpty().replace(
                            "<img", "<img style=\"max-width:100%;height:auto\""
                        ),
                        "text/html",
                        "UTF-8",
                        null
                    )
            }
        }
        setupWebView(view.findViewById(R.id.webView))
        // Kept so the activity can reach this section's view after setup.
        detailView = view
        layoutContainers.addView(view)
    }

    /**
     * Same flow as loadDetail, with a booking-link paragraph placed before the fetched HTML.
     */
    private fun loadMsg() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_webview, null)
        view.findViewById<TextView>(R.id.tvTitle).text = "商品须知"
        XKCApiService.fetchHtml(productDetailModel.conditionUrl.orEmpty()) {
            it.exceptionOrNull()
            if (it.isSuccess) {
                val msg = it.getOrNull().orEmpty().replace(
                    "<img", "<img style=\"max-width:100%;height:auto\""
                )
                // The booking URL is used both as the link target and as the visible link text.
                val bookLinkHtml =
                    "<p style=\"list-style: none; font-size: 17px; color: rgb(69, 69, 69); font-weight: bold; max-width: 100%; " +
                            "line-height: 1.5em; letter-spacing: 1.5px; font-family: PingFangSC, &quot;Microsoft YaHei UI&quot;, &quot;Helvetica Neue&quot;, Helvetica, STHeiTi, sans-serif;\">\n" +
                            "    <span style=\"list-style: none; color: #000000; font-size: 14px; font-family: 黑体, SimHei;\">【预约链接】<a href=\"${productDetailModel.bookUrl.orEmpty()}\" style=\"color: #c00000\">${productDetailModel.bookUrl.orEmpty()}</a></span>\n" +
                            "</p>"
                view.findViewById<NoScrollWebView>(R.id.webView)
                    .loadDataWithBaseURL(
                        null,
                        if (productDetailModel.bookUrl != null) bookLinkHtml + msg else msg,
                        "text/html",
                        "UTF-8",
                        null
                    )
            }
        }
        setupWebView(view.findViewById(R.id.webView))
        msgView = view
        layoutContainers.addView(view)
    }

    /**
     * Added only when setmealUrl is non-empty, because setup removes this type otherwise.
     */
    private fun loadPackageWeb() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_webview, null)
        view.findViewById<TextView>(R.id.tvTitle).text = "套餐详情"
        XKCApiService.fetchHtml(productDetailModel.setmealUrl.orEmpty()) {
            it.exceptionOrNull()
            if (it.isSuccess) {
                view.findViewById<NoScrollWebView>(R.id.webView)
                    .loadDataWithBaseURL(
                        null,
                        it.getOrNull().orEmpty().replace(
                            "<img", "<img style=\"max-width:100%;height:auto\""
                        ),
                        "text/html",
                        "UTF-8",
                        null
                    )
            }
        }
        setupWebView(view.findViewById(R.id.webView))
        packageWebView = view
        layoutContainers.addView(view)
    }

    /**
     * The grid has three columns, and the spacing decoration is given the same count of 3.
     */
    private fun loadPackage() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_package, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            object : GridLayoutManager(activity, 3) {
                override fun canScrollVertically(): Boolean {
                    return storeAdapter.isExpend
                }
            }
        view.findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(GridSpacingItemDecoration(3, 12, false))
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = packageAdapter
        layoutContainers.addView(view)
    }

    /**
     * The subtitle shows the store count in brackets. The RecyclerView is kept so loadStoreMore
     * can resize it later.
     */
    private fun loadStore() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_store, null)
        view.findViewById<TextView>(R.id.tvSubtitle).text =
            "（${productDetailModel.stores?.size}家）"
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = storeAdapter
        storeRecyclerView = view.findViewById(R.id.recyclerView)

        layoutContainers.addView(view)
    }

    /**
     * Reached only in the logistics order, where it is the first section.
     */
    private fun loadWuLiu() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.item_product_detail_wuliu, null)
        view.findViewById<TextView>(R.id.tvWuLiu).text = productDetailModel.logisticsInfo
        view.findViewById<TextView>(R.id.tvDeliveryRange).text = productDetailModel.deliveryRange
        layoutContainers.addView(view)
    }

    /**
     * SINGLE_COLUMN asks the WebView to fit content to the view's width. Both overrides return
     * true, so the embedded view never navigates; every link instead opens WebViewActivity.
     */
    private fun setupWebView(webView: WebView) {
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.webViewClient = object : WebViewClient() {
            // This request-based form is used by newer Android versions.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                view?.context?.apply {
                    WebViewActivity.newInstance(this, request?.url?.toString().orEmpty())
                }
                return true
            }

            // This string form is used by older Android versions, so both must be kept in step.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.context?.apply {
                    WebViewActivity.newInstance(this, url.orEmpty())
                }
                return true
            }
        }
    }
}
