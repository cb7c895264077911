/*
 * Holds an image's id, file path and two URLs, all nullable.
 */
package app.download.model

data class ImageResult(
    val fileId: String?,//图片的Id
    val filePath: String?,//图片文件地址
    val httpInnerUrl: String?,
    val shareUrl: String?,
)
