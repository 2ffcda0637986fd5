/*
 * Registration screen that collects a name, phone, SMS code, invite code and city, then creates
 * the account. The phone and invite code are prefilled from UserHelper.wxLoginModel, and the city
 * defaults to the first entry of the cached AppData.citys list, which is fetched first if it is
 * empty. The verify-code button records the phone and the returned code in mobile and valiCode,
 * and registerAction checks against both, so a code must be requested before registering. On
 * success the login state is saved, user info is fetched in the background and the host activity
 * is finished.
 */
package com.mimevex.xiangkucun.view.login.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.bean.CityModel
import com.mimevex.xiangkucun.bean.UserInfoModel
import com.mimevex.xiangkucun.bean.VerifyCodeModel
import com.mimevex.xiangkucun.bean.WXLoginModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseFragment
import java.util.Timer
import kotlin.concurrent.timer

class RegisterFragment : BaseFragment() {

    /**
     * Resend countdown. It is cancelled before a new one starts, when it runs out, after a
     * successful registration and in onBack.
     */
    var timer : Timer? = null
    /**
     * Code returned by the verifyCode response. The user's typed code must equal it.
     */
    var valiCode : String = ""
    /**
     * Starts as the prefilled phone and is replaced by the number the code was sent to.
     * registerAction rejects any field value that differs.
     */
    var mobile : String = ""
    private val handler = Handler()

    /**
     * Fallback values until the city list loads. After that they come from its first entry or from
     * the picker, and both are sent to register.
     */
    private var cityId = 1
    private var cityName = "上海"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rv = inflater.inflate(R.layout.fragment_register, container, false)

        rv.findViewById<ImageButton>(R.id.buttonBack).setOnSingleClickListener {
            popFragment()
        }

        mobile = UserHelper.wxLoginModel?.phone ?: ""

        rv.findViewById<EditText>(R.id.etMobile).setText(mobile)

        rv.findViewById<EditText>(R.id.etInviteCode).setText(UserHelper.wxLoginModel?.sharerYQM ?: "")

        // Fetches and caches the list only if it is empty, then opens the picker. If the fetch
        // fails, no picker opens.
        rv.findViewById<EditText>(R.id.etCity).setOnSingleClickListener {
            if (AppData.citys.isEmpty()) {
                XKCApiService.citylist(activity) {
                    if (it.isSuccess) {
                        AppData.citys = it.getOrNull() as List<CityModel>
                        selectCity()
                    }
                }
            } else {
                selectCity()
            }
        }

        val buttonGetValiCode = rv.findViewById<Button>(R.id.buttonGetValiCode)

        buttonGetValiCode.setOnSingleClickListener {
            // Checks only that the text has exactly 11 characters.
            if (rv.findViewById<EditText>(R.id.etMobile).text.length != 11) {
                activity?.showToast("请输入正确的手机号")
                rv.findViewById<EditText>(R.id.etMobile).requestFocus()
                return@setOnSingleClickListener
            }

            (it as Button).let { btn ->
                timer?.cancel()
                // The button is disabled and shows 60s before the request even returns.
                btn.isEnabled = false
                var time = 60
                btn.text = "${time}s"

                XKCApiService.verifyCode(rv.findViewById<EditText>(R.id.etMobile).text.toString(), activity) { response ->
                    if (response.exceptionOrNull() != null) {
                        btn.isEnabled = true
                    }

                    if (response.isSuccess) {
                        val model = response.getOrNull() as VerifyCodeModel
                        mobile = rv.findViewById<EditText>(R.id.etMobile).text.toString()
                        valiCode = model.vCode
                        // Ticks every 1000 ms with no initial delay on a timer thread and posts
                        // each update to the view's handler. Trace: the first tick shows 60s, the
                        // 60th shows 1s and leaves time at 0, and the 61st restores the label.
                        timer = timer(null, false, 0, 1000) {
                            rv.handler.post {
                                if (time > 0) {
                                    btn.text = "${time--}s"
                                } else {
                                    timer?.cancel()
                                    timer = null
                                    btn.text = getString(R.string.get_vali_code)
                                    // Re-enabled only if the field still holds 11 characters.
                                    btn.isEnabled = rv.findViewById<EditText>(R.id.etMobile).text.length == 11
                                }
                            }
                        }
                    }
                }
            }
        }

