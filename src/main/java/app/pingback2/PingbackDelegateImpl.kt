package app.pingback2

import android.content.Context
import app.pingback9.DefaultPingbackContext
import org.velreren.context.QyContext

/**
 * 埋点参数代理实现
 */
class PingbackDelegateImpl(
    private val appContext: Context,
    override val pingbackParam1: String,
) : DefaultPingbackContext() {

    /**
     * Read on every access rather than cached, so a changed id is picked up on the next pingback.
     */
    override val qiyiId2: String
        get() = QyContext.getQiyiId(appContext)
}
