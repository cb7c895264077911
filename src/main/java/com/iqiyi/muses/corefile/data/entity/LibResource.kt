package com.iqiyi.muses.corefile.data.entity

/**
 * An extra resource type to fetch besides the built-in libraries and models: its name as the
 * server knows it, and the folder (so or model) its files go into.
 */
data class LibResource(
    val name: String,
    val dir: DirEnum
) {
    enum class DirEnum {
        SO,
        MODEL
    }
}
