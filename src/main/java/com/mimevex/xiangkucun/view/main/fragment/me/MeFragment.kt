/*
 * Builds the personal-center screen: it inflates a bound layout, gives each row a single-click
 * handler that opens a screen, web page or dialog or copies text, and fills the profile, level and
 * earnings views from the cached UserHelper.userInfoModel. updateUserInfo sends three independent
 * requests. One caches link addresses in URLUtil.linkModel, one replaces the cached user model,
 * redraws through setInfo and saves it, and one fills the banner carousel. It runs on creation, on
 * pull-to-refresh and each time the fragment is shown again. Several handlers read
 * URLUtil.linkModel first and fall back to a request or a fixed address while it is still null.
 */
package com.mimevex.xiangkucun.view.main.fragment.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TopBannerModel
import com.mimevex.xiangkucun.databinding.FragmentMeBinding
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.utils.extension.toMoneyFull
import com.mimevex.xiangkucun.view.action.ActionActivity
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.dialog.KefuDialog
import com.mimevex.xiangkucun.view.invite.InviteFriendActivity
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment
import com.mimevex.xiangkucun.view.myteam.MyTeamActivity
import com.mimevex.xiangkucun.view.myvip.MyVipActivity
import com.mimevex.xiangkucun.view.order.OrderActivity
import com.mimevex.xiangkucun.view.setting.SettingActivity
import com.mimevex.xiangkucun.view.shangxueyuan.ShangXueYuanActivity
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

/**
 * Description: 个人中心
 *
 */
class MeFragment : Fragment() {

