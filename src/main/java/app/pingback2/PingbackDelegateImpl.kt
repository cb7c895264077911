/*
 * Pingback parameter delegate that returns the constructor's p1 value and fetches the id from
 * QyContext on each call.
 */
package app.pingback2

import android.content.Context
import app.pingback9.DefaultPingbackContext
import org.velreren.context.QyContext

/**
 * 埋点参数代理实现
 */
class PingbackDelegateImpl(
    private val appContext: Context,
    private val pingbackParam1: String,
) : DefaultPingbackContext() {

    override fun getPkgP1(): String = pingbackParam1

    override fun getQiyiId(): String = QyContext.getQiyiId(appContext)
}
