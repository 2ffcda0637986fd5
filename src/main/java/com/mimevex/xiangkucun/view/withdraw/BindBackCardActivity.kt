/*
 * Lets the user enter a bank card number and pick a bank, then saves both with saveBank and closes
 * once the save succeeds. An optional UserBankBean extra pre-fills both fields. The bank list
 * loads from queryBankList into banks. The picker dialog draws its items from banks and its
 * checked row from selectedBankIndex. A combineLatest over both fields keeps the Done button
 * enabled only while neither is empty.
 */
package com.mimevex.xiangkucun.view.withdraw

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.BankBean
import com.mimevex.xiangkucun.bean.BaseResponse
import com.mimevex.xiangkucun.bean.UserBankBean
import com.mimevex.xiangkucun.network.ApiService
import com.mimevex.xiangkucun.network.ResponseSubscriber
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseGradientActivity
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindBackCardActivity : BaseGradientActivity() {

    /**
     * Row checked when the dialog opens; set from the pre-filled bank name once the list loads,
     * then by each pick.
     */
    private var selectedBankIndex = 0
    /**
     * Empty until queryBankList answers, so a dialog opened before then lists no banks.
     */
    private var banks: Array<BankBean> = emptyArray()

    companion object {
        private const val bankBeanParam = "bankBeanParam"
        // The extra is put only when a bean is given, so onCreate's as? cast reads null when none
        // is passed and leaves the fields blank.
        fun newInstance(context: Context, bankBean: UserBankBean?) {
            val intent = Intent(context, BindBackCardActivity::class.java)
            if (bankBean != null) {
                intent.putExtra(bankBeanParam, bankBean)
            }
            context.startActivity(intent)
        }

        // The array follows the order of the combineLatest sources: index 0 is the card number,
        // index 1 the bank name. The result is true only when both are non-empty.
        private fun isInputComplete(it: Array<Any>): Boolean {
            val numberText = it[0] as SpannableStringBuilder
            val bankText = it[1] as SpannableStringBuilder
            return numberText.isNotEmpty() && bankText.isNotEmpty()
        }

        private fun enableDoneButton(activity: BindBackCardActivity, enabled: Boolean) {
            val buttonDone = activity.findViewById<Button>(R.id.buttonDone)
            buttonDone.isEnabled = enabled
        }

        private fun onBankSelected(
            activity: BindBackCardActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            // Stored so that reopening the dialog shows this bank checked.
            activity.selectedBankIndex = which
            val etSelectBank = activity.findViewById<EditText>(R.id.etSelectBank)
            // which indexes the names built from banks when the dialog was shown, so it lines up
            // with banks[which].
            etSelectBank.setText(activity.banks[which].name)
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting the title from the activity keeps it out of the layout file.
        title = "绑定银行卡"

        setContentView(R.layout.activity_bind_back_card)

        // Pre-filling here, before the combineLatest subscription below, means the first emitted
        // texts already hold the bean's values.
        val bean = intent.getSerializableExtra(bankBeanParam) as? UserBankBean
        if (bean != null) {
            val etCardNo = findViewById<EditText>(R.id.etCardNo)
            etCardNo.setText(bean.bankNo)
            val etSelectBank = findViewById<EditText>(R.id.etSelectBank)
            etSelectBank.setText(bean.bankName)
        }
        val etSelectBank = findViewById<EditText>(R.id.etSelectBank)
        etSelectBank.setOnSingleClickListener {
            // Hides the keyboard so it does not stay over the bank dialog.
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            showBankDialog()
        }
        val buttonDone = findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnSingleClickListener {
            // Sends the current text of both fields. On success ResponseSubscriber's onNext runs
            // first, then a toast, then the screen closes.
            ApiService.mService.saveBank(
                findViewById<EditText>(R.id.etCardNo).text.toString(),
                findViewById<EditText>(R.id.etSelectBank).text.toString()
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseSubscriber<BaseResponse<UserBankBean>>(this) {
                    override fun onNext(t: BaseResponse<UserBankBean>) {
                        super.onNext(t)
                        showToast("保存成功")
                        finish()
                    }
                })
        }

        ApiService.mService.queryBankList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseSubscriber<BaseResponse<List<BankBean>>>(this) {
                override fun onNext(t: BaseResponse<List<BankBean>>) {
                    super.onNext(t)
                    banks = t.data?.toTypedArray() ?: emptyArray()
                    // indexOfFirst gives -1 when no name matches the pre-filled bank name, for
                    // example when no bean was passed. Passed to setSingleChoiceItems, -1 opens
                    // the dialog with no row checked.
                    selectedBankIndex = banks.indexOfFirst { bank -> bank.name == bean?.bankName }
                }
            })

        // RxBinding's textChanges emits the current text on subscribe, so the button state is set
        // at once. With a pre-filled bean both fields are non-empty, so Done starts enabled.
        Observable.combineLatest(
            arrayOf(findViewById<EditText>(R.id.etCardNo).textChanges(),
                findViewById<EditText>(R.id.etSelectBank).textChanges()),
            { it: Array<Any> ->
                isInputComplete(it)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                enableDoneButton(this, it)
            }

    }

    private fun showBankDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("选择银行")
        val bankNames = banks.map { it.name }.toTypedArray()
        builder.setSingleChoiceItems(bankNames, selectedBankIndex) { dialog, which ->
            onBankSelected(this, dialog, which)
        }
        builder.setNegativeButton("取消", null)
        val dialog = builder.create()
        dialog.show()
    }

}
