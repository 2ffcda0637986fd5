/*
 * Shows one takeout order's booking screen: delivery address, the matched store, a product
 * summary, a delivery-time picker and a submit button. The host sets takeoutBookModel and orderNo.
 * Assigning the model, and each onResume, redraws the screen through refresh. The time picker
 * stores its choice in dateTime. Submit branches on the model's store list: with no store it asks
 * the server for a refund, otherwise it requires a chosen time and saves the booking. Either call
 * closes the host activity once it succeeds.
 */
package com.mimevex.xiangkucun.view.order.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TakeoutBookModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.address.AddressManageActivity
import com.mimevex.xiangkucun.view.dialog.SelectDateTimeDialog
import com.mimevex.xiangkucun.view.order.TakeoutBookActivity

class TakeoutDeliveryFragment : Fragment() {

    /**
     * Before onCreateView the fragment's view is null and refresh does nothing, so a model
     * assigned early is only drawn at the next onResume.
     */
    var takeoutBookModel: TakeoutBookModel? = null
        set(value) {
            field = value
            refresh(view)
        }

    /**
     * Sent unchanged to both the refund and the booking call, so the host must set it before the
     * user submits.
     */
    var orderNo: String = ""

    /**
     * An empty string means no time has been picked yet, and the submit handler blocks a booking
     * in that state.
     */
    var dateTime = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_takeout_delivery, container, false)


        // Launched from the host activity rather than the fragment, so the result arrives in the
        // activity's onActivityResult under ADDRESS_REQUEST_CODE. When the fragment resumes,
        // onResume redraws it from whatever model it then holds.
        view.findViewById<LinearLayout>(R.id.layoutAddress).setOnSingleClickListener {
            refresh(view)
            activity?.run {
                startActivityForResult(
                    Intent(this, AddressManageActivity::class.java),
                    TakeoutBookActivity.ADDRESS_REQUEST_CODE
                )
            }
        }

        // Nothing happens when the model is still null. The checks follow the same order as the
        // submit path: a missing store is reported before missing delivery dates.
        view.findViewById<TextView>(R.id.tvDateTime).setOnSingleClickListener {
            takeoutBookModel?.run {
                if (slist.isNullOrEmpty()) {
                    activity?.run {
                        showToast("无匹配门店，请修改地址或联系客服")
                    }
                    return@setOnSingleClickListener
                }

                if (dataList.isEmpty()) {
                    activity?.run {
                        showToast("门店没有送货时间")
                    }
                    return@setOnSingleClickListener
                }

                // it is the clicked label. The picker gets only the first store's ID, or "" if
                // that ID is null. Its callback updates both the fragment's dateTime field and the
                // label text.
                SelectDateTimeDialog.Builder(it.context, object :
                    SelectDateTimeDialog.OnListInteractionListener {
                    override fun onSelectDateTime(dateTime: String) {
                        this@TakeoutDeliveryFragment.dateTime = dateTime
                        view.findViewById<TextView>(R.id.tvDateTime).text = dateTime
                    }
                })
                    .create(
                        proID,
                        false,
                        slist?.firstOrNull()?.ID?.toString() ?: "",
                        "",
                        dataList
                    )
                    .show()
            }
        }

        view.findViewById<FrameLayout>(R.id.layoutSubmit).setOnSingleClickListener {
            takeoutBookModel?.run {

                // An empty store list turns submit into a refund request. This matches the refund
                // label that refresh puts on the button in the same case.
                if (slist.isNullOrEmpty()) {
                    // 申请退款
                    XKCApiService.orderreturn(this@TakeoutDeliveryFragment.orderNo, activity) { res ->
                        res.exceptionOrNull()?.run {
                            // Toasts and finish are skipped if the fragment is no longer attached
                            // to an activity when the response arrives.
                            activity?.run {
                                showToast(message)
                            }
                        }
                        res.onSuccess {
                            activity?.run {
                                showToast("申请成功")
                            }
                            activity?.finish()
                        }
                    }
                    return@setOnSingleClickListener
                }

                // A delivery time is required only for a booking, never for a refund.
                if (this@TakeoutDeliveryFragment.dateTime.isEmpty()) {
                    activity?.run {
                        showToast("请选择预约时间")
                    }
                    return@setOnSingleClickListener
                }

                // Books with the first store's ID, or 0 when that ID is null, plus the chosen
                // address. A null name or phone is sent as "", and the remark is sent exactly as
                // typed.
                XKCApiService.saveWMBook(
                    this@TakeoutDeliveryFragment.orderNo,
                    proID,
                    this@TakeoutDeliveryFragment.dateTime,
                    false,
                    0,
                    slist?.firstOrNull()?.ID ?: 0,
                    addInfo.ID,
                    addInfo.name ?: "",
                    addInfo.phone ?: "",
                    view.findViewById<EditText>(R.id.etRemark).text.toString(),
                    activity
                ) { res ->
                    res.exceptionOrNull()?.run {
                        activity?.run {
                            showToast(message)
                        }
                    }
                    res.onSuccess {
                        activity?.run {
                            showToast("预约成功")
                        }
                        activity?.finish()
                    }
                }
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        refresh(view)
    }


    /**
     * Does nothing unless both the view and the model exist.
     */
    private fun refresh(view: View?) {
        view?.run {
            takeoutBookModel?.run {
                // An address ID of 0 or below counts as no address, so the add-address prompt is
                // shown instead of the details.
                if (addInfo.ID > 0) {
                    findViewById<LinearLayout>(R.id.layoutAddressInfo).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAddAddress).visibility = View.GONE
                    findViewById<TextView>(R.id.tvNameMobile).text =
                        "${addInfo.name}  ${addInfo.phone}"
                    findViewById<TextView>(R.id.tvAddress).text = "${addInfo.city}${addInfo.address}"
                } else {
                    findViewById<LinearLayout>(R.id.layoutAddressInfo).visibility = View.GONE
                    findViewById<TextView>(R.id.tvAddAddress).visibility = View.VISIBLE
                }

                if (slist.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvNoBookStore).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layoutStore).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSubmit).text = "申请退款"
                } else {
                    findViewById<TextView>(R.id.tvNoBookStore).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutStore).visibility = View.VISIBLE
                    // Only the first matched store is shown, the same one used when booking.
                    findViewById<TextView>(R.id.tvBrandName).text = slist.first().NAME
                    findViewById<TextView>(R.id.tvSubmit).text = "立即预约"
                }

                findViewById<ImageView>(R.id.ivProductLogo).load(bookImg)
                findViewById<TextView>(R.id.tvProductName).text = proName
                findViewById<TextView>(R.id.tvProductFXWA).text = FXWA
                // Three lines: the unit price formatted by toMoney, the quantity, and a fixed ¥0.
                // For example, num 2 gives "¥<price>", then "x2", then "¥0".
                findViewById<TextView>(R.id.tvPriceInfo).text =
                    "¥${proPrice.toMoney()}\nx${num}\n¥0"
            }
        }
    }
}
