/*
 * Holds a comment author's profile fields; every field has a default value.
 */
package com.velreren.video.child.elrenia.comment.model

data class CommentUserInfo(
    var uname: String = "",
    var gender: Int = 1,
    var icon: String = "",
    var uid: Long = 0L,
    var vipType: Int = 0
)
