package org.teldetix.video.bean

/**
 * Groups DataItem entries under name, numericalOrder and vipTypes string.
 */
data class VipTypeGroup constructor(
    val numericalOrder: Int,
    val name: String,
    val vipTypes: String,
    val effectAll: Boolean,
    val datas: List<DataItem>
)
