/*
 * Logs in with a phone number and an SMS code, then follows the same branches as the WeChat login
 * reply in LoginActivity. The send button requires 11 characters, calls verifyCode, and runs a
 * one-second countdown from a Timer posted through the root view's handler. The login button sends
 * the number and the typed code to phoneLogin. A registerStatus of 1 marks the user logged in,
 * requests user info without waiting for it, and closes the activity. Otherwise the reply's invite
 * code leads to SureInviterFragment, or InputInviterFragment when there is no code.
 */
package com.mimevex.xiangkucun.view.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseFragment
import java.util.Timer
import kotlin.concurrent.timer

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 手机号登录: a code sent to the phone logs in; an unregistered phone goes on to the inviter pages.
 */
class PhoneLoginFragment : BaseFragment() {

    /**
     * The countdown for the send button. It is cancelled before each new request, after a
     * registered login, and in onBack.
     */
    var timer : Timer? = null
    var valiCode : String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rv = inflater.inflate(R.layout.fragment_phone_login, container, false)
        val etMobile = rv.findViewById<EditText>(R.id.etMobile)

        rv.findViewById<ImageButton>(R.id.buttonBack).setOnSingleClickListener {
            popFragment()
        }

        rv.findViewById<Button>(R.id.buttonGetValiCode).setOnSingleClickListener {
            // Only the length is checked. On failure a toast and focus send the user back to the
            // field without calling the API.
            if (etMobile.text.length != 11) {
                activity?.showToast("请输入正确的手机号")
                etMobile.requestFocus()
                return@setOnSingleClickListener
            }

            (it as Button).let { btn ->
                timer?.cancel()
                // The button is disabled and labelled 60s before the request, so it cannot be
                // tapped twice. A failed request re-enables it without starting a countdown.
                btn.isEnabled = false
                var time = 60
                btn.text = "${time}s"

                XKCApiService.verifyCode(etMobile.text.toString(), activity) { response ->
                    if (response.exceptionOrNull() != null) {
                        btn.isEnabled = true
                    }
                    response.onSuccess { model ->
                        valiCode = model.vCode
                        // No initial delay and a 1000 ms period. time-- yields the value before
                        // decrementing, so the label runs from 60s down to 1s, then the next tick
                        // restores the text.
                        timer = timer(null, false, 0, 1000) {
                            // rv.handler is null while the view is not attached to a window. In
                            // that case the tick is skipped but time is not decremented.
                            rv.handler?.post {
                                if (time > 0) {
                                    btn.text = "${time--}s"
                                } else {
                                    timer?.cancel()
                                    timer = null
                                    btn.text = getString(R.string.get_vali_code)
                                    // The button is re-enabled only if the field still holds 11
                                    // characters.
                                    btn.isEnabled = etMobile.text.length == 11
                                }
                            }
                        }
                    }
                }
            }
        }

        rv.findViewById<Button>(R.id.buttonLogin).setOnSingleClickListener {
            val vCode = rv.findViewById<EditText>(R.id.etValiCode).text.toString()
            // Uses the number as currently typed, which may differ from the one the code was sent
            // to. A failed result does nothing in this callback.
            XKCApiService.phoneLogin(etMobile.text.toString(), vCode, activity) {
                it.onSuccess { wxModel ->
                    UserHelper.wxLoginModel = wxModel
                    // Only registerStatus 1 counts as registered. In that branch everything needs
                    // an attached activity, so with none the reply is stored but no login flags
                    // are set.
                    if (wxModel.registerStatus == 1) {
                        // 已注册用户
                        activity?.let { act ->
                            UserHelper.isLogin = true
                            // The flags are saved before getUserInfo is requested. The info reply,
                            // if it comes, is saved through the same captured activity after the
                            // page has closed.
                            UserHelper.loginHasChange = true
                            UserHelper.save(act)
                            XKCApiService.getUserInfo {
                                it.onSuccess { info ->
                                    UserHelper.userInfoModel = info
                                    UserHelper.save(act)
                                }
                            }
                            timer?.cancel()
                            timer = null
                            act.finish()
                        }
                    } else if (wxModel.sharerYQM != null) {
                        // 带邀请码，获取邀请人信息
                        XKCApiService.sharerGet(wxModel.sharerYQM!!, activity) {
                            // The page is pushed only if the inviter lookup succeeds. The code
                            // passed is the reply's sharerYQM, not anything typed.
                            it.onSuccess { sharer -> push(SureInviterFragment(wxModel.sharerYQM!!, sharer, true)) }
                        }
                    } else {
                        // 不带邀请码，进入填写邀请码页面
                        push(InputInviterFragment())
                    }
                }
            }
        }

        return rv
    }

    /**
     * Stops the countdown when the page is left through back.
     */
    override fun onBack() {
        timer?.cancel()
    }
}
