/*
 * Holds one multipart-upload part response: the file id, the accepted range and that range's MD5.
 * All three are nullable and start as null, and equality compares all three.
 */
package app.upload5

import app.serialization.FieldName

internal class MultiUploadPartResponse {
    @FieldName("file_id")
    private val fileId: String? = null

    /**
     * 文件上传的范围
     */
    @FieldName("file_range_accepted")
    private val fileRangeAccepted: String? = null

    /**
     * 文件上传的范围的 checksum：md5
     */
    @FieldName("range_md5")
    private val rangeMd5: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiUploadPartResponse) return false

        if (fileId != other.fileId) return false
        if (fileRangeAccepted != other.fileRangeAccepted) return false
        if (rangeMd5 != other.rangeMd5) return false

        return true
    }

    override fun hashCode(): Int {
        // In Kotlin, hashCode on a nullable value gives 0 for null, so a response with unset
        // fields still hashes without throwing.
        var result = fileId.hashCode()
        result = 31 * result + fileRangeAccepted.hashCode()
        result = 31 * result + rangeMd5.hashCode()
        return result
    }


    override fun toString(): String {
        return "MultiUploadPartResponse(fileId=$fileId, fileRangeAccepted=$fileRangeAccepted, rangeMd5=$rangeMd5)"
    }
}
