/*
 * Drives a RecyclerView chat list from a mutable list of AgentMessage, with an optional tip header
 * row at position 0 that shifts every message down one position while it is shown. Callers change
 * the list through addMessage, replaceMessage, updateMessage or submitMessages, and each one sends
 * RecyclerView a notification whose position includes that header offset. getItemViewType sorts
 * rows by sender and status into a header holder, an agent holder (used for both loading and
 * finished agent messages) and a user holder. Partial-bind payloads "PLAY", "PAUSE" and
 * "VOICE_MESSAGE" update voice rows in place. Click callbacks subtract the header offset so the
 * position they report is a message index, not an adapter position.
 */
package agent.chat

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.globals.AppContext
import com.iqiyi.video.adview.R
import com.velreren.video.child.agent.model.AgentMessage
import com.velreren.video.child.agent.model.AgentMessageState
import com.velreren.video.child.agent.model.ErrorStatus
import com.velreren.video.child.agent.model.MsgType
import com.velreren.video.child.agent.model.NullMessageState
import com.velreren.video.child.agent.model.UserMessageState
import com.velreren.video.child.view.WebPAnimImageView
import app.util6.DeviceUtils2

/**
 * Adapter positions and message indices differ by exactly one while hasHeader is true, so every
 * conversion in this class adds or subtracts that one.
 */
class MessageAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Backing data in display order; index i is shown at adapter position i, or i + 1 while the
     * header is shown.
     */
    private val messages = mutableListOf<AgentMessage>()

    /**
     * When true, adapter position 0 is the tip header and getItemCount reports one more row than
     * there are messages.
     */
    private var hasHeader = false
    /**
     * Nullable, so taps on status areas and tip buttons do nothing until a listener is set.
     */
    private var actionListener: OnMessageActionListener? = null
    /**
     * Nullable, so voice taps do nothing until a listener is set.
     */
    private var clickListener: OnVoiceClickListener? = null

    /**
     * onStatusClick receives the message and its index in the message list; onPrimaryAction comes
     * from the first tip button; onSecondaryAction comes from either the second or the third tip
     * button, whichever is visible.
     */
    interface OnMessageActionListener {
        fun onStatusClick(message: AgentMessage, position: Int)

        fun onPrimaryAction()

        fun onSecondaryAction()
    }

    /**
     * position is the message index with the header offset already removed.
     */
    interface OnVoiceClickListener {
        fun onVoiceClick(message: AgentMessage, position: Int)
    }

    fun setActionListener(listener: OnMessageActionListener) {
        actionListener = listener
    }

    fun setClickListener(listener: OnVoiceClickListener) {
        clickListener = listener
    }

    /**
     * Notifies only on an actual change; a full data-set change is used because toggling the
     * header moves every row by one position.
     */
    fun setHasHeader(value: Boolean) {
        if (this.hasHeader != value) {
            this.hasHeader = value
            notifyDataSetChanged()
        }
    }

    fun getHasHeader() = hasHeader

    /**
     * Swaps a placeholder for its finished message in place, keeping the same list index so the
     * row stays where it was.
     */
    fun replaceMessage(
        loadingMessage: AgentMessage,
        normalMessage: AgentMessage,
    ) {
        // indexOf finds the first element equal to loadingMessage; when none matches the call does
        // nothing and sends no notification.
        val idx = messages.indexOf(loadingMessage)
        if (idx != -1) {
            messages[idx] = normalMessage
            // A message with a non-empty voice_url and duration 5 takes the payload branch; with
            // duration 0 or an empty url it takes the plain branch.
            if (normalMessage.voice_url.isNotEmpty()
                && normalMessage.duration > 0
            ) {
                // The "VOICE_MESSAGE" payload is handled in the three-argument onBindViewHolder,
                // which rebinds the row from the list. For example, index 2 with the header shown
                // notifies position 3.
                notifyItemChanged(
                    idx + (if (hasHeader) 1 else 0),
                    "VOICE_MESSAGE",
                )
            } else {
                // Without a payload RecyclerView runs a full rebind through the two-argument
                // onBindViewHolder.
                notifyItemChanged(
                    idx + (if (hasHeader) 1 else 0),
                )
            }
        }
    }

    /**
     * Same lookup as replaceMessage; when oldMessage is not in the list nothing changes and
     * nothing is notified.
     */
    fun updateMessage(
        oldMessage: AgentMessage,
        newMessage: AgentMessage,
    ) {
        val idx = messages.indexOf(oldMessage)
        if (idx != -1) {
            messages[idx] = newMessage
            notifyItemChanged(idx + (if (hasHeader) 1 else 0))
        }
    }

    /**
     * Appends to the end. For example, with the header shown and three messages already present,
     * the new message sits at index 3 and is inserted at adapter position 4.
     */
    fun addMessage(message: AgentMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1 + (if (hasHeader) 1 else 0))
    }

    /**
     * Returns 0 for the header, 3 for an agent message still in NullMessageState, 1 for any other
     * agent message and 2 for every other msg_type. An out-of-range position falls back to 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && hasHeader) {
            return 0 // Tip header
        }
        // Converts the adapter position into a message index; for example, position 1 with the
        // header shown reads messages[0].
        val msgPos = if (hasHeader) position - 1 else position
        if (msgPos < 0 || msgPos >= messages.size) return 1
        val msg = messages[msgPos]
        return when {
            // Loading agent rows get their own type, so they are recycled in a separate pool from
            // finished agent rows even though both inflate the same layout.
            msg.msg_type == MsgType.AGENT &&
                msg.msg_status == NullMessageState.INSTANCE ->
                3 // AGENT, still loading
            msg.msg_type == MsgType.AGENT -> 1 // AGENT
            else -> 2 // USER
        }
    }

    /**
     * Each view type maps to one layout and holder class; types 1 and 3 both produce an
     * AgentViewHolder, whose bind switches on msg_status.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
        androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // TIP header
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.agent_layout_tip_item,
                        parent,
                        false,
                    )
                TipViewHolder(view)
            }
            1, 3 -> {
                // AGENT
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.agent_layout_chat_item,
                        parent,
                        false,
                    )
                AgentViewHolder(view)
            }
            2 -> {
                // USER
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.agent_layout_chat_item_user,
                        parent,
                        false,
                    )
                UserViewHolder(view)
            }
            else -> {
                // getItemViewType only returns 0 to 3, so this branch runs only if a new type is
                // added there without a matching case here.
                throw IllegalArgumentException(
                    "未知的视图类型: $viewType",
                )
            }
        }
    }

    /**
     * Messages plus one header row when hasHeader is true; for example, 4 messages with the header
     * gives 5.
     */
    override fun getItemCount(): Int {
        return messages.size + (if (hasHeader) 1 else 0)
    }

    /**
     * Full bind: the header row binds the tip views, and every other row binds the message at the
     * header-adjusted index to whichever holder class it has.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, i: Int) {
        if (i == 0 && hasHeader) {
            // 绑定提示头视图
            if (holder is TipViewHolder) {
                holder.bind()
            }
        } else {
            // 这里的逻辑绑定消息部分
            val msgPos = if (hasHeader) i - 1 else i
            // Guards against positions past the end of the list, so a stale position binds nothing
            // instead of throwing.
            if (msgPos < 0 || msgPos >= messages.size) return
            val message = messages[msgPos]

            when (holder) {
                is AgentViewHolder -> {
                    holder.bind(message)
                }
                is UserViewHolder -> {
                    holder.bind(message)
                }
            }
        }
    }

    /**
     * Partial bind. With no payloads, super falls through to the two-argument onBindViewHolder for
     * a full bind.
     */
    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        i: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads)
            return
        }
        // Only the first payload is read; when RecyclerView merges several payloads for one row,
        // the rest are ignored.
        when (payloads[0]) {
            "PLAY" -> {
                // Switches the voice controls to playing without touching the text or layout of
                // the row.
                if (holder is AgentViewHolder) {
                    holder.setPlaying(true)
                } else if (holder is UserViewHolder) {
                    holder.setPlaying(true)
                }
            }
            "PAUSE" -> {
                // Returns the voice controls to the stopped look, rewinding the animation to its
                // start.
                if (holder is AgentViewHolder) {
                    holder.setPlaying(false)
                } else if (holder is UserViewHolder) {
                    holder.setPlaying(false)
                }
            }
            "VOICE_MESSAGE" -> {
                // Reads the current message again because replaceMessage has already stored the
                // new one at this index before notifying.
                val msgPos = if (hasHeader) i - 1 else i
                if (msgPos >= 0 && msgPos < messages.size) {
                    val message = messages[msgPos]
                    if (holder is AgentViewHolder) {
                        holder.bind(message)
                    } else if (holder is UserViewHolder) {
                        holder.bind(message)
                    }
                }
            }
            else -> super.onBindViewHolder(holder, i, payloads)
        }
    }

    /**
     * 提示头 ViewHolder
     */
    inner class TipViewHolder(
        itemView: View,
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The four text views of the tip share one text size, set in bind from a screen-size
         * dependent dimension.
         */
        private val titleText: TextView = itemView.findViewById(R.id.title_text)
        private val firstAction: TextView = itemView.findViewById(R.id.first_action)
        private val secondAction: TextView = itemView.findViewById(R.id.second_action)
        private val thirdAction: TextView = itemView.findViewById(R.id.third_action)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.content_layout)
        /**
         * Holds a copy of the tip content that is measured at its natural width to decide whether
         * the second button fits.
         */
        private val measureLayout: LinearLayout = itemView.findViewById(R.id.measure_layout)

        /**
         * Applies text sizes and click handlers, then picks which secondary button to show after
         * layout; it runs on every bind of the header row.
         */
        fun bind() {
            val resources = AppContext.getContext().resources
            // Large screens take one dimension resource and other screens another; the value is in
            // pixels, which is why COMPLEX_UNIT_PX is used below.
            val contentSize = if (DeviceUtils2.isLargeScreen()) {
                resources.getDimension(R.dimen.qos_ts_b10)
            } else {
                resources.getDimension(R.dimen.r_10a)
            }

            val primaryActionTextSize = contentSize
            val views = listOf(titleText, firstAction, secondAction, thirdAction)
            views.forEach { view ->
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryActionTextSize)
            }
            firstAction.setOnClickListener {
                actionListener?.onPrimaryAction()
            }
            // The second and third buttons call the same callback, so swapping them changes only
            // the appearance, not what a tap does.
            secondAction.setOnClickListener {
                actionListener?.onSecondaryAction()
            }
            thirdAction.setOnClickListener {
                actionListener?.onSecondaryAction()
            }

            // 放不下时改用第三个按钮代替第二个
            contentLayout.post {
                // Resets to the default choice first, so a recycled header that last showed the
                // third button is measured again from a clean state.
                secondAction.setVisibility(View.VISIBLE)
                thirdAction.setVisibility(View.GONE)
                // UNSPECIFIED in both directions lets measureLayout take its full natural size,
                // ignoring the space available.
                measureLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
                // For example, a natural width of 420 px against a contentLayout width of 360 px
                // hides the second button and shows the third.
                if (measureLayout.getMeasuredWidth() > contentLayout.getWidth()) {
                    secondAction.setVisibility(View.GONE)
                    thirdAction.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * 智能体消息 ViewHolder
     */
    inner class AgentViewHolder(
        itemView: View,
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * Tapping this container reports onStatusClick; its width is also resized by
         * updateLayoutWidths.
         */
        private val statusContainer =
            itemView.findViewById<FrameLayout>(R.id.cl_status)
        private val loadingAnim =
            itemView.findViewById<WebPAnimImageView>(R.id.webPAnimImageView)
        private val contentText =
            itemView.findViewById<TextView>(R.id.content)
        private val voiceLayout =
            itemView.findViewById<LinearLayout>(R.id.voice_layout)
        private val voicePlayIcon =
            itemView.findViewById<ImageView>(R.id.voice_play_icon)
        private val voiceAnim =
            itemView.findViewById<WebPAnimImageView>(
                R.id.voice_webpanim,
            )
        private val durationText =
            itemView.findViewById<TextView>(R.id.time)
        /**
         * Container whose width is used as the available row width in updateLayoutWidths.
         */
        private val rootView =
            itemView.findViewById<View>(R.id.container)

        /**
         * Sets up every view for the message status on each bind, so a recycled holder carries no
         * visibility from its last message. Click handlers are replaced each time so they capture
         * the current message.
         */
        fun bind(message: AgentMessage) {
            when (message.msg_status) {
                is NullMessageState -> {
                    // Loading state: only the loading animation is visible, and both text and
                    // voice are hidden.
                    loadingAnim.visibility = View.VISIBLE
                    contentText.visibility = View.GONE
                    voiceLayout.visibility = View.GONE
                    loadingAnim.loadResource(R.drawable.agent_animation_loading_left)
                    loadingAnim.startAnimation()
                }
                is AgentMessageState -> {
                    loadingAnim.visibility = View.GONE
                    // Stops the loading animation when it is hidden so it does not keep running
                    // off screen.
                    loadingAnim.pauseAnimation()
                    // 文字
                    if (message.content.isNotEmpty()) {
                        contentText.visibility =
                            View.VISIBLE
                        contentText.text =
                            message.content
                        // Posted so that updateLayoutWidths reads widths after the new text has
                        // been laid out; read right away, they would still reflect the previous
                        // content.
                        contentText.post {
                            updateLayoutWidths()
                        }
                    } else {
                        contentText.visibility =
                            View.GONE
                    }
                    // 语音
                    if (message.voice_url.isNotEmpty() &&
                        message.duration > 0
                    ) {
                        voiceLayout.visibility =
                            View.VISIBLE
                        // Shows the duration followed by an apostrophe; for example, a duration of
                        // 12 displays as 12'.
                        durationText.text =
                            "${message.duration}'"
                        voiceLayout.setOnClickListener {
                            clickListener
                                ?.onVoiceClick(
                                    message,
                                    adapterPosition -
                                        (
                                            if (hasHeader) {
                                                1
                                            } else {
                                                0
                                            }
                                            ),
                                )
                        }
                        voiceLayout.expandTouchArea(
                            8,
                        )
                        voicePlayIcon.setImageResource(
                            R.drawable.agent_voice_icon_play_left,
                        )
                        voiceAnim.loadResource(
                            R.drawable.agent_animation_play_left,
                        )
                        // Rewinds the voice animation to its first frame so a recycled row does
                        // not show an earlier playback state.
                        voiceAnim.rewindAnimation()
                        voiceAnim.visibility =
                            View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the space of the voice area, so the
                        // layout around it does not shift.
                        voiceLayout.visibility =
                            View.INVISIBLE
                    }
                }
                is UserMessageState -> {
                    loadingAnim.visibility = View.GONE
                    loadingAnim.pauseAnimation()
                    // In this state the text is written only while the view's current text is
                    // empty; once it holds text, later binds in this state leave it unchanged.
                    val currentText =
                        contentText.text.toString()
                    if (currentText.isEmpty()) {
                        if (message.content.isNotEmpty()) {
                            contentText.visibility =
                                View.VISIBLE
                            contentText.text =
                                message.content
                            contentText.post {
                                updateLayoutWidths()
                            }
                        } else {
                            contentText.visibility =
                                View.GONE
                        }
                    }
                    // 语音
                    if (message.voice_url.isNotEmpty() &&
                        message.duration > 0
                    ) {
                        voiceLayout.visibility =
                            View.VISIBLE
                        durationText.text =
                            "${message.duration}'"
                        voiceLayout.setOnClickListener {
                            clickListener
                                ?.onVoiceClick(
                                    message,
                                    adapterPosition -
                                        (
                                            if (hasHeader) {
                                                1
                                            } else {
                                                0
                                            }
                                            ),
                                )
                        }
                        voiceLayout.expandTouchArea(
                            8,
                        )
                        voicePlayIcon.setImageResource(
                            R.drawable.agent_voice_icon_play_left,
                        )
                        voiceAnim.loadResource(
                            R.drawable.agent_animation_play_left,
                        )
                        voiceAnim.rewindAnimation()
                        voiceAnim.visibility =
                            View.VISIBLE
                    } else {
                        voiceLayout.visibility =
                            View.INVISIBLE
                    }
                }
                is ErrorStatus -> {
                    // Error state: the content is shown as text even when it is empty, and the
                    // voice area is hidden entirely.
                    loadingAnim.visibility = View.GONE
                    loadingAnim.pauseAnimation()
                    contentText.visibility = View.VISIBLE
                    voiceLayout.visibility = View.GONE
                    contentText.text =
                        message.content
                    contentText.post { updateLayoutWidths() }
                }
            }
            // Set after the when block, so every status gets a click handler with the current
            // message.
            statusContainer.setOnClickListener {
                actionListener?.onStatusClick(
                    message,
                    adapterPosition -
                        (if (hasHeader) 1 else 0),
                )
            }
        }

        /**
         * Decides whether the text and the voice control fit side by side. With a root width of
         * 1080 px, 50 dp of 150 px and a voice width of 200 px, leftMargin is 1080 − 150 − 200 =
         * 730.
         */
        private fun updateLayoutWidths() {
            val screenWidth = rootView.width
            val voiceWidth = voiceLayout.width
            // Converts 50 dp to pixels with the current display density; for example, at density 3
            // this is 150 px.
            val dp50 = android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                50f,
                AppContext.getContext().resources.displayMetrics,
            ).toInt()
            val arrowStartX = screenWidth - dp50
            val leftMargin = arrowStartX - voiceWidth
            val contentWidth = contentText.width

            // Text narrower than leftMargin fits beside the voice control, so the status container
            // only needs to wrap its content.
            if (contentWidth < leftMargin) {
                val vlLp = voiceLayout.layoutParams
                    as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                vlLp.horizontalBias = 0.0f
                voiceLayout.layoutParams = vlLp

                val statusLp = statusContainer.layoutParams
                statusLp.width =
                    androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT
                statusContainer.layoutParams = statusLp
            } else {
                val vlLp = voiceLayout.layoutParams
                    as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                vlLp.horizontalBias = 0.0f
                // In the wide case the voice control is anchored between the status container and
                // the root container, keeping a 50 dp end margin.
                vlLp.startToEnd =
                    R.id.cl_status
                vlLp.endToEnd =
                    R.id.container
                vlLp.setMarginEnd(dp50)
                voiceLayout.layoutParams = vlLp

                val statusLp = statusContainer.layoutParams
                statusLp.width = leftMargin
                statusContainer.layoutParams = statusLp
                // Caps the text 20 px narrower than the status container; for example, a
                // leftMargin of 730 px gives a maximum text width of 710 px.
                contentText.setMaxWidth(leftMargin - 20)
            }
        }

        /**
         * Called from the "PLAY" and "PAUSE" payloads; playing shows the pause icon and runs the
         * animation, and stopping shows the play icon and rewinds the animation to its first
         * frame.
         */
        fun setPlaying(isPlaying: Boolean) {
            if (isPlaying) {
                voicePlayIcon.setImageResource(
                    R.drawable.agent_voice_icon_pauses_left,
                )
                // The animation resource is loaded again before it starts, so playback does not
                // depend on what bind loaded earlier.
                voiceAnim.loadResource(R.drawable.agent_animation_play_left)
                voiceAnim.startAnimation()
            } else {
                voicePlayIcon.setImageResource(
                    R.drawable.agent_voice_icon_play_left,
                )
                voiceAnim.pauseAnimation()
                voiceAnim.rewindAnimation()
            }
        }
    }

    /**
     * Holder for user rows; it has the same views as AgentViewHolder plus a bubble view whose left
     * edge drives layoutBubble.
     */
    inner class UserViewHolder(
        itemView: View,
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        private val statusContainer =
            itemView.findViewById<FrameLayout>(
                R.id.cl_status,
            )
        private val loadingAnim =
            itemView.findViewById<WebPAnimImageView>(
                R.id.webPAnimImageView,
            )
        private val contentText =
            itemView.findViewById<TextView>(
                R.id.content,
            )
        private val voiceLayout =
            itemView.findViewById<LinearLayout>(
                R.id.voice_layout,
            )
        private val voicePlayIcon =
            itemView.findViewById<ImageView>(
                R.id.voice_play_icon,
            )
        private val voiceAnim =
            itemView.findViewById<WebPAnimImageView>(
                R.id.voice_webpanim,
            )
        private val durationText =
            itemView.findViewById<TextView>(
                R.id.time,
            )
        private val bubbleView =
            itemView.findViewById<View>(
                R.id.bubble,
            )
        private val rootView =
            itemView.findViewById<View>(
                R.id.container,
            )

        /**
         * NullMessageState shows the loading animation. UserMessageState and every other status
         * share the same text-and-voice handling, so an error status is drawn like a normal user
         * message.
         */
        fun bind(message: AgentMessage) {
            when (message.msg_status) {
                is NullMessageState -> {
                    loadingAnim.visibility =
                        View.VISIBLE
                    contentText.visibility =
                        View.GONE
                    voiceLayout.visibility =
                        View.GONE
                    loadingAnim.loadResource(
                        R.drawable
                            .agent_animation_loading_left,
                    )
                    loadingAnim.startAnimation()
                }

                is UserMessageState -> {
                    loadingAnim.visibility =
                        View.GONE
                    loadingAnim.pauseAnimation()

                    // 显示文字
                    if (message.content.isNotEmpty()) {
                        contentText.visibility =
                            View.VISIBLE
                        contentText.text =
                            message.content
                        // Posted so layoutBubble measures the newly set text after layout rather
                        // than widths from an earlier bind.
                        contentText.post {
                            layoutBubble()
                        }
                    } else {
                        contentText.visibility =
                            View.GONE
                    }

                    // 显示语音
                    if (message.voice_url.isNotEmpty() &&
                        message.duration > 0
                    ) {
                        voiceLayout.visibility =
                            View.VISIBLE
                        durationText.text =
                            "${message.duration}'"

                        voiceLayout.setOnClickListener {
                            clickListener
                                ?.onVoiceClick(
                                    message,
                                    adapterPosition -
                                        (if (hasHeader) 1 else 0),
                                )
                        }

                        voiceLayout.expandTouchArea(8)
                        voicePlayIcon.setImageResource(
                            R.drawable.agent_voice_icon_play_left,
                        )
                        voiceAnim.loadResource(
                            R.drawable.agent_animation_play_left,
                        )
                        voiceAnim.rewindAnimation()
                        voiceAnim.visibility =
                            View.VISIBLE
                    } else {
                        // Unlike the agent holder, a user row without voice uses GONE, so the
                        // voice area takes no space.
                        voiceLayout.visibility =
                            View.GONE
                    }
                }

                else -> {
                    loadingAnim.visibility =
                        View.GONE
                    loadingAnim.pauseAnimation()

                    // 显示文字
                    if (message.content.isNotEmpty()) {
                        contentText.visibility =
                            View.VISIBLE
                        contentText.text =
                            message.content
                        contentText.post {
                            layoutBubble()
                        }
                    } else {
                        contentText.visibility =
                            View.GONE
                    }

                    // 显示语音
                    if (message.voice_url.isNotEmpty() &&
                        message.duration > 0
                    ) {
                        voiceLayout.visibility =
                            View.VISIBLE
                        durationText.text =
                            "${message.duration}'"

                        voiceLayout.setOnClickListener {
                            clickListener
                                ?.onVoiceClick(
                                    message,
                                    adapterPosition -
                                        (if (hasHeader) 1 else 0),
                                )
                        }

                        voiceLayout.expandTouchArea(8)
                        voicePlayIcon.setImageResource(
                            R.drawable.agent_voice_icon_play_left,
                        )
                        voiceAnim.loadResource(
                            R.drawable.agent_animation_play_left,
                        )
                        voiceAnim.rewindAnimation()
                        voiceAnim.visibility =
                            View.VISIBLE
                    } else {
                        voiceLayout.visibility =
                            View.GONE
                    }
                }
            }

            statusContainer.setOnClickListener {
                actionListener?.onStatusClick(
                    message,
                    adapterPosition -
                        (if (hasHeader) 1 else 0),
                )
            }
        }

        /**
         * Aligns the voice control relative to the bubble. For example, a root of 1080 px, a
         * bubble left of 300 px and a voice width of 200 px give rightMargin 580.
         */
        private fun layoutBubble() {
            val screenWidth = rootView.width
            val textWidth = contentText.width
            val voiceWidth = voiceLayout.width
            val bubbleLeft = bubbleView.left
            val rightMargin = screenWidth - bubbleLeft - voiceWidth

            // Text of 400 px is narrower than 580, so a bias of 1 pushes the voice control to the
            // end of its constraints.
            if (textWidth < rightMargin) {
                val vlLayoutParams = voiceLayout
                    .layoutParams as
                    androidx.constraintlayout.widget
                        .ConstraintLayout.LayoutParams
                vlLayoutParams.horizontalBias = 1f
                voiceLayout.layoutParams = vlLayoutParams
            } else {
                val vlLayoutParams = voiceLayout
                    .layoutParams as
                    androidx.constraintlayout.widget
                        .ConstraintLayout.LayoutParams
                vlLayoutParams.horizontalBias = 0f
                voiceLayout.layoutParams = vlLayoutParams

                val statusParams = statusContainer.layoutParams
                // Limits the status container to the space to the right of the bubble left edge
                // after the voice width is removed.
                statusParams.width = rightMargin
                statusContainer.layoutParams = statusParams
                // statusContainer.width is the width from the last layout pass; the width assigned
                // just above takes effect only at the next layout.
                contentText.setWidth(
                    statusContainer.width,
                )
            }
        }

        /**
         * Same playing and stopped visuals as AgentViewHolder.setPlaying, triggered by the same
         * payloads.
         */
        fun setPlaying(isPlaying: Boolean) {
            if (isPlaying) {
                voicePlayIcon.setImageResource(
                    R.drawable.agent_voice_icon_pauses_left,
                )
                voiceAnim.loadResource(
                    R.drawable.agent_animation_play_left,
                )
                voiceAnim.startAnimation()
            } else {
                voicePlayIcon.setImageResource(
                    R.drawable.agent_voice_icon_play_left,
                )
                voiceAnim.pauseAnimation()
                voiceAnim.rewindAnimation()
            }
        }
    }

    /**
     * 消息差异计算回调
     */
    private class MessageDiffCallback(
        private val oldList: List<AgentMessage>,
        private val newList: List<AgentMessage>,
    ) : androidx.recyclerview.widget.DiffUtil.Callback() {
        /**
         * Used by DiffUtil.calculateDiff in submitMessages to compare the old list with the new
         * one.
         */
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Two messages count as the same row when session_id and msg_type match, so messages that
         * share both values are matched to each other.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].session_id == newList[newItemPosition].session_id &&
                    oldList[oldItemPosition].msg_type == newList[newItemPosition].msg_type
        }

        /**
         * Only content, voice_url, duration and msg_status are compared; any other field that
         * differs does not trigger a rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.content == newItem.content &&
                oldItem.voice_url == newItem.voice_url &&
                oldItem.duration == newItem.duration &&
                oldItem.msg_status == newItem.msg_status
        }
    }

    /**
     * Replaces the whole list and sends RecyclerView only the differences, instead of a full
     * data-set change.
     */
    fun submitMessages(newMessages: List<AgentMessage>) {
        // The callback holds a reference to the live messages list, not a copy, so the diff must
        // be calculated before the list is cleared below; otherwise the old list would read as
        // empty.
        val diffCallback = MessageDiffCallback(messages, newMessages)
        // Runs synchronously on the calling thread; the time it takes grows with the size of both
        // lists.
        val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(diffCallback)
        messages.clear()
        messages.addAll(newMessages)
        // Dispatch only after the backing list holds the new items, because RecyclerView may bind
        // rows while handling these notifications and must read the new data. Positions come from
        // the message list alone, so they are moved down one row while the header is shown.
        val offset = if (hasHeader) 1 else 0
        diffResult.dispatchUpdatesTo(object : androidx.recyclerview.widget.ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            // No change payload is produced here, so payload is null and changed rows go through a
            // full bind.
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
        })
    }
}