        // Chooses the default city the same way as the picker path: it reuses the cache or fetches
        // once.
        if (AppData.citys.isEmpty()) {
            XKCApiService.citylist(activity) {
                if (it.isSuccess) {
                    AppData.citys = it.getOrNull() as List<CityModel>
                    cityId = AppData.citys.firstOrNull()?.ID ?: 1
                    cityName = AppData.citys.firstOrNull()?.name ?: "上海"
                    rv.findViewById<EditText>(R.id.etCity).setText(cityName)
                }
            }
        } else {
            cityId = AppData.citys.firstOrNull()?.ID ?: 1
            cityName = AppData.citys.firstOrNull()?.name ?: "上海"
            rv.findViewById<EditText>(R.id.etCity).setText(cityName)
        }

        rv.findViewById<Button>(R.id.buttonRegister).setOnSingleClickListener {
            // Blocks repeat taps. Every failure path in registerAction turns the button back on.
            rv.findViewById<Button>(R.id.buttonRegister).isEnabled = false
            registerAction()
        }

        return rv
    }


    /**
     * Items map names in AppData.citys order, so the tapped index maps back to the same CityModel.
     * view is nullable because the choice can arrive after the view is gone.
     */
    fun selectCity() {
        context?.let {
            val dialog = MaterialDialog(it, BottomSheet()).title(text = "请选择城市")
            dialog.listItems(items = AppData.citys.map { c -> c.name }) { _, index, _ ->
                cityId = AppData.citys[index].ID
                cityName = AppData.citys[index].name
                view?.findViewById<EditText>(R.id.etCity)?.setText(cityName)
                dialog.dismiss()
            }
            dialog.negativeButton(R.string.cancel)
            dialog.show()
        }
    }


    /**
     * Checks run in this order: name, unchanged phone, code, invite code. The first failure shows
     * a toast, re-enables the button and returns.
     */
    fun registerAction() {
        val rv = view!!

        if (rv.findViewById<EditText>(R.id.etName).text?.length == 0) {
            activity?.showToast("请输入姓名")
            rv.findViewById<EditText>(R.id.etName).requestFocus()
            rv.findViewById<Button>(R.id.buttonRegister).isEnabled = true
            return
        }

        // Example: a code is sent to one number, then the field is edited. The code belongs to the
        // old number, so it is refused.
        if (mobile != rv.findViewById<EditText>(R.id.etMobile).text.toString()) {
            activity?.showToast("手机号已改变，请重新发送验证码")
            rv.findViewById<Button>(R.id.buttonRegister).isEnabled = true
            return
        }

        // Only a code sent to this phone is accepted; with none requested, nothing matches
        if (valiCode.isEmpty() || valiCode != rv.findViewById<EditText>(R.id.etValiCode).text.toString()) {
            activity?.showToast("验证码错误")
            rv.findViewById<EditText>(R.id.etValiCode).requestFocus()
            rv.findViewById<Button>(R.id.buttonRegister).isEnabled = true
            return
        }

        if (rv.findViewById<EditText>(R.id.etInviteCode).text?.length == 0) {
            activity?.showToast("请输入邀请码")
            rv.findViewById<EditText>(R.id.etInviteCode).requestFocus()
            rv.findViewById<Button>(R.id.buttonRegister).isEnabled = true
            return
        }

        // The typed invite code is written into the current model before the request. On success
        // that model is replaced at the assignment below.
        UserHelper.wxLoginModel?.sharerYQM = rv.findViewById<EditText>(R.id.etInviteCode).text.toString()

        XKCApiService.register(rv.findViewById<EditText>(R.id.etName).text.toString(), mobile, rv.findViewById<EditText>(R.id.etValiCode).text.toString(), cityId, cityName, activity) {
            // Shows the error's message and allows a retry.
            if (it.exceptionOrNull() != null) {
                activity?.showToast(it.exceptionOrNull()!!.message)
                view!!.findViewById<Button>(R.id.buttonRegister).isEnabled = true
            }
            if (it.isSuccess) {
                activity?.let { act ->
                    UserHelper.isLogin = true
                    UserHelper.loginHasChange = true
                    UserHelper.wxLoginModel = it.getOrNull() as WXLoginModel
                    ApiConfig.requestParams["Phone"] = mobile
                    UserHelper.save(act)

                    // Runs asynchronously and saves again when it returns. The activity is
                    // finished without waiting for it.
                    XKCApiService.getUserInfo {
                        if (it.isSuccess) {
                            UserHelper.userInfoModel = it.getOrNull() as UserInfoModel
                            UserHelper.save(act)
                        }
                    }

                    // Stops the countdown so it no longer posts to this view after the activity
                    // closes.
                    timer?.cancel()
                    timer = null
                    act.finish()
                }
            }
        }
    }

    override fun onBack() {
        // Cancels but does not clear the timer.
        timer?.cancel()
    }
}
