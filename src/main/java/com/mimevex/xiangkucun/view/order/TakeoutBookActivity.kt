/*
 * Shows the booking screen for one takeout order, whose order number arrives in the launch intent,
 * and lets the user switch between a delivery fragment and a self-pickup fragment using two tabs
 * with a sliding indicator. refreshOrder fetches the order on create and on every resume. The
 * result goes through the takeoutBookModel setter, which passes it to both fragments and updates
 * the message text and the tab visibility. An address id returned in onActivityResult is kept in
 * aid and sent with later refreshes.
 */
package com.mimevex.xiangkucun.view.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TakeoutBookModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.order.fragment.TakeoutDeliveryFragment
import com.mimevex.xiangkucun.view.order.fragment.TakeoutSelfGetFragment
import kotlinx.android.synthetic.main.activity_takeout_book.*

class TakeoutBookActivity: BaseToolbarActivity() {

    // Both fragments receive every new model, so the tab that is not showing is already current
    // when the user switches to it. A non-null model with isSelf false hides both self-pickup tab
    // views, and nothing here shows them again.
    private var takeoutBookModel: TakeoutBookModel? = null
        set(value) {
            field = value
            takeoutDeliveryFragment.takeoutBookModel = value
            takeoutSelfGetFragment.takeoutBookModel = value
            tvBookMsg.text = value?.bookMsg
            if (value != null && !value.isSelf){
                tvSelfGet.visibility = View.GONE
                tvSelfGetSelected.visibility = View.GONE
            }
        }

    // This stays empty until onCreate copies in the checked intent extra, which happens before any
    // refreshOrder call.
    private var orderNo = ""

    // Each fragment is created once and reused on every tab switch, so its orderNo and model
    // survive replaceFragment.
    private val takeoutDeliveryFragment = TakeoutDeliveryFragment()
    private val takeoutSelfGetFragment = TakeoutSelfGetFragment()

    // This is null until an address is picked, and it is passed to getWMBookInfo as it is.
    private var aid:Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("享库外卖")
        // If the extra is missing, the activity closes before the layout is inflated, so no view
        // or fragment is touched.
        val orderNo = intent?.extras?.getString(ORDER_NO_PARAM)
        if (orderNo == null){
            showToast(this,"orderNo 错误 $orderNo")
            finish()
            return
        }
        setContentView(R.layout.activity_takeout_book)
        // The container must be set before the first replaceFragment call.
        setFragmentContainerId(layoutTakeout.id)

        // The indicator moves along x between 0 and 72dp, and y stays fixed. fillAfter keeps it at
        // its end point: 72dp under the self-pickup tab, and 0 after the move back.
        val translateAnimationToRight = TranslateAnimation(0f, 72.toPx().toFloat(), 1f, 1f)
        translateAnimationToRight.duration = 300
        translateAnimationToRight.fillAfter = true

        val translateAnimationToLeft = TranslateAnimation(72.toPx().toFloat(), 0f, 1f, 1f)
        translateAnimationToLeft.duration = 300
        translateAnimationToLeft.fillAfter = true

        tvTakeout.setOnSingleClickListener {
            // INVISIBLE rather than GONE keeps each label's space, so the two tabs do not shift
            // when their labels swap.
            tvTakeoutSelected.visibility = View.VISIBLE
            tvSelfGetSelected.visibility = View.INVISIBLE
            tvTakeout.visibility = View.INVISIBLE
            tvSelfGet.visibility = View.VISIBLE

            viewSlide.startAnimation(translateAnimationToLeft)
            replaceFragment(takeoutDeliveryFragment, BaseFragmentActivity.FragmentAnimateType.SLIDE_LEFT)
        }

        tvSelfGet.setOnSingleClickListener {
            tvTakeoutSelected.visibility = View.INVISIBLE
            tvSelfGetSelected.visibility = View.VISIBLE
            tvTakeout.visibility = View.VISIBLE
            tvSelfGet.visibility = View.INVISIBLE

            viewSlide.startAnimation(translateAnimationToRight)
            replaceFragment(takeoutSelfGetFragment, BaseFragmentActivity.FragmentAnimateType.SLIDE_RIGHT)
        }

        // Delivery is the first tab shown, which matches the indicator's starting offset of 0.
        replaceFragment(takeoutDeliveryFragment, BaseFragmentActivity.FragmentAnimateType.FADE)

        this.orderNo = orderNo
        takeoutDeliveryFragment.orderNo = orderNo
        takeoutSelfGetFragment.orderNo = orderNo

        refreshOrder()
    }

    // onActivityResult runs before onResume, so a freshly picked aid is already set when this
    // refresh sends the request.
    override fun onResume() {
        super.onResume()
        refreshOrder()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode){
            ADDRESS_REQUEST_CODE ->{
                when(resultCode){
                    ADDRESS_RESULT_CODE ->{
                        // The value falls back to 0 if the extra is absent. It stays null only
                        // when data itself is null.
                        aid = data?.getIntExtra(ADDRESS_ID_PARAM,0)
                    }
                }
            }
        }

    }

    private fun refreshOrder(){
        // On failure, the exception message is shown as a toast. On success, the assignment runs
        // the takeoutBookModel setter, which may receive null if the result holds null.
        XKCApiService.getWMBookInfo(orderNo,aid,this){ result ->
            result.exceptionOrNull()?.run {
                showToast(this@TakeoutBookActivity, message)
            }
            if (result.isSuccess) {
                takeoutBookModel = result.getOrNull()
            }
        }
    }

    companion object {

        /**
         * This builds the intent with the order number that onCreate requires.
         */
        fun newInstance(context: Context, orderNo: String) {
            val intent = Intent(context, TakeoutBookActivity::class.java)
            intent.putExtra(ORDER_NO_PARAM,orderNo)
            context.startActivity(intent)
        }

        private const val ORDER_NO_PARAM = "ORDER_NO_PARAM"

        /**
         * These are public so the address screen can use the same request code, result code and
         * extra key.
         */
        const val ADDRESS_REQUEST_CODE = 101

        const val ADDRESS_RESULT_CODE = 102

        const val ADDRESS_ID_PARAM = "ADDRESS_ID_PARAM"
    }

}
