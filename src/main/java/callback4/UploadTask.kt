/*
 * Mutable base settings for one upload: source path and size, credentials, task id, protocol (HTTP
 * by default) and retry policy.
 */
package callback4

import com.velreren.qyuploader.net.common.Protocol
import http2.RetryPolicy

abstract class UploadTask {

    var filePath: String? = null
    var fileSize: Long = 0
    var credentials: UploadCredentials? = null
    var taskId: String = ""
    var protocol: Protocol = Protocol.HTTP
    var chunkConfig: RetryPolicy = RetryPolicy()

}
