/*
 * Shows who invited the user, with the avatar and nickname from a SharerModel, and lets the user
 * confirm or cancel that inviter. The three private getters read the arguments back from
 * requireArguments() on every access, so they work only after arguments have been set. Confirming
 * stores the invite code on UserHelper.wxLoginModel and pushes RegisterFragment. Cancelling either
 * pushes InputInviterFragment or pops this page, depending on the isBind flag.
 */
package com.mimevex.xiangkucun.view.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.SharerModel
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseFragment

/**
 * These keys are shared by the put calls in the constructor and the getters below, so each pair
 * must use the same key.
 */
private const val ARG_INVITE_CODE = "param1"
private const val ARG_SHARER = "param2"
private const val ARG_IS_BIND = "param3"

/**
 * 确认邀请人的fragment
 */
class SureInviterFragment() : BaseFragment() {

    // The values go in the arguments, so the page the system makes again with the no-argument
    // constructor (after a rotation or process death) still has them.
    constructor(inviteCode: String, sharerModel: SharerModel, isBind: Boolean = false) : this() {
        arguments = Bundle().apply {
            putString(ARG_INVITE_CODE, inviteCode)
            putSerializable(ARG_SHARER, sharerModel)
            putBoolean(ARG_IS_BIND, isBind)
        }
    }

    /**
     * requireArguments() throws IllegalStateException when no arguments are set. A missing code
     * falls back to an empty string.
     */
    private val inviteCode: String get() = requireArguments().getString(ARG_INVITE_CODE) ?: ""
    /**
     * The cast throws when the bundle holds no SharerModel, for example when the page is created
     * with the bare constructor and no arguments.
     */
    private val sharerModel: SharerModel get() = requireArguments().getSerializable(ARG_SHARER) as SharerModel
    /**
     * getBoolean returns false when the key is absent.
     */
    private val isBind: Boolean get() = requireArguments().getBoolean(ARG_IS_BIND)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_sure_inviter, container, false)

        val buttonSure = view.findViewById<Button>(R.id.buttonSure)
        // Because of the safe call, a null wxLoginModel drops the code silently, but
        // RegisterFragment is still pushed.
        buttonSure.setOnSingleClickListener {
            // 绑定邀请人
            UserHelper.wxLoginModel?.sharerYQM = inviteCode
            // 进入注册页
            push(RegisterFragment())
        }

        // 邀请人头像
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        ivAvatar.load(sharerModel.headImgUrl)

        // 邀请人姓名
        val tvInviterName = view.findViewById<TextView>(R.id.tvInviterName)
        tvInviterName.text = sharerModel.nickName

        val buttonCancel = view.findViewById<Button>(R.id.buttonCancel)
        buttonCancel.setOnSingleClickListener {
            // When isBind is true, the user goes back to typing a code. Otherwise this page is
            // simply removed.
            if (isBind) {
                // 重新进入输入邀请码页面
                push(InputInviterFragment())
            } else {
                // 关闭当前页面
                popFragment()
            }
        }

        return view
    }

}
