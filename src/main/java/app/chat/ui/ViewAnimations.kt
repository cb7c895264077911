/*
 * Loads the animation resource through this context and starts it on the view right away.
 */
package app.chat.ui

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

/**
 * 播放动画工具函数
 */
fun Context.startViewAnimation(animID: Int, view: View) {
    val anim = AnimationUtils.loadAnimation(this, animID)
    view.startAnimation(anim)
}
