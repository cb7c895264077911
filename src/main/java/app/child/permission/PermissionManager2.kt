/*
 * Maps short permission names to Android permissions, checks their status and routes runtime
 * request results back to callbacks. checkPermission answers synchronously with a status string,
 * and NETWORK is answered from the offline state. checkPermissionWithCallback handles NETWORK
 * through a no-network prompt. Other names are requested under a fresh request code, and the
 * callback is stored under that code. The hosting Activity must forward its results to
 * onRequestPermissionsResult, which calls the stored callback and drops it.
 */
package app.child.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import app.player.dialog.LoginChecker
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import com.velreren.video.child.pingback.BabelStatics

object PermissionManager2 {

    /**
     * These keys are the only names that resolve to a platform permission.
     */
    private val permissionMap = mapOf(
        "CAMERA" to Manifest.permission.CAMERA,
        "READ_STORAGE" to Manifest.permission.READ_EXTERNAL_STORAGE,
        "WRITE_STORAGE" to Manifest.permission.WRITE_EXTERNAL_STORAGE,
        "AUDIO" to Manifest.permission.RECORD_AUDIO
    )

    /**
     * Shared counter, starting at 1000, that gives each request its own code. It only grows.
     */
    private var requestCode = 1000
    /**
     * Holds each callback from the moment its request starts until its result arrives or the
     * request fails.
     */
    private val pendingCallbacks: MutableMap<Int, BooleanCallback> = mutableMapOf()
    fun checkPermission(context: Context?, permissionName: String): String {
        // NETWORK returns straight from the function and skips the integer-to-string conversion
        // below.
        val permissionStatus = when (permissionName) {
            "NETWORK" -> {
                // 网络权限特殊处理
                return if (NetworkUtils2.isOffline()) {
                    "PERMISSION_DENIED"
                } else {
                    "PERMISSION_GRANTED"
                }
            }
            else -> {
                // 其他权限同步检查
                context?.let {
                    // A context that is not an Activity is checked directly against the platform.
                    val activity = it as? Activity
                    // An unmapped name or a null context falls through to 1 and is reported as
                    // PERMISSION_GRANTED.
                    permissionMap[permissionName]?.let { actualPermissionName ->
                        if (activity != null) {
                            // The helper's integer result goes through the same conversion: 1 is
                            // granted, 2 is request, anything else is denied.
                            PermissionHelper2.getPermissionStatus(
                                activity,
                                actualPermissionName
                            )
                        } else if (it.checkPermission(actualPermissionName, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            1
                        } else {
                            // Without an Activity, a permission that is not held maps to
                            // PERMISSION_REQUEST, not PERMISSION_DENIED.
                            2
                        }
                    } ?: 1
                } ?: 1
            }
        }

        // 转换回字符串状态
        return when (permissionStatus) {
            1 -> "PERMISSION_GRANTED"
            2 -> "PERMISSION_REQUEST"
            else -> "PERMISSION_DENIED"
        }
    }

    fun checkPermissionWithCallback(
        context: Context?,
        permission: String,
        permissionCallback: BooleanCallback,
        babelStatics: BabelStatics?
    ) {
        when (permission) {
            "NETWORK" -> {
                // A true result means the no-network prompt applied, so the callback receives its
                // inverse.
                val isNotLogin: Boolean = LoginChecker.showNoNetworkIfNeeded(
                    context,
                    babelStatics
                )
                permissionCallback.onResult(!isNotLogin)
            }

            else -> requestPermission(context, permission, permissionCallback)
        }
    }

    /**
     * 请求权限，结果通过回调返回
     * @param permissionName 权限标识 (CAMERA, READ_STORAGE, WRITE_STORAGE, AUDIO)
     */
    private fun requestPermission(
        context: Context?,
        permissionName: String,
        permissionCallback: BooleanCallback
    ) {
        // Stored before the request is made, so a result that arrives quickly can find its
        // callback.
        pendingCallbacks[requestCode] = permissionCallback
        val activity = context as? Activity
        if (activity != null) {
            PermissionHelper2.requestPermission(
                activity,
                permissionMap[permissionName],
                requestCode
            )
        } else {
            // A context that is not an Activity cannot request, so the callback gets false at once
            // and the entry is removed.
            permissionCallback.onResult(false)
            pendingCallbacks.remove(requestCode)
        }
        // Advanced on both paths, so a code is never reused.
        requestCode++
    }

    /**
     * 权限请求结果回调
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Ignores codes above the current counter, empty permission arrays and calls made while
        // nothing is pending.
        if (requestCode > this@PermissionManager2.requestCode || permissions.isEmpty() || pendingCallbacks.isEmpty()) return
        // Only the first grant result decides. An empty array counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pendingCallbacks[requestCode]?.onResult(true)
        } else {
            pendingCallbacks[requestCode]?.onResult(false)
        }
        // Removing the entry means a repeated result for the same code finds no callback.
        pendingCallbacks.remove(requestCode)

    }

}
