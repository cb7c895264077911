/*
 * Groups a credential, file id, optional upload URLs and part list, plus two Int settings that
 * default to 0 when omitted.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

data class CalvilinUploadParams(
    @FieldName("credential")
    var credential: CalvilinCredential,
    @FieldName("file_id")
    var fileId: String,
    @FieldName("split_upload")
    var splitUpload: Int = 0,
    @FieldName("upload_urls")
    var uploadUrls: List<String>?,
    @FieldName("parallel_upload")
    var parallelUpload: Int = 0,
    @FieldName("part_info_list")
    var partInfoList: List<PartInfo>?
)
