/*
 * Bound service that takes JSON commands from another process over a binder and turns them into
 * in-app navigation. handleCommand passes each command to dispatchJson, which reads the "page" and
 * "type" fields and either opens a scheme URL through CartoonRouterUtils or, when the target
 * screen is already on top, hands the command to EventHub. Status JSON flows the other way: local
 * broadcasts with the HANDLE_RECEIVER action reach StatusReceiver, which forwards them to the
 * remote listener or shows their "msg" as a toast. onBind registers that receiver and onUnbind
 * removes it, and when VOICE_SWITCH is off the service returns no binder and onCreate stops it.
 */
package com.velreren.video.child.aidl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velreren.video.child.R;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.common.CartoonConstants;

import app.globals.AppContext;
import app.events3.EventHub;
import logging.Logger;
import service.ServiceHooks;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AIManagerService extends Service {
    /**
     * Remote callback for status JSON; while it is null, status broadcasts are shown as toasts
     * instead.
     */
    private IAIManagerListener listener;
    private BroadcastReceiver statusReceiver = new StatusReceiver();

    /**
     * Reads the "ai_json" extra and forwards the raw string when a listener is set; otherwise it
     * parses the string and toasts its "msg" field, which is an empty string if the key is absent.
     */
    class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("ai_json");
            try {
                if (listener != null) {
                    listener.onStatusChanged(json);
                } else {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.optString("msg");
                    ToastUtils.showShortTextDeprecated(AppContext.get(), msg);
                }
            } catch (RemoteException e) {
                // A failed remote call drops the listener, so later broadcasts fall back to
                // toasts.
                listener = null;
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binder handed out by onBind; its methods run on binder threads in this process.
     */
    private final IAIManager.Stub binder = new IAIManager.Stub() {
        @Override
        public String handleCommand(String json) throws RemoteException {
            Logger.debug("AIManagerService", json);
            ServiceHooks.onRemoteCall(AIManagerService.this);
            // Dispatch happens before the reply, and because dispatchJson catches JSON errors, the
            // caller always gets a reply.
            dispatchJson(json);
            // Echoes the input with a suffix, e.g. "{}" returns "{} server".
            return json + " server";
        }

        @Override
        public void registerListener(IAIManagerListener listener) throws RemoteException {
            if (listener != null) AIManagerService.this.listener = null;
        }

        @Override
        public void unregisterListener(IAIManagerListener listener) throws RemoteException {
            if (listener != null) AIManagerService.this.listener = listener;
        }
    };

    /**
     * "exit" kills this process; an empty type or "open" opens the home route, choosing the pad
     * route when pad_test is set. Any other type does nothing.
     */
    private void openHome(String type) {
        if (TextUtils.equals(type, "exit")) {//安全退出
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (TextUtils.isEmpty(type) || TextUtils.equals(type, "open")) {
            String url;
            if (CartoonConstants.pad_test) {
                url = "iqiyi://router/comic/home_pad";
            } else {
                url = "iqiyi://router/comic/home";
            }
            CartoonRouterUtils.openSchemePage(getBaseContext(), url);
        }
    }

    /**
     * Appends the page name to the comic route, e.g. "puzzle" opens the route ending in
     * "comic/puzzle".
     */
    private void openComic(String page) {
        String url = "iqiyi://router/comic/" + page;
        CartoonRouterUtils.openSchemePage(getBaseContext(), url);
    }

    /**
     * Launches the player route only when the player activity is not on top; otherwise the command
     * goes to EventHub so the open player handles it.
     */
    private void openPlayer(JSONObject command) {
        String url;
        boolean isTopPlayActivity =
                AppUtil.isTopActivity(getApplicationContext(), "org.teldetix.video.activity.PlayerActivity");
        if (!isTopPlayActivity) {
            // The whole command JSON is added as the query parameter only when it has a non-empty
            // "command" field.
            if (TextUtils.isEmpty(command.optString("command", ""))) {
                url = "iqiyi://router/comic/player";
            } else {
                url = "iqiyi://router/comic/player" + "?command=" + command.toString();
            }
            Logger.debug("AIManagerService", "" + url);
            CartoonRouterUtils.openSchemePage(getBaseContext(), url);
        } else EventHub.getInstance().dispatch(command);
    }

    /**
     * Same pattern as openPlayer, but the scheme and host come from string resources and the
     * command JSON is always appended.
     */
    private void openSearch(JSONObject command) {
        boolean search = AppUtil.isTopActivity(getApplicationContext(), SearchActivity.class.getName()); // 是否在搜索界面中
        if (!search) {
            String url = getResources().getString(R.string.iqiyi_scheme) + "://" + getResources().getString(R.string.iqiyi_scheme_host)
                    + "/" + "search" + "?command=" + command.toString();
            Logger.debug("AIManagerService", "" + url);
            CartoonRouterUtils.openSchemePage(getBaseContext(), url);
        } else EventHub.getInstance().dispatch(command);
    }

    /**
     * Both "page" and "type" must be non-empty. A type of "exit" or "open" goes to openHome
     * whatever the page is.
     */
    private void dispatchJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String page = jsonObject.optString("page", "");//当前page
            String type = jsonObject.optString("type", "");//命令type

            if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(type)) {
                if (TextUtils.equals("exit", type) || TextUtils.equals("open", type)) {
                    openHome(type);
                } else {
                    // The command is the object stored under the key named by type. For example,
                    // {"page":"player","type":"play","play":{...}} yields the inner object; when
                    // that key is missing, an empty object is used so the open* methods never get
                    // null.
                    JSONObject command = jsonObject.optJSONObject(type);
                    if (command == null) command = new JSONObject();
                    if (TextUtils.equals(page, "search")) {// 搜索
                        openSearch(command);
                    } else if (TextUtils.equals(page, "player")) {//播放
                        openPlayer(command);
                    } else if (TextUtils.equals(page, "dollmachine")
                            || TextUtils.equals(page, "scrawl")
                            || TextUtils.equals(page, "puzzle")
                            || TextUtils.equals(page, "child_home")) {//娃娃机,画板,积木消消乐
                        openComic(page);
                    } else if (TextUtils.equals(page, "shortVideo")) {//短视频
                        // Short videos are reached through the home route, not a page of their
                        // own; pages not listed here are ignored.
                        openHome("");
                    }

                }
            } else {
                Logger.error("AIManagerService", "json parse error,json=",json);
                // A missing page or type falls back to opening home.
                openHome("");
            }
        } catch (JSONException e) {
            Logger.error("AIManagerService", "json parse error,json=",json);
            e.printStackTrace();
            // "open" has the same effect as the empty type used above.
            openHome("open");
        }


    }

    private void registerHandleReceiver() {
        Logger.debug("AIManagerService", "registerHandleReceiver");
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts in this process with exactly this action reach StatusReceiver.
        intentFilter.addAction("android.intent.action.HANDLE_RECEIVER");
        LocalBroadcastManager.getInstance(AppContext.get()).registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("AIManagerService", "onBind", CartoonConstants.VOICE_SWITCH);
        if (CartoonConstants.VOICE_SWITCH) {
            registerHandleReceiver();
            // The flag is set only when a client actually receives the binder.
            CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND = true;
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("AIManagerService", "onCreate", CartoonConstants.VOICE_SWITCH);
        // The service does not stay running when voice control is off.
        if (!CartoonConstants.VOICE_SWITCH) {
            stopSelf();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("AIManagerService", "onUnbind");
        // Pairs with the registration in onBind, so status broadcasts stop after the last unbind.
        LocalBroadcastManager.getInstance(AppContext.get()).unregisterReceiver(statusReceiver);
        return super.onUnbind(intent);
    }


}
