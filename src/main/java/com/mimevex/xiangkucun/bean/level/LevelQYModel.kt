/*
 * One benefit entry with description, image, title and lock flag.
 */
package com.mimevex.xiangkucun.bean.level

data class LevelQYModel(val desc: String, val img: String,val isLock:Boolean, val title: String)
