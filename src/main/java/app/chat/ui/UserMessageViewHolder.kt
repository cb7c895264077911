/*
 * Binds the user's own voice bubble: the avatar from the current child profile, then width,
 * animation and duration from the message, plus a tap that passes the message back.
 */
package app.chat.ui

import app.ui.binding.LottieBinding
import com.velreren.video.child.data.UserControlDataOperator
import app.playback2.TrackItem
import app.util6.PortraitUtil
import app.util6.TextHelper

// 用户消息视图持有者
class UserMessageViewHolder(
    private val binding: LottieBinding,
    private val audioPlayListener: (TrackItem) -> Unit
) : MessageViewHolder(binding.root) {
    override fun bind(message: TrackItem) {
        refreshUserIcon()
        bindBubbleWidth(message)
        setAnimating(message.isEnabled)
        setSecondsText(message.count)
        binding.tabLayout.setOnClickListener {
            audioPlayListener(message)
        }
    }

    // 刷新头像
    private fun refreshUserIcon() {
        val userData = UserControlDataOperator.getInstance().userData
        // With no user data or no current child, the defaults are gender 1 and no icon. A child
        // with an icon supplies both gender and icon. A child without one supplies only the
        // gender, and the icon stays null.
        var icon: String? = null
        var gender = 1
        if (userData?.mCurrentChild != null
            && !TextHelper.isNullString(userData.mCurrentChild.icon)
        ) {
            userData.mCurrentChild?.let { gender = it.gender }
            icon = userData.mCurrentChild.icon
        } else {
            userData?.mCurrentChild?.let { gender = it.gender }
        }
        PortraitUtil.setHeadImageForGender(binding.imageView, gender, icon)
    }
}
