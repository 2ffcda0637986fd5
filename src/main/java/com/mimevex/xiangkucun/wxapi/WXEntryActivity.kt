/*
 * Receives WeChat SDK callbacks after a login authorization or a share started elsewhere in the
 * app, acts on the result and closes itself. onCreate and onNewIntent both pass the launching
 * intent to handleIntent, which calls back onReq or onResp on this activity. onResp turns a
 * successful login into a LoginActivity launch carrying the auth code and shows a toast for share
 * outcomes. It sends a cancelled or denied non-share request back to the login screen.
 */
package com.mimevex.xiangkucun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.mimevex.xiangkucun.utils.XKCConstant
import com.mimevex.xiangkucun.utils.extension.logd
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.login.LoginActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(),IWXAPIEventHandler{

    lateinit var wxapi:IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxapi = WXAPIFactory.createWXAPI(this, XKCConstant.wechatAppid, true)
        wxapi.handleIntent(intent,this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent being handled, so a
        // reused activity does not report the old one.
        setIntent(intent)
        wxapi.handleIntent(intent, this)
    }

    /**
     * These are compared against response.type: 1 marks a login authorization response and 2 a
     * share response.
     */
    private val RETURN_MSG_TYPE_LOGIN = 1
    private val RETURN_MSG_TYPE_SHARE = 2

    override fun onResp(response: BaseResp?) {
        if (response != null) {
            when (response.errCode) {
                BaseResp.ErrCode.ERR_OK -> when (response.type) {
                    RETURN_MSG_TYPE_LOGIN -> {
                        //拿到错误码response后，就可以解析拿到code
                        val authResp = response as? SendAuth.Resp
                        if (authResp != null) {
                            LoginActivity.newInstance(this,authResp.code)
                        }
                    }
                    RETURN_MSG_TYPE_SHARE ->  showToast(this,"分享成功")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    if (response.type == RETURN_MSG_TYPE_SHARE) {
                        showToast(this,"分享失败")
                    } else {
                        startNewActivity(this,LoginActivity::class.java)
                    }
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    if (response.type == RETURN_MSG_TYPE_SHARE) {
                        showToast(this,"分享失败")
                    } else {
                        startNewActivity(this,LoginActivity::class.java)
                    }
                }
            }
        }
        // The activity finishes after each response, including a null one or an error code that no
        // branch matches.
        finish()

    }

    override fun onReq(request: BaseReq?) {
        logd(request.toString())
        finish()
    }
}
