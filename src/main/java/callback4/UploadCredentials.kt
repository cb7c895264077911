/*
 * Holds a key id, secret and session token for an upload, and checks at construction that none of
 * them is empty.
 */
package callback4

import logupload.checkArgument
import logupload.requireNonNull

open class UploadCredentials(val accessKeyId: String, val secretKey: String, val sessionToken: String) {
    /**
     * Validation happens only here, and the properties are vals, so an instance keeps the values
     * it was checked with.
     */
    init {
        checkArgument(accessKeyId.isNotEmpty(), "accessKeyId should not be empty.")
        checkArgument(secretKey.isNotEmpty(), "secretKey should not be empty.")
        requireNonNull(sessionToken, "token should not be null.")
        checkArgument(sessionToken.isNotEmpty(), "token should not be empty.")
    }
}
