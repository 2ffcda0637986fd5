/*
 * First page of the login flow, offering WeChat or phone sign-in. The WeChat row works only when
 * the terms box is ticked and WeChat is installed; it then sends an auth request through the
 * WeChat SDK. Sending disables the WeChat row and shows a loading indicator. onResume hides the
 * indicator and re-enables the row each time the page comes back into view. The phone row pushes
 * PhoneLoginFragment without checking the terms box.
 */
package com.mimevex.xiangkucun.view.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.XKCConstant
import com.mimevex.xiangkucun.utils.extension.hideLoading
import com.mimevex.xiangkucun.utils.extension.showLoading
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseFragment
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class LoginFragment : BaseFragment() {

    /**
     * The terms row toggles this flag, and the WeChat row refuses to send while it is false.
     */
    private var isAgree = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_login, container, false)

        // The last argument, true, asks the WeChat SDK to check the app signature.
        val api = WXAPIFactory.createWXAPI(
            context,
            XKCConstant.wechatAppid,
            true
        )
        view.findViewById<TextView>(R.id.tvTerm1).apply {
            setOnSingleClickListener {
                WebViewActivity.newInstance(
                    requireContext(),
                    URLUtil.termURL
                )
            }
        }
        view.findViewById<LinearLayout>(R.id.layoutWXLogin).apply {
            setOnSingleClickListener {
                // The checks run in order: terms first, then whether WeChat is installed. Either
                // failure shows a toast and leaves the row enabled.
                if (!isAgree) {
                    activity?.run {
                        showToast("请先阅读并同意《平台用户服务协议》")
                    }
                    return@setOnSingleClickListener
                }

                if (!api.isWXAppInstalled) {
                    activity?.run {
                        showToast("请先安装微信")
                    }
                    return@setOnSingleClickListener
                }
                // The row is disabled to stop repeat requests after leaving for WeChat. onResume
                // turns it back on.
                it.isEnabled = false
                activity?.showLoading()
                val req = SendAuth.Req()
                // snsapi_userinfo requests the user-info scope. The state string comes back with
                // WeChat's auth reply.
                req.scope = "snsapi_userinfo"
                req.state = "xiangkucun"
                api.sendReq(req)
            }
        }

        view.findViewById<LinearLayout>(R.id.layoutTerm).also {
            it.setOnSingleClickListener {
                if (isAgree) {
                    isAgree = false
                    view.findViewById<ImageView>(R.id.ivCheckTerm).apply {
                        setImageResource(R.drawable.ic_uncheck_term)
                    }
                } else {
                    isAgree = true
                    view.findViewById<ImageView>(R.id.ivCheckTerm).apply {
                        setImageResource(R.drawable.ic_check_term)
                    }
                }
            }
        }
        view.findViewById<LinearLayout>(R.id.layoutPhoneLogin).apply {
            setOnSingleClickListener {
                // This path does not require the terms box to be ticked.
                push(PhoneLoginFragment())
            }
        }

        return view

    }


    /**
     * onResume runs every time the page returns to the foreground, including after the WeChat app.
     * It resets the loader and the row whether or not login went on.
     */
    override fun onResume() {
        super.onResume()
        activity?.hideLoading()
        view?.findViewById<LinearLayout>(R.id.layoutWXLogin)?.also { it.isEnabled = true }
    }
}
