/*
 * Click handler that opens the product's feedback page in the in-app web view.
 */
package com.mimevex.xiangkucun.view.all_product

import android.view.View
import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.view.base.WebViewActivity

class ProductDetailFeedbackClick(
    private val activity: ProductDetailActivity,
    private val productDetailModel: ProductDetailModel
) : (View) -> Unit {
    override fun invoke(p1: View) {
        WebViewActivity.newInstance(
            activity,
            productDetailModel.errUrl
                ?: (com.mimevex.xiangkucun.utils.URLUtil.webUrl + "/wechat/group/feedback.aspx?proid=" + productDetailModel.ID)
        )
    }
}
