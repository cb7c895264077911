/*
 * Bundles endpoint, bucket, object and file ids, an OssCredential and an optional part list; every
 * field except the list is required.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

data class OssUploadParams(
        @FieldName("endpoint")var endpoint: String ,
        @FieldName("bucket")var bucket: String ,
        @FieldName("object_id")var objectId: String ,
        @FieldName("file_id")var fileId: String ,
        @FieldName("credential")var credential: OssCredential ,
        @FieldName("part_info_list")var partInfoList: List<PartInfo>?
)
