package com.velreren.video.child.ipcollection.model

/**
 * Data class, so equality and hashCode compare all eight fields; newIP marks a newly obtained ip
 * whose main image is shown differently.
 */
data class IPInfoItemModel(
    val ip: String,
    val theme: String,   // 所属主题
    val img: String,    // 主图url
    val width: Int,      // 显示占位宽度
    val height: Int,    // 显示占位高度
    val x:Int,      // 位置x
    val y:Int,      // 位置y
    val newIP:Boolean // 是否get新ip，区分主图
)
