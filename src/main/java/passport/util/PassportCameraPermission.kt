/*
 * Asks for the camera permission through PrivacyPermissionHelper and reports the outcome to a
 * Callback as the string "success" or "fail". requestCameraPermission first checks the current
 * status and answers at once when that check returns 301. Otherwise it starts a request whose
 * callback is routed to onCameraPermissionResult, which turns the granted list into the result
 * string.
 */
package passport.util

import android.Manifest
import android.content.Context
import app.callback2.Callback2 as Callback
import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper
import com.velreren.baselib.privacy.permission.RequestConfig
import com.velreren.baselib.utils.CollectionUtils2 as CollectionUtils

object PassportCameraPermission{

    @JvmStatic
    fun requestCameraPermission(context: Context, callback: Callback<String>){
        // The same config map, tagged with the passport business and module names, is passed both
        // to the status check and to the permission request.
        val customConfigMap = hashMapOf<String, String>()
        customConfigMap["biz_name"] = "biz_passport"
        customConfigMap["module_name"] = "Passport"

        if (301 == PrivacyPermissionHelper.checkPermissionRequestStatus(
                "person_info",
                customConfigMap,
                context,
                Manifest.permission.CAMERA)){
            callback.accept("success")
            return
        }
        PrivacyPermissionHelper.startPermissionRequest(
            RequestConfig.Builder(context)
            .setSceneTitle("person_info")
            .setParams(customConfigMap)
            .setPermissions(arrayOf(Manifest.permission.CAMERA))
            .setCallback{ grantedPermissions, transactionID ->
                run {
                    onCameraPermissionResult(callback, grantedPermissions, transactionID)
                }
            }
            .build())
    }

    private fun onCameraPermissionResult(callback: Callback<String>, grantedPermissions: List<String>, transactionID: String?){
        // An empty granted list reports fail, and only a list that contains CAMERA reports
        // success.
        if (CollectionUtils.isEmpty(grantedPermissions)){
            callback.accept("fail")
            return
        }
        if (grantedPermissions.contains(Manifest.permission.CAMERA)){
            callback.accept("success")
            return
        }
        callback.accept("fail")
    }
}
