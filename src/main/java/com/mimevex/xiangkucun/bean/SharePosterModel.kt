/*
 * Turns up to five optional poster image URLs into a list and drops any that are null.
 */
package com.mimevex.xiangkucun.bean

data class SharePosterModel(
    private val SeaImg: String?,
    private val SeaImg1: String?,
    private val SeaImg2: String?,
    private val SeaImg3: String?,
    private val SeaImg4: String?
) {
    /**
     * Built again on each read, in field order from SeaImg to SeaImg4; for example, if only SeaImg
     * and SeaImg2 are set, the result is a two-item list.
     */
    val seaImgs: List<String> get() {
        val seaImgs: MutableList<String> = mutableListOf()
        SeaImg?.let {
            seaImgs.add(SeaImg)
        }
        SeaImg1?.let {
            seaImgs.add(SeaImg1)
        }
        SeaImg2?.let {
            seaImgs.add(SeaImg2)
        }
        SeaImg3?.let {
            seaImgs.add(SeaImg3)
        }
        SeaImg4?.let {
            seaImgs.add(SeaImg4)
        }
        return seaImgs
    }
}
