/*
 * Helpers for animated QYIcon views: a null-safe player-type check, and styling that either
 * attaches a drop shadow or tints the animation white.
 */
package app.player11

import android.graphics.Color
import player.effect.DropShadowConfig
import org.velreren.basecore.aeanimation.QYIcon
import app.player4.PlayerController

// 带动画icon相关工具方法

fun isPlayerTypeOne(playerController: PlayerController?): Boolean {
    // Any null link in this chain makes the comparison false.
    val qyVideoView = playerController?.qyVideoView
    val playerConfig = qyVideoView?.playerConfig
    val playerStatisticsConfig = playerConfig?.statisticsConfig
    return playerStatisticsConfig?.getPlayerType() == 1
}

fun applyIconStyle(icon: QYIcon?, icoContent: String?, statType: Boolean) {
    if (icon == null) {
        return
    }
    if (statType) {
        icon.loadAnimationInternal(icoContent, createDefaultIconShadow())
    } else {
        icon.loadAnimationWithColor(icoContent, Color.parseColor("#FFFFFFFF"))
    }
}

fun createDefaultIconShadow(): DropShadowConfig {
    return createIconShadow(Color.WHITE)
}

fun createIconShadow(color: Int): DropShadowConfig {
    // Sets up a black shadow at 0.2 opacity, distance 1, softness 7 and direction 180. The color
    // argument goes to setValue, not to the shadow color.
    val shadowConfig = DropShadowConfig.Builder()
        .setColor(Color.BLACK)
        .setOpacity(0.2f)
        .setDistance(1)
        .setSoftness(7)
        .setEnabled(true)
        .setDirection(180)

    return DropShadowConfig().setValue(color).setConfig(shadowConfig)
}
