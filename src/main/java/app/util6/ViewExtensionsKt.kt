/*
 * Two small helpers. One appends the English suffix to a string when English mode is on. The other
 * wraps a click listener so that clicks ClickThrottle reports as rapid within the interval are
 * logged and dropped.
 */
package app.util6

import android.view.View
import logging.Logger2
import app.mode.PrefsStore
import app.ui.ClickThrottle

/**
 * 扩展函数
 */
/**
 * 追加语言后缀
 */
fun String.appendLanguageSuffix(): String {
    // For example, "title" becomes "title_En" in English mode and stays "title" otherwise.
    return if (PrefsStore.isEnglishModeOn()) "${this}_En" else this
}

/**
 * View 扩展：添加防抖点击监听
 * @param intervalMillis 点击间隔时间（毫秒）
 * @param onClick 点击回调
 */
fun View.setDebouncedClickListener(
    intervalMillis: Long = 500L,
    onClick: (View) -> Unit
) {
    setOnClickListener { clickedView ->
        if (!ClickThrottle.isRapidClickWithin(intervalMillis)) {
            onClick(clickedView)
        } else {
            Logger2.log(
                "ExtensionUtils",
                "快速点击被拦截，viewId: ${clickedView.id}")
        }
    }
}
