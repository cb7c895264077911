package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.nul

/**
 * Every field is nullable with a null default, so a missing key yields null rather than failing.
 */
data class DubHomeIpEntity(
    @nul("id")
    val id: Long? = null,

    @nul("name")
    val name: String? = null,

    @nul("logo")
    val logo: String? = null
)
