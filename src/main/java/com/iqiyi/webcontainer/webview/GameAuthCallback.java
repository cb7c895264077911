/*
 * Handles the result of a game auth request for one URL on a QYWebviewCorePanel and decides
 * whether the page loads in sandbox mode, with allowed bridges and URLs taken from a privilege
 * object, or in the normal environment. Both outcomes call settleGameInit and update the light-app
 * pingback parameters before anything else. Work on the sandbox path updates the bridges, clears
 * the pending-load flag and state, and then posts a load task. The degrade path calls
 * clearGameAuthPolicy instead. The actual load always runs later through postToUiThread, in one of
 * four Runnable tasks that read panel and url back from this callback.
 */
package com.iqiyi.webcontainer.webview;

import java.util.Set;

import logging.Logger2;
import org.json.JSONObject;

class GameAuthCallback implements QYWebviewCorePanel.JsonResultCallback {
    final String url;
    final QYWebviewCorePanel panel;
    final QYWebviewCorePanel.GameUrlInfo launchInfo;

    GameAuthCallback(QYWebviewCorePanel qYWebviewCorePanel, QYWebviewCorePanel.GameUrlInfo gameLaunchInfo, String str) {
        this.panel = qYWebviewCorePanel;
        this.launchInfo = gameLaunchInfo;
        this.url = str;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.panel.settleGameInit();
        // A null response gives a null privilege, which is still passed to resolveGamePrivilege.
        JSONObject optJSONObject = jSONObject == null ? null : jSONObject.optJSONObject("privilege");
        this.panel.cacheGameDataToSp(jSONObject);
        JSONObject resolveGamePrivilege = this.panel.resolveGamePrivilege(optJSONObject);
        JSONObject buildGameInitDataWithPrivilege = this.panel.buildGameInitDataWithPrivilege(jSONObject, resolveGamePrivilege);
        this.panel.setGameInitData(buildGameInitDataWithPrivilege);
        this.panel.updateLightAppPingbackParams(this.launchInfo.gameId, buildGameInitDataWithPrivilege);
        // Missing key or null response defaults to 1, so it takes the sandbox path; for example
        // {"use_sandbox":0} or {"use_sandbox":2} degrade to the normal environment.
        int optInt = jSONObject == null ? 1 : jSONObject.optInt("use_sandbox", 1);
        if (optInt == 1) {
            Set parseStringSetByArrayKey = this.panel.parseStringSetByArrayKey(resolveGamePrivilege, "bridges");
            Set parseStringSetByArrayKey2 = this.panel.parseStringSetByArrayKey(resolveGamePrivilege, "urls");
            // The loaded URL may differ from the requested one: it is derived from the auth
            // response, and both URLs are logged.
            String resolveGameLoadUrlByAuthData = this.panel.resolveGameLoadUrlByAuthData(this.url, jSONObject);
            Logger2.d("QYWebviewCorePanel", new Object[]{"enter game sandbox mode, gameId=", this.launchInfo.gameId, ", use_sandbox=", String.valueOf(optInt), ", originUrl=", this.url, ", targetUrl=", resolveGameLoadUrlByAuthData});
            // Bridges and the pending-load state are set here, synchronously, before the load task
            // is posted, so they are already in place when the task runs on the UI thread.
            this.panel.updateGameAuthBridges(parseStringSetByArrayKey, parseStringSetByArrayKey2);
            this.panel.mGameAuthFailedForPendingLoad = false;
            this.panel.clearPendingGameLoad();
            this.panel.postToUiThread(new SandboxUrlLoadTask(this, resolveGameLoadUrlByAuthData));
            return;
        }
        Logger2.d("QYWebviewCorePanel", new Object[]{"use_sandbox!=1, degrade to normal env, clearGameAuthPolicy, gameId=", this.launchInfo.gameId, ", use_sandbox=", String.valueOf(optInt), ", url=", this.url});
        // The policy is cleared before the load is posted, so the reload of the original URL runs
        // without sandbox restrictions.
        this.panel.clearGameAuthPolicy();
        this.panel.postToUiThread(new NormalEnvLoadTask(this));
    }

    @Override
    public void onFailed() {
        this.panel.settleGameInit();
        this.panel.updateLightAppPingbackParams(this.launchInfo.gameId, null);
        // game pages keep the sandbox, using the cached privilege
        if (this.url.startsWith("https://play.videoapp.example")) {
            // Passing null means no privilege comes from the server; the result feeds both the
            // fallback init data and the bridge and URL sets.
            JSONObject resolveGamePrivilege = this.panel.resolveGamePrivilege(null);
            JSONObject buildFallbackGameInitData = this.panel.buildFallbackGameInitData(resolveGamePrivilege);
            this.panel.setGameInitData(buildFallbackGameInitData);
            Set parseStringSetByArrayKey = this.panel.parseStringSetByArrayKey(resolveGamePrivilege, "bridges");
            Set parseStringSetByArrayKey2 = this.panel.parseStringSetByArrayKey(resolveGamePrivilege, "urls");
            Logger2.d("QYWebviewCorePanel", "requestGameAuthBySubscribeInfo failed, fallback sandbox with privilege cache, gameId=" + this.launchInfo.gameId + ", url=" + this.url + ", bridges=" + parseStringSetByArrayKey + ", urls=" + parseStringSetByArrayKey2);
            this.panel.updateGameAuthBridges(parseStringSetByArrayKey, parseStringSetByArrayKey2);
            this.panel.mGameAuthFailedForPendingLoad = false;
            this.panel.clearPendingGameLoad();
            this.panel.postToUiThread(new FallbackSandboxLoadTask(this));
            return;
        }
        Logger2.d("QYWebviewCorePanel", "requestGameAuthBySubscribeInfo failed, degrade to normal env, gameId=" + this.launchInfo.gameId + ", url=" + this.url);
        this.panel.clearGameAuthPolicy();
        this.panel.postToUiThread(new FailedNormalLoadTask(this));
    }
}
