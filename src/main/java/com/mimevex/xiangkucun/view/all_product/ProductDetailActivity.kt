/*
 * Shows one product's detail page and routes the user from it to buying, booking, promoting,
 * sharing or support. onCreate reads the product id from the launch intent, wires every button,
 * and calls refresh, which fetches the product and fills the header, bottom bar, banner and
 * countdown before handing the model to ProductDetailLayoutHelper. Picking another package in the
 * helper calls refresh again with that package's id. The scroll listener, the three menu tabs,
 * refreshMenu and changeLinePosition share scrollListenerEnable, toTop and lastMenuIndex to keep
 * the sticky menu and its underline in step with the visible section.
 */
package com.mimevex.xiangkucun.view.all_product

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView

import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ProductBean
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.saveAll
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.all_product.adapter.ProductDetailAdapter
import com.mimevex.xiangkucun.view.all_product.adapter.ProductDetailLayoutHelper
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.ShowImagesInterface
import com.mimevex.xiangkucun.view.dialog.ImageDialog
import com.mimevex.xiangkucun.view.login.LoginActivity
import com.mimevex.xiangkucun.view.main.MainActivity
import com.mimevex.xiangkucun.view.main.fragment.home.PreviewProductActivity
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment
import com.mimevex.xiangkucun.view.order.OrderActivity
import com.mimevex.xiangkucun.view.pay.PayActivity
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.stfalcon.imageviewer.StfalconImageViewer
import kotlinx.android.synthetic.main.activity_product_detail.*

import java.util.Timer

/**
 * Acts as the listener for the product list adapter's image, copy, save and preview actions, and
 * as the ShowImagesInterface host that supplies the activity, the image array and the viewer.
 */
