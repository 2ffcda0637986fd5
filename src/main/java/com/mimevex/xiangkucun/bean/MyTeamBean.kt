/*
 * Holds team figures as one immutable value; zxse is a Double, other numbers Ints, text non-null.
 */
package com.mimevex.xiangkucun.bean

data class MyTeamBean(
     val cds: Int,
     val jjdrs: Int,
     val jr: Int,
     val yqrname: String,
     val yqrnc: String,
     val yqrphone: String,
     val yqrtx: String,
     val yqryqm: String,
     val zr: Int,
     val zrs: Int,
     val zxse: Double
)
