/*
 * Icon entry for a module and position; path starts null and stays mutable, and sKinId returns id.
 */
package org.velreren.video.qyskin.base.impl.igoods

import keep.KeepAnnotation

@KeepAnnotation
data class IGoodsIconBean(
    val module:String,
    val pos:String,
    val id:String,
    val imageUrl:String,
    val crc: String?,
    var path: String? = null,
){
    val sKinId: String
        get() = id
}
