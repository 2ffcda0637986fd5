/*
 * Shows a list of coupon codes, each row styled by its discountState. Assigning the coupons list
 * rebinds every row. Tapping a code opens it in WebViewActivity when it contains "http", and
 * otherwise copies it to the clipboard. Tapping an unredeemed row opens a CouponDialog for its
 * discountNoPath. Redeemed rows (state 1) and refunded rows (state 8) are greyed out, show a
 * status icon and have no row click.
 */
package com.mimevex.xiangkucun.view.order.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.order.CouponModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toActivity
import com.mimevex.xiangkucun.view.base.BaseActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.order.CouponDialog
import kotlinx.android.synthetic.main.item_coupon.view.*

class CouponAdapter : RecyclerView.Adapter<ViewHolderHelper> () {

    interface OnListInteractionListener{
        fun onSelected(position: Int)
    }

    // Every assignment calls notifyDataSetChanged, so the whole list redraws even when only one
    // coupon changed.
    var coupons: List<CouponModel> = emptyList()
        set(value){
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_coupon)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {

        val view = holder.itemView
        val model = coupons[position]

        view.tvCoupon.text = model.discountNo

        view.tvCoupon.setOnSingleClickListener {
            // The check matches "http" anywhere in the code. If the context does not resolve to a
            // BaseActivity, the clipboard manager is null and nothing is copied.
            if (model.discountNo.contains("http")){
                WebViewActivity.newInstance(view.context,model.discountNo)
            }else {
                //获取剪贴板管理器：
                val cmb:ClipboardManager? = (view.context.toActivity() as? BaseActivity)
                        ?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("text", model.discountNo)
                // 将ClipData内容放到系统剪贴板里。
                cmb?.setPrimaryClip(mClipData)
                showToast(view.context,"复制成功")
            }
        }

        // Row views are recycled, so every branch sets colours, text size, QR image, background,
        // status icon, time visibility and the row click. This prevents one state's styling from
        // leaking into a row that is reused for another state.
        when(model.discountState){
            1 ->{ //已核销
                view.tvCoupon.setTextColor(ContextCompat.getColor(view.context,R.color.text11))
                view.textView.setTextColor(ContextCompat.getColor(view.context,R.color.text11))
                view.tvCoupon.textSize = 16f
                // HXTime is inserted exactly as the model holds it. Only this branch fills the
                // time text, and the other branches hide that view.
                view.tvCouponTime.text = "核销时间：${model.HXTime}"
                view.tvCouponTime.visibility = View.VISIBLE
                view.ivQR.setImageResource(R.mipmap.ic_qr)
                view.layoutCoupon.setBackgroundResource(R.drawable.bg_gray9_stroke_radius12)
                view.ivStatus.visibility = View.VISIBLE
                view.ivStatus.setImageResource(R.mipmap.ic_status_yxf)
                // Clearing the row listener removes a dialog click left over from an unredeemed
                // coupon that this recycled view showed earlier.
                view.setOnClickListener(null)
            }
            8 ->{ //已退款
                view.tvCoupon.setTextColor(ContextCompat.getColor(view.context,R.color.text11))
                view.textView.setTextColor(ContextCompat.getColor(view.context,R.color.text11))
                view.tvCoupon.textSize = 18f
                view.ivQR.setImageResource(R.mipmap.ic_qr)
                view.layoutCoupon.setBackgroundResource(R.drawable.bg_gray9_stroke_radius12)
                view.ivStatus.visibility = View.VISIBLE
                view.ivStatus.setImageResource(R.mipmap.ic_status_ytk)
                view.tvCouponTime.visibility = View.GONE
                view.setOnClickListener(null)

            }
            else ->{ //未核销
                view.tvCoupon.setTextColor(ContextCompat.getColor(view.context,R.color.red11))
                view.textView.setTextColor(ContextCompat.getColor(view.context,R.color.red11))
                view.tvCoupon.textSize = 18f
                view.layoutCoupon.setBackgroundResource(R.drawable.bg_red11_stroke_radius12)
                view.ivQR.setImageResource(R.mipmap.ic_qr_red)
                view.ivStatus.visibility = View.GONE
                view.tvCouponTime.visibility = View.GONE

                // This row-level click is separate from the code's own click listener, which still
                // copies or opens the code.
                view.setOnSingleClickListener {
                    CouponDialog.Builder(view.context,model.discountNoPath)
                            .create().show()
                }
            }
        }
    }

    // The count follows the coupons list, so onBindViewHolder's positions always index within it.
    override fun getItemCount(): Int = coupons.size

}
