package com.mimevex.xiangkucun.utils

import com.mimevex.xiangkucun.bean.CityModel
import com.mimevex.xiangkucun.bean.HomeCategoryModel

/**
 * Lists the app loads once and shares between screens.
 */
object AppData {
    var citys: List<CityModel> = emptyList()

    /** 区域, led by the "全部" entry. */
    val districts: MutableList<HomeCategoryModel> = ArrayList()

    val categorys: MutableList<HomeCategoryModel> = ArrayList()

    fun setCategorys(list: List<HomeCategoryModel>) {
        categorys.clear()
        categorys.addAll(list)
    }

    /** Picking another city marks the city as changed, for the lists that follow it. */
    var citySelectIndex = 0
        set(value) {
            if (field != value) isChangedCity = true
            field = value
        }

    var isChangedCity = false
}
