/*
 * Hosts a stack of fragments under a shared shell layout and shows a card asking for location
 * permission. push, popFragment and replaceFragment treat the fragments list as a stack whose last
 * entry is the visible one. switchFragment treats the same list as fixed tabs indexed from zero.
 * Every transaction targets fragmentContainerId, which onCreate must set before any of these
 * calls. Whether the location card is dismissed and whether permission was already requested are
 * kept in shared preferences named after this class, so they persist across launches.
 */
package com.mimevex.xiangkucun.view.base

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import com.linsh.utilseverywhere.Utils
import pub.devrel.easypermissions.EasyPermissions
import java.util.Date

open class BaseFragmentActivity : BaseActivity() {
    /**
     * Holds the stack in order: index 0 is the root and the last entry is on screen. push and
     * popFragment depend on this order.
     */
    protected var fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Starts at 0 and is filled in by onCreate. BaseToolbarActivity overwrites it with its inner
     * container after calling super.onCreate.
     */
    protected var fragmentContainerId: Int = 0
    /**
     * Set only by the card's close button here. It is not reloaded from preferences, so it starts
     * false on each new instance.
     */
    var isCloseLocationTips: Boolean = false
    /**
     * Time of the last accepted push in milliseconds, used for the 1000 ms repeat guard.
     */
    private var lastPushTime: Long = 0
    /**
     * Same repeat guard as lastPushTime, but for popFragment.
     */
    private var lastPopTime: Long = 0
    /**
     * -1 means switchFragment has not shown any tab yet, so there is nothing to hide.
     */
    private var lastShowFragment: Int = -1
    /**
     * Subclasses set this to false to skip the location check in onResume.
     */
    open var needPermissions: Boolean = true
    /**
     * Reset to GONE in onResume once both location permissions are granted.
     */
    var defaultVisibilityLocation: Int = View.GONE

    // Call forms the subclasses use; the JVM names keep clear of the property accessors.
    @JvmName("closeLocationTips")
    fun isCloseLocationTips() = isCloseLocationTips
    @JvmName("changeDefaultVisibilityLocation")
    fun setDefaultVisibilityLocation(visibility: Int) { defaultVisibilityLocation = visibility }
    @JvmName("changeFragmentContainerId")
    protected fun setFragmentContainerId(id: Int) { fragmentContainerId = id }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.init(this)
        setSystemBarTheme(this, false)
        // Calls the superclass version on purpose: the override below inflates into
        // baseLayoutContainer, which does not exist until this shell layout is set.
        super.setContentView(R.layout.activity_base_fragment) //主界面布局
        fragmentContainerId = findViewById<FrameLayout>(R.id.baseLayoutContainer).id

        // Dismissing the card writes requestLocationCloseKey, so onResume stops showing the card
        // from then on.
        findViewById<ImageButton>(R.id.buttonClose).setOnSingleClickListener {
            isCloseLocationTips = true
            findViewById<CardView>(R.id.cardLocationTips).visibility = View.GONE
            getSharedPreferences(BaseFragmentActivity::class.java.simpleName, 0).edit().putBoolean(requestLocationCloseKey, true).apply()
        }

