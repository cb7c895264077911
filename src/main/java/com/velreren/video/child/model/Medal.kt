package com.velreren.video.child.model

import java.io.Serializable

/**
 * 勋章数据类
 */
data class Medal(
    val name: String = "",
    val img: String = ""
) : Serializable
