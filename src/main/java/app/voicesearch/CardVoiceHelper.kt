package app.voicesearch

import app.deer.TaskCache
import org.velreren.basecore.card.model.item._B

/**
 * The home screen's voice resources (the deer tasks loaded by VoiceResourceLoader) and the texts
 * the deer layouts read from a task's card: its title, title icon, subtitle and a line to speak.
 */
object CardVoiceHelper {

    /** The parsed deer tasks, or null until the home voice resources have loaded. */
    @JvmStatic
    var homeVoiceRes: TaskCache? = null

    /** The first card of the task with this id, or null when the task or its cards are missing. */
    @JvmStatic
    fun findCard(taskId: String?): _B? {
        if (taskId.isNullOrEmpty()) return null
        val task = homeVoiceRes?.getTask(taskId) ?: return null
        return task.entities?.firstOrNull { it != null }
    }

    /** One of the card's meta texts picked at random, or "" when it has none. */
    @JvmStatic
    fun getRandomTTS(card: _B?): String {
        val texts = card?.meta?.mapNotNull { it?.text }?.filter { it.isNotEmpty() }
        if (texts.isNullOrEmpty()) return ""
        return texts.random()
    }

    /** The card's title, else the task's action title, else "". */
    @JvmStatic
    fun getTitle(taskId: String?, card: _B?): String {
        val title = card?.getStrOtherInfo("title")
        if (!title.isNullOrEmpty()) return title
        return findTask(taskId)?.action_title ?: ""
    }

    /** The card's title image, else the task's action image, else "". */
    @JvmStatic
    fun getTitleIconUrl(taskId: String?, card: _B?): String {
        val icon = card?.getStrOtherInfo("title_img")
        if (!icon.isNullOrEmpty()) return icon
        return findTask(taskId)?.action_img ?: ""
    }

    /** The card's subtitle, or "". */
    @JvmStatic
    fun getSubtitle(taskId: String?, card: _B?): String {
        return card?.getStrOtherInfo("subtitle") ?: ""
    }

    private fun findTask(taskId: String?) =
        if (taskId.isNullOrEmpty()) null else homeVoiceRes?.getTask(taskId)
}
