/*
 * Registers an account from a phone number, an SMS code, a name and a city, then marks the user
 * logged in and closes the host activity. Sending a code calls verifyCode, stores the number and
 * the returned vCode, and starts a one-second countdown on the send button. The register button
 * stays disabled until the number has 11 characters and both the code and the name are non-empty.
 * Before calling register, the click checks three things: the number still matches the one the
 * code went to, the terms box is ticked, and the typed code equals the stored vCode. The city
 * defaults to the first entry of AppData.citys, loading the list when it is empty, and selectCity
 * lets the user change it.
 */
package com.mimevex.xiangkucun.view.login.fragment

import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseFragment
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Timer

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BindMobileFragment : BaseFragment() {

    /**
     * The layoutTerm row toggles this flag, and register is refused while it is false.
     */
    private var isAgree = false
    /**
     * The countdown for the send button. It is cancelled before each new code request, after
     * register succeeds, and in onBack.
     */
    var timer: Timer? = null
    /**
     * The code returned by the last successful verifyCode. The typed code must equal it before
     * register is called.
     */
    var valiCode: String = ""
    /**
     * The number the last code was sent to. Register is refused if the field no longer equals it;
     * for example, sending to one number and then editing a digit.
     */
    var mobile: String = ""
    /**
     * Timer ticks run on the Timer's own thread. Each tick is posted through this handler so the
     * button is changed on the thread that created the fragment.
     */
    val handler = Handler()
    /**
     * cityId and cityName are defaults until the city list loads. They are then replaced by the
     * first listed city or by the user's pick in selectCity.
     */
    private var cityId = 1
    private var cityName = "上海"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bind_mobile, container, false)

        view.findViewById<TextView>(R.id.tvTerm1).setOnSingleClickListener {
            WebViewActivity.newInstance(requireContext(), URLUtil.termURL)
        }

        view.findViewById<ImageButton>(R.id.buttonBack).setOnSingleClickListener {
            (activity as? BaseFragmentActivity)?.popFragment()
        }

        view.findViewById<EditText>(R.id.etMobile).textChanges().subscribe {
            // Sending a code is enabled only for exactly 11 characters. No other format check is
            // made.
            view.findViewById<Button>(R.id.buttonGetValiCode).isEnabled = it.length == 11
        }

        view.findViewById<LinearLayout>(R.id.layoutTerm).setOnSingleClickListener {
            isAgree = !isAgree
            view.findViewById<ImageView>(R.id.ivCheckTerm).setImageResource(if (isAgree) R.drawable.ic_check_term else R.drawable.ic_uncheck_term)
        }

        // Combines the latest text of the number, code and name fields. The rxbinding text sources
        // emit their current value on subscribe, so the register button state is set straight
        // away.
        Observable.combineLatest<CharSequence, Boolean>(arrayOf<InitialValueObservable<CharSequence>>(
                view.findViewById<EditText>(R.id.etMobile).textChanges(),
                view.findViewById<EditText>(R.id.etValiCode).textChanges(),
                view.findViewById<EditText>(R.id.etName).textChanges())) {

            (it[0] as SpannableStringBuilder).length == 11 && (it[1] as SpannableStringBuilder).isNotEmpty() && (it[2] as SpannableStringBuilder).isNotEmpty()

        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.findViewById<Button>(R.id.buttonRegister).isEnabled = it
                }

        view.findViewById<Button>(R.id.buttonGetValiCode).setOnSingleClickListener { bt ->
            val button = bt as Button
            // Stops any countdown still running, so two timers never drive the same button.
            timer?.cancel()
            button.isEnabled = false
            // The button shows 60s and stays disabled while the request runs. The countdown itself
            // starts only after a successful reply.
            var time = 60
            button.text = time.toString() + "s"

            XKCApiService.verifyCode(view.findViewById<EditText>(R.id.etMobile).text.toString(), activity) { result ->
                if (result.exceptionOrNull() != null) {
                    // On failure the button is re-enabled at once while still showing 60s, because
                    // no countdown is started.
                    button.isEnabled = true
                }
                if (result.isSuccess) {
                    result.getOrThrow().let {
                        mobile = view.findViewById<EditText>(R.id.etMobile).text.toString()
                        valiCode = it.vCode
                        // The timer has no initial delay and ticks every 1000 ms. The first tick
                        // shows 60s, later ticks count down to 1s, and the tick after that
                        // restores the label.
                        timer = kotlin.concurrent.timer(period = 1000) {
                            handler.post {
                                if (time > 0) {
                                    button.text = time.toString() + "s"
                                    time--
                                } else {
                                    timer?.cancel()
                                    timer = null
                                    button.text = getString(R.string.get_vali_code)
                                    // The button is re-enabled only if the field still holds 11
                                    // characters.
                                    button.isEnabled = view.findViewById<EditText>(R.id.etMobile).text.length == 11
                                }
                            }
                        }
                    }
                }
            }
        }

        view.findViewById<Button>(R.id.buttonRegister).setOnSingleClickListener {

            // The checks run in this order. A changed number is reported before an unticked terms
            // box or a wrong code.
            if (mobile != view.findViewById<EditText>(R.id.etMobile).text.toString()) {
                activity?.let {
                    it.showToast("手机号已改变，请重新发送验证码")
                }
                return@setOnSingleClickListener
            }

            if (!isAgree) {
                activity?.let {
                    it.showToast("请先阅读并同意《平台用户服务协议》")
                }
                return@setOnSingleClickListener
            }

            // The typed code must match the vCode from the last verifyCode reply. The typed code
            // is then also sent to register.
            if (valiCode != view.findViewById<EditText>(R.id.etValiCode).text.toString()) {
                activity?.let {
                    it.showToast("验证码错误")
                }
                return@setOnSingleClickListener
            }

            // Sends the name, number, code and the selected city id and name. A failed result
            // leaves the page open and this callback does nothing else.
            XKCApiService.register(view.findViewById<EditText>(R.id.etName).text.toString(), view.findViewById<EditText>(R.id.etMobile).text.toString(), view.findViewById<EditText>(R.id.etValiCode).text.toString(), cityId, cityName, activity) { result ->
                if (result.isSuccess) {
                    activity?.let {
                        UserHelper.isLogin = true
                        // Writes the number into the stored login model and into requestParams
                        // under Phone. If there is no login model, Phone is set to an empty
                        // string.
                        UserHelper.wxLoginModel?.phone = view.findViewById<EditText>(R.id.etMobile).text.toString()
                        ApiConfig.requestParams["Phone"] = UserHelper.wxLoginModel?.phone ?: ""
                        UserHelper.save(it)

                        // The countdown is stopped before the activity finishes so it no longer
                        // ticks after the page closes.
                        timer?.cancel()
                        timer = null
                        it.finish()
                    }
                }
            }


        }

        // Prefills the number from the login reply, or empty when there is none. Setting it also
        // fires the text listeners above, so both buttons update.
        view.findViewById<EditText>(R.id.etMobile).setText(UserHelper.wxLoginModel?.phone ?: "")
        view.findViewById<EditText>(R.id.etCity).setOnSingleClickListener {
            // When the list is empty, the first tap loads it and opens the picker once it arrives.
            // If the load fails, no picker opens.
            if (AppData.citys.isEmpty()) {
                XKCApiService.citylist(activity) {
                    if (it.isSuccess) {
                        it.getOrThrow().let {
                            AppData.citys = it
                            selectCity()
                        }
                    }
                }
            } else {
                selectCity()
            }
        }

        if (AppData.citys.isEmpty()) {
            XKCApiService.citylist(activity) {
                if (it.isSuccess) {
                    it.getOrThrow().let {
                        AppData.citys = it
                        // An empty list keeps the defaults, id 1 and 上海.
                        cityId = AppData.citys.firstOrNull()?.ID ?: 1
                        cityName = AppData.citys.firstOrNull()?.name ?: "上海"
                        view.findViewById<EditText>(R.id.etCity)?.setText(cityName)
                    }
                }
            }
        } else {
            // When the list is already cached, the first city is applied without a request.
            cityId = AppData.citys.firstOrNull()?.ID ?: 1
            cityName = AppData.citys.firstOrNull()?.name ?: "上海"
            view.findViewById<EditText>(R.id.etCity)?.setText(cityName)
        }

        return view
    }

    /**
     * Shows the cached city names in a bottom sheet. The chosen index is mapped back to the same
     * position in AppData.citys to take both the id and the name.
     */
    fun selectCity() {
        context?.let {
            MaterialDialog(it, BottomSheet()).show {
                title(text = "请选择城市")
                listItems(items = AppData.citys.map {
                    it.name
                }, selection = { dialog, index, item ->
                    cityId = AppData.citys[index].ID
                    cityName = AppData.citys[index].name
                    view?.findViewById<EditText>(R.id.etCity)?.setText(cityName)
                    dialog.dismiss()
                })
                // Cancelling closes the sheet and keeps the current city.
                negativeButton(R.string.cancel)
            }
        }
    }

    /**
     * Stops the countdown when the page is left through back.
     */
    override fun onBack() {
        timer?.cancel()
    }

}
