/*
 * Shows the detail screen for one takeout order: it is started with an order number in its intent,
 * fetches that order through XKCApiService.showWMBook, and fills the layout from the returned
 * ShowTakeoutModel once the callback succeeds. setupView runs only after the lateinit model is
 * assigned, because it and every click handler it wires read that property. When the order carries
 * a delivery record, the courier's company and name replace the default delivery text and a
 * call-courier row appears. Other buttons copy the order number, dial the store, or open
 * ProcessDialog.
 */
package com.mimevex.xiangkucun.view.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ShowTakeoutModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.linsh.utilseverywhere.IntentUtils
import kotlinx.android.synthetic.main.activity_delivery.*

/**
 * Des: 外卖单页面 （订单详情）
 */
class DeliveryActivity :
    BaseToolbarActivity() {

    companion object {
        private const val ORDER_NO_PARAM = "ORDER_NO_PARAM"
        /**
         * Starts the activity directly rather than returning it; the order number travels as the
         * ORDER_NO_PARAM extra, the only input onCreate reads.
         */
        fun newInstance(context: Context, orderNo: String) {
            val intent = Intent(context, DeliveryActivity::class.java).also {
                it.putExtra(ORDER_NO_PARAM, orderNo)
            }
            context.startActivity(intent)
        }
    }

    // Assigned only in the fetch callback; reading it earlier throws
    // UninitializedPropertyAccessException, so nothing touches it before setupView.
    lateinit var showTakeoutModel: ShowTakeoutModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)
        title = "配送信息"

        val orderNo = intent.extras?.getString(ORDER_NO_PARAM)
        // A missing extra closes the screen before any request is sent.
        if (orderNo == null) {
            showToast("orderNo 错误 $orderNo")
            finish()
            return
        }

        // 虚线需要关闭硬件加速（改用软件绘制）才能显示
        shapeDashLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        shapeDashLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        shapeDashLine3.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // 获取数据
        XKCApiService.showWMBook(orderNo, this) { result ->
            result.exceptionOrNull()?.also {
                showToast("orderNo 错误 ${it.message}")
                finish()
            }
            // After a failure the screen is already finishing and isSuccess is false, so setupView
            // is skipped and the model stays unassigned.
            if (result.isSuccess) {
                showTakeoutModel = result.getOrThrow()
                // 显示数据
                setupView()
            }
        }
    }

    private fun setupView() {

        tvTitle.text = showTakeoutModel.st
        tvSongDa.text = showTakeoutModel.ptime + " 送达"
        tvType.text = showTakeoutModel.ps
        // 商品图片
        ivProduct.load(showTakeoutModel.bookImg, 8)
        tvProductName.text = showTakeoutModel.proname
        tvProductDetail.text = showTakeoutModel.fxwa
        tvNumber.text = "x" + showTakeoutModel.num

        tvPrice.text = "¥" + showTakeoutModel.price.toMoney()
        tvBrandName.text = showTakeoutModel.brandname
        tvSongDaTime.text = showTakeoutModel.ptime
        // The address is dropped both when it is null and when it is the literal text "null";
        // otherwise two spaces separate the parts, e.g. address "A", name "B", phone "1" gives "A
        // B  1".
        val address = if (showTakeoutModel.address != null && showTakeoutModel.address != "null") {
            showTakeoutModel.address + "  "
        } else {
            ""
        }
        tvAddress.text = address + showTakeoutModel.name + "  " +showTakeoutModel.phone
        tvPeiSongType.text = showTakeoutModel.ps // 配送方式
        // Both delivery labels start as the ps value; the delivery block below overwrites them
        // when a delivery record exists.
        tvPeiSongQiShi.text = showTakeoutModel.ps
        tvCanHeFei.text = "¥" + showTakeoutModel.packFee.toMoney()
        tvPeiSongFei.text = "¥" + showTakeoutModel.deliveryFee.toMoney()
        tvTotal.text = "¥" + showTakeoutModel.total.toMoney()
        showTakeoutModel.delivery?.also { delivery ->
            tvPeiSongType.text = delivery.DELIVERY_COMPANY
            tvPeiSongQiShi.text = delivery.TRANSPORTER_NAME
            // The call-courier row is made visible only here, so without a delivery record it
            // keeps the visibility set in the layout.
            layoutCallQiShi.visibility = View.VISIBLE
            layoutCallQiShi.setOnSingleClickListener {
                MaterialDialog(it.context).show {
                    title(text = "拨打电话")
                    message(text = "确定要拨打 ${delivery.TRANSPORTER_PHONE} 吗?")
                    positiveButton(text = "拨打") {
                        context.startActivity(IntentUtils.getDialIntent(delivery.TRANSPORTER_PHONE))
                    }
                    negativeButton(text = "按错了")
                }
            }
        }
        // Every line, the last included, ends with a newline, so the text ends in an empty line.
        tvOrderDetail.text = "订单号：${showTakeoutModel.orderno}\n" +
                "支付方式：${showTakeoutModel.paytype}\n" +
                "下单时间：${showTakeoutModel.paytime}\n" +
                "订单备注：${showTakeoutModel.bookremark}\n"

        buttonCopy.setOnSingleClickListener {
            // The as? cast gives null if the service is not a ClipboardManager; then nothing is
            // copied, yet the success toast still shows.
            val cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val mClipData = ClipData.newPlainText("text", showTakeoutModel.orderno);
            cmb?.primaryClip = mClipData;
            showToast("复制成功")
        }
        buttonTel.setOnSingleClickListener {
            MaterialDialog(it.context).show {
                title(text = "拨打电话")
                message(text = "确定要拨打 ${showTakeoutModel.storetel} 吗?")
                positiveButton(text = "拨打") {
                    context.startActivity(IntentUtils.getDialIntent(showTakeoutModel.storetel))
                }
                negativeButton(text = "按错了")
            }
        }

        // The title and the process button open the same ProcessDialog, each click building a new
        // one from the loaded model.
        tvTitle.setOnSingleClickListener {
            ProcessDialog.Builder(this, showTakeoutModel).create().show()
        }
        buttonProcess.setOnSingleClickListener {
            ProcessDialog.Builder(this, showTakeoutModel).create().show()
        }
    }
}
