/*
 * Gson-mapped page of resources carrying the paging fields next and remaining plus a generic item
 * list; every field is nullable and defaults to null.
 */
package app.resource

import com.google.gson.annotations.SerializedName as nul

data class MusesResPagedList<T>(
    @nul("size")
    val size: Int? = null,

    @nul("url")
    val url: String? = null,

    @nul("version")
    val version: Int? = null,

    @nul("next")
    val next: Int? = null,

    @nul("remaining")
    val remaining: Int? = null,

    @nul("list")
    val list: List<T>? = null
)
