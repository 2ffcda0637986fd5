/*
 * Shows a form for adding or editing a delivery address. If the launching intent carries a
 * UserAddressModel, onCreate keeps it in addr, changes the title and button text and fills the
 * fields; otherwise the form starts empty. The location button fills the city and address fields
 * from XKCApiService.getBaiduAdress. The save button reads every field only when clicked, so it
 * sends whatever the user has typed after the prefill or the location lookup.
 */
package com.mimevex.xiangkucun.view.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.UserAddressModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity

class EditAddressActivity : BaseToolbarActivity() {
    /**
     * Set only from the intent extra. Null means add mode, and when it is set its ID is reused by
     * the save call.
     */
    private var addr: UserAddressModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)

        //初始标题为添加地址
        setTitle("添加新地址")
        // The phone number goes into both the mobile field and the repeat-mobile field, so the two
        // start out equal.
        intent.getParcelableExtra<UserAddressModel>(UserAddressModel_PARAM)?.apply {
            this@EditAddressActivity.addr = this
            setTitle("编辑收货地址")
            findViewById<TextView>(R.id.tvSaveAddress).setText("保存地址")
            findViewById<EditText>(R.id.etName).setText(name)
            findViewById<EditText>(R.id.etMobile).setText(phone)
            findViewById<EditText>(R.id.etMobileAgain).setText(phone)
            findViewById<EditText>(R.id.etCity).setText(city)
            findViewById<EditText>(R.id.etAddress).setText(address)
            findViewById<Switch>(R.id.switchIsDefault).isChecked = isDefault
        }

        findViewById<FrameLayout>(R.id.layoutLocation).setOnSingleClickListener {
            //获取定位
            getAddress()
        }

        // The ID sent is addr's ID, or 0 when no model came with the intent. A failure only shows
        // its message; the activity closes only after a successful result.
        findViewById<TextView>(R.id.tvSaveAddress).setOnSingleClickListener {
            //保存地址
            XKCApiService.saveadd(addr?.ID
                    ?: 0,
                    findViewById<EditText>(R.id.etName).getText().toString(),
                    findViewById<EditText>(R.id.etMobile).getText().toString(),
                    findViewById<EditText>(R.id.etMobileAgain).getText().toString(),
                    findViewById<EditText>(R.id.etCity).getText().toString(),
                    findViewById<EditText>(R.id.etAddress).getText().toString(),
                    findViewById<Switch>(R.id.switchIsDefault).isChecked, this) { result ->
                result.exceptionOrNull()?.apply {
                    showToast(this@EditAddressActivity, this.message)
                }
                if (result.isSuccess) {
                    showToast(this, "保存成功")
                    finish()
                }
            }

        }
    }

    /**
     * Overwrites the city field with the city followed by the district, and the address field with
     * the street followed by the street number, with no separator: city "A" and district "B" give
     * "AB". On failure the fields are left as they were.
     */
    private fun getAddress() {
        XKCApiService.getBaiduAdress(this)
        { result ->
            result.exceptionOrNull()?.apply {
                showToast(this@EditAddressActivity, this.message)
            }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                findViewById<EditText>(R.id.etCity).setText(response.result.addressComponent.city + response.result.addressComponent.district)
                findViewById<EditText>(R.id.etAddress).setText(response.result.addressComponent.street + response.result.addressComponent.street_number)
            }

        }
    }

    companion object {
        private val UserAddressModel_PARAM = "UserAddressModel"

        /**
         * Always opens the form in edit mode, because it puts a model into the intent under the
         * key that onCreate reads.
         */
        fun newInstance(context: Context, addr: UserAddressModel) {
            val intent = Intent(context, EditAddressActivity::class.java)
            intent.putExtra(UserAddressModel_PARAM, addr)
            context.startActivity(intent)
        }
    }
}
