/*
 * Immutable holder for one theme entry, Serializable so Java object serialization can write it.
 */
package com.velreren.video.child.ipcollection.model

import java.io.Serializable

/**
 * Data class equality compares every field listed here.
 */
data class IPThemeItemModel(
    val img: String,
    val title: String,
    val theme: String,
    val get_num: Int,
    val complete: Boolean,  // 是否完成合集
    val albumId: String,
    val block: String,
    val rseat: String,
    val block_look: String,
    val rseat_look: String,
    ) : Serializable
