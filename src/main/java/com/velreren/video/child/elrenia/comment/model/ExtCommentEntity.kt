/*
 * Holds the parsed ext JSON of a comment; with Gson's default naming, the snake_case property
 * names match the JSON keys.
 */
package com.velreren.video.child.elrenia.comment.model

data class ExtCommentEntity(
    var aid: String = "",
    var work_uid: String = "",
    var target_uid: String = "",
    var target_name: String = "",
    var target_comment: String = "",
    var uname: String = "",
    var icon: String = ""
)
