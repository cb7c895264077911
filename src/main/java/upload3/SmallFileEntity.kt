/*
 * Groups a file's id, share URL, file path and inner HTTP URL, all nullable.
 */
package upload3

data class SmallFileEntity(var fileId: String?, var shareUrl: String?, var filePath: String?, var httpInnerUrl: String?)
