/*
 * Shows the consumption codes of one order. `newInstance` puts the order id and a take-out flag
 * into the intent. `onCreate` checks the id, inflates the data-binding layout and requests the
 * discount detail. On success it stores the detail in `couponDetail`, binds it and calls
 * `updateCoupon`, which fills the views. `onResume` fetches the detail again only once
 * `couponDetail` has been set, so the screen refreshes when the user comes back to it.
 */
package com.mimevex.xiangkucun.view.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.order.CouponDetailModel
import com.mimevex.xiangkucun.databinding.ActivityCouponBinding
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.DateHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.order.adapter.CouponAdapter
import kotlinx.android.synthetic.main.activity_coupon.*
import java.text.SimpleDateFormat

/**
 * 优惠券信息界面
 */
class CouponActivity : BaseToolbarActivity() {

    companion object {
        private const val OrderID_KEY = "PID_KEY"
        private const val IsTakeOut_KEY = "IsTakeOut_KEY"

        /**
         * Any id that is not positive makes the opened screen toast an error and close at once.
         */
        fun newInstance(context: Context, orderId: Int, isTakeOut: Boolean) {
            context.startActivity(Intent(context, CouponActivity::class.java).apply {
                putExtra(OrderID_KEY, orderId)
                putExtra(IsTakeOut_KEY, isTakeOut)
            })
        }
    }

    private var orderId = -1
    private var isTakeOut = false
    private val couponAdapter = CouponAdapter()
    /**
     * Assigned only by successful responses. `onResume` tests `isInitialized` before doing
     * anything, so it is never read before then.
     */
    private lateinit var couponDetail: CouponDetailModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with `attachToRoot` true into the container with id `layoutContent`, so the
        // bound views sit inside that container.
        val binding = DataBindingUtil.inflate<ActivityCouponBinding>(
            LayoutInflater.from(this),
            R.layout.activity_coupon,
            findViewById<LinearLayout>(R.id.layoutContent),
            true
        )
        title = "查看消费码"
        // `getInt` returns 0 for a missing key, so an intent without the id gives 0 and fails the
        // check below. The value -1 appears only when there are no extras at all.
        orderId = intent?.extras?.getInt(OrderID_KEY) ?: -1
        if (orderId <= 0) {
            showToast("orderId 错误")
            finish()
            // Returning here stops the view setup and the network request from running with an
            // invalid id.
            return
        }
        isTakeOut = intent?.extras?.getBoolean(IsTakeOut_KEY, false) ?: false
        line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        //查看消费码
        recyclerViewCoupon.adapter = couponAdapter
        // On failure the message is toasted and the screen closes. On success the detail goes both
        // to the binding model and to the views that `updateCoupon` fills directly.
        XKCApiService.orderDisCountList(orderId, this) { discountList ->
            discountList.exceptionOrNull()?.let {
                showToast(it.message)
                finish()
            }
            if (discountList.isSuccess) {
                couponDetail = discountList.getOrThrow()
                binding.model = couponDetail
                updateCoupon()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips refreshing until a first load has succeeded. A failure here only shows a toast and
        // leaves the previous detail on screen.
        if (::couponDetail.isInitialized) {
            //查看消费码
            XKCApiService.orderDisCountList(orderId, this) { discountList ->
                discountList.exceptionOrNull()?.let {
                    showToast(it.message)
                }
                if (discountList.isSuccess) {
                    couponDetail = discountList.getOrThrow()
                    updateCoupon()
                }
            }
        }
    }

    private fun updateCoupon() {
        ivProduct.load(couponDetail.bookImg)
        tvBrand.text = couponDetail.brandName
        tvName.text = couponDetail.productName
        tvPackageTitle.text = couponDetail.FXWA
        tvNumber.text = "数量：${couponDetail.num} | 实付：¥${couponDetail.TOTAL_AMT.toMoney()}"
        // The number of codes is shown in full-width parentheses; for example, three codes give
        // "（3）".
        tvQRNumber.text = "（${couponDetail.couponCodeList.size}）"
        layoutProduct.setOnSingleClickListener {
            ProductDetailActivity.newInstance(this, couponDetail.productId)
        }
        // Take-out orders show only the take-out status block and hide the whole code section, so
        // `couponAdapter` is filled only for other orders.
        if (isTakeOut) {
            layoutTakeoutOrderStatus.isVisible = true
            layoutOrderStatus.isVisible = false
            layoutCouponLine.isVisible = false
            layoutCoupon.isVisible = false
        } else {
            layoutOrderStatus.isVisible = true
            layoutTakeoutOrderStatus.isVisible = false
            // With no preformatted end time, `discountEndTime` is parsed as yyyy-MM-dd and
            // reformatted by `DateHelper`. Otherwise the server's text is shown as it is.
            if (couponDetail.endTimeFormat.isNullOrEmpty()) {
                val srcSdf = SimpleDateFormat("yyyy-MM-dd")
                val discountEndTime = srcSdf.parse(couponDetail.discountEndTime)
                discountEndTime?.let {
                    tvVerifyDate.text = "有效期至：${DateHelper.getDate(it)}"
                }
            } else {
                tvVerifyDate.text = couponDetail.endTimeFormat
            }
            couponAdapter.coupons = couponDetail.couponCodeList
        }
    }
}
