/*
 * Base class for the chat bubbles. Subclasses implement bind. The shared helpers look views up by
 * id on every call, so any layout that uses them must contain audio_time, audioLayout and
 * audio_animation.
 */
package app.chat.ui

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import com.airbnb.lottie.LottieAnimationView
import com.velreren.video.child.view.FontTextView
import app.playback2.TrackItem

/**
 * 每条消息的视图持有者基类
 */
abstract class MessageViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    abstract fun bind(message: TrackItem)

    /** 显示音频时长 */
    fun setSecondsText(seconds: Int) {
        // Example: 7 shows as 7″; zero or a negative value clears the text.
        itemView.findViewById<FontTextView>(R.id.audio_time).apply {
            if (seconds > 0) {
                text = "$seconds″"
            } else {
                text = ""
            }
        }
    }

    /**
     * 控制气泡长度
     */
    fun bindBubbleWidth(message: TrackItem) {
        itemView.findViewById<LinearLayoutCompat>(R.id.audioLayout).apply {
            val params = layoutParams
            // The width has three steps by count: up to 20, 21 to 40, and above 40. For example, a
            // count of 30 picks aiCharAudioLayoutMinWidth2.
            if (message.count <= 20) {
                params.width =
                    AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.aiCharAudioLayoutMinWidth)
            } else if (message.count <= 40) {
                params.width =
                    AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.aiCharAudioLayoutMinWidth2)
            } else {
                params.width =
                    AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.aiCharAudioLayoutMinWidth3)
            }
            // Reassigning layoutParams makes the view lay itself out again with the new width.
            layoutParams = params
        }
    }

    /**
     * Both bubble holders call this with message.isEnabled, so each rebind starts or stops the
     * Lottie animation to match.
     */
    fun setAnimating(start: Boolean) {
        itemView.findViewById<LottieAnimationView>(R.id.audio_animation).apply {
            if (start) {
                playAnimation()
            } else {
                cancelAnimation()
            }
        }
    }
}
