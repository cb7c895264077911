/*
 * Gson-mapped reply with a non-null fileId and nullable yunpanPath, coverFileId and
 * coverYunpanPath fields.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName as nul

data class BraraLiaFinishResponse(
    @nul("file_id")
    var fileId: String,
    @nul("yunpan_path")
    var yunpanPath: String?,
    @nul("cover_file_id")
    var coverFileId: String?,
    @nul("cover_yunpan_path")
    var coverYunpanPath: String?
)
