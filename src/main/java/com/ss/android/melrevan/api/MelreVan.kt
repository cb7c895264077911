/*
 * Exposes the payment entry points. Static companion setters store an app id, an event callback
 * and animation resources in shared holders, and return the companion so calls can be chained.
 * Each instance launches a payment through PayLauncher with the Activity it was built with. Both
 * pay overloads are synchronized on the instance, and an empty input goes straight to the callback
 * as a failed result.
 */
package com.ss.android.melrevan.api

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.ss.android.melrevan.utils.MelreVanDownloadUtil
import pelvera.MelreVanCallbackHolder
import pelvera.PayLauncher
import elralin.parseJsonObject
import elralin.toMap
import elralin.TransitionHelper

class MelreVan(var activity: Activity?) {

    companion object {
        @JvmStatic
        fun getSdkVersion(): String {
            return "1"
        }

        @JvmStatic
        fun isDyInstalled(context: Context?): Boolean {
            // True needs both conditions checked by the utility: the package is installed and the
            // entry scheme resolves to an activity.
            return MelreVanDownloadUtil.isAwemeAvailable(context)
        }

        @JvmStatic
        fun setAppId(appId: String?): Companion {
            MelreVanCallbackHolder.INSTANCE.setPayload(appId)
            return this
        }

        @JvmStatic
        fun setMelreVanCallback(callback: IMelreVanEventCallback?): Companion {
            MelreVanCallbackHolder.INSTANCE.setEventCallback(callback)
            return this
        }

        fun setAnimationResourceMap(animationResourceMap: Map<String, Int>?): Companion {
            TransitionHelper.setAnimationResources(animationResourceMap)
            return this
        }
    }

    /**
     * 解析支付信息字符串并发起支付
     */
    @Synchronized
    fun pay(
        payInfo: String?,
        callback: IMelreVanResultCallback?,
        isSandBox: Boolean = true
    ) {
        if (!TextUtils.isEmpty(payInfo)) {
            // No try block surrounds the parse, so whatever parsing throws reaches the caller.
            val payMap = parseJsonObject(payInfo!!).toMap()
            PayLauncher(activity, payMap, callback, isSandBox).startPay()
        } else {
            callback?.onResult(MelreVanConstant.getErrorResult("payInfo is null or empty"))
        }
    }

    /**
     * 使用支付信息Map直接发起支付
     */
    @Synchronized
    fun pay(
        payInfo: Map<String, String>?,
        callback: IMelreVanResultCallback?,
        isSandBox: Boolean = true
    ) {
        // A null or empty map yields a code-2 failure result. Otherwise the map goes to the
        // launcher with an extra true argument that the string overload does not pass.
        if (payInfo.isNullOrEmpty()) {
            callback?.onResult(MelreVanConstant.getErrorResult("payInfo is null or empty"))
        } else PayLauncher(activity, payInfo, callback, isSandBox, true).startPay()
    }
}
