/*
 * Holds an image title's sizes, margin, resource ids and optional remote fields.
 */
package com.velreren.video.child.elrenia.entities

/**
 * Every field defaults to zero or null.
 */
data class ImageTitleEntity (
    val imgWidth:Int = 0,
    val imgHeight:Int = 0,
    val rootHeight:Int = 0,
    val marginLeft:Int = 0,
    val imgResId:Int = 0,
    val bgResId:Int = 0,

    //后端活动使用
    val remoteUrl:String? = null,
    @ActType
    val type:Int? = null
    )
