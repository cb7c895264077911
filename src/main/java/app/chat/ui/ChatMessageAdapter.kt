/*
 * Keeps the chat as one list of TrackItem messages whose rank also serves as the view type: 0
 * gives a user bubble, 1 gives a reply bubble and anything else gives the rules text. The list
 * starts with a placeholder for the rules entry, and new messages are only appended. Taps on
 * either bubble go to mPresenter.download, and the rules link opens the privacy page.
 * buildHistoryJson turns the list into question and answer pairs.
 */
package app.chat.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LoadingBinding
import app.ui.binding.LottieBinding
import app.ui.binding.SingleTextBinding
import comment.indexOfIdentity
import download2.DownloadCallback2
import org.json.JSONArray
import org.json.JSONObject
import app.playback2.TrackItem
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import app.util6.TextHelper

class ChatMessageAdapter(
    private val mPresenter: DownloadCallback2
) : RecyclerView.Adapter<MessageViewHolder>() {
    // 上下文
    private var context: Context? = null

    // 消息列表，提前插入一条规则提示消息
    private val messages: MutableList<TrackItem> = mutableListOf(
        TrackItem("", "", "", false, 2, -1, false, 0) // 用于显示规则提示
    )

    // 添加消息
    fun addMessage(msg: TrackItem) {
        // This runs before the add because it inspects the current last message; after the add,
        // the last message would be msg itself.
        generateQuestionWhenAnswered(msg)
        messages.add(msg)
        notifyItemInserted(messages.size - 1)
    }

    // 更新消息
    fun updateMessage(msg: TrackItem) {
        // Looks the message up with indexOf, unlike indexOfMessage, which uses indexOfIdentity.
        val position = messages.indexOf(msg)
        notifyItemChanged(position)
    }

    // 找出消息的位置
    fun indexOfMessage(message: TrackItem): Int {
        return messages.indexOfIdentity(message)
    }

    // 上一条为已完成的回答时，把它的内容记到新消息上
    private fun generateQuestionWhenAnswered(msg: TrackItem) {
        if (messages.size > 0) {
            val last = messages[messages.size - 1]
            // Example: if the last message is a rank 1 answer with isPinned set, the new message
            // gets that answer's url as its description. Any other last message leaves the
            // description untouched.
            if (last.rank == 1 && last.isPinned) {
                // 最后一条为 答案
                msg.description = last.url
            }
        }
    }

    fun buildHistoryJson(): JSONArray {
        val array = JSONArray()
        // 从第一条问题消息开始收集问答对
        var start = 0
        // If no rank 0 message exists, start stays 0, the loop below adds nothing, and the method
        // returns an empty array.
        for (pos in messages.indices) {
            if (messages[pos].rank == 0) {
                start = pos
                break
            }
        }
        var jsonObject: JSONObject
        for (historyPos in start until messages.size) {
            if (messages[historyPos].rank == 0) {
                // A question counts only when the very next message is a rank 1 answer whose url
                // passes TextHelper.isNullString. Example: for [rules, Q1, A1, Q2], the result
                // holds one object with Q1's url as question and A1's url as answer; Q2 has no
                // answer yet and is skipped.
                if (historyPos + 1 < messages.size && messages[historyPos + 1].rank == 1
                    && !TextHelper.isNullString(messages[historyPos + 1].url)
                ) {
                    jsonObject = JSONObject()
                    jsonObject.put("question", messages[historyPos].url)
                    jsonObject.put("answer", messages[historyPos + 1].url)
                    array.put(jsonObject)
                }
            }
        }
        return array
    }

    // 消息类型即视图类型
    override fun getItemViewType(position: Int): Int {
        // Rank is read on every call, so the holder type follows a message's current rank.
        return messages[position].rank
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return when (viewType) {
            0 -> {
                // 0: 用户消息, 1: 回复消息, 其他: 规则消息
                val binding = LottieBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                UserMessageViewHolder(binding, this::onVoiceMessageClick)
            }

            1 -> {
                val binding = LoadingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                AudioMessageViewHolder(binding, this::onAudioMessageClick)
            }

            else -> {
                val binding = SingleTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                RulesMessageViewHolder(binding, this::openPrivacyPolicy)
            }
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    // 用户消息点击事件回调
    private fun onVoiceMessageClick(content: TrackItem) {
        // Both bubble types send the tapped message to the same mPresenter.download call.
        mPresenter.download(content)
    }

    // 音频消息点击事件回调
    private fun onAudioMessageClick(content: TrackItem) {
        mPresenter.download(content)
    }

    // 规则消息点击事件回调
    // 打开隐私协议
    private fun openPrivacyPolicy() {
        // Both flags follow DeviceUtils2.isLargeScreen: "1" and "true" on large screens, "0" and
        // "false" otherwise.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["cross"] = if (DeviceUtils2.isLargeScreen()) "1" else "0"
        map["useNewSettingTitleStyle"] = if (DeviceUtils2.isLargeScreen()) "true" else "false"
        AdPingbackSender.startWebRouter(
            context,
            "https://static.example/common/kids/ai_chat_privacy.html",
            "",
            map
        )
    }

    /**
     * Until this is called, openPrivacyPolicy passes a null context to the web router.
     */
    fun setContext(context: Context?) {
        this.context = context
    }
}
