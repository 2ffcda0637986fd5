/*
 * Hosts the four bottom-tab pages and runs the start-up work. onCreate builds the fragments list
 * in a fixed order: home, mianyuyue, order, me. The indices 0 to 3 passed to switchFragment and
 * setNavigationIndex depend on that order. It also fires the city, link and upgrade requests and
 * may show a notification-permission dialog. Every tab change goes through the navigation
 * listener, which sends each tab except home through checkLogin. When the user is not logged in,
 * checkLogin starts LoginActivity with request code 1 and the tab change is refused. Both onCreate
 * and onNewIntent open product detail when a positive pid extra arrives.
 */
package com.mimevex.xiangkucun.view.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.NotificationManagerCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.dialog.UpdateDialog
import com.mimevex.xiangkucun.view.login.LoginActivity
import com.mimevex.xiangkucun.view.main.fragment.home.HomeFragment
import com.mimevex.xiangkucun.view.main.fragment.me.MeFragment
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment
import com.mimevex.xiangkucun.view.mianyuyue.MianyuyueFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_base_fragment.cardLocationTips

/**
 * 主Activity
 */
class MainActivity : BaseFragmentActivity() {

    /**
     * 最后按下返回键的时间
     */
    private var lastBackActionTime = 0L

    /**
     * It is built in onCreate before initFragments adds it to the list, so reading it earlier
     * throws.
     */
    private lateinit var orderFragment: OrderFragment

    /**
     * These instances are created with the activity and are the same objects later refreshed
     * through onRefresh.
     */
    private val homeFragment = HomeFragment()
    private val mianyuyueFragment =  MianyuyueFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This must be set before initFragments() calls switchFragment.
        fragmentContainerId = layoutContainer.id

        // The tab listener copies this value onto cardLocationTips whenever it shows the location
        // tip.
        defaultVisibilityLocation = View.VISIBLE

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // 禁止图标被颜色渲染 使用真实颜色
        navigation.itemIconTintList = null

        // 初始化订单页面
        orderFragment = OrderFragment.newInstance(OrderFragment.OrderFragmentType.Self)
        orderFragment.apply {
            isHideBack = true
        }

        // This must follow the orderFragment assignment, because the list includes orderFragment.
        initFragments()

        setSystemBarTheme(false) // 显示为白色状态栏

        // 获取城市列表
        fetchCity()

        // 获取链接地址
        XKCApiService.getLinks(null) {
            it.onSuccess {
                // Failures are ignored, so URLUtil.linkModel keeps whatever value it held before.
                URLUtil.linkModel = it
            }
        }

