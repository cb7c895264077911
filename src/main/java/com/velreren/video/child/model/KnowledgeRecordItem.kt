/*
 * Serializable record item with title, topic, image, progress as current of total, a status code
 * and last watch time; clickEvent and marks are vars, so they can be reassigned after
 * construction.
 */
package com.velreren.video.child.model

import java.io.Serializable
import org.velreren.basecore.card.model.unit.EVENT
import org.velreren.basecore.card.model.unit._MARK

/**
 * 知识记录项数据类
 */
data class KnowledgeRecordItem(
    val title: String = "",
    val topic: String = "",
    val img: String = "",
    val mark: Int = 0,
    val current: Int = 0, // 进度
    val total: Int = 0, // 总数
    val status: Int = 0, // 见 STATUS_IN_PROGRESS / STATUS_COMPLETED / STATUS_RESTART
    val last_watch_time: Long = 0, // 最后看时间
    var clickEvent: EVENT? = null,
    var marks: Map<String, _MARK>? = null
) : Serializable {
    companion object {
        /**
         * Matches the status default of 0, so an item built without a status reads as in progress.
         */
        const val STATUS_IN_PROGRESS = 0
        const val STATUS_COMPLETED = 1
        const val STATUS_RESTART = 2
    }
}
