/*
 * Collects the booking details for one product and submits a paid order through WeChat Pay or
 * Alipay. The activity gets a ProductDetailModel from its intent, then fetches a ProductExtModel
 * through XKCApiService. setup() shows only the form sections that product needs and prefills them
 * from the last order. An address picked in AddressManageActivity comes back through
 * onActivityResult, sets aid and triggers another fetch and setup. On submit the required fields
 * are checked in turn and orderPay is called; its answer goes to the WeChat SDK as a PayReq or
 * through Alipay's PayTask on a worker thread, with the outcome posted back through handler.
 */
package com.mimevex.xiangkucun.view.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.alipay.sdk.app.PayTask
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.bean.product.ProductExtModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.XKCConstant
import com.mimevex.xiangkucun.utils.extension.hideLoading
import com.mimevex.xiangkucun.utils.extension.isMobile
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showLoading
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.address.AddressManageActivity
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.order.TakeoutBookActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_pay.*
import java.text.SimpleDateFormat

/**
 * Must be started through newInstance so the product extra is present; without it onCreate shows a
 * toast and closes at once.
 */
class PayActivity : BaseToolbarActivity() {

    /**
     * Null only until onCreate reads the extra; once that check passes, the code relies on it with
     * !!.
     */
    private var productDetailModel: ProductDetailModel? = null
    /**
     * Assigned only when a productExtGet call succeeds, and setup runs right after that, so setup
     * and the handlers it installs can read it safely.
     */
    private lateinit var productExtModel: ProductExtModel

    /**
     * Ordered quantity, starting at 1; the minus button never takes it below 1. For example, num 3
     * with price 25.5 gives 76.5, which is passed to toMoney for tvPayNum.
     */
    private var num = 1

    /**
     * Created with the activity on the UI thread, so posts from the Alipay worker thread run back
     * on the UI thread.
     */
    val handler = Handler()

    /**
     * Follows the pay row last tapped; its typeValue is sent to orderPay as pt and also decides
     * which SDK handles the answer.
     */
    var payType: PayType = PayType.Wechat

    /**
     * typeValue is the number sent to the server: 1 for WeChat, 2 for Alipay.
     */
    enum class PayType(val typeValue: Int) {
        Wechat(1),
        AliPay(2)
    }

    /**
     * Starts as agreed; tapping layoutTerm flips it, and submit is refused while it is false.
     */
    private var isAgree = true

    /**
     * Address id sent with both productExtGet and orderPay. It is null until the address picker
     * returns or setup copies addInfo.ID for a logistics product.
     */
    private var aid: Int? = null

    /**
     * Holds only dates whose state is 0, gathered by getDatePicker; while it is empty, selectDate
     * rejects every day.
     */
    private val availableDateList = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        productDetailModel = intent.getParcelableExtra(productDetailModelKey)
        if (productDetailModel == null) {
            showToast("商品传输错误")
            finish()
            return
        }

        // The fetch is asynchronous and setup runs in its callback, so until it answers the views
        // keep their layout defaults.
        refresh(productDetailModel!!.ID)

        // Shown early from the passed-in model; setup later shows or hides it again by the
        // server's islogistics flag.
        if (productDetailModel!!.isLogistics) {
            layoutLogisticsAddress.visibility = View.VISIBLE
        }

        // The pick comes back in onActivityResult under ADDRESS_REQUEST_CODE.
        layoutLogisticsAddress.setOnSingleClickListener {
            val intent = Intent(this, AddressManageActivity::class.java)
            startActivityForResult(intent, TakeoutBookActivity.ADDRESS_REQUEST_CODE)
        }
        // The two pay rows keep exactly one check mark visible, and payType follows it.
        layoutAliPay.setOnSingleClickListener {
            ivWechatPayCheck.visibility = View.INVISIBLE
            ivAliPayCheck.visibility = View.VISIBLE
            payType = PayType.AliPay
        }

        layoutWechatPay.setOnSingleClickListener {
            ivAliPayCheck.visibility = View.INVISIBLE
            ivWechatPayCheck.visibility = View.VISIBLE
            payType = PayType.Wechat
        }

