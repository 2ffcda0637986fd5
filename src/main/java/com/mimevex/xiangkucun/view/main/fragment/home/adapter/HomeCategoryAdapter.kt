/*
 * Lays out the home screen's category grid, four cells to a row, each with an icon and a label,
 * and routes taps by label. Cells come from showCategory, a fixed list that changeCategory
 * rebuilds depending on whether WeChat is installed and whether the current city ID is in a set. A
 * tap launches a WeChat mini program, PinPaiActivity, or AllProductActivity for the tapped
 * category.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.XKCConstant
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.all_product.AllProductActivity
import com.mimevex.xiangkucun.view.mianyuyue.PinPaiActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.item_home_header_category_item.view.*

class HomeCategoryAdapter : RecyclerView.Adapter<ViewHolderHelper>() {

    var categorys = listOf<HomeCategoryModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Each entry's icon is a numeric string that onBindViewHolder parses with toInt and passes to
    // setImageResource, so it must hold a valid drawable resource ID or the bind fails.
    private var showCategory = arrayListOf(
            HomeCategoryModel(1, "2131558473", "美食餐饮", 0),
            HomeCategoryModel(2, "2131558540", "足疗洗浴", 0),
            HomeCategoryModel(3, "2131558468", "丽人美发", 0),
            HomeCategoryModel(5, "2131558511", "生活服务", 0),
            HomeCategoryModel(51, "2131558496", "亲子/玩乐", 0),
            HomeCategoryModel(1, "2131558445", "享吃火锅", 6),
            HomeCategoryModel(-4, "2131558491", "品牌优选", 35),
            HomeCategoryModel(1, "2131558432", "订蛋糕", 119)
    )

    fun changeCategory(context: Context) {
        val api = WXAPIFactory.createWXAPI(context, XKCConstant.wechatAppid)
        // Checks ApiConfig.cityModel.ID against a fixed list; the WeChat install check is done
        // again on each tap in onBindViewHolder.
        val isTM = arrayOf(1, 2, 3, 4, 147, 513).contains(ApiConfig.cityModel.ID)
        showCategory = if (api.isWXAppInstalled && isTM) {
            arrayListOf(
                    HomeCategoryModel(1, "2131558473", "美食餐饮", 0),
                    HomeCategoryModel(2, "2131558540", "足疗洗浴", 0),
                    HomeCategoryModel(3, "2131558468", "丽人美发", 0),
                    HomeCategoryModel(5, "2131558511", "生活服务", 0),
                    HomeCategoryModel(51, "2131558496", "亲子/玩乐", 0),
                    HomeCategoryModel(1, "2131558445", "享吃火锅", 6),
                    HomeCategoryModel(-4, "2131558491", "品牌优选", 35),
                    HomeCategoryModel(1, "2131558432", "订蛋糕", 119)
            )
        } else {
            arrayListOf(
                    HomeCategoryModel(1, "2131558473", "美食餐饮", 0),
                    HomeCategoryModel(2, "2131558540", "足疗洗浴", 0),
                    HomeCategoryModel(3, "2131558468", "丽人美发", 0),
                    HomeCategoryModel(5, "2131558511", "生活服务", 0),
                    HomeCategoryModel(51, "2131558496", "亲子/玩乐", 0),
                    HomeCategoryModel(1, "2131558445", "享吃火锅", 6),
                    HomeCategoryModel(-4, "2131558491", "品牌优选", 35),
                    HomeCategoryModel(1, "2131558432", "订蛋糕", 119)
            )
        }
        // Notifies because the item count and binding read showCategory directly.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_category_item)
    }


    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) = with(holder.itemView) {
        // Four items per row across the screen width minus 32dp of padding
        val itemWidth = ((context as Activity).windowManager.defaultDisplay.width - 32.toPx()) / 4
        val category = this@HomeCategoryAdapter.showCategory[position]
        val name = category.name
        // toInt throws NumberFormatException if icon is not numeric.
        ivIcon.setImageResource(category.icon.toInt())
        tvName.text = name
        // Only MarginLayoutParams widths are changed; reassigning layoutParams requests a new
        // layout with the computed width.
        this.layoutParams.let { lp ->
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.width = itemWidth
                layoutParams = lp
            }
        }
        tag = position
        setOnSingleClickListener {
            // The label checks run in this order, so a name containing both substrings goes to the
            // WeChat branch; any other name opens the product list for this category.
            if (name.contains("霸王餐")){
                val wx = WXAPIFactory.createWXAPI(context, XKCConstant.wechatAppid)
                // Without WeChat installed, a dialog asking the user to install WeChat is shown
                // and no request is sent.
                if (!wx.isWXAppInstalled){
                    isEnabled = true
                    val dialog = MaterialDialog(context)
                    dialog.title(text = "请先安装微信")
                    dialog.positiveButton(text = "知道了")
                    dialog.show()
                    return@setOnSingleClickListener
                }

                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_USERNAME"
                // The mini program opens its index page, with the current city ID in the query, as
                // a release build.
                req.path = "/pages/index/index?cityId=${ApiConfig.cityModel.ID}"
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                wx.sendReq(req)


            } else if (name.contains("品牌")){
                context.startNewActivity(PinPaiActivity::class.java)
            } else {
                AllProductActivity.newInstance(context, category)
            }
        }
    }


    override fun getItemCount(): Int {
        return showCategory.count()
    }

    interface OnListInteractionListener {
        fun onSelected(position: Int)
    }

}
