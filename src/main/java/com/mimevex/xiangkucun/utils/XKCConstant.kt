/*
 * Supplies the WeChat app id and secret as fixed strings.
 */
package com.mimevex.xiangkucun.utils

object XKCConstant {

    val wechatAppid = "YOUR_WECHAT_APP_ID"
    val wechatSecret = "YOUR_WECHAT_APP_SECRET"

}
