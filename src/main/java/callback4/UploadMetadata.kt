/*
 * Mutable record describing one uploaded file: its name and size, storage location, hashes,
 * timestamps and upload identifiers. Every field starts as null except lastModifiedMillis, which
 * starts at -1.
 */
package callback4

import java.util.Date

class UploadMetadata
constructor(
    var fileName: String? = null,
    var fileLength: Long? = null,
    var bucket: String? = null,
    var region: String? = null,
    var endpoint: String? = null,
    var storageKey: String? = null,
    var contentType: String? = null,
    var lastModifiedMillis: Long = -1L,
    var md5: String? = null,
    var etag: String? = null,
    var checksum: String? = null,
    var createdTime: Date? = null,
    var fileUrl: String? = null,
    var partSize: Long? = null,
    var expireTime: Date? = null,
    var startTime: Date? = null,
    var uploadId: String? = null,
    var fileId: String? = null
)
