/*
 * Shows whether the current video is a favorite, deriving that state from the PlayerInfo instead
 * of storing it. setPlayerInfo() stores the info and redraws. clickWithStatics() is the entry for
 * a tap and is ignored while disabled; handleClick() does the login check and calls
 * tryCacheVideo(), whose result picks the toast. disable() and enable() switch between the
 * disabled icon and the normal selected and unselected icons.
 */
package org.teldetix.video.portrait.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.album.PlayerInfoUtils2.isDownloadable
import app.album.PlayerInfoUtils2.tryCacheVideo
import app.album.ReduxBizLogger
import app.passport.LoginModuleCallback
import com.velreren.video.child.R
import app.util6.NetworkUtils2
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.view.PlayerToastDialog

class ReduxFavorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ImageView(context, attrs) {

    /**
     * Null until setPlayerInfo(); while it is null, clicks do nothing and the view shows
     * unselected.
     */
    private var playerInfo: PlayerInfo? = null
    private var isDisabled: Boolean = false

    private fun handleClick(statics: BabelStatics) {
        if (!NetworkUtils2.isNetworkAvailable() || playerInfo == null) return
        
        // Login is required only when selecting. After a successful login handleClick runs again
        // with the same statics, repeating the network and null checks.
        if (!CartoonPassportUtils.isLoggedIn() && !isSelected) {
            CartoonPassportUtils.launchLoginWithCallback(context, null, object : LoginModuleCallback() {
                override fun onSuccess(data: Any) {
                    handleClick(statics)
                }
            })
            return
        }
        
        playerInfo?.let { info ->
            val result = info.tryCacheVideo(context)
            // A result of 3 leaves the icon and the toast untouched. Result 1 shows the cancel
            // toast, 2 the success toast and any other value the fail toast, and in each of these
            // cases the icon is recomputed.
            if (result != 3) {
                val msg = when (result) {
                    1 -> PlayerToastDialog.dialogMsg.favor_cancel
                    2 -> PlayerToastDialog.dialogMsg.favor_success
                    else -> PlayerToastDialog.dialogMsg.favor_fail
                }
                refreshFavorStatus()
                PlayerToastDialog(context, msg).show()
            }
        }
    }

    private fun refreshFavorStatus() {
        // Recomputed from isDownloadable() on every refresh, so the icon follows the PlayerInfo
        // rather than the last click.
        isSelected = playerInfo != null && playerInfo!!.isDownloadable()
        ReduxBizLogger.log(TAG, "refreshFavorStatus: curPlayerInfo = $playerInfo, isSelected = $isSelected")
        // The disabled icon replaces both normal icons, but isSelected is still updated.
        if (isDisabled) {
            setImageResource(R.drawable.zy_feedback_button_disabled)
        } else {
            setImageResource(if (isSelected) R.drawable.zy_feedback_button_icon else R.drawable.zy_feedback_button)
        }
    }

    /**
     * 切换收藏状态，禁用时忽略
     */
    fun clickWithStatics(babelStatics: BabelStatics) {
        if (isDisabled) return
        handleClick(babelStatics)
    }

    fun disable() {
        isDisabled = true
        refreshFavorStatus()
    }

    fun enable() {
        isDisabled = false
        refreshFavorStatus()
    }

    fun setPlayerInfo(playerInfo: PlayerInfo?) {
        this.playerInfo = playerInfo
        refreshFavorStatus()
    }

    companion object {
        private const val TAG = "ReduxFavorImageView"
    }
}
