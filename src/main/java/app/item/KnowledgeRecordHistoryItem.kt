package app.item

import com.velreren.video.child.model.KnowledgeRecordItem

/**
 * One row of the knowledge-course history list: a watched course (data) or, with type 1 and no
 * data, a date header whose text is title. rseat is the row's pingback seat, set when the list is
 * shown.
 */
data class KnowledgeRecordHistoryItem(
    val type: Int = 0,
    val data: KnowledgeRecordItem? = null,
    val title: String = "",
    var rseat: String = ""
)
