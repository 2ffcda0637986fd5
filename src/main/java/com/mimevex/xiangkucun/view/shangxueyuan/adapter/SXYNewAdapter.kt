/*
 * Fills a load-more RecyclerView with banner rows followed by task rows, taken from two arrays the
 * caller assigns. getItemViewType maps a position to type 1 or 2 by comparing it with the banner
 * count, onCreateViewHolder inflates the matching layout, and onBindViewHolder uses the same
 * offset to pick the model. A click on a banner or task button asks the API for link details,
 * opens the invite screen or opens a web page. The arrays are plain properties, so assigning them
 * redraws nothing here and the caller must refresh the list.
 */
package com.mimevex.xiangkucun.view.shangxueyuan.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.SchoolBannerModel
import com.mimevex.xiangkucun.bean.SchoolGrowTaskModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.invite.InviteFriendActivity

class SXYNewAdapter : RecyclerViewLoadMoreAdapter() {

    //  商学院新的头部
    var bannerModels = emptyArray<SchoolBannerModel>()
    var taskModels = emptyArray<SchoolGrowTaskModel>()

    /**
     * For example, with 2 banners and 3 tasks, positions 0–1 give type 1 and positions 2–4 give
     * type 2.
     */
    override fun getItemViewType(position: Int): Int = when {
        position in 0..bannerModels.size - 1 -> 1  //banner样式
        position in bannerModels.size..(bannerModels.size + taskModels.size) -> 2  //上新任务
        else -> {
            super.getItemViewType(position)
        }
    }

    //  创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper = when(viewType) {
        1 -> ViewHolderHelper.createViewHolder(parent, R.layout.layout_school_banner)
        2 -> ViewHolderHelper.createViewHolder(parent, R.layout.layout_school_task)
        else -> {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    //  绑定ViewHolder
    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val itemView = holder.itemView
        when (holder.itemViewType){
            //  Banner样式
            1->{
                // Banner positions start at 0, so the position indexes bannerModels directly.
                val model = bannerModels[position]
                itemView.findViewById<ImageView>(R.id.imageView).load(url = model.imgUrl, scaleType = ImageView.ScaleType.FIT_XY)
                // The listener is set again on each bind, so a recycled view always acts on the
                // model it now shows.
                itemView.setOnSingleClickListener {
                    // With no link URL, the banner asks the API with type 0 and opens the returned
                    // link1Content as page data titled with the app name; only the success result
                    // is handled.
                    if (model.linkUrl == null) {
                        XKCApiService.getlinkdetail(id = model.ID, type = 0, context = itemView.context) {
                            it.onSuccess {
                                WebViewActivity.newInstanceData(itemView.context, it.link1Content ?: "",itemView.context.resources.getString(R.string.app_name))
                            }
                        }
                    } else if (model.linkUrl!!.contains("海报")) {
                        itemView.context.startNewActivity(InviteFriendActivity::class.java)
                    } else {
                        WebViewActivity.newInstance(itemView.context, model.linkUrl)
                    }
                }
            }
            //  新版任务样式
            2->{
                // Subtract the banner count to reach the task index: with 2 banners, position 4
                // reads taskModels[2].
                val model = taskModels[position-bannerModels.size]
                itemView.findViewById<TextView>(R.id.tvTitle).text = model.title
                itemView.findViewById<TextView>(R.id.tvDetail).text = model.describe
                //  隐藏切换按钮的展示
                //  左按钮
                if (model.link1Name?.isNotEmpty() == true) {
                    itemView.findViewById<Button>(R.id.buttonLeft).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.buttonLeft).text = model.link1Name
                } else {
                    itemView.findViewById<Button>(R.id.buttonLeft).visibility = View.GONE
                }
                itemView.findViewById<Button>(R.id.buttonLeft).setOnSingleClickListener {
                    // This follows the same three-way choice as the banner but requests type 1,
                    // and the page title is passed to both web page calls.
                    if (model.link1Url == null) {
                        XKCApiService.getlinkdetail(id = model.ID, type = 1, context = itemView.context) {
                            it.onSuccess {
                                WebViewActivity.newInstanceData(itemView.context, it.link1Content ?: "",itemView.context.resources.getString(R.string.app_name))
                            }
                        }
                    } else if (model.link1Url!!.contains("海报")) {
                        itemView.context.startNewActivity(InviteFriendActivity::class.java)
                    } else {
                        WebViewActivity.newInstance(itemView.context, model.link1Url,itemView.context.resources.getString(R.string.app_name))
                    }
                }
                //  右按钮
                if (model.link2Name?.isNotEmpty() == true) {
                    itemView.findViewById<Button>(R.id.buttonRight).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.buttonRight).text = model.link2Name
                } else {
                    itemView.findViewById<Button>(R.id.buttonRight).visibility = View.GONE
                }
                itemView.findViewById<Button>(R.id.buttonRight).setOnSingleClickListener {
                    // The right button also requests type 1 but reads link2Content from the
                    // response.
                    if (model.link2Url == null) {
                        XKCApiService.getlinkdetail(id = model.ID, type = 1, context = itemView.context) {
                            it.onSuccess {
                                WebViewActivity.newInstanceData(itemView.context, it.link2Content ?: "",itemView.context.resources.getString(R.string.app_name))
                            }
                        }
                    } else if (model.link2Url!!.contains("海报")) {
                        itemView.context.startNewActivity(InviteFriendActivity::class.java)
                    } else {
                        WebViewActivity.newInstance(itemView.context, model.link2Url,itemView.context.resources.getString(R.string.app_name))
                    }
                }
            }
            else->{
                super.onBindViewHolder(holder, position)
            }
        }
    }
    /**
     * The row count is only the banners plus the tasks, and it fixes which positions
     * getItemViewType and onBindViewHolder receive.
     */
    override fun getItemCount(): Int {
        return bannerModels.size + taskModels.size
    }
}