        // 区分是否开启通知
        if (!UserHelper.isNotNotification && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            MaterialDialog(this).show {
                title(text = "通知未开启")
                message(text = "请打开通知权限，便于我们第一时间通知消息。")
                positiveButton(text = "去开启"){
                    try {
                        // The intent carries both the standard Settings extras and
                        // "app_package"/"app_uid" extras. On Build.MODEL "MI 6" it is switched to
                        // the app details page instead.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, this@MainActivity.packageName)
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, this@MainActivity.applicationInfo.uid)

                        intent.putExtra("app_package", this@MainActivity.packageName)
                        intent.putExtra("app_uid", this@MainActivity.applicationInfo.uid)
                        if("MI 6" == Build.MODEL) {
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", this@MainActivity.packageName, null)
                            intent.data = uri
                        }
                        this@MainActivity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", this@MainActivity.packageName, null)
                        intent.data = uri
                        this@MainActivity.startActivity(intent)
                    }
                }
                negativeButton(text = "不再提示") {
                    // The flag is stored and saved, so the check above skips the dialog on later
                    // launches.
                    UserHelper.isNotNotification = true
                    UserHelper.save(this@MainActivity)
                }
            }
        }

        // With extras present but no pid, getInt gives 0; with no extras the value is -1. Neither
        // is greater than 0, so no detail page opens.
        val pid = intent?.extras?.getInt(SplashActivity.PID_KEY) ?: -1
        Log.i("MainActivity", "pid: $pid")

        when {
            pid > 0 -> {
                ProductDetailActivity.newInstance(this, pid)
            }
        }

        // 检测更新
        XKCApiService.getUpgrade(this) { result ->
            if (result.isSuccess) {
                // isSuccess guarantees a result, so !! fails only if the success value itself is
                // null.
                val upgradeModel = result.getOrNull()!!
                // The dialog is skipped only when both fields equal "no", ignoring case. For
                // example, tixing "No" with qiangzhi "yes" still shows it.
                if (upgradeModel.tixing.toLowerCase() == "no"
                    && upgradeModel.qiangzhi.toLowerCase() == "no") {
                    // 不更新
                } else {
                    // 弹窗提示更新
                    UpdateDialog.Builder(this, upgradeModel).create().show()
                }
            }
        }

        val layoutParams = this.cardLocationTips.layoutParams // 得到cardLocationTips的布局参数对象
        // If the parent's params are not FrameLayout.LayoutParams, the cast gives null and the
        // margin stays unchanged.
        val layoutParamsFrameLayout = layoutParams as? FrameLayout.LayoutParams

        layoutParamsFrameLayout?.let {
            it.bottomMargin = 62.toPx() // 设置距底边62dp 跟底部导航齐平
            this.cardLocationTips.layoutParams = it
        }


    }

    override fun onBackPressed() {
        // The first press records the time and shows a toast, and a second press within 1000 ms
        // exits. For example, presses at t=5000 and t=5600 are 600 ms apart, which is under 1000,
        // so super.onBackPressed runs.
        val currentTime = System.currentTimeMillis()
        if (currentTime-lastBackActionTime>=1000) {
            lastBackActionTime = currentTime
            this.showToast("再按一次退出${resources.getString(R.string.app_name)}")
            return
        }

        super.onBackPressed()
    }

    private fun fetchCity() {
        // 网络获取城市列表
        XKCApiService.citylist {
            it.onSuccess {
                AppData.citys = it
                // Phone info is saved only after the city list succeeds, and then 1000 ms later on
                // the main-thread handler. A failure does nothing.
                handler.postDelayed({
                    // 获取城市列表成功 再保存手机信息
                    XKCApiService.savePhoneInfo()
                },1000)
            }.onFailure { }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread.
     */
    private val handler = Handler()

    /**
     * Returning false keeps the previous tab selected.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        // 针对特定tab 需要在跳转前检测是否已登录
        when (item.itemId) {
            R.id.navigation_home -> {
                // 不检查登录
            }
            else -> {
                if (!this.checkLogin()) {
                    return@OnNavigationItemSelectedListener false
                }
            }
        }

        // 先隐藏定位提示
        cardLocationTips.visibility = View.GONE

        when (item.itemId) {
            R.id.navigation_home -> {
                supportActionBar?.hide()
                switchFragment(0, FragmentAnimateType.NONE)

                if (!isCloseLocationTips()) {
                    // 显示 未获取定位信息的提示
                    cardLocationTips.visibility = defaultVisibilityLocation
                }

            }
            R.id.navigation_mainyuyue -> {
                supportActionBar?.show()
                switchFragment(1, FragmentAnimateType.NONE)

                // The list refreshes once after a city change. The flag is then cleared, so later
                // switches do not refresh again.
                if (AppData.isChangedCity) { // 城市变了
                    mianyuyueFragment.onRefresh()
                    AppData.isChangedCity = false // 重置
                }

                if (!isCloseLocationTips()) {
                    // 显示 未获取定位信息的提示
                    cardLocationTips.visibility = defaultVisibilityLocation
                }
            }
            R.id.navigation_my -> {
                supportActionBar?.hide()
                // "My" is index 3 and order is index 2, which follows the list order in
                // initFragments rather than the menu order.
                switchFragment(3, FragmentAnimateType.NONE)
            }
            R.id.navigation_order -> {
                supportActionBar?.show()
                switchFragment(2, FragmentAnimateType.NONE)
            }

            else -> {
                return@OnNavigationItemSelectedListener false
            }
        }
        return@OnNavigationItemSelectedListener true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        var isRefresh = intent?.getBooleanExtra(isRefreshParam, false) ?: false
        // getIntExtra returns -1 when the extra is missing, so jumpIndex is null only for a null
        // intent. setNavigationIndex ignores -1.
        val jumpIndex = intent?.getIntExtra(jumpIndexParam, -1)
        if (jumpIndex != null) {
            setNavigationIndex(jumpIndex)

            if (jumpIndex == 2 && isRefresh) { // 跳转到订单页面，需要刷新
                // The order page refreshes only when the jump targets index 2 and isRefreshParam
                // is true.
                orderFragment.onRefresh()
            }
        }

        val pid = intent?.extras?.getInt(SplashActivity.PID_KEY) ?: -1
        Log.i("MainActivity", "onNewIntent pid: $pid")

        when {
            pid > 0 -> {
                ProductDetailActivity.newInstance(this, pid)
            }
        }
    }

    companion object {
        const val isRefreshParam: String = "isRefreshParam"
        const val jumpIndexParam: String = "jumpIndexParam"
    }

    /**
     * Setting selectedItemId runs the navigation listener, so the login check and fragment switch
     * apply. Indices outside 0 to 3 do nothing.
     */
    fun setNavigationIndex(index: Int) {
        when (index) {
            0 -> navigation.selectedItemId = R.id.navigation_home
            1 -> navigation.selectedItemId = R.id.navigation_mainyuyue
            2 -> navigation.selectedItemId = R.id.navigation_order
            3 -> navigation.selectedItemId = R.id.navigation_my
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one used in checkLogin. The activity then restarts so every
        // tab is rebuilt.
        if (requestCode == 1 && resultCode == 2) { // 注销登录 重新刷新界面
            this.startNewActivity(MainActivity::class.java)
            this.finish()
        }
    }

    private fun initFragments() {
        fragments.addAll(arrayListOf(
            homeFragment, // 首页
            mianyuyueFragment,
            orderFragment, // 我的订单
            MeFragment() // 我的页面
        ))

        // The activity opens on the home tab and hides the action bar, as the home branch of the
        // listener does.
        switchFragment(0, FragmentAnimateType.NONE)

        supportActionBar?.hide()
    }

    /**
     * 检查登录状态
     */
    fun checkLogin(): Boolean {
        if (UserHelper.isLogin) {
            return true
        }

        // This retargets the activity's own intent, so its extras, such as a pid, travel to
        // LoginActivity and the activity's intent is changed in place.
        intent.setClass(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivityForResult(intent, 1)
        return false
    }

    /**
     * 获取定位权限 成功
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // The home page refreshes only when fine location is among the granted permissions.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 刷新 首页
            homeFragment.onRefresh()
        }
    }

}
