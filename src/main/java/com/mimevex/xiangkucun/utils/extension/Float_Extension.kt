package com.mimevex.xiangkucun.utils.extension

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Float 类型转换为金额字符串，保留两位小数，尾部小数为00则去掉
 */
fun Float.toMoney(): String {
    // HALF_UP with at most two decimals: 3.456 gives "3.46" and 3.0 gives "3".
    val df = DecimalFormat("#.##")
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(this)
}

/**
 * Double 类型转换为金额字符串，保留两位小数，尾部小数为00则去掉
 */
fun Double.toMoney(): String {
    // Rounds the decimal value as written (HALF_UP, as toMoney for Float), so every digit of a
    // large amount survives.
    val df = DecimalFormat("#.##")
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(this.toBigDecimal())
}


/**
 * Float 类型转换为金额字符串，没有保留小数
 */
fun Float.toMoneyFull(): String {
    // DecimalFormat's default HALF_EVEN rounding applies: 2.5 gives "2" and 3.5 gives "4".
    val df = DecimalFormat("#")
    return df.format(this)
}

/**
 * Double 类型转换为金额字符串，没有保留小数
 */
fun Double.toMoneyFull(): String {
    return DecimalFormat("#").format(this.toBigDecimal())
}

/**
 * Float 类型转换为金额字符串，有人民币符号￥，保留两位小数，尾部小数为00则去掉
 */
fun Float.toMoneyDisplay(): String {
    // Unlike toMoney, this keeps DecimalFormat's default HALF_EVEN rounding.
    return "\u00A5" + DecimalFormat("#.##").format(this)
}

/**
 * Double 类型转换为金额字符串，有人民币符号￥，保留两位小数，尾部小数为00则去掉
 */
fun Double.toMoneyDisplay(): String {
    return "\u00A5" + DecimalFormat("#.##").format(this.toBigDecimal())
}
