/*
 * One resource file: nullable id, name, url and group, with width and height defaulting to 0 and
 * pendingDownload to false.
 */
package ai.model

import app.serialization.FieldName

data class ResFile(
    @FieldName("id") val id: String? = null,
    @FieldName("name") val name: String? = null,
    @FieldName("url") val url: String? = null,
    @FieldName("group") val group: String? = null,
    @FieldName("width") val width: Int = 0,
    @FieldName("height") val height: Int = 0,
    @FieldName("pending_download") val pendingDownload: Boolean = false,
)