    /**
     * Set in onCreateView before any listener is attached; later async callbacks look views up
     * through view instead of this binding.
     */
    private lateinit var binding: FragmentMeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_me, container, false)

        binding.buttonCopy.setOnSingleClickListener {
            // The safe cast and optional calls mean nothing is copied and no toast appears when
            // the fragment has no host activity; a null invite code is passed straight to
            // newPlainText.
            val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val mClipData = ClipData.newPlainText("text", UserHelper.userInfoModel?.YQM)
            cm?.setPrimaryClip(mClipData)
            activity?.let { it.showToast("复制成功") }
        }

        binding.buttonSetting.setOnSingleClickListener {
            val intent = Intent(activity, SettingActivity::class.java)
            // Started through the host activity with request code 1, so any result is delivered to
            // the activity's onActivityResult rather than this fragment's.
            activity?.startActivityForResult(intent, 1)
        }

        binding.layoutFans.setOnSingleClickListener {
            MyTeamActivity.newInstance(it.context)
        }

        binding.layoutOrderDetail.setOnSingleClickListener {
            OrderActivity.newInstance( it.context,OrderFragment.OrderFragmentType.Self)
        }

        binding.layoutShareFriend.setOnSingleClickListener {
            context?.startNewActivity(InviteFriendActivity::class.java)
        }

        binding.layoutQuestion.setOnSingleClickListener {
            val url = URLUtil.linkModel?.FAQUrl
            // Uses the cached FAQ address once getLinks has filled it; otherwise it asks the
            // server, and only a successful result opens the page, so a failed request opens
            // nothing.
            if(null == url){
                XKCApiService.problem(activity){ result ->
                    result.onSuccess { link ->
                        WebViewActivity.newInstance(it.context, link)
                    }
                }
            }else{
                WebViewActivity.newInstance(it.context, url)
            }
        }

        binding.layoutMemberEquity.setOnSingleClickListener {
            val url = URLUtil.linkModel?.vipUrl
            // Same cache-or-request pattern as the FAQ row, here for the membership page.
            if(null == url){
                XKCApiService.memberEquity(activity){ result ->
                    result.onSuccess { link ->
                        WebViewActivity.newInstance(it.context, link)
                    }
                }
            }else{
                WebViewActivity.newInstance(it.context, url)
            }
        }

        binding.layoutKefu.setOnSingleClickListener {
            // The contact details are requested on every click rather than cached, and the dialog
            // appears only when the request succeeds.
            XKCApiService.wxkf(activity) { result ->
                result.onSuccess { model ->
                    KefuDialog.Builder(it.context, model.wechatNo, model.wechatHeadImgUrl).create().show()
                }
            }
        }

        binding.layoutCollaborate.setOnSingleClickListener {
            val url = URLUtil.linkModel?.businessUrl

            // While linkModel or its businessUrl is null, a fixed form address is opened; unlike
            // the FAQ and membership rows, no request is made here.
            if(null == url){
                WebViewActivity.newInstance(it.context, "https://jinshuju.net/f/SbPOIL")
            }else{
                WebViewActivity.newInstance(it.context, url)
            }

        }

        binding.layoutShangXueYuan.setOnSingleClickListener {
            context?.startNewActivity(ShangXueYuanActivity::class.java)
        }

        binding.layoutUpgrade.setOnSingleClickListener {
            context?.startNewActivity(MyVipActivity::class.java)
        }

        binding.layoutMyEarnings.setOnSingleClickListener {
            // Missing ids default to empty strings so the URL is always built; for example a null
            // unionID gives "unionid=" with no value.
            val openId = UserHelper.userInfoModel?.openId ?: ""
            val unionId = UserHelper.userInfoModel?.unionID ?: ""
            val url = "${URLUtil.webUrl}/wechat/ldx/tixian.aspx?source=app&fromusername=${openId}&tousername=${openId}&unionid=${unionId}"
            WebViewActivity.newInstance(it.context, url, "我的收益")
        }

        // Opens exactly the same page and title as layoutMyEarnings.
        binding.layoutAccumulateEarnings.setOnSingleClickListener {
            val openId = UserHelper.userInfoModel?.openId ?: ""
            val unionId = UserHelper.userInfoModel?.unionID ?: ""
            val url = "${URLUtil.webUrl}/wechat/ldx/tixian.aspx?source=app&fromusername=${openId}&tousername=${openId}&unionid=${unionId}"
            WebViewActivity.newInstance(it.context, url, "我的收益")
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            updateUserInfo()
        }

        // Draws whatever model is already cached so the screen has content while the requests
        // below are in flight.
        setInfo(binding.root)
        updateUserInfo()
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        activity?.let {
            // Passes true when the fragment becomes visible and false when it is hidden;
            // onHiddenChanged fires on show and hide transactions, not on first creation.
            it.setSystemBarTheme(!hidden)
        }

        // Refreshing on every reveal means switching back to this tab shows current data.
        if (!hidden) {
            updateUserInfo()
        }
    }

    /**
     * Does nothing when no user model is cached. It takes a root view rather than the binding so
     * async callbacks can pass the fragment's current view.
     */
    private fun setInfo(view: View) {
        // 个人信息
        UserHelper.userInfoModel?.let { model ->
            view.findViewById<ImageView>(R.id.card_avatar).apply {
                load(model.headimgurl)
            }
            view.findViewById<TextView>(R.id.tv_name).apply {
                text = model.name
            }
            // The level arrives as a string: "3" gives 3, while null or "abc" gives 1, and "7"
            // takes the top-level branch.
            val level = model.level?.toIntOrNull() ?: 1
            // Below 5, tv_upLevel shows the next level and tv_maxLevel is hidden; zero or negative
            // values also land here unchanged.
            if (level < 5) {
                //等级
                view.findViewById<TextView>(R.id.tv_upLevel).apply {
                    text = "Lv${model.next_level}"
                }
                view.findViewById<TextView>(R.id.tv_maxLevel).apply {
                    visibility = View.GONE
                }
                view.findViewById<TextView>(R.id.tv_upgrade1).apply {
                    text = "升级"
                }
                view.findViewById<TextView>(R.id.tv_upgrade2).apply {
                    text = "可获得团队额外比例奖励"
                }
                //会员logo level
                view.findViewById<ImageView>(R.id.iv_level).background.level = level
            } else {
                view.findViewById<TextView>(R.id.tv_upgrade1).apply {
                    text = "您已是最高级"
                }
                view.findViewById<TextView>(R.id.tv_upgrade2).apply {
                    text = "，敬请期待"
                }

                //等级
                view.findViewById<TextView>(R.id.tv_upLevel).apply {
                    // This branch shows the raw level string, not the parsed number; only a null
                    // level falls back to "1".
                    text = "Lv${model.level ?: "1"}"
                }
                view.findViewById<TextView>(R.id.tv_maxLevel).apply {
                    text = "Lv${model.next_level}"
                    visibility = View.VISIBLE
                }
                //会员logo level
                view.findViewById<ImageView>(R.id.iv_level).background.level = 5
            }

            // 邀请码
            view.findViewById<TextView>(R.id.tv_inviteCode).apply {
                text = model.YQM
            }

            // 个人收益
            view.findViewById<TextView>(R.id.tv_accumulateEarnings).apply {
                // Every earnings field goes through the same toMoneyFull formatting.
                text = model.total.toMoneyFull()
            }
            view.findViewById<TextView>(R.id.tv_toDayIncome).apply {
                text = model.jryg.toMoneyFull()
            }
            view.findViewById<TextView>(R.id.tv_yesterdayIncome).apply {
                text = model.zryg.toMoneyFull()
            }
            view.findViewById<TextView>(R.id.tv_mouthIncome).apply {
                text = model.byyg.toMoneyFull()
            }
            view.findViewById<TextView>(R.id.tv_lastMouthIncome).apply {
                text = model.syyg.toMoneyFull()
            }
        }
    }

    private fun updateUserInfo() {
         // Called with null instead of the activity; the cache is replaced only on success, so
         // after a failure the previous links stay in use.
         XKCApiService.getLinks(null){
            it.onSuccess {
                linkModel ->
                URLUtil.linkModel = linkModel
            }
        }

        //用户信息
        XKCApiService.getUserInfo {
            // The swipe indicator stops whichever way the user-info call ends.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            // The cache is replaced before setInfo, so both the redraw and later clicks see the
            // new model; the view and activity checks skip the redraw or the save when the
            // fragment lost its view or host while waiting.
            it.onSuccess { model ->
                UserHelper.userInfoModel = model
                view?.let { view -> setInfo(view) }
                activity?.let { a -> UserHelper.save(a) }
            }
        }

        // 商品广告轮播
        XKCApiService.productBanner {
            // Each successful response sets the loader, listener, autoplay and delay again before
            // handing over the new list.
            it.onSuccess { banners ->
                view?.findViewById<Banner>(R.id.banner)?.apply {
                    setImageLoader(object : ImageLoader() {
                        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                            (path as? TopBannerModel)?.let { model ->
                                imageView?.load(model.img, 4, ImageView.ScaleType.FIT_XY)
                            }
                        }
                    })
                    setOnBannerListener {
                        // it is the clicked position in banners, the list captured from this
                        // particular response.
                        val value = banners[it]
                        // Routing order: type "action" opens ActionActivity, otherwise a non-empty
                        // url opens a web page, otherwise prodID opens the product detail screen.
                        if (value.type == "action") {//活动
                            ActionActivity.newInstance(this@MeFragment.context!!,value.prodID,value.title)
                        } else { //商品或url
                            if(value.url.isNotEmpty()){//跳转到url
                                this@MeFragment.context?.let { c ->
                                    val openId = UserHelper.userInfoModel?.openId ?: ""
                                    val unionId = UserHelper.userInfoModel?.unionID ?: ""
                                    WebViewActivity.newInstance(
                                        c,
                                        "${value.url}?fromusername1=${openId}&tousername1=${openId}&unionid1=${unionId}&source=1"
                                    )
                                }
                            } else {//跳转到商品详情
                                this@MeFragment.context?.let { c -> ProductDetailActivity.newInstance(c, value.prodID) }
                            }

                        }
                    }
                    // Autoplay runs only with two or more banners, so a single banner stays still.
                    isAutoPlay(banners.size>1)
                    // The delay is given in milliseconds, so each slide stays for ten seconds.
                    setDelayTime(10 * 1000)
                    update(banners)
                    // An empty list hides the carousel entirely instead of leaving a blank area.
                    visibility = if(banners.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
