/*
 * Holds one music entry with an id, a name, a music URL and a picture URL; the text fields may be
 * null.
 */
package com.iqiyi.muses.ai.data.entity

import app.serialization.FieldName

import keep.KeepAnnotation

@KeepAnnotation
data class QiyuanMusic(
    @FieldName("id")
    val id: Long,
    @FieldName("musicName")
    val musicName: String?,
    @FieldName("musicUrl")
    val musicUrl: String?,
    @FieldName("picUrl")
    val picUrl: String?
)
