/*
 * Routes "playrecord" module messages to the play-history code. Each PlayRecordExBean carries a
 * module code and an action. The history code 33554432 sends queries to HistoryController or
 * PlayRecordUtils and handles commands for init, release and saving. The user-event code 12582912
 * turns actions 1 and 2 into login and logout syncing. A null bean or any other module code is
 * ignored, and the single instance comes from getInstance.
 */
package com.velreren.video.child.history;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import logging.DebugLog;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;

@Module("playrecord")
public class PlayRecordModule extends BaseCommunication<PlayRecordExBean> {

    public static final String TAG = "PlayRecordModule";
    private static PlayRecordModule instance;

    private PlayRecordModule() {
        registerEvent(1, "playrecord", PlayRecordExBean.class);
        registerEvent(2, "playrecord", PlayRecordExBean.class);
    }

    @SingletonMethod(false)
    public static synchronized PlayRecordModule getInstance() {
        if (instance == null) {
            instance = new PlayRecordModule();
        }
        return instance;
    }

    private boolean isHistoryModule(PlayRecordExBean data) {
        boolean bool = false;

        if (data != null) {
            int module = data.getModule();
            DebugLog.i(TAG, "checkActionModule:" + module);

            if (module == 33554432)
                bool = true;
        }

        return bool;
    }

    private boolean isUserEventModule(PlayRecordExBean data) {
        boolean bool = false;

        if (data != null) {
            int module = data.getModule();
            DebugLog.i(TAG, "checkActionModule:" + module);

            if (module == 12582912)
                bool = true;
        }

        return bool;
    }

    @Override
    public <V> V getDataFromModule(PlayRecordExBean data) {
        if (isHistoryModule(data))
            return (V) queryLocalRC(data);

        return null;
    }

    private Object queryLocalRC(PlayRecordExBean exBean) {
        Object result = null;
        int action = exBean.getAction();
        // Actions not listed here leave the result null.
        switch (action) {
            case 100:
                result = HistoryController.getLocalRC(exBean.mRCList, exBean.mContext);
                break;
            case 102:
                result = HistoryController.getLocalRC();
                break;
            case 103:
                result = HistoryController.getLocalRCByKey(exBean.key);
                break;
            case 101:
                result = PlayRecordUtils.hasNextVideo(exBean.mRc);
                break;
        }

        return result;
    }

    @Override
    public void sendDataToModule(PlayRecordExBean data) {
        if (isHistoryModule(data)) {
            // Actions other than 205, 206 and 207 do nothing.
            switch (data.getAction()) {
                case 205:
                    HistoryController.getInstance().init(data.mContext);
                    break;
                case 206:
                    HistoryController.getInstance().release();
                    break;
                case 207:
                    // Records whose ID ends with "09" are not saved; case 207 falls through to the
                    // empty default.
                    if (data != null && data.mRc != null
                            && !data.mRc.getID().endsWith("09")) {
                        HistoryController.saveRC(data.mRc);
                    }
                default:
                    break;
            }
        } else if (isUserEventModule(data)) {
            processEvent(data);
        }
    }

    @Override
    public String getModuleName() {
        return null;
    }

    private void processEvent(PlayRecordExBean data) {
        DebugLog.i(TAG, " processEvent ");
        if (data != null) {
            switch (data.getAction()) {
                case 1:
                    notifyLogin();
                    break;
                case 2:
                    notifyLogout();
                    break;
            }
        }
    }

    /**
     * Sets the auth cookie from CartoonPassportUtils, caches user info, and then syncs history,
     * all with the application context.
     */
    private void notifyLogin() {
        DebugLog.i(TAG, " notifyLogin ");
        HistoryController.setUserAuthCookie(CartoonPassportUtils.getAuthCookie());
        HistoryController.cacheUserInfo(CartoonGlobalContext.getAppContext());
        HistoryController.syncAfterLogin(CartoonGlobalContext.getAppContext());
    }

    private void notifyLogout() {
        DebugLog.i(TAG, " notifyLogout");
        HistoryController.syncAfterLogout(CartoonGlobalContext.getAppContext());
    }

    @Override
    public <V> void sendDataToModule(PlayRecordExBean data, Callback<V> callback) {
        if (isHistoryModule(data)) {
            handleCallback(data, callback);
        } else if (isUserEventModule(data)) {
            processEvent(data);
        }
    }

    // No callback actions are handled at present
    private <V> void handleCallback(PlayRecordExBean data, Callback<V> callback) {
        int action = data.getAction();
        switch (action) {
        }
    }
}
