/*
 * Shows a horizontal carousel of share posters loaded from the server, and lets the user copy
 * their invite code, save the centred poster, enlarge a poster and change their WeChat number in
 * an input dialog. onCreate sets up the adapter and CardScaleHelper on the RecyclerView before the
 * poster request fills the adapter. The download button relies on both being in place. A tap on a
 * card reaches onSelected through PlacardAdapter's listener, and onSelected hands the adapter's
 * URL list to showImages.
 */
package com.mimevex.xiangkucun.view.invite

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.SharePosterModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.save
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.base.ShowImagesInterface
import com.stfalcon.imageviewer.StfalconImageViewer
import com.view.jameson.library.CardScaleHelper
import com.view.jameson.library.SpeedRecyclerView
import kotlin.math.roundToInt

class InviteFriendActivity : BaseToolbarActivity(), ShowImagesInterface, PlacardAdapter.OnListInteractionListener {
    override var viewer: StfalconImageViewer<Any>? = null
    override var images: Array<Any>? = null
    override val showActivity: Activity get() = this
    /**
     * Assigned in onCreate; the download listener and onSelected read it, so they must only run
     * after onCreate.
     */
    private lateinit var adapter: PlacardAdapter
    /**
     * Stays null until onCreate creates it, and the download listener returns early while it is
     * null.
     */
    private var mCardScaleHelper: CardScaleHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friend)
        setTitle("邀请好友")

        val copyButton = findViewById<LinearLayout>(R.id.buttonCopy)
        copyButton.setOnSingleClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("text", UserHelper.getUserInfoModel()?.YQM)
            clipboard?.setPrimaryClip(clip)
            showToast("复制成功")
        }

        val downloadButton = findViewById<LinearLayout>(R.id.buttonDownload)
        downloadButton.setOnSingleClickListener {
            // Copies the property into a local so the null check below holds for the rest of the
            // listener.
            val mCardScaleHelper = mCardScaleHelper // 通过mCardScaleHelper获取当前位置
            if (mCardScaleHelper == null) {
                return@setOnSingleClickListener
            }

            val recyclerView = findViewById<SpeedRecyclerView>(R.id.recyclerView)

            // The centred card index is the horizontal scroll offset divided by one page width,
            // rounded: an offset of 1300 with a width of 500 gives 2.6, so index 3.
            val currentItem =
                    (recyclerView.computeHorizontalScrollOffset().toFloat() / (mCardScaleHelper?.onePageWidth ?: 120)).roundToInt()
            // getOrNull turns an index outside the list, such as before posters arrive, into no
            // action.
            adapter.getSeaImgs().getOrNull(currentItem)?.let { this.save(it) }
        }

        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = findViewById<SpeedRecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(manager)

        adapter = PlacardAdapter(this)
        findViewById<SpeedRecyclerView>(R.id.recyclerView).setAdapter(adapter)

        mCardScaleHelper = CardScaleHelper()
        // mRecyclerView绑定scale效果
        mCardScaleHelper?.setCallback {
            // While scrolling, the newView card's mask gets alpha next and the old and next cards
            // get 1 - next, so their masks fade in opposite directions.
            oldView: View?, newView: View?, nextView: View?, next: Float -> oldView?.findViewById<View>(com.mimevex.xiangkucun.R.id.viewMask)?.alpha = 1 - next
            newView?.findViewById<View>(com.mimevex.xiangkucun.R.id.viewMask)?.alpha = next
            nextView?.findViewById<View>(com.mimevex.xiangkucun.R.id.viewMask)?.alpha = 1 - next
        }
        mCardScaleHelper?.attachToRecyclerView(findViewById(R.id.recyclerView))

        // On success the poster URLs replace the adapter's list; on failure the carousel keeps its
        // current list, which is empty until a success.
        XKCApiService.sharePoster(this) {
            if (it.isSuccess) {
                val model = it.getOrNull() as SharePosterModel
                adapter.setSeaImgs(model.seaImgs)
            }
        }
        val saveWeChatButton = findViewById<Button>(R.id.buttonSaveWeChat)
        saveWeChatButton.setOnSingleClickListener {
            val dialog = MaterialDialog(this)
            // Prefilled with the current WeChat number and limited to 20 characters; the callback
            // runs when the positive button is pressed.
            dialog.input(prefill = UserHelper.getUserInfoModel()?.wechatNo, maxLength = 20, allowEmpty = false) { dialog, text ->
                if (text.isEmpty()) {
                    this.showToast("请填写内容")
                    return@input
                }
                XKCApiService.updateWechatNo(text.toString(), this) {
                    if (it.isSuccess) {
                        // Updates the cached user info, so the next dialog is prefilled with the
                        // new value.
                        UserHelper.getUserInfoModel()?.wechatNo = text.toString()
                        this.showToast("更新成功")
                        dialog.dismiss()
                    }
                }
            }
            dialog.title(text = "请输入微信号")
            dialog.positiveButton(text = "确定")
            dialog.negativeButton(text = "取消") {
                dialog.dismiss()
            }
            // Buttons no longer close the dialog on their own, so it stays open after a failed
            // update and closes only through the explicit dismiss calls.
            dialog.noAutoDismiss()
            dialog.show()
        }
    }

    override fun onSelected(view: ImageView, position: Int) {
        // Passes the full URL list and the tapped index, so the viewer opens on the tapped poster.
        showImages(view, adapter.getSeaImgs().toTypedArray(), position)
    }
}
