/*
 * Starts a payment through MelreVanEntranceActivity. Constructing the launcher immediately stores
 * the callback in the shared MelreVanCallbackHolder, replacing whatever was there. startPay sets
 * the companion's payScene from the caller's "pay_source", then builds a JSON string from the
 * caller's params plus package name, app label and holder payload, and launches with the sandbox
 * flag. For outer pay, extra keys are added, including a token that is the JSON of all params with
 * "sign" URL-encoded.
 */
package pelvera

import android.app.Activity
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.ss.android.melrevan.api.IMelreVanResultCallback
import elralin.toJsonObject
import java.net.URLEncoder
import java.util.LinkedHashMap

class PayLauncher(
    private val activity: Activity?,
    private val params: Map<String, String>?,
    callback: IMelreVanResultCallback?,
    private val isSandbox: Boolean,
    private val isOuterPay: Boolean = false
) {

    init {
        MelreVanCallbackHolder.INSTANCE.setResultCallback(callback)
    }

    private fun getAppName(): String {
        return try {
            activity?.packageManager?.let { pm ->
                pm.getApplicationLabel(pm.getApplicationInfo(getPackageName(), 128)).toString()
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun buildCommonParams(): MutableMap<String, String> {
        // A null params map yields an empty map, so pkgName, appName and appId are not added in
        // that case.
        val commonParams: MutableMap<String, String> = params?.toMutableMap() ?: return LinkedHashMap()
        
        if (isOuterPay) {
            // If building the token throws, the catch swallows it. "mchid" may then be set while
            // "token", "pay_source" and "melrevan_version" are missing.
            try {
                params?.let { p ->
                    commonParams["mchid"] = p["partnerid"] ?: ""
                    commonParams["token"] = getSignToken()
                    commonParams["pay_source"] = "outer_bdpay"
                    commonParams["melrevan_version"] = "5"
                }
            } catch (e: Exception) {
            }
        }
        
        // These three keys overwrite any caller entries with the same names.
        commonParams["pkgName"] = getPackageName()
        commonParams["appName"] = getAppName()
        commonParams["appId"] = MelreVanCallbackHolder.INSTANCE.payload ?: ""
        
        return commonParams
    }

    private fun getPackageName(): String {
        return activity?.packageName ?: ""
    }

    private fun getSignToken(): String {
        // The copy leaves the caller's map unchanged; only "sign" is replaced, by its UTF-8
        // URL-encoded form, before the whole map becomes the token JSON.
        val copiedParams = params?.toMutableMap() ?: return ""
        copiedParams["sign"] = URLEncoder.encode(copiedParams["sign"], "UTF-8")
        val tokenObject = toJsonObject(copiedParams)
        return tokenObject.toString()
    }

    fun startPay() {
        val companion = MelreVanEntranceActivity
        // payScene comes from the caller's params, so the "outer_bdpay" value written in
        // buildCommonParams does not affect it.
        val payScene = params?.get("pay_source") ?: ""
        companion.payScene = payScene

        val jsonParams = toJsonObject(buildCommonParams())
        val paramsString = jsonParams.toString()
        
        companion.launch(activity, paramsString, isSandbox)
    }
}
