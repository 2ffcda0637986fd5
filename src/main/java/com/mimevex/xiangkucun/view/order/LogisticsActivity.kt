/*
 * Shows the shipping details of one order. The activity is started with an order number extra and
 * asks XKCApiService for that post order. It fills the screen from the returned PostOrderModel
 * only once the request succeeds. A missing number or a failed request shows a toast and closes
 * the screen. After filling, two click handlers reuse the same model to copy the tracking number
 * or to open a tracking web page.
 */
package com.mimevex.xiangkucun.view.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.PostOrderModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity

class LogisticsActivity : BaseToolbarActivity() {

    /**
     * Assigned only in the success callback. setupView and its click handlers read it, so
     * setupView must never run before the request succeeds, or an uninitialized-property exception
     * is thrown.
     */
    private lateinit var postOrderModel: PostOrderModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics)
        title = "配送信息"

        // Null when the activity was started without the extra, for example not through
        // newInstance.
        val orderNo: String? = intent?.extras?.getString(ORDER_NO_PARAM)

        if (orderNo == null) {
            showToast("orderNo 错误 $orderNo")
            finish()
            return
        }

        // 虚线需要软件绘制才能显示
        findViewById<View>(R.id.shapeDashLine).setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // The callback gets a result that is either a failure, which toasts and closes the screen,
        // or the loaded model, which is stored and then rendered.
        XKCApiService.getPostOrder(orderNo, this) { result ->
            result.onFailure {
                showToast("orderNo 错误 ${it.message}")
                finish()
            }
            result.onSuccess {
                postOrderModel = it
                setupView()
            }
        }
    }

    private fun setupView() {
        findViewById<TextView>(R.id.tvTitle).text = postOrderModel.postState
        findViewById<TextView>(R.id.tvSubtitle).text = postOrderModel.postName
        findViewById<TextView>(R.id.tvBrandName).text = postOrderModel.brandName
        findViewById<ImageView>(R.id.ivTicket).load(
            url = postOrderModel.bookImg,
            corner = 8
        )
        findViewById<TextView>(R.id.tvProductName).text = postOrderModel.proName
        findViewById<TextView>(R.id.tvNumberPrice).text = "数量：${postOrderModel.num} " +
                " |  实付：¥${postOrderModel.TOTAL_AMT.toMoney()}"
        findViewById<TextView>(R.id.tvName).text = postOrderModel.name + "  " + postOrderModel.phone
        findViewById<TextView>(R.id.tvAddress).text = postOrderModel.linkAddress

        // A null state makes the safe call yield null, which is not equal to true, so the
        // logistics section stays visible. Only a state containing the pending-shipment text hides
        // it.
        if (postOrderModel.postState?.contains("待发货") == true) {
            findViewById<TextView>(R.id.tvWuLiuTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutWuLiuInfo).visibility = View.GONE
        }
        // This text is set even when the section was just hidden.
        findViewById<TextView>(R.id.tvWuLiuInfo).text = postOrderModel.postName +
                "\n单号：${postOrderModel.postNum}    |\n"

        findViewById<TextView>(R.id.tvOrderDetail).text = "订单状态：${postOrderModel.orderStatus}" +
                "\n订单编号：${postOrderModel.ORDER_NO}" +
                "\n购买时间：${postOrderModel.TRANS_DATE}" +
                "\n姓名：${postOrderModel.name}" +
                "\n手机号：${postOrderModel.phone}" +
                "\n金额：${postOrderModel.TOTAL_AMT.toMoney()}"

        findViewById<Button>(R.id.buttonCopyWuLiu).setOnSingleClickListener {
            // The nullable cast tolerates a missing service. In that case nothing is copied, but
            // the success toast still shows.
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
            val mClipData = ClipData.newPlainText("text", postOrderModel.postNum)
            cmb?.setPrimaryClip(mClipData)
            showToast("复制成功")
        }

        findViewById<LinearLayout>(R.id.layoutDelivery).setOnSingleClickListener {
            // The tracking number is put into the query string as it is, without URL encoding.
            WebViewActivity.newInstance(
                this,
                "https://m.kuaidi100.com/app/query/?nu=${postOrderModel.postNum}&coname=meizu"
            )
        }
    }

    companion object {
        private const val ORDER_NO_PARAM = "ORDER_NO_PARAM"

        /**
         * Stores the order number under ORDER_NO_PARAM, which onCreate reads back.
         */
        fun newInstance(context: Context, orderNo: String) {
            val intent = Intent(context, LogisticsActivity::class.java)
            intent.putExtra(ORDER_NO_PARAM, orderNo)
            context.startActivity(intent)
        }
    }
}
