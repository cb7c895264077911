package com.velreren.video.child.model

import java.io.Serializable

/**
 * 勋章信息
 */
data class MedalInfo(
    val wear_medal: String = "",
    val total: Int = 0,
    val medalList: List<Medal> = emptyList()
) : Serializable
