/*
 * Gson model of one rank entry, with nullable icon, author and uid strings and a non-null ticket
 * Int that defaults to 0.
 */
package com.velreren.video.child.elrenia.dubbing.model

import com.google.gson.annotations.SerializedName

data class DubHomeRankEntity(
    @SerializedName("userIcon")
    val userIcon: String?,

    @SerializedName("author")
    val author: String?,

    @SerializedName("ticket")
    val ticket: Int = 0,

    @SerializedName("uid")
    val uid: String?
)
