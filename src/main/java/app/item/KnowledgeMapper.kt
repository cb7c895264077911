package app.item

import com.velreren.video.child.model.KnowledgeRecordItem
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.TEXT

/**
 * Turns a knowledge-record card item into a KnowledgeRecordItem: title and topic from the item's
 * first two meta texts, its picture, click event and marks as they are, and the progress values
 * (mark, current, total, status, last_watch_time) from the item's "other" entries of those names.
 * Missing or unreadable numbers count as 0; a null item gives null.
 */
object KnowledgeMapper {

    @JvmStatic
    fun toRecordItem(bItem: _B?): KnowledgeRecordItem? {
        if (bItem == null) return null
        val meta = bItem.meta
        val other = bItem.other
        fun number(key: String): Int = other?.get(key)?.trim()?.toIntOrNull() ?: 0
        return KnowledgeRecordItem(
            title = meta?.getOrNull(0)?.text ?: "",
            topic = meta?.getOrNull(1)?.text ?: "",
            img = bItem.img ?: "",
            mark = number("mark"),
            current = number("current"),
            total = number("total"),
            status = number("status"),
            last_watch_time = other?.get("last_watch_time")?.trim()?.toLongOrNull() ?: 0L,
            clickEvent = bItem.click_event,
            marks = bItem.marks
        )
    }

    /**
     * The reverse of toRecordItem: the record's title and topic as the first two meta texts, its
     * picture, click event and marks, and the progress values as "other" entries of their names.
     */
    @JvmStatic
    fun toBItem(record: KnowledgeRecordItem): _B {
        val bItem = _B()
        bItem.meta = listOf(record.title, record.topic).map { TEXT().apply { text = it } }
        bItem.img = record.img
        bItem.click_event = record.clickEvent
        bItem.marks = record.marks
        bItem.other = hashMapOf(
            "mark" to record.mark.toString(),
            "current" to record.current.toString(),
            "total" to record.total.toString(),
            "status" to record.status.toString(),
            "last_watch_time" to record.last_watch_time.toString()
        )
        return bItem
    }
}
