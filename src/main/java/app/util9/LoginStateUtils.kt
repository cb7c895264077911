/*
 * Ties a login listener's lifetime to a popup window. Registering under a key runs the action on
 * both login and logout, and dismissing the popup unregisters that same key.
 */
package app.util9

import android.widget.PopupWindow
import logging.DebugLog
import login.LoginListener
import app.passport.LoginListenerRegistry

/**
 * 登录状态操作工具类
 */

fun registerLoginListener(popupWindow: PopupWindow, key: String, action: () -> Unit) {
    DebugLog.log("LoginStateUtils.kt", "[LoginStateUtils] key: $key registerListener")
    LoginListenerRegistry.getInstance().registerListener(key, object : LoginListener {
        override fun onLoginUserInfoChanged() {
            // 可不处理
        }

        // Login and logout run the same action; user info changes are ignored.
        override fun login() {
            action.invoke()
        }

        override fun logout() {
            action.invoke()
        }
    })
    // setOnDismissListener replaces any dismiss listener already set on this popup.
    popupWindow.setOnDismissListener {
        unregisterLoginListener(key)
    }
}

private fun unregisterLoginListener(key: String) {
    DebugLog.log("LoginStateUtils.kt", "[LoginStateUtils] key: $key unRegisterListener")
    LoginListenerRegistry.getInstance().unregisterListener(key)
}
