package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.nul

/**
 * ticket defaults to 0 while userIcon, author and uid are nullable without defaults.
 */
data class DubHomeRankEntity(
    @nul("userIcon")
    val userIcon: String?,

    @nul("author")
    val author: String?,

    @nul("ticket")
    val ticket: Int = 0,

    @nul("uid")
    val uid: String?
)
