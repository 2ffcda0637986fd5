/*
 * Lets the user pick a pickup store, choose a reservation time in a date-time dialog and submit
 * the booking with name, mobile and remark. The store list is filled by refresh, which both the
 * takeoutBookModel setter and onCreateView call, so the list fills whichever of the two happens
 * last. The time dialog and the submit call both take the store ID from the adapter's selectIndex.
 * Choosing another store clears dateTime, so a time picked for one store is never sent with
 * another. Submitting needs a model, a chosen time and a non-empty mobile, and on success the
 * hosting activity finishes.
 */
package com.mimevex.xiangkucun.view.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TakeoutBookModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.dialog.SelectDateTimeDialog

/** 外卖预约下单 **/
class TakeoutSelfGetFragment : Fragment() {

    var takeoutBookModel: TakeoutBookModel? = null
        set(value) {
            field = value
            // view is null before onCreateView returns, so refresh does nothing then and
            // onCreateView's own refresh call fills the list instead.
            refresh(view)
        }

    /**
     * Only read, as the first argument to saveWMBook; nothing in this fragment assigns it.
     */
    var orderNo = ""

    /** 预约时间 **/
    var dateTime = ""

    /**
     * Held by the fragment rather than the view, so its selectIndex survives a recreated view.
     */
    private val storeAdapter = TakeoutSelfGetStoreAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_takeout_self_get, container, false)

        //预约时间
        rootView.findViewById<TextView>(R.id.tvDateTime).setOnSingleClickListener {
            if (takeoutBookModel == null) {
                return@setOnSingleClickListener
            }

            // An empty dataList means no times can be offered, so the dialog is not opened.
            if (takeoutBookModel!!.dataList.isEmpty()) {
                activity?.showToast("门店没有送货时间")
                return@setOnSingleClickListener
            }

            // If alist is null or has no entry at selectIndex, getOrNull yields null and an empty
            // store ID is passed; for example, selectIndex 0 with an empty alist gives "".
            val selectTimeDialog = SelectDateTimeDialog.Builder(it.context, object : SelectDateTimeDialog.OnListInteractionListener {
                override fun onSelectDateTime(dateTime: String) {
                    // The qualified this is needed because the callback's dateTime parameter
                    // shadows the field.
                    this@TakeoutSelfGetFragment.dateTime = dateTime
                    rootView.findViewById<TextView>(R.id.tvDateTime).text = dateTime
                }
            }).create(
                takeoutBookModel!!.proID,
                true,
                "",
                takeoutBookModel?.alist?.getOrNull(storeAdapter.selectIndex)?.ID?.toString() ?: "",
                takeoutBookModel!!.dataList
            )
            selectTimeDialog.show()
        }

        //确认预约
        rootView.findViewById<RelativeLayout>(R.id.layoutSubmit).setOnSingleClickListener {
            if (takeoutBookModel == null) {
                return@setOnSingleClickListener
            }

            // Empty when no time has been chosen yet or when it was cleared by choosing a
            // different store.
            if (dateTime.isEmpty()) {
                activity?.showToast("请选择预约时间")
                return@setOnSingleClickListener
            }

            val mobile = rootView.findViewById<EditText>(R.id.etMobile).text.toString()
            if (mobile.isEmpty()) {
                activity?.showToast("请填写手机")
                rootView.findViewById<EditText>(R.id.etMobile).requestFocus()
                return@setOnSingleClickListener
            }

            // The store ID falls back to 0 when there is no store at selectIndex. Name and remark
            // are sent even if empty, since only mobile is checked.
            XKCApiService.saveWMBook(
                orderNo,
                takeoutBookModel!!.proID,
                dateTime,
                true,
                takeoutBookModel?.alist?.getOrNull(storeAdapter.selectIndex)?.ID ?: 0,
                0,
                0,
                rootView.findViewById<EditText>(R.id.etName).text.toString(),
                mobile,
                rootView.findViewById<EditText>(R.id.etRemark).text.toString(),
                activity,
            ) { result ->
                result.exceptionOrNull()?.let {
                    activity?.showToast(it.message)
                }
                if (result.isSuccess) {
                    activity?.showToast("预约成功")
                    // Finishing the activity also removes this fragment, so nothing here runs
                    // after a successful booking.
                    activity?.finish()
                }
            }
        }

        // Any change of store invalidates the chosen time, so both the field and the label are
        // reset.
        storeAdapter.listener = object : TakeoutSelfGetStoreAdapter.OnListInteractionListener {
            override fun onSelected(index: Int) {
                dateTime = ""
                rootView.findViewById<TextView>(R.id.tvDateTime).text = "请选择时间"
            }
        }
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = storeAdapter

        // Covers the case where the model was set before the view existed.
        refresh(rootView)

        return rootView
    }

    /**
     * Requires both a view and a model, and on each call it replaces the adapter's whole list.
     */
    private fun refresh(view: View?) {
        if (view == null) return
        if (takeoutBookModel == null) return

        storeAdapter.models = takeoutBookModel?.alist ?: emptyList()
    }
}
