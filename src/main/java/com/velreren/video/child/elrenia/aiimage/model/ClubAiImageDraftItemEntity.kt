/*
 * Draft list item read from the API; the empty id and zero create time defaults make the card
 * unclickable and its date text empty.
 */
package com.velreren.video.child.elrenia.aiimage.model

import app.serialization.FieldName

/** 俱乐部：AI 图片草稿列表单项。 */
class ClubAiImageDraftItemEntity {
    @FieldName("id")
    var id: String = ""

    /** 接口字段 status，数字；0生成中 1成功 2失败。 */
    @FieldName("status")
    var status: Int = 0

    @FieldName("create_time")
    var createTime: Long = 0L

    @FieldName("image_ratio")
    var imageRatio: String? = null

    @FieldName("image_url")
    var imageUrl: String? = null
}
