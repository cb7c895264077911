/*
 * Applies an activity's open/close transition, using two animation ids taken from a shared map
 * when it holds both expected keys. Otherwise the system fade_in/fade_out pair is used.
 */
package elralin

import android.app.Activity

/**
 * 过渡动画辅助类
 */
object TransitionHelper {

    /**
     * Shared process-wide; null or incomplete maps fall back to the system fades.
     */
    private var animationResources: Map<String, Int>? = null

    fun setAnimationResources(resources: Map<String, Int>?) {
        animationResources = resources
    }

    fun applyTransition(activity: Activity?) {
        if (activity != null) {
            val ids = getAnimationIds()
            // ids[0] is the entering animation and ids[1] the exiting one.
            activity.overridePendingTransition(ids[0], ids[1])
        }
    }

    private fun getAnimationIds(): IntArray {
        val ids = intArrayOf(android.R.anim.fade_in, android.R.anim.fade_out) // 默认值
        animationResources?.let { res ->
            val hasKeys = res.containsKey("dy_pay_sdk_activity_fade_in_animation_key") &&
                          res.containsKey("dy_pay_sdk_activity_fade_out_animation_key")
            if (hasKeys) {
                ids[0] = res["dy_pay_sdk_activity_fade_in_animation_key"]!!
                ids[1] = res["dy_pay_sdk_activity_fade_out_animation_key"]!!
            }
        }
        return ids
    }
}
