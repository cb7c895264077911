package app.push

import android.content.Context
import android.content.Intent

import com.iqiyi.pushservice.PushType

/**
 * Subclasses supply the push type sent as the "type" extra.
 */
abstract class PushBroadcastSender {

    abstract val pushType: PushType

    /** Names the channel in log lines. */
    abstract fun getTag(): String

    /** Starts the vendor channel; its token comes back through sendPushBroadcast. */
    abstract fun startWork(context: Context)

    open fun stopWork() {
    }

    // Same JVM signature as the extension form, so it gets its own JVM name.
    @JvmName("sendPushBroadcastWith")
    fun sendPushBroadcast(context: Context, action: String, msg: String) {
        context.sendPushBroadcast(action, msg)
    }

    fun Context.sendPushBroadcast(
        action: String,
        msg: String
    ) {
        val intent = Intent(action)
        intent.putExtra("type", pushType.value().toString())
        intent.putExtra("msg", msg)
        // Limits delivery to this app's own receivers.
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

}
