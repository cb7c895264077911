/*
 * Serializable pair of an IP status code and label; currentStatus defaults to 0, which equals
 * STATUS_STUDIED.
 */
package com.velreren.video.child.model

import java.io.Serializable

/**
 * IP信息数据类
 */
data class IpInfo(
    val currentStatus: Int = 0,
    val label: String = ""
) : Serializable {
    companion object {
        const val STATUS_STUDIED = 0
        const val STATUS_NOT_STUDIED_BEFORE_12 = 1
        const val STATUS_NOT_STUDIED_AFTER_12 = 2
    }
}
