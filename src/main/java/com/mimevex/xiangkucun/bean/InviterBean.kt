/*
 * Holds one inviting member's profile as an immutable data class; only Name and Phone may be null.
 */
package com.mimevex.xiangkucun.bean

data class InviterBean(
    /**
     *  微信UID
     */
    val FromUserName:String,
    /**
     * 会员编号
     */
    val ID: Int,
    /**
     * 会员级别
     */
    val Level: String,
    /**
     * 真实名
     */
    val Name: String?,
    /**
     * 微信昵称
     */
    val Nickname: String,
    /**
     * 手机号
     */
    val Phone: String?,
    /**
     * UnionID
     */
    val UnionID: String,
    /**
     * 微信照片
     */
    val headimgurl: String
)
