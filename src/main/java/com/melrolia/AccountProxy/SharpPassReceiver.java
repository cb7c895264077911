/*
 * Broadcast receiver that acts on login and logout actions carried in intent extras, but only
 * while ChildUtils.isEnabled() is true. A logout action calls the user controller's logout only if
 * a user is logged in and QimoLog accepts the sign as a logout sign. A login action calls
 * LoginHelper.handleLogin only if no user is logged in and the sign passes the login check.
 */
package com.melrolia.AccountProxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velreren.video.child.utils.ChildUtils;

import logging.DebugLog;
import org.velreren.android.corejar.utils.IntentUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.UserInfoController;

public class SharpPassReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (ChildUtils.isEnabled())
    {
      String action = IntentUtils.getStringExtra(intent, "KEY_ACT_PASSPORT");
      String sign = IntentUtils.getStringExtra(intent, "KEY_ACTION_SIGN");
      // Any other action value, including a missing extra, leads to no action.
      if ("ACT_PASSPORT_LOGOUT".equals(action))
      {
        DebugLog.error("SharpPass", "SharpPassReceiver_logout");
        if ((UserInfoController.isLogin(null)) && (QimoLog.isLogoutSign(sign))) {
          ControllerManager.getUserInfoController().logout();
        }
      }
      else if ("ACT_PASSPORT_LOGIN".equals(action))
      {
        DebugLog.error("SharpPass", "SharpPassReceiver_login");
        if ((!UserInfoController.isLogin(null)) && (QimoLog.isLoginSign(sign))) {
          LoginHelper.handleLogin(null);
        }
      }
    }
  }
}
