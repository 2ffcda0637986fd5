/*
 * Receives the WeChat SDK's payment result after a payment started elsewhere, shows the outcome
 * and then closes itself. The intent from onCreate or onNewIntent goes to handleIntent, which
 * calls back onResp on this activity. A success opens the payment-success screen, and every other
 * error code shows a toast instead.
 */
package com.mimevex.xiangkucun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.mimevex.xiangkucun.utils.XKCConstant
import com.mimevex.xiangkucun.utils.extension.logd
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.pay.PaySuccessActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(),IWXAPIEventHandler {
    lateinit var wxapi:IWXAPI

    override fun onReq(request: BaseReq?) {
        logd(request.toString())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxapi = WXAPIFactory.createWXAPI(this, XKCConstant.wechatAppid, true)
        wxapi.handleIntent(intent,this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxapi.handleIntent(intent, this)
    }

    private val RETURN_MSG_TYPE_LOGIN = 1
    private val RETURN_MSG_TYPE_SHARE = 2

    override fun onResp(response: BaseResp?) {
        if (response != null) {
            // A code other than OK, sent-failed or cancel falls to the else branch, which shows
            // errStr or, when that is null, the numeric error code.
            when(response.errCode){
                BaseResp.ErrCode.ERR_OK -> PaySuccessActivity.newInstance(this)
                BaseResp.ErrCode.ERR_SENT_FAILED -> showToast(this, "支付失败：${response.errStr}")
                BaseResp.ErrCode.ERR_USER_CANCEL -> showToast(this,"支付取消")
                else -> showToast(this, "支付失败：${response.errStr?:response.errCode}")
            }
        }

        // This runs for every response, including a null one.
        finish()
    }
}
