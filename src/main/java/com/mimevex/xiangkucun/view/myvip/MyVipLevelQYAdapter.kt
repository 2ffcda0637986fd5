/*
 * Shows a list of membership-level benefit items, each row with an image, a title and a lock icon.
 * `getItemCount` and `onBindViewHolder` both read `qyList`, so the rows always match that list.
 * Tapping a row opens a dialog. The row at index 1 first fetches customer-service WeChat details
 * and then opens `KefuDialog`. Every other row opens `LevelQYDialog` with its own title and
 * description.
 */
package com.mimevex.xiangkucun.view.myvip

import android.view.View
import android.view.ViewGroup
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.level.LevelQYModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.dialog.KefuDialog
import com.mimevex.xiangkucun.view.dialog.LevelQYDialog
import kotlinx.android.synthetic.main.item_member_qy.view.*

class MyVipLevelQYAdapter() : RecyclerViewLoadMoreAdapter() {

    // Indexed directly by adapter position, so every position passed to bind must be below its
    // size.
    var qyList: List<LevelQYModel> = listOf()

    override fun getItemCount(): Int {
        return qyList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_member_qy)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        with(holder.itemView) {
            val model = qyList[position]
            ivQY.load(model.img)
            // Locked benefits are drawn at 60% opacity. Both branches assign a value because
            // recycled holders would otherwise keep a previous row's alpha.
            ivQY.alpha = if (model.isLock) 0.6f else 1f
            // `INVISIBLE` rather than `GONE` keeps the icon's space, so the layout does not shift
            // between locked and unlocked rows.
            ivLock.visibility = if (model.isLock) View.VISIBLE else View.INVISIBLE
            tv.text = model.title
            // The click listener is replaced on every bind, so a recycled holder never keeps the
            // action of another position.
            if (position == 1) {
                setOnSingleClickListener {
                    XKCApiService.wxkf(context) { wxModel ->
                        if (wxModel.isSuccess) {
                            val wxData = wxModel.getOrThrow()
                            KefuDialog.Builder(context, wxData.wechatNo, wxData.wechatHeadImgUrl).create().show()
                        }
                    }
                }
            } else {
                setOnSingleClickListener {
                    LevelQYDialog.Builder(context, model.title, model.desc).create().show()
                }
            }
        }
    }
}
