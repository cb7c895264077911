/*
 * Sends the widget pingback with the given message id at most once per process.
 */
package app.shortcut

import app.pingback3.PingbackHelper
import app.util6.TextHelper
import com.velreren.video.child.pingback.BabelStatics

/**
 * 桌面插件 pingback
 * 仅本次进程内上报一次
 */
object WidgetShortcutReporter {
    private var reported = false

    fun reportMessage(messageId: String) {
        // An id that TextHelper.isNullString rejects returns before reported is set, so a later
        // valid id can still be sent.
        if (TextHelper.isNullString(messageId) || reported) return
        val b = PingbackHelper.cloneWithPageAndBlock(
            BabelStatics().setRseat("android_widget"),
            "android_widget", messageId
        )
            .setIndex(1)
        PingbackHelper.sendEventWithRandom(b)
        reported = true
    }
}
