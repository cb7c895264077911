/*
 * Base for upload input streams that need an explicit release, plus a factory that wraps a byte
 * array in a restartable stream.
 */
package callback4

import http2.RestartableResettableInputStream
import java.io.ByteArrayInputStream
import java.io.InputStream

abstract class UploadStream : InputStream() {

    abstract fun release()

    companion object {
        fun fromBytes(bytes: ByteArray): UploadStream {
            val byteInputStream = ByteArrayInputStream(bytes)
            // Marks position 0, so a reset() on the byte stream returns to the first byte.
            byteInputStream.mark(bytes.size)
            return RestartableResettableInputStream(byteInputStream)
        }
    }
}
