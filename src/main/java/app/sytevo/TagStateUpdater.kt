/*
 * Refreshes one tag item view from its selection, playback and badge flags by looking up its child
 * views and setting their selection, visibility, icon and animation state. The animation resource
 * id is kept in the view's tag, so repeated calls on the same view skip reloading it.
 */
package app.sytevo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.R
import com.velreren.video.child.view.WebPAnimImageView

/**
 * Tag 状态更新器
 */
object TagStateUpdater {

    fun updateTagState(
        tagView: View,
        isSelected: Boolean,
        isPlaying: Boolean,
        hasAiBadge: Boolean = false,
        forceShowIcon: Boolean = false
    ) {
        // 1. 更新选中状态
        val tagRoot = tagView.findViewById<LinearLayout>(R.id.ll_tag)!!
        tagRoot.isSelected = isSelected

        val tvName = tagView.findViewById<TextView>(R.id.tv_tag_name)!!
        tvName.isSelected = isSelected

        // Every lookup uses !!, so a layout missing any of these ids throws NullPointerException
        // here.
        val llPlayIcon = tagView.findViewById<LinearLayout>(R.id.ll_tag_play)!!
        val ivPlayIcon = tagView.findViewById<ImageView>(R.id.iv_tag_play)!!
        val webpIcon = tagView.findViewById<WebPAnimImageView>(R.id.webp_tag_anim)!!
        val ivAiBadge = tagView.findViewById<ImageView>(R.id.iv_tag_ai_badge)!!

        // 2. 设置 AI 角标
        ivAiBadge.visibility = if (hasAiBadge) View.VISIBLE else View.GONE

        // 3. 设置播放按钮显示规则
        // 选中 或 强制显示 -> 显示播放按钮
        llPlayIcon.visibility = if (isSelected || forceShowIcon) View.VISIBLE else View.GONE

        // 4. 更新图标
        if (webpIcon.tag != R.drawable.CARD_LOTTIE) {
            // Runs only when the stored tag differs, for example on a fresh view whose tag is
            // null; the id saved next makes later calls skip this load.
            webpIcon.loadResource(R.drawable.CARD_LOTTIE)
            webpIcon.tag = R.drawable.CARD_LOTTIE
        }

        // Playing shows the pause button and starts the animation. Otherwise the play button is
        // shown and the animation is paused and rewound, and the animation view stays visible in
        // both cases.
        if (isPlaying) {
            ivPlayIcon.setImageResource(R.drawable.BTN_PAUSE)
            webpIcon.visibility = View.VISIBLE
            webpIcon.startAnimation()
        } else {
            ivPlayIcon.setImageResource(R.drawable.BTN_PLAY)
            webpIcon.pauseAnimation()
            webpIcon.rewindAnimation()
            webpIcon.visibility = View.VISIBLE
        }
    }
}
