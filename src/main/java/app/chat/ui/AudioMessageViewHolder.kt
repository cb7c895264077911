/*
 * Binds a reply message. An empty url shows a loading state; otherwise the holder shows the audio
 * bubble, with width, playback animation and duration taken from the message.
 */
package app.chat.ui

import android.text.TextUtils
import android.view.View
import app.ui.binding.LoadingBinding
import app.playback2.TrackItem

// 音频消息视图持有者（机器人消息）
class AudioMessageViewHolder(
    private val binding: LoadingBinding,
    private val audioPlayListener: (TrackItem) -> Unit
) : MessageViewHolder(binding.root) {
    override fun bind(message: TrackItem) {
        // While loading, the action bar is GONE. The click listener set below therefore cannot
        // fire until the url is filled and the item is bound again.
        if (TextUtils.isEmpty(message.url)) {
            // 新消息，显示加载状态
            binding.actionBar.visibility = View.GONE
            binding.loadingLayout.visibility = View.VISIBLE
            binding.loadingView.loadImageResource(R.drawable.pic_icon_loading)
            binding.image.loadImageResource(R.drawable.score_nresult_ring_normal_bg)
        } else {
            // 消息加载完成，显示内容
            binding.actionBar.visibility = View.VISIBLE
            binding.loadingLayout.visibility = View.GONE
            binding.image.loadImageResource(R.drawable.score_nresult_ring_normal_bg)
            bindBubbleWidth(message)
            setAnimating(message.isEnabled)
            setSecondsText(message.count)
        }
        binding.actionBar.setOnClickListener {
            audioPlayListener(message)
        }
    }
}
