/*
 * Reply holder pairing msg and code strings with a Data payload.
 */
package org.teldetix.video.bean

data class VipIdentityBean constructor(
    val msg: String,
    val code:String,
    val data: Data
)
