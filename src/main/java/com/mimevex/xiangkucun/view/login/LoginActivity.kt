/*
 * Runs the login flow as a stack of fragments and finishes sign-in when a code arrives through
 * newInstance. onCreate shows LoginFragment first. The launch flags let a running instance take
 * the code in onNewIntent, which sends it to wxLogin and lets the reply choose the next step. A
 * registered account is marked logged in through UserHelper and the activity closes. Otherwise the
 * invite code in the reply is used to fetch the inviter and push SureInviterFragment; when the
 * reply has no invite code, InputInviterFragment is pushed.
 */
package com.mimevex.xiangkucun.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mimevex.xiangkucun.bean.WXLoginModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.login.fragment.InputInviterFragment
import com.mimevex.xiangkucun.view.login.fragment.LoginFragment
import com.mimevex.xiangkucun.view.login.fragment.SureInviterFragment

class LoginActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSystemBarTheme(false)

        // Only onCreate adds the first page. Later pages come from push calls in onNewIntent and
        // in the fragments.
        replaceFragment(LoginFragment(), FragmentAnimateType.FADE)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // An intent without the CODE_PARAM extra is ignored, so the current page stays as it is.
        intent?.getStringExtra(CODE_PARAM)?.also {
            XKCApiService.wxLogin(
                it,
                this
            ) {
                // The reply is stored before the branch, so pushed pages can read it; for example,
                // InputInviterFragment prefills sharerYQM from UserHelper.wxLoginModel.
                it.onSuccess { wxModel ->
                    UserHelper.wxLoginModel = wxModel
                    // Only a registerStatus of exactly 1 counts as registered. Any other value,
                    // including 0, goes to the invite-code branch.
                    if (wxModel.registerStatus == 1) {
                        // 已注册用户
                        XKCApiService.getUserInfo {
                            it.onSuccess {
                                UserHelper.userInfoModel = it
                                UserHelper.save(this)
                            }
                        }
                        // These flags are saved and the activity finishes without waiting for the
                        // getUserInfo reply, which is saved when it comes.
                        UserHelper.isLogin = true
                        UserHelper.loginHasChange = true
                        UserHelper.save(this)
                        finish()
                    } else {
                        // 未注册用户
                        if (wxModel.sharerYQM != null) {
                            // 带邀请码，获取邀请人信息
                            XKCApiService.sharerGet(
                                wxModel.sharerYQM!!,
                                this
                            ) {
                                it.onSuccess {
                                    // The page is pushed only if the inviter lookup succeeds. On
                                    // failure the user stays on the current page.
                                    push(
                                        SureInviterFragment(
                                            wxModel.sharerYQM!!,
                                            it,
                                            true
                                        )
                                    )
                                }
                            }
                        } else {
                            // 不带邀请码，进入填写邀请码页面
                            push(InputInviterFragment())
                        }
                    }
                }
            }

        }
    }

    override fun onBackPressed() {
        // Back pops one page while more than one is stacked. With only the first page left, back
        // closes the activity.
        if (fragments.count() > 1) {
            popFragment()
        } else {
            finish()
        }
    }

    private fun getAccount(wxModel: WXLoginModel) {}

    companion object {

        private const val CODE_PARAM = "CODE_PARAM"

        fun newInstance(context: Context,
                                code: String) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra(CODE_PARAM, code)
                // SINGLE_TOP with CLEAR_TOP makes Android reuse a LoginActivity already in the
                // task and clear the activities above it. The code then reaches that instance
                // through onNewIntent.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
}
