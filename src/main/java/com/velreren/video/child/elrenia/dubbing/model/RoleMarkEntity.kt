/*
 * Plain data holder: two strings, a mutable selected flag, an int view type.
 */
package com.velreren.video.child.elrenia.dubbing.model

data class RoleMarkEntity(
    val roleImg: String = "",
    val markGif: String = "",
    var selected: Boolean = false,
    val viewType: Int = 0
)