        tvTerm.setOnSingleClickListener {
            WebViewActivity.newInstance(this,
                "${URLUtil.hostAddr}/wechat/app/xy.aspx",
                "享库生活用户协议")
        }

        // The whole row toggles agreement; the icon mirrors isAgree after each tap.
        layoutTerm.setOnSingleClickListener {
            isAgree = !isAgree
            ivCheckTerm.setImageResource(
                if (isAgree) R.drawable.ic_check_term else R.drawable.ic_uncheck_term)
        }
    }

    /**
     * Only an address pick that returns ADDRESS_RESULT_CODE acts. If data is null, aid becomes
     * null; if the extra is missing, aid becomes 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TakeoutBookActivity.ADDRESS_REQUEST_CODE -> {
                when (resultCode) {
                    TakeoutBookActivity.ADDRESS_RESULT_CODE -> {
                        aid = data?.getIntExtra(TakeoutBookActivity.ADDRESS_ID_PARAM, 0)
                        // The product's own id, so a choice made before the first refresh has
                        // answered still reloads the form.
                        refresh(productDetailModel!!.ID)
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * On failure it shows the message and closes the screen; on success it stores the model and
     * reruns setup in full, so each call rebuilds the form state.
     */
    private fun refresh(pid: Int) {
        XKCApiService.productExtGet(pid = pid, aid = aid, context = this) { data ->
            data.exceptionOrNull()?.let {
                showToast("获取下单信息失败, ${it.message}")
                finish()
                return@productExtGet
            }

            if (data.isSuccess) {
                productExtModel = data.getOrThrow()
                setup()
            }
        }
    }

    private fun setup() {
        // Runs only while productDetailModel is non-null, which onCreate has already ensured.
        productDetailModel?.let {
            ivBrand.load(
                url = it.brandLogo,
                scaleType = ImageView.ScaleType.CENTER_CROP,
                placeholder = resources.getDrawable(R.mipmap.ic_store),
            )

            tvName.text = productExtModel.name
            tvPrice.text = "\u00a5" + productExtModel.price.toMoney()
            ivProduct.load(productExtModel.img)
            tvDate.text = productExtModel.endTimeDisplay
            tvBrand.text = productExtModel.brandName

            // bookWay 1 means online booking, -1 means no booking is needed, and any other value
            // means booking by phone.
            tvBook.text = when (productExtModel.bookWay) {
                1 -> "在线预约"
                -1 -> "无需预约"
                else -> "电话预约"
            }

            // Contact fields appear by the passed-in flag, while submit decides whether to check
            // them by the server's islogistics flag.
            if (!it.isLogistics) {
                layoutName.visibility = View.VISIBLE
                layoutMobile.visibility = View.VISIBLE
                productExtModel.lastOrder?.let {
                    etName.setText(it.name)
                    etMobile.setText(it.phone)
                }
            }

            if (productDetailModel?.isGoHome == true) {
                layoutTakeout.visibility = View.VISIBLE
            } else {
                layoutTakeout.visibility = View.GONE
            }

            if (productExtModel.haveIdCardNo) {
                layoutIdCard.visibility = View.VISIBLE
                tvIDCardTips.visibility = View.VISIBLE

                productExtModel.lastOrder?.let {
                    etIDCard.setText(it.cardNo)
                }
            }

            if (productExtModel.haveAddress) {
                layoutAddress.visibility = View.VISIBLE
                layoutPostCode.visibility = View.VISIBLE

                productExtModel.lastOrder?.let {
                    etAddress.setText(productExtModel.addInfo.address)
                    etPostCode.setText(it.postCode)
                }
            }

            if (productExtModel.haveTripDate) {
                layoutDate.visibility = View.VISIBLE
                // A second async call. Each success clears the list and keeps the state-0 dates
                // from every month, so a repeated setup does not duplicate entries.
                XKCApiService.getDatePicker(id = productExtModel.ID, context = this) { result ->
                    if (result.isSuccess) {
                        val dataModel = result.getOrThrow()
                        availableDateList.run {
                            clear()
                            dataModel.monthPickers.forEach {
                                addAll(it.dateList.filter { it.state == 0 }
                                    .map { it.date })
                            }
                        }
                    }
                }
            }

            if (productExtModel.haveQQ) {
                layoutQQ.visibility = View.VISIBLE
                productExtModel.lastOrder?.let {
                    etQQ.setText(it.qqNumber)
                }
            }

            // For logistics products aid takes the server's addInfo.ID, which is then sent with
            // orderPay.
            if (productExtModel.islogistics) {
                layoutLogisticsAddress.visibility = View.VISIBLE
                layoutRemark.visibility = View.VISIBLE
                aid = productExtModel.addInfo.ID
            } else {
                layoutLogisticsAddress.visibility = View.GONE
                layoutRemark.visibility = View.GONE
            }

            // An ID above 0 shows the address card; 0 or less shows the prompt to add an address.
            if (productExtModel.addInfo.ID > 0) {
                layoutAddressInfo.visibility = View.VISIBLE
                tvAddAddress.visibility = View.GONE

                tvNameMobile.text = "${productExtModel.addInfo.name}  ${productExtModel.addInfo.phone}"
                tvAddress.text = "${productExtModel.addInfo.city}${productExtModel.addInfo.address}"
            } else {
                layoutAddressInfo.visibility = View.GONE
                tvAddAddress.visibility = View.VISIBLE
            }
        }

        setTitle("提交预定")

        tvNumber.text = num.toString()
        // The quantity buttons are disabled when isGoHome is true, so such orders stay at the
        // current num.
        buttonDec.isEnabled = productDetailModel?.isGoHome == false
        buttonAdd.isEnabled = productDetailModel?.isGoHome == false
        buttonDec.setOnClickListener {
            // The floor is 1: pressing minus at 1 leaves it at 1.
            num = if (num > 1) num - 1 else num
            tvNumber.text = num.toString()
            tvPayNum.text = "\u00a5" + (num * productExtModel.price).toMoney()
        }
        buttonAdd.setOnClickListener {
            num = num.inc()
            tvNumber.text = num.toString()
            tvPayNum.text = "\u00a5" + (num * productExtModel.price).toMoney()
        }

        layoutProduct.setOnSingleClickListener {
            ProductDetailActivity.newInstance(this, productExtModel.ID)
        }

        etTripDate.setOnSingleClickListener {
            selectDate()
        }

        // Initial total for the current num; the plus and minus handlers recompute it the same
        // way.
        tvPayNum.text = "\u00a5" + (num * productExtModel.price).toMoney()

        // Checks run in the order of the form and stop at the first failure, focusing that field
        // and showing why.
        buttonSubmit.setOnSingleClickListener {
            if (!isAgree) {
                showToast("请先阅读并同意《平台用户服务协议》")
                return@setOnSingleClickListener
            }

            // These stay null for logistics products and reach orderPay as null.
            var rName: String? = null
            var rMobile: String? = null
            if (!productExtModel.islogistics) {
                rName = etName.text.toString()
                rMobile = etMobile.text.toString()

                if (rName.isNullOrEmpty()) {
                    etName.requestFocus()
                    showToast("请填写联系人")
                    return@setOnSingleClickListener
                }

                if (rMobile.isNullOrEmpty() || !rMobile.isMobile()) {
                    etMobile.requestFocus()
                    showToast("请填写正确的手机号码")
                    return@setOnSingleClickListener
                }
            }

            var idCardNo: String? = null
            if (productExtModel.haveIdCardNo) {
                idCardNo = etIDCard.text.toString()
                // Fewer than 15 characters is rejected; for example, 14 characters fails, while 15
                // or 18 pass.
                if (idCardNo.isNullOrEmpty() || idCardNo.length < 15) {
                    etIDCard.requestFocus()
                    showToast("请填写身份证号码")
                    return@setOnSingleClickListener
                }
            }

            var address: String? = null
            var postCode: String? = null
            if (productExtModel.haveAddress) {
                address = etAddress.text.toString()
                if (address.isNullOrEmpty()) {
                    etAddress.requestFocus()
                    showToast("请填写地址")
                    return@setOnSingleClickListener
                }

                postCode = etPostCode.text.toString()
                if (postCode.isNullOrEmpty()) {
                    etPostCode.requestFocus()
                    showToast("请填写邮编")
                    return@setOnSingleClickListener
                }
            }

            var tripDate: String? = null
            if (productExtModel.haveTripDate) {
                tripDate = etTripDate.text.toString()
                if (tripDate.isNullOrEmpty()) {
                    // A missing date opens the picker instead of focusing a field.
                    selectDate()
                    showToast("请选择出行日期")
                    return@setOnSingleClickListener
                }
            }

            var qq: String? = null
            if (productExtModel.haveQQ) {
                qq = etQQ.text.toString()
                if (qq.isNullOrEmpty()) {
                    etQQ.requestFocus()
                    showToast("请填写qq号码")
                    return@setOnSingleClickListener
                }
            }

            // Sent whether or not layoutRemark is visible.
            val remark = etRemark.text.toString()

            // holidayType falls back to 0 when the product has none.
            XKCApiService.orderPay(pid = productExtModel.ID,
                num = num,
                pt = payType.typeValue,
                realName = rName,
                mobile = rMobile,
                cardNo = idCardNo,
                address = address,
                postCode = postCode,
                tripDate = tripDate,
                qq = qq,
                remark = remark,
                aid = aid,
                holidayType = productDetailModel?.holidayType ?: 0,
                context = this) { result ->
                if (result.isSuccess) {
                    val model = result.getOrThrow()

                    // For WeChat, the server's fields go into a PayReq; "Sign=WXPay" is the fixed
                    // package value the WeChat app-pay request uses.
                    if (payType == PayType.Wechat) {
                        val req = PayReq()

                        req.appId = model.appid
                        req.partnerId = model.partnerid //商家号
                        req.prepayId = model.prepayid
                        req.packageValue = "Sign=WXPay"
                        req.nonceStr = model.noncestr //随机noncestr
                        req.timeStamp = model.timestamp //时间戳
                        req.sign = model.sign

                        // The third argument turns on the SDK's signature check for this app id.
                        WXAPIFactory.createWXAPI(this, XKCConstant.wechatAppid, true).sendReq(req)
                    } else {
                        // 支付宝支付需在子线程中调用
                        Thread(Runnable {
                            val alipay = PayTask(this@PayActivity)
                            // payV2 blocks until the Alipay flow ends. The order string arrives
                            // with "&amp;" escapes, which must become plain "&" or the signed
                            // parameters will not match.
                            val result = alipay.payV2(model.orderString.replace("&amp;", "&"), true)

                            // The code treats the status string "9000" as a successful payment.
                            val resultStatus = result["resultStatus"]

                            // The loading indicator is shown on the UI thread right after payV2
                            // returns.
                            handler.post {
                                showLoading()
                            }

                            // After 1500 ms the indicator is hidden. Status 9000 opens
                            // PaySuccessActivity; any other status shows Alipay's memo, or "支付失败："
                            // followed by the status when the memo is null.
                            handler.postDelayed({
                                hideLoading()
                                when (resultStatus) {
                                    "9000" -> {
                                        PaySuccessActivity.newInstance(this)
                                    }
                                    else -> {
                                        showToast(result["memo"] ?: "支付失败：$resultStatus")
                                    }
                                }
                            }, 1500)

                        }).start()
                    }
                }
            }
        }

    }

    /**
     * Called from the trip-date field and from submit when no date has been chosen yet.
     */
    private fun selectDate() {
        MaterialDialog(this).show {
            // Past dates are rejected, and the picked date is written as yyyy-MM-dd into the
            // activity's field (not a view of this dialog). Only dates collected in
            // availableDateList are taken.
            datePicker(requireFutureDate = true) { dialog, date ->
                val day = SimpleDateFormat("yyyy-MM-dd").format(date.time)
                // A rejected day leaves the field as it was; the dialog closes in either case.
                if (day in availableDateList) this@PayActivity.etTripDate.setText(day) else showToast("$day 不可预约")
                dialog.dismiss()
            }
        }
    }

    companion object {

        /**
         * Passes the model as a parcelable extra under productDetailModelKey, which onCreate reads
         * back.
         */
        fun newInstance(context: Context, productDetailModel: ProductDetailModel) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(productDetailModelKey, productDetailModel)
            context.startActivity(intent)
        }

        /**
         * Key shared by newInstance and onCreate.
         */
        private const val productDetailModelKey = "productDetailModelKey"
    }
}
