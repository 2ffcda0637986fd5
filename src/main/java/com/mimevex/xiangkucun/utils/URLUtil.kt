package com.mimevex.xiangkucun.utils

import com.mimevex.xiangkucun.bean.LinkModel

/**
 * The server's addresses, all taken from one setting: the JVM property xkc.server (no trailing
 * "/"), read each time.
 */
object URLUtil {
    private val server: String
        get() = System.getProperty("xkc.server") ?: "http://127.0.0.1:8760"

    /** Root of IXKCApi: its paths start with "v1/…" or "/v1/…". */
    val host: String
        get() = "$server/"

    /** Base of the legacy .ashx calls (ApiService). */
    val api: String
        get() = "$server/app/"

    val hostAddr: String
        get() = server

    val webUrl: String
        get() = server

    /** 用户协议 */
    val termURL: String
        get() = "$server/wechat/app/xy.aspx"

    /** 隐私政策 */
    val privaUrl: String
        get() = "$server/wechat/app/ys.aspx"

    var linkModel: LinkModel? = null
}
