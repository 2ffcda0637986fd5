package com.mimevex.xiangkucun.utils

import java.security.MessageDigest

object DigestUtils {
    /** MD5 of the UTF-8 bytes, as lowercase hex. */
    fun md5(s: String): String {
        return MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
