/*
 * Holds the keys and numeric codes used in payment result maps, and the lookup keys for transition
 * animation resources.
 */
package com.ss.android.melrevan.api

object MelreVanConstant {

    const val KEY_TOKEN = "token"

    /**
     * 支付结果返回码： 0支付成功，1为支付取消，2为支付失败
     */
    const val KEY_RESULT_CODE = "resultCode"
    const val KEY_RESULT_MSG = "errorMsg"
    const val KEY_VERSION = "version"
    const val KEY_EXTRA_PARAMS = "extraParams"

    const val RESULT_CODE_SUCCESS = 0
    const val RESULT_CODE_CANCEL = 1
    const val RESULT_CODE_FAILED = 2

    const val DY_PAY_SDK_ACTIVITY_FADE_IN_ANIMATION_KEY = "dy_pay_sdk_activity_fade_in_animation_key"
    const val DY_PAY_SDK_ACTIVITY_FADE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_fade_out_animation_key"
    const val DY_PAY_SDK_ACTIVITY_ADD_IN_ANIMATION_KEY = "dy_pay_sdk_activity_add_in_animation_key"
    const val DY_PAY_SDK_ACTIVITY_REMOVE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_remove_out_animation_key"

    /**
     * Builds a two-entry failure map. resultCode is the string "2" and errorMsg is the given text,
     * which is empty by default, so callers compare codes as strings.
     */
    fun getErrorResult(errorMsg: String = ""): Map<String, String> {
        return mapOf(
            KEY_RESULT_CODE to RESULT_CODE_FAILED.toString(),
            KEY_RESULT_MSG to errorMsg
        )
    }
}
