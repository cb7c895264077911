/*
 * Carries a publish secret and the upload channels, each with an upload key, a secret and a
 * platform id.
 */
package com.iqiyi.muses.publish

class PublishConfig(
    val publishSecret: String,
    val channels: MutableList<PublishChannel>
) {

    private var remark: String = ""

    class PublishChannel(
        val qyUploadKey: String,
        val qyUploadSecret: String,
        val platformId: Int
    )

}
