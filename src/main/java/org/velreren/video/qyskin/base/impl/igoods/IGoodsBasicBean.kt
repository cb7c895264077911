/*
 * Skin package entry with a zip URL and optional version, type, CRC and expiry; sKinId returns id.
 */
package org.velreren.video.qyskin.base.impl.igoods

import keep.KeepAnnotation

@KeepAnnotation
data class IGoodsBasicBean(
    val id:String,
    val zipUrl:String,
    val version: String?,
    val type: String?,
    val crc: String?,
    val expiredTime: Long?,
){
    val sKinId: String
        get() = id
}
