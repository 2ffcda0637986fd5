package com.mimevex.xiangkucun.Exception

/**
 * An error the server reports in its reply: the reply's code and message.
 */
class APIException(val code: Int, message: String?) : RuntimeException(message)
