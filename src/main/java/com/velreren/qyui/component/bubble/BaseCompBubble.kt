package com.velreren.qyui.component.bubble

import android.content.Context

/**
 * 气泡组件
 */
class BaseCompBubble {
    /**
     * 气泡构建器
     * @param context 上下文，用于创建弹窗
     */
    class Builder(private val context: Context) {
        private var position: Int = 2 // 弹窗位置
        private var autoDismiss: Boolean = true // 是否自动消失
        private var durationMillis: Long = 5000L // 自动消失时长（毫秒）
        /**
         * Nullable, so null is a distinct value from the default 0.
         */
        private var priority: Int? = 0 // 优先级设置
    }
}
