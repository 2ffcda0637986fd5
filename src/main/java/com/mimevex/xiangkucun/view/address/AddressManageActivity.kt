/*
 * Lists the user's saved addresses and lets the user pick, edit, delete or add one. The adapter
 * reports row actions through its listener. Picking sends the address id back to the calling
 * screen and closes this one. Editing and adding open EditAddressActivity, and deleting asks for
 * confirmation before calling the server. refresh reloads the whole list, and onResume calls it,
 * so the list is loaded again on return from the edit screen.
 */
package com.mimevex.xiangkucun.view.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.UserAddressModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.order.TakeoutBookActivity
import kotlinx.android.synthetic.main.activity_address_manage.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddressManageActivity : BaseToolbarActivity() {

    /**
     * The adapter is attached to recyclerView in onCreate, and in this file its models are always
     * replaced with a whole new list.
     */
    val adapter = UserAddressAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("收货地址")
        setContentView(R.layout.activity_address_manage)

        adapter.listener = object : UserAddressAdapter.OnListInteractionListener {

            override fun onSelected(addr: UserAddressModel) {
                val intent = Intent().apply {
                    putExtra(TakeoutBookActivity.ADDRESS_ID_PARAM, addr.ID)
                }
                // The result code is ADDRESS_RESULT_CODE rather than RESULT_OK, so the caller must
                // check for that code.
                setResult(TakeoutBookActivity.ADDRESS_RESULT_CODE, intent)
                finish()
            }

            override fun onEdit(addr: UserAddressModel) {
                EditAddressActivity.newInstance(this@AddressManageActivity, addr)
            }

            override fun onDelete(addr: UserAddressModel) {
                val dialog = MaterialDialog(this@AddressManageActivity).apply {
                    title(text = "删除地址")
                    message(text = "是否删除地址")
                    positiveButton(text = "确定") {
                        XKCApiService.deladd(addr.ID, this@AddressManageActivity) {
                            it.exceptionOrNull()?.let {
                                showToast(this@AddressManageActivity, it.message)
                            }
                            if (it.isSuccess) {
                                // The current models are copied, the first element equal to addr
                                // is removed from the copy, and the copy is assigned back.
                                val list = arrayListOf(*adapter.models.toTypedArray())
                                list.remove(addr)
                                adapter.models = list
                                // Deleting the last address shows the empty-state layout, as refresh does.
                                if (list.isEmpty()) {
                                    layoutEmpty.setVisibility(View.VISIBLE)
                                    recyclerView.setVisibility(View.GONE)
                                }
                            }
                        }
                        // The dialog is dismissed after deladd is called, whatever the request's
                        // outcome.
                        dismiss()
                    }
                    negativeButton(text = "取消") {
                        dismiss()
                    }
                    show()
                }
            }

        }

        recyclerView.adapter = adapter

        tvAddAddress.setOnSingleClickListener {
            startNewActivity(EditAddressActivity::class.java)
        }

    }

    /**
     * Tells the first onResume, which follows onCreate, apart from later ones.
     */
    private var isFirst = true;
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            refresh()
        } else {
            // Later resumes reload the list on the main thread after a one-second delay
            GlobalScope.launch {
                delay(1000 * 1)
                GlobalScope.launch(Dispatchers.Main) {
                    refresh()
                }
            }
        }
    }


    fun refresh() {
        XKCApiService.getaddlist(this) {
            // A failed load shows the error message and closes the screen, and the isSuccess
            // branch below is skipped.
            it.exceptionOrNull()?.let {
                showToast(this@AddressManageActivity, it.message)
                finish()
            }
            if (it.isSuccess) {
                // getOrThrow cannot throw here, because isSuccess was checked on the line above.
                val list = it.getOrThrow()
                adapter.models = list
                // Both branches set both views, so if a later load returns addresses again, the
                // empty layout shown after a deletion is hidden.
                if (list.isEmpty()) {
                    layoutEmpty.setVisibility(View.VISIBLE)
                    recyclerView.setVisibility(View.GONE)
                } else {
                    layoutEmpty.setVisibility(View.GONE)
                    recyclerView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

}
