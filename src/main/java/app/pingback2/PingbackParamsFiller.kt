/*
 * Sender hook that copies the delegate's id and p1 onto the given pingback as "u" and "p1", and
 * always reports success.
 */
package app.pingback2

import android.content.Context
import app.params.AbstractPingbackSender
import app.pingback9.ParameterDelegate
import org.velreren.android.pingback.Pingback

/**
 * 埋点参数填充器
 */
class PingbackParamsFiller : AbstractPingbackSender() {
    override fun fillParams(pingback: Pingback, context: Context, delegate: ParameterDelegate): Boolean {
        pingback.addParam("u", delegate.qiyiId)
        pingback.addParam("p1", delegate.pkgP1)
        return true
    }
}
