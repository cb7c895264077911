/*
 * Resource entity whose JSON keys id, name and url feed the ResourceItem overrides resId, resName
 * and resUrl.
 */
package com.iqiyi.muses.resource.ai.entity

import keep.KeepAnnotation
import app.resource.ResourceItem
import app.serialization.FieldName

@KeepAnnotation
data class MusesAi(
    @FieldName("id") var itemId: Long,
    @FieldName("name") var name: String? = null,
    @FieldName("url") var url: String? = null
) : ResourceItem() {

    /**
     * Boxes the non-null itemId, so resId is never null here.
     */
    override val resId: Long? get() {
        return itemId
    }

    override val resName: String? get() {
        return name
    }

    override val resUrl: String? get() {
        return url
    }
}
