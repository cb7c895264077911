/*
 * Wraps android.util.Log so that IM code logs under one shared tag. Each logging method that uses
 * bizTag returns at once when enable is false. Otherwise it logs under bizTag, putting the sub-tag
 * and a space before the message when a sub-tag is given. setAppName changes that tag for all
 * later calls. The two proto helpers write whole messages under a fixed PROTO tag and do not check
 * enable.
 */
package com.iqiyi.hcim.utils

import android.util.Log
import com.iqiyi.hcim.proto.nano.ProtoPackets
import java.util.Locale

object L {

    /**
     * Base tag. bizTag starts as this, and setAppName only adds a suffix to it.
     */
    private const val IM_TAG = "IM"

    /**
     * Last non-blank name passed to setAppName. It stays null until such a call.
     */
    private var appName: String? = null
    /**
     * Switch checked first by every bizTag logging method. Setting it to false makes them return
     * without logging.
     */
    public var enable = true

    /**
     * Tag for every Log call except the proto dumps. It is "IM" at first, and "IM-DEMO" after
     * setAppName("demo").
     */
    private var bizTag: String = IM_TAG

    @JvmStatic
    fun d(subTag: String, message: String?) {
        d(subTag, message, null)
    }

    @JvmStatic
    fun i(message: String?) {
        if (!enable) {
            return
        }
        // A null message is logged as an empty string.
        Log.i(bizTag, message ?: "")
    }

    private fun printProto(tag: String, message: ProtoPackets.QYOneMessage?) {
        try {
            // serializedSize is read through a safe call, so a null received message logs as
            // "Recv(null): null".
            Log.d("PROTO", "$tag(${message?.serializedSize}): $message")
        } catch (e: Throwable) {
            // Any failure while sizing or printing the message is logged as a warning under bizTag
            // and is not thrown to the caller.
            w(tag, "printProto", e)
        }
    }

    @JvmStatic
    fun printProtoReceived(message: ProtoPackets.QYOneMessage?) {
        printProto("Recv", message)
    }

    @JvmStatic
    fun printProtoSent(message: ProtoPackets.QYOneMessage?) {
        printProto("Sent", message)
    }

    @JvmStatic
    fun setAppName(name: String?) {
        // A null or blank name leaves both bizTag and appName unchanged.
        if (name == null || name.isBlank()) {
            return
        }
        // The name is upper-cased with the device locale, so "demo" gives "IM-DEMO".
        bizTag = "$IM_TAG-${name.uppercase(Locale.getDefault())}"
        appName = name
    }

    @JvmStatic
    fun w(subTag: String, message: String?) {
        w(subTag, message, null)
    }

    /** A caught exception as a warning under bizTag, with its stack trace. */
    @JvmStatic
    fun w(error: Throwable?) {
        if (!enable) {
            return
        }
        Log.w(bizTag, error)
    }

    fun getAppName(): String? {
        return appName
    }

    @JvmStatic
    fun d(message: String?) {
        if (!enable) {
            return
        }
        Log.d(bizTag, message ?: "")
    }

    @JvmStatic
    fun e(subTag: String, message: String?) {
        e(subTag, message, null)
    }

    @JvmStatic
    fun e(message: String?) {
        e(message, null)
    }

    @JvmStatic
    fun e(message: String?, throwable: Throwable?) {
        if (!enable) {
            return
        }
        Log.e(bizTag, message, throwable)
    }

    @JvmStatic
    fun e(subTag: String, message: String?, error: Throwable?) {
        if (!enable) {
            return
        }
        // Sub-tag and message are joined with a space, so a null message shows as text, for
        // example "Conn null".
        if (error != null) {
            Log.e(bizTag, "$subTag $message", error)
        } else {
            Log.e(bizTag, "$subTag $message")
        }
    }

    @JvmStatic
    fun i(subTag: String, message: String?) {
        if (!enable) {
            return
        }
        Log.i(bizTag, "$subTag $message")
    }

    @JvmStatic
    fun w(subTag: String, message: String?, error: Throwable?) {
        if (!enable) {
            return
        }
        if (error != null) {
            Log.w(bizTag, "$subTag $message", error)
        } else {
            Log.w(bizTag, "$subTag $message")
        }
    }

    @JvmStatic
    fun d(subTag: String, message: String?, error: Throwable?) {
        if (!enable) {
            return
        }
        if (error != null) {
            Log.d(bizTag, "$subTag $message", error)
        } else {
            Log.d(bizTag, "$subTag $message")
        }
    }
}
