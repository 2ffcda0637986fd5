/*
 * Renders the study entries held by the first element of taskModels as rows of
 * layout_school_study, each with an image, title, description, an optional first button and a
 * click action. Every position reports view type 1, so each row is created and bound by the first
 * branch of onCreateViewHolder and onBindViewHolder. Only element 0 of taskModels is read, for
 * both the row count and the bound data, and any later elements are ignored.
 */
package com.mimevex.xiangkucun.view.shangxueyuan.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.SchoolStudyModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.invite.InviteFriendActivity

class SXYOldAdapter: RecyclerViewLoadMoreAdapter() {

    /**
     * An empty array gives zero rows, so the first() call in onBindViewHolder is not reached while
     * it is empty.
     */
    var taskModels: Array<SchoolStudyModel> = emptyArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper = when (viewType) {
        1 -> ViewHolderHelper.createViewHolder(parent, R.layout.layout_school_study)
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val itemView = holder.itemView
        when (holder.itemViewType) {
            1 -> {
                // The position indexes schoolStudies of the first model, the same list
                // getItemCount takes its size from.
                val schoolStudyModel = taskModels.first().schoolStudies[position]
                (itemView.findViewById<TextView>(R.id.tvTitle)).text = schoolStudyModel.title
                (itemView.findViewById<TextView>(R.id.tvDetail)).text = schoolStudyModel.describe

                // A null link1Name and an empty one both fail this test and hide the button.
                // Visibility is set in both branches because a recycled row keeps the state left
                // by its previous item.
                if (schoolStudyModel.link1Name?.isNotEmpty() == true) {
                    itemView.findViewById<TextView>(R.id.button1).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.button1).text = schoolStudyModel.link1Name
                } else {
                    itemView.findViewById<TextView>(R.id.button1).visibility = View.GONE
                }

                // The listener captures the model from this bind and is replaced on every rebind,
                // so a recycled row opens its current item.
                itemView.setOnSingleClickListener {
                    // There are three outcomes. With no URL, the content is fetched by ID. A URL
                    // containing the literal text 海报 opens InviteFriendActivity. Any other URL
                    // opens in WebViewActivity with the app name as its title.
                    if (schoolStudyModel.link1Url == null) {
                        // No direct link: fetch the link detail and open its content
                        XKCApiService.getlinkdetail(schoolStudyModel.ID, 1, itemView.context)  {
                            // Only success is handled, so a failed request opens nothing. A null
                            // link1Content is passed as an empty string.
                            it.onSuccess {
                                WebViewActivity.newInstanceData(itemView.context, it.link1Content?: "", itemView.context.resources.getString(R.string.app_name))
                            }
                        }
                    }
                    else {
                        if (schoolStudyModel.link1Url!!.contains("海报")) {
                            itemView.context.startNewActivity(InviteFriendActivity::class.java)
                        }
                        else {
                            WebViewActivity.newInstance(
                                itemView.context,
                                schoolStudyModel.link1Url,
                                itemView.context.resources.getString(R.string.app_name)
                            )
                        }
                    }
                }

                val imageView = itemView.findViewById<ImageView>(R.id.imageView)
                // FIT_XY stretches the image to the ImageView's bounds without keeping its aspect
                // ratio.
                imageView.load(schoolStudyModel.imgUrl, ImageView.ScaleType.FIT_XY)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        // An empty taskModels or a null schoolStudies gives 0, and a first model with 5 studies
        // gives 5.
        return taskModels.firstOrNull()?.schoolStudies?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int = 1
}