class ProductDetailActivity : BaseFragmentActivity(),
    ProductListAdapter.ProductListListener,
    ShowImagesInterface {

    companion object {

        private const val PID_KEY = "PID_KEY"

        /**
         * Starts the page for a product id, adding NEW_TASK so a non-activity context can launch
         * it, and CLEAR_TOP so an instance already in the stack is brought back instead of a
         * second one being stacked on top.
         */
        fun newInstance(context: Context, pid: Int) {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(PID_KEY, pid)
            context.startActivity(intent)
        }

    }

    /**
     * Kept for ShowImagesInterface, which opens images through showImages in onClickImage.
     */
    override var images: Array<Any>? = null

    override var viewer: StfalconImageViewer<Any>? = null

    /**
     * Tab whose underline was last shown: 0 package, 1 purchase info, 2 details. refreshMenu reads
     * it to choose where the underline slides from.
     */
    private var lastMenuIndex = 0

    override val showActivity: Activity get() = this

    private lateinit var productDetailLayoutHelper: ProductDetailLayoutHelper

    /**
     * Set here from the product id and current user id, then replaced by the server's shareUrl
     * once refresh succeeds; the support button reads whichever value is current at click time.
     */
    lateinit var productUrl: String

    /**
     * Ticks the countdown once a second; setupStatus and onDestroy cancel it so no more than one
     * runs.
     */
    var timer: Timer? = null

    /**
     * Scroll offset a tab button is scrolling to. refreshMenu uses it in place of the live scrollY
     * while the listener is paused, so the tab highlights before the smooth scroll ends.
     */
    private var toTop = 0

    /**
     * Subtracted from every section top so a section stops 52dp below the top of the scroll view,
     * not at its very top.
     */
    private val offsetTop = 52.toPx()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView; it looks up cardLocationTips and raises its bottom margin to
        // 76dp.
        setDefaultVisibilityLocation(View.VISIBLE)
        findViewById<CardView>(R.id.cardLocationTips).layoutParams.apply {
            (this as? FrameLayout.LayoutParams)?.let {
                it.bottomMargin = 76.toPx()
                findViewById<CardView>(R.id.cardLocationTips).layoutParams = it
            }
        }

        setContentView(R.layout.activity_product_detail)

        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        tvTitle.text = "商品详情"

        // The extras Bundle returns 0 for a missing key, so a null pid only occurs when the intent
        // carries no extras at all.
        val pid = intent?.extras?.getInt(PID_KEY)
        if (pid != null) {
            recyclerView.adapter = productDetailAdapter
            productDetailLayoutHelper = ProductDetailLayoutHelper(this, layoutInfoContainer)
            // The helper reports package changes back here: choosing a package reloads the page
            // for that package's id, and whether any package exists shows or hides the package
            // tab.
            productDetailLayoutHelper.listener = (object :
                ProductDetailLayoutHelper.ProductDetailListener {
                override fun onChangePackage(pid: Int) {
                    refresh(pid)
                }

                override fun onHasPackageChange(hasPackage: Boolean) {
                    layoutPackage.visibility = if (hasPackage) View.VISIBLE else View.GONE
                }

            })
            refresh(pid)

            // Placeholder link used by the support button until refresh stores the server's share
            // URL.
            productUrl =
                "https://shop.example/wechat/group/detail.aspx?serviceid=${pid},${UserHelper.wxLoginModel?.userID}"

            layoutHome.setOnSingleClickListener {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                finish()
            }

            // Opens the support chat with the product link as the consult title and the user's
            // nickname, or an empty string when not signed in.
            layoutKefu.setOnSingleClickListener {
                var content = "商品详情: $productUrl"
                val source = ConsultSource(
                    content,
                    "专属客服",
                    "${UserHelper.userInfoModel?.nickname ?: ""}"
                )
                Unicorn.openServiceActivity(this, "专属客服", source)
            }

            layoutMy.setOnSingleClickListener {
                if (!checkLogin()) return@setOnSingleClickListener
                OrderActivity.newInstance(it.context, OrderFragment.OrderFragmentType.Self)
            }

            // Promotion is open only for sale status 1 or 4; any other status shows the model's
            // status text instead, or a null message if the model has not loaded yet.
            layoutPromote.setOnSingleClickListener {
                if (!checkLogin()) return@setOnSingleClickListener
                val model = productDetailAdapter.productDetailModel
                if (model?.saleStatus == 1 || model?.saleStatus == 4) {
                    ProductPromoteActivity.newInstance(this, pid)
                } else {
                    showToast(this, model?.statusStr)
                }
            }

            layoutBuy.setOnSingleClickListener {
                if (!checkLogin()) return@setOnSingleClickListener
                // A helper pid of 0 means a product with more than one package is open and none
                // has been picked yet (see refresh).
                if (productDetailLayoutHelper.pid <= 0) {
                    showToast(this, "请选择套餐")
                    return@setOnSingleClickListener
                }
                val model = productDetailAdapter.productDetailModel
                // Status 1 goes straight to payment; status 4 sends a booking request for the
                // product id; any other status does nothing on tap.
                if (model?.saleStatus == 1) {
                    PayActivity.newInstance(this, model!!)
                } else if (model?.saleStatus == 4) {
                    XKCApiService.bookProduct(model?.ID ?: -1, this, ProductDetailBookCallback(this))
                }
            }

            tvNotice.setOnSingleClickListener {
                MaterialDialog(it.context).show {
                    title(text = "公告")
                    message(text = productDetailAdapter.productDetailModel?.notice_content)
                    positiveButton(text = "确定") {
                        it.dismiss()
                    }
                }
            }

            // Reuses the promote button's checks by simulating a click on it.
            tvGenerate.setOnSingleClickListener {
                layoutPromote.performClick()
            }

            tvBackTop.setOnSingleClickListener {
                scrollView.fullScroll(NestedScrollView.FOCUS_UP)
            }

            // Does nothing while a tab-triggered smooth scroll is running, so the programmatic
            // scroll cannot fight the chosen tab.
            scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                if (!scrollListenerEnable) {
                    return@setOnScrollChangeListener
                }
                // Shows back-to-top once the page has scrolled past 1.5 screen heights, e.g. past
                // 2880px on a 1920px-tall screen.
                tvBackTop.visibility =
                    if (scrollY > Resources.getSystem().displayMetrics.heightPixels.toDouble() * 1.5) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }

                // The sticky menu appears at the first section present: the package web view when
                // packages exist, otherwise the purchase-info view.
                val targetView = if (layoutPackage.visibility == View.VISIBLE) {
                    productDetailLayoutHelper.packageWebView
                } else {
                    productDetailLayoutHelper.msgView
                }
                targetView?.let { targetView ->
                    val canScrollTop =
                        layoutInfoContainer.top + (targetView.top) - offsetTop

                    // Each branch also checks the current visibility, so the menu's visibility and
                    // the underline are set only on a change, not on every scroll event. Example:
                    // container top 600, package view top 400, offset 156px gives a threshold of
                    // 844.
                    if (scrollY < canScrollTop && layoutMenu.visibility == View.VISIBLE) {
                        layoutMenu.visibility = View.GONE
                    } else if (scrollY >= canScrollTop && layoutMenu.visibility == View.GONE) {
                        layoutMenu.visibility = View.VISIBLE
                        // Posted so layoutMsg and viewMenuLine have been measured before the
                        // underline is centred under the first tab.
                        layoutMenu.post {
                            viewMenuLine.x = ((layoutMsg.width - viewMenuLine.width) / 2).toFloat()
                        }
                    }
                }

                refreshMenu()
            }

            // The three tab buttons share one pattern: pause the scroll listener, store the
            // section's offset in toTop, smooth-scroll there and update the menu at once from
            // toTop. The listener resumes when the underline animation ends.
            buttonPackage.setOnSingleClickListener {
                scrollListenerEnable = false
                val targetView = productDetailLayoutHelper.packageWebView
                targetView?.let {
                    toTop = layoutInfoContainer.top + (it.top) - offsetTop
                    scrollView.smoothScrollTo(0, toTop)
                    refreshMenu()
                }
            }

            buttonBuyMsg.setOnSingleClickListener {
                scrollListenerEnable = false
                val targetView = productDetailLayoutHelper.msgView
                targetView?.let {
                    toTop = layoutInfoContainer.top + (it.top) - offsetTop
                    scrollView.smoothScrollTo(0, toTop)
                    refreshMenu()
                }
            }

            buttonMsg.setOnSingleClickListener {
                scrollListenerEnable = false
                val targetView = productDetailLayoutHelper.detailView
                targetView?.let {
                    toTop = layoutInfoContainer.top + (it.top) - offsetTop
                    scrollView.smoothScrollTo(0, toTop)
                    refreshMenu()
                }
            }

            // Fetches consumer-protection data; ProductDetailSafeguardCallback handles the reply.
            layoutServiceSafeguard.setOnSingleClickListener {
                XKCApiService.getXFZQY(this, ProductDetailSafeguardCallback(this))
            }

            recyclerView.layoutManager = ProductDetailLayoutManager(this)

            cardSafeguard.setOnSingleClickListener {
                ImageDialog.Builder(this, R.mipmap.ic_safeguard)
                    .create()
                    .show()
            }

        } else {
            showToast(this, "PID 错误 $pid")
            finish()
        }

    }

    private var scrollListenerEnable = true

    // Highlights the menu tab of the section currently at the top and moves the underline to it
    private fun refreshMenu() {

        // Each tab is a third of the screen, so a sixth of the width is half a tab, the centre of
        // the first tab.
        val sixthOfWidth = (Resources.getSystem().displayMetrics.widthPixels) / 6

        // A missing section view counts as top 0, so its threshold becomes container top minus the
        // offset.
        var packageCanScrollTop =
            layoutInfoContainer.top + (productDetailLayoutHelper.packageWebView?.top ?: 0) - offsetTop
        var msgViewCanScrollTop =
            layoutInfoContainer.top + (productDetailLayoutHelper.msgView?.top ?: 0) - offsetTop
        var detailCanScrollTop =
            layoutInfoContainer.top + (productDetailLayoutHelper.detailView?.top ?: 0) - offsetTop

        // While a tab scroll is running the target offset is used, so the tab the user picked is
        // highlighted right away.
        val scrollY = if (scrollListenerEnable) scrollView.scrollY else toTop

        // Section ranges are half-open: package from its top up to the purchase-info top, purchase
        // info up to the details top, details from its top on. The isEnabled check lets each
        // branch run once per entry into its range, because the branch disables its own button and
        // enables the other two.
        if (scrollY >= packageCanScrollTop && scrollY < msgViewCanScrollTop && buttonPackage.isEnabled) {

            layoutPackage.isClickable = false
            layoutBuyMsg.isClickable = !layoutPackage.isClickable
            layoutMsg.isClickable = !layoutPackage.isClickable
            buttonPackage.isEnabled = false
            buttonBuyMsg.isEnabled = !buttonPackage.isEnabled
            buttonMsg.isEnabled = !buttonPackage.isEnabled
            buttonPackage.setTextColor(resources.getColor(R.color.red11))
            buttonPackage.typeface = Typeface.DEFAULT_BOLD
            buttonBuyMsg.setTextColor(resources.getColor(R.color.text6))
            buttonBuyMsg.typeface = Typeface.DEFAULT
            buttonMsg.setTextColor(resources.getColor(R.color.text6))
            buttonMsg.typeface = Typeface.DEFAULT

            // Underline slide distance depends on the tab it leaves: 0 from the package tab, one
            // tab width left from purchase info, two tab widths left from details.
            val startOffsetX = ((layoutMsg.width - viewMenuLine.width) / 2).toFloat()
            val endOffsetX = if (lastMenuIndex == 0) {
                0f
            } else if (lastMenuIndex == 1) {
                (-layoutMsg.width).toFloat()
            } else if (lastMenuIndex == 2) {
                (-layoutMsg.width * 2).toFloat()
            } else {
                startOffsetX
            }
            lastMenuIndex = 0
            // Rests the underline at half a tab minus 20dp, i.e. centred under the first tab for
            // an underline about 40dp wide.
            changeLinePosition(endOffsetX, sixthOfWidth.toFloat() - 20.toPx())

        } else if (scrollY >= msgViewCanScrollTop && scrollY < detailCanScrollTop && buttonBuyMsg.isEnabled) {

            layoutBuyMsg.isClickable = false
            layoutPackage.isClickable = !layoutBuyMsg.isClickable
            layoutMsg.isClickable = !layoutBuyMsg.isClickable
            buttonBuyMsg.isEnabled = false
            buttonPackage.isEnabled = !buttonBuyMsg.isEnabled
            buttonMsg.isEnabled = !buttonBuyMsg.isEnabled
            buttonBuyMsg.setTextColor(resources.getColor(R.color.red11))
            buttonBuyMsg.typeface = Typeface.DEFAULT_BOLD
            buttonPackage.setTextColor(resources.getColor(R.color.text6))
            buttonPackage.typeface = Typeface.DEFAULT
            buttonMsg.setTextColor(resources.getColor(R.color.text6))
            buttonMsg.typeface = Typeface.DEFAULT

            // Default end point is the tab's own x plus the centring inset.
            var startOffsetX = layoutBuyMsg.x + ((layoutMsg.width - viewMenuLine.width) / 2)
            val endOffsetX =
                if (lastMenuIndex == 0 && layoutPackage.visibility == View.VISIBLE) {
                    layoutMsg.width.toFloat()
                } else if (lastMenuIndex == 2) {
                    (-layoutMsg.width).toFloat()
                } else if (lastMenuIndex == 1) {
                    0f
                } else {
                    // With no package tab, the resting x is a quarter of the screen minus 20dp,
                    // with no slide.
                    if (layoutPackage.visibility == View.GONE) {
                        startOffsetX =
                            (Resources.getSystem().displayMetrics.widthPixels / 4).toFloat() - 20.toPx()
                        0f
                    } else {
                        ((layoutMsg.width - viewMenuLine.width) / 2).toFloat()
                    }
                }
            // Sliding from tab 0 moves one tab width right; from tab 2 one width left; from tab 1
            // it stays put.
            lastMenuIndex = 1
            changeLinePosition(endOffsetX, startOffsetX)

        } else if (scrollY >= detailCanScrollTop && buttonMsg.isEnabled) {

            layoutMsg.isClickable = false
            layoutBuyMsg.isClickable = !layoutMsg.isClickable
            layoutPackage.isClickable = !layoutMsg.isClickable
            buttonMsg.isEnabled = false
            buttonPackage.isEnabled = !buttonMsg.isEnabled
            buttonBuyMsg.isEnabled = !buttonMsg.isEnabled
            buttonMsg.setTextColor(resources.getColor(R.color.red11))
            buttonMsg.typeface = Typeface.DEFAULT_BOLD
            buttonPackage.setTextColor(resources.getColor(R.color.text6))
            buttonPackage.typeface = Typeface.DEFAULT
            buttonBuyMsg.setTextColor(resources.getColor(R.color.text6))
            buttonBuyMsg.typeface = Typeface.DEFAULT

            // From tab 1 slide one tab width right, from tab 0 two widths right; otherwise use the
            // centring inset.
            val startOffsetX = ((layoutMsg.width - viewMenuLine.width) / 2).toFloat()
            val endOffsetX = if (lastMenuIndex == 1) {
                layoutMsg.width.toFloat()
            } else if (lastMenuIndex == 0) {
                (layoutMsg.width.toFloat() * 2)
            } else {
                startOffsetX
            }
            lastMenuIndex = 2
            // Ends centred under the details tab: its x plus half the gap between tab width and
            // underline width.
            changeLinePosition(endOffsetX, layoutMsg.x + ((layoutMsg.width - viewMenuLine.width) / 2))

        }

    }

    /**
     * Animates only the drawing of viewMenuLine by slideX pixels over 300ms, then clears the
     * animation, sets the view's real x to finalX and turns the scroll listener back on.
     */
    private fun changeLinePosition(slideX: Float, finalX: Float) {
        // Absolute pixel deltas: x from 1 to slideX, y fixed at 1.
        TranslateAnimation(
            1f,
            slideX,
            1f, 1f
        ).apply {
            duration = 300
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {

                }

                // Clearing before setting x keeps the finished translation from being added on top
                // of the new position.
                override fun onAnimationEnd(p0: Animation?) {
                    p0?.cancel()
                    viewMenuLine.clearAnimation()
                    viewMenuLine.x = finalX
                    scrollListenerEnable = true
                }

                override fun onAnimationStart(p0: Animation?) {

                }
            })
            viewMenuLine.startAnimation(this)
        }
    }

    /**
     * Loads the product asynchronously and fills the page. A failure toasts the error and closes
     * the page, and so does a success that carries no model.
     */
    private fun refresh(pid: Int) {
        XKCApiService.productDetail(pid, this) { result ->
            result.exceptionOrNull()?.let { showToast(this, it.message);finish() }
            if (result.isSuccess) {
                result.getOrNull()?.let { model ->

                    if (!model.notice_content.isNullOrEmpty()) {
                        tvNotice.visibility = View.VISIBLE
                    } else {
                        tvNotice.visibility = View.GONE
                    }

                    tvNotice.text = model.notice_content
                    tvGoodsNo.text = "商品编号: ${model.ID}"
                    tvPV.text = "热度${model.pv}"
                    tvTitle.text = model.name
                    productUrl = model.shareUrl
                    tvLevelTips.text = "高级佣金${model.maxCommission.toMoney()}元，立即冲刺"
                    // The upgrade hint appears only for a signed-in user whose model level is
                    // below 3.
                    layoutLevelTips.visibility =
                        if (model.level < 3 && UserHelper.isLogin()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    layoutLevelTips.setOnSingleClickListener(
                        ProductDetailUpgradeClick(
                            model,
                            this
                        )
                    )
                    // On first load a product with two or more packages keeps the helper's pid at
                    // 0, forcing a package choice before buying. Any later load (helper pid
                    // already set) or a single-package product stores the requested pid.
                    productDetailLayoutHelper.pid =
                        if (productDetailLayoutHelper.pid == 0 && model.packages.size > 1) 0 else pid
                    // Stored before setupBanner and setupStatus, which read the model from the
                    // adapter rather than from a parameter.
                    productDetailAdapter.productDetailModel = model
                    tvSaleStatus.text = model.statusStr
                    if (UserHelper.isLogin()) {
                        tvZhuan.text = "返¥${model.commission.toMoney()}"
                        tvSheng.text = "省¥${model.commission.toMoney()}"
                        // Sale status 1 or 4 gets the active yellow and red bottom bar; other
                        // statuses turn it grey and hide the savings label.
                        if (model.saleStatus == 1 || model.saleStatus == 4) {
                            tvSheng.visibility = View.VISIBLE
                            layoutPromote.setBackgroundResource(R.drawable.bg_yellow11_radius64_left)
                            layoutBuy.setBackgroundResource(R.drawable.bg_red11_radius64_right)
                            tvPromote.setTextColor(resources.getColor(R.color.white))
                            tvSaleStatus.setTextColor(resources.getColor(R.color.white))
                        } else {
                            layoutPromote.setBackgroundResource(R.drawable.bg_gray10_radius64_left)
                            tvPromote.setTextColor(resources.getColor(R.color.text11))
                            tvSaleStatus.setTextColor(resources.getColor(R.color.text11))
                            layoutBuy.setBackgroundResource(R.drawable.bg_gray10_radius64_right)
                            tvSheng.visibility = View.GONE
                            // Status 2 with no package selected still shows the active bar, with
                            // the text "抢购", when any package is on sale with status 1 or 4.
                            if (model.saleStatus == 2) {
                                if (productDetailLayoutHelper.selectedIndex < 0) {
                                    val targetPackageItem =
                                        model.packages.find { it.saleStatus == 1 || it.saleStatus == 4 }
                                    if (targetPackageItem != null) {
                                        tvSaleStatus.text = "抢购"
                                        tvSheng.visibility = View.VISIBLE
                                        layoutPromote.setBackgroundResource(R.drawable.bg_yellow11_radius64_left)
                                        layoutBuy.setBackgroundResource(R.drawable.bg_red11_radius64_right)
                                        tvPromote.setTextColor(resources.getColor(R.color.white))
                                        tvSaleStatus.setTextColor(resources.getColor(R.color.white))
                                    }
                                }
                            }
                        }
                    } else {
                        tvSheng.visibility = View.GONE
                    }
                    // The earnings label always follows the savings label's visibility.
                    tvZhuan.visibility = tvSheng.visibility
                    buttonShare.setOnSingleClickListener(ProductDetailShareClick(this, model))
                    buttonReport.setOnSingleClickListener(
                        ProductDetailFeedbackClick(
                            this,
                            model
                        )
                    )
                    // Order matters: both read the model just stored in the adapter, and the
                    // helper builds the sections last.
                    setupBanner()
                    setupStatus()
                    productDetailLayoutHelper.setup(model)
                } ?: kotlin.run { showToast(this, "数据异常");finish() }
            }
        }
    }

    /**
     * Auto-plays only when there is more than one image, switching every 3000ms; a missing image
     * list shows an empty banner.
     */
    private fun setupBanner() {
        banner.setImageLoader(ProductDetailBannerLoader())
            .setOnBannerListener {

            }
            .isAutoPlay((productDetailAdapter.productDetailModel?.imgs?.size ?: 0) > 1)
            .setDelayTime(3000)
            .setImages(productDetailAdapter.productDetailModel?.imgs ?: emptyList<String>())
            .start()


    }

    /**
     * Called on every refresh, so the old timer is cancelled first to avoid two countdowns
     * updating the same views.
     */
    private fun setupStatus() {
        timer?.cancel()
        val model = productDetailAdapter.productDetailModel

        tvName.text = "[${model?.brandName ?: ""}]${model?.name ?: ""}"
        tvPrice.text = "${model?.Price?.toFloat()?.toMoney()}"

        // ORs in the strike-through flag, keeping the paint's other flags.
        tvOldPrice.paint.flags = tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvOldPrice.text = "¥${model?.MarketPrice?.toFloat()?.toMoney()}"

        tvYiShou.text = "已售${model?.SaleQty}件"
        tvShengYu.text = "仅剩${model?.AvaQty}件"

        tvZhuanPrice.text = "佣金¥${model?.commission?.toMoney()}"
        tvZhuanPrice.visibility = if (UserHelper.isLogin()) View.VISIBLE else View.INVISIBLE

        // Booking mode: 1 online, -1 none needed, anything else, including a missing value, by
        // phone.
        tvBook.text = when (model?.BookWay ?: 0) {
            1 -> "在线预约"
            -1 -> "无需预约"
            else -> "电话预约"
        }

        if (model?.isGoHome == true) {
            layoutTakeout.visibility = View.VISIBLE
        } else {
            layoutTakeout.visibility = View.GONE
        }

        // Status 3 gets no countdown. For other statuses the timer still starts, even when the
        // block is invisible because totalSeconds is 0 or missing.
        if (model?.saleStatus != 3) {

            layoutCountDown.visibility = if ((model?.totalSeconds ?: 0) > 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // First tick runs at once, then every 1000ms on the Timer's background thread.
            timer = Timer().apply {
                schedule(ProductDetailTimerTask(model, this@ProductDetailActivity), 0, 1000)
            }
        } else {
            layoutCountDown.visibility = View.INVISIBLE
        }
    }

    /**
     * Assumes the tapped view is an ImageView; another view type makes the cast throw.
     */
    override fun onClickImage(view: View, productBean: ProductBean, position: Int) {
        showImages(view as ImageView, productBean.images, position)
    }

    /**
     * A missing clipboard service skips the copy, but the success toast still shows.
     */
    override fun onClickCopy(content: String) {
        val manager =
            this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip: ClipData = ClipData.newPlainText("text", content)
        manager?.setPrimaryClip(clip)
        showToast(this, "复制成功")
    }

    override fun onClickPromote(id: Int) {

    }

    override fun onClickSaveImage(productBean: ProductBean) {
        saveAll(this, productBean.images)
        showToast(this, "保存成功")
    }

    override fun onClickPreview(id: Int, name: String, imageUrl: String) {
        PreviewProductActivity.newInstance(this, id, name, imageUrl)
    }

    /**
     * Returns true when signed in; otherwise launches LoginActivity for result with request code 1
     * and returns false, so callers stop.
     */
    fun checkLogin(): Boolean {
        return if (!UserHelper.isLogin()) {
            // Retargets this activity's own launch intent, so its PID_KEY extra travels to the
            // login screen.
            intent.setClass(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivityForResult(
                intent,
                1
            )
            false
        } else {
            true
        }
    }

    /**
     * The toolbar's up arrow closes the page; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The countdown's timer thread would otherwise keep ticking and hold the closed page.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    /**
     * Forwards granted permissions to the adapter's web view, if it has one, before the base class
     * handles them.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        productDetailAdapter.xkcWebView?.onPermissionsGranted(requestCode, perms)
        super.onPermissionsGranted(requestCode, perms)
    }

    /**
     * Created with the activity, before onCreate runs, so the click handlers and refresh always
     * find it; its productDetailModel stays null until the first load succeeds.
     */
    private val productDetailAdapter = ProductDetailAdapter()

}
