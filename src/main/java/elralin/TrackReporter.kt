package elralin

import com.ss.android.melrevan.api.MelreVan
import pelvera.MelreVanCallbackHolder
import org.json.JSONObject

/**
 * 数据上报
 */
object TrackReporter {

    /**
     * Adds the common fields to the caller's payload in place, then passes it to the registered
     * event callback. If no callback is set, the event is dropped.
     */
    fun trackEvent(event: String, payload: JSONObject) {
        val enhancedPayload = addCommonParams(payload)
        val eventCallback = MelreVanCallbackHolder.INSTANCE.eventCallback
        eventCallback?.onEvent(event, enhancedPayload)
    }

    fun trackOuterPay(payload: JSONObject) {
        trackEvent("wallet_cashier_outerpay_track_event", payload)
    }

    /**
     * Common fields overwrite any keys of the same name already in the payload. A failure partway
     * through still returns the partly enriched payload.
     */
    private fun addCommonParams(payload: JSONObject): JSONObject {
        try {
            val holder = MelreVanCallbackHolder.INSTANCE

            // If payload is not a number, aid is left empty and the remaining common fields are
            // still added.
            payload.safePut("aid", holder.payload?.toIntOrNull() ?: null)
            payload.safePut("outer_aid", holder.payload)
            payload.safePut("os_name", "android")
            payload.safePut("app_platform", "native")
            payload.safePut("sdk_verison", MelreVan.getSdkVersion())
            payload.safePut("params_for_special", "tppp")
            payload.safePut("is_chaselight", 1)
        } catch (e: Exception) {
            // 忽略
        }
        return payload
    }
}
