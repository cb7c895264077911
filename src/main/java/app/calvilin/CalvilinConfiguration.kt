/*
 * Adds an access token and file id to UploadTask; both default to null.
 */
package app.calvilin

import callback4.UploadTask

data class CalvilinConfiguration(
    var accessToken: String? = null,
    var fileId: String? = null,
): UploadTask()
