/*
 * Shows the user's VIP level screen with two lists, a horizontal strip of levels and a list of
 * condition groups. Both start empty. A single getLevelQYInfo request then fills the header, both
 * adapters and the benefits link. Finally the level strip scrolls to the entry that matches the
 * user's own level.
 */
package com.mimevex.xiangkucun.view.myvip

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import kotlinx.android.synthetic.main.activity_my_vip.*

class MyVipActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vip)
        title = "我的VIP等级"

        val levelAdapter = MyVipLevelAdapter()
        val levelManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerViewLevel.adapter = levelAdapter
        recyclerViewLevel.layoutManager = levelManager

        val levelConditionAdapter = MyVipLevelConditionAdapter()
        recyclerViewLevelCondition.adapter = levelConditionAdapter

        // On failure the screen is closed. On success the returned model supplies the avatar,
        // nickname and level image, goes whole to the level adapter, and its lv list becomes the
        // condition groups.
        XKCApiService.getLevelQYInfo(this) {
            if (it.isFailure) {
                finish()
            }
            if (it.isSuccess) {
                it.getOrThrow().run {
                    ivAvatar.load(headimgurl)
                    tvNickname.text = nickname
                    ivLevel.load(levelurl)

                    // The level adapter keeps the whole model, because each row's state needs both
                    // the qy list and the user's level.
                    levelAdapter.qyInfoModel = this
                    levelAdapter.notifyDataSetChanged()
                    layoutQYMsg.setOnSingleClickListener {
                        WebViewActivity.newInstance(
                            this@MyVipActivity,
                            qyurl,
                            "权益说明"
                        )
                    }

                    levelConditionAdapter.conditions = lv
                    levelConditionAdapter.notifyDataSetChanged()

                    // The scroll target is the first qy entry whose level string equals the user's
                    // level, so that level is brought into view.
                    recyclerViewLevel.scrollToPosition(qy.indexOfFirst {
                        it.level == level
                    })
                }
            }
        }
    }
}