        // The first tap records the request in preferences and asks for both location permissions
        // with request code 100. Any later tap, once requestPermissionsKey is true, opens the
        // system location settings instead.
        findViewById<Button>(R.id.buttonOpenLocation).setOnSingleClickListener {
            val sp = getSharedPreferences(BaseFragmentActivity::class.java.simpleName, 0)
            if (sp.getBoolean(requestPermissionsKey, false)) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                sp.edit().putBoolean(firstRequestLocationKey, true).putBoolean(requestPermissionsKey, true).apply()
                EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.get_location_tips),
                        100,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns early when needPermissions is false, so the card keeps whatever visibility it
        // already has.
        if(!needPermissions)return
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            val isClose = getSharedPreferences(BaseFragmentActivity::class.java.simpleName, 0).getBoolean(requestLocationCloseKey, false)
            // If the card was dismissed, it is not made visible again. It is also not hidden here.
            if (!isClose) {
                findViewById<CardView>(R.id.cardLocationTips).visibility = View.VISIBLE
            }
        } else {
            defaultVisibilityLocation = View.GONE
            findViewById<CardView>(R.id.cardLocationTips).visibility = View.GONE
        }
    }

    /**
     * Layouts set by subclasses are inflated inside baseLayoutContainer, so the location card from
     * the shell stays on screen.
     */
    override fun setContentView(layoutResID: Int) {
        LayoutInflater.from(this).inflate(layoutResID, findViewById<FrameLayout>(R.id.baseLayoutContainer), true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1F)//非默认值
            // The property is read only for its side effect: the getResources override below
            // resets fontScale.
            resources
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Pins fontScale to 1 on every access, so text ignores the system font size. It passes
     * updateConfiguration a new Configuration with only fontScale set.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        if (resources.configuration.fontScale != 1F) {//非默认值
            val configuration = Configuration()
            configuration.fontScale = 1F
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Requires at least one fragment already in the list, or reading the last index throws. A push
     * within 1000 ms of the last accepted one is dropped. For example, if the last push was at
     * t=5000, a push at 5800 is ignored and one at 6001 goes through.
     */
    open fun push(fragment: Fragment) {
        val curTime = Date().time
        if (curTime - lastPushTime <= 1000) return //防双击处理
        lastPushTime = curTime

        val currentFragment = fragments[fragments.size - 1]
        fragments.add(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
        // The current top is hidden, not removed, so its state is kept for a later pop.
        transaction.hide(currentFragment)
        transaction.add(fragmentContainerId, fragment).commitAllowingStateLoss()
    }

    open fun popFragment() {
        popFragment(1)
    }

    /**
     * Removes up to num entries from the top, but always leaves at least one. For example, with 4
     * fragments and num=5, three are removed and fragments[0] is shown. If the top entry is not a
     * BaseFragment, nothing is removed and that same top is shown again.
     */
    open fun popFragment(num: Int) {
        if (fragments.size < 2) return //当前只有一个view的时候禁止pop操作

        val curTime = Date().time
        if (curTime - lastPopTime <= 1000) return //防双击处理
        lastPopTime = curTime

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
        for (i: Int in 1..num) {
            (fragments.getOrNull(fragments.size - 1) as? BaseFragment)?.let {
                fragments.remove(it)
                // onBack runs before the transaction is committed, while the fragment is still
                // attached.
                it.onBack() //回调子类的back事件
                transaction.remove(it)
            }
            if (fragments.size < 2) break //当前只有一个view的时候禁止pop操作
            if (i == num) break
        }

        // After the removals, the new last entry is the fragment to reveal.
        transaction.show(fragments[fragments.size - 1]).commitAllowingStateLoss()
    }

    /**
     * NONE falls through to the empty else branches, so no custom animation is set.
     */
    enum class FragmentAnimateType {
        FADE,//淡化
        SLIDE_LEFT,//滑动-左
        SLIDE_RIGHT,//滑动-右
        NONE//无动画
    }

    /**
     * Resets the stack to this one fragment as the root. transaction.replace also takes every
     * fragment out of the container.
     */
    fun replaceFragment(fragment: Fragment, animateType: FragmentAnimateType) {
        fragments.removeAll { true }
        fragments.add(fragment)

        val transaction = supportFragmentManager.beginTransaction()
        when (animateType) {
            FragmentAnimateType.FADE -> transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            FragmentAnimateType.SLIDE_LEFT -> transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
            FragmentAnimateType.SLIDE_RIGHT -> transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
            else -> {}
        }
        transaction.replace(fragmentContainerId, fragment).commitAllowingStateLoss()
    }

    /**
     * Shows fragments[index] as a tab and hides the tab shown before it. A fragment is added the
     * first time it is selected and only hidden or shown after that. For example, with
     * lastShowFragment=0 and index=2, tab 0 is hidden, tab 2 is added if needed and shown, and
     * lastShowFragment becomes 2.
     */
    fun switchFragment(index: Int, animateType: FragmentAnimateType) {
        // An index outside the list is ignored.
        if (fragments.getOrNull(index) == null) return

        val transaction = supportFragmentManager.beginTransaction()
        // The animations apply only to the operations queued after them, so they are set first.
        if (lastShowFragment != index) {
            when (animateType) {
                FragmentAnimateType.FADE -> transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                FragmentAnimateType.SLIDE_LEFT -> transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                FragmentAnimateType.SLIDE_RIGHT -> transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                else -> {}
            }
        }
        if (lastShowFragment >= 0) {
            // If the previous index no longer exists, for example after replaceFragment shrank the
            // list, the call returns without committing anything.
            if (fragments.getOrNull(lastShowFragment) == null) return
            transaction.hide(fragments[lastShowFragment])
        }
        if (!fragments[index].isAdded) transaction.add(fragmentContainerId, fragments[index])
        transaction.show(fragments[index]).commitAllowingStateLoss()
        lastShowFragment = index
    }

    /**
     * Preference keys, all read and written in the file named after BaseFragmentActivity.
     * firstRequestLocationKey is written on the first request.
     */
    companion object {
        //第一次请求定位权限
        const val firstRequestLocationKey = "firstRequestLocationKey"
        //已经请求过定位权限
        const val requestPermissionsKey = "requestPermissionsKey"
        //是否关闭过请求定位权限提示
        const val requestLocationCloseKey = "requestLocationCloseKey"
    }
}
