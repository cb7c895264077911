/*
 * Uploads one file to the draft save path through the inherited doPost, with parameters from the
 * device OS version, an optional template id and the user id.
 */
package com.iqiyi.muses.data.remote.requester

import muses.sdk.common.account.UserInfo
import muses.sdk.common.device.DeviceInfo
import com.iqiyi.muses.data.entity.MusesPart
import com.iqiyi.muses.data.entity.MusesRequestBody
import java.io.File

class DraftRequester : BaseRequester() {
    fun uploadEditData(file: File, templateId: String?, callback: RequestCallback<Unit>) {
        val params = sortedParams(
            "os_version" to DeviceInfo.osVersion()
        ).apply {
            // A null templateId leaves template_id out of the parameters.
            templateId?.let {
                put("template_id", it)
            }
            // An empty user id adds no uid entry.
            UserInfo.getUserId().takeIf { it.isNotEmpty() }?.let {
                put("uid", it)
            }
        }
        val path = "/backend/business/v2/draft/save"
        val streamBody = MusesRequestBody.create(1, listOf(MusesPart("content", file.name, file)))

        doPost(path, params, streamBody, callback)
    }
}
