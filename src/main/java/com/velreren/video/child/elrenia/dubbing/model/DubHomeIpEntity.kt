/*
 * Gson-mapped item whose id, name and logo are all nullable and default to null, so keys missing
 * from the JSON leave them null.
 */
package com.velreren.video.child.elrenia.dubbing.model

import com.google.gson.annotations.SerializedName

data class DubHomeIpEntity(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("logo")
    val logo: String? = null
)
