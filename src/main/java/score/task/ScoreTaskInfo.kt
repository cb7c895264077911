package score.task

import org.velreren.basecore.card.model.item._B

/**
 * One star task of the task list, read from its card item: what the row shows, the task's codes,
 * its state (0 stars to collect, 1 to do, 2 done) and progress ([count] of [limit]; -1 means no
 * limit), and the item it came from.
 */
class ScoreTaskInfo(
    val taskName: String?,
    val taskIcon: String?,
    val taskDesc: String?,
    val typeCode: String?,
    val channelCode: String,
    var status: Int,
    val score: Int,
    var count: Int,
    val limit: Int,
    val btnImgToGet: String?,
    val btnImgToComplete: String?,
    val btnImgCompleted: String?,
    val item: _B
)
