/*
 * Per-file record of upload outcome and metrics; only parallel is var, and the last four fields
 * default to null.
 */
package upload3

data class FileStatistic(val state: Int, val uploadType: Int, val ossType: Int, val fileType: Int, val size: Long,
                        val duration: Long, val speed: Int, val fileId: String? = null, var parallel: Int? = null,
                        val errorMessage: String? = null, val targetIp: String? = null)
