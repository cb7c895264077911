/*
 * Dispatches play-record requests by module code and action. Beans with one module code drive
 * record work in PhonePlayRecordController and CloudRecordApi: deleting, initialising, releasing
 * and saving, plus reads by action. Beans with a second module code are login and logout events. A
 * login sets the user id from the passport auth cookie, saves user info and syncs, and a logout
 * only syncs. The constructor registers events 1 and 2 under "playrecord", the same action numbers
 * processEvent maps to login and logout.
 */
package app.playrecord;

import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;

import app.globals.AppContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger;

@org.velreren.annotation.module.Module("playrecord")
public class PlayRecordModule extends BaseCommunication<PlayRecordExBean> {
    private static PlayRecordModule instance;

    /**
     * A null bean, or any action other than 1 or 2, is logged and otherwise ignored.
     */
    private void processEvent(PlayRecordExBean exBean) {
        Logger.verbose("PlayRecordModule", " processEvent ");
        if (exBean != null) {
            int action = exBean.getAction();
            if (action == 1) {
                notifyLogin();
            } else if (action == 2) {
                notifyLogout();
            }
        }
    }

    /**
     * The result type depends on the action. Action 100 filters the bean's record list with its
     * context, and 101 asks CloudRecordApi whether mRc is playable. Actions 102 and 103 read the
     * local cache in full or by key, and any other action returns null. exBean is not
     * null-checked, so callers must pass isPlayRecordModule first.
     */
    private Object getDataByAction(PlayRecordExBean exBean) {
        int action = exBean.getAction();
        if (action == 100) {
            return PhonePlayRecordController.filterValidRcs(exBean.mRCList, exBean.mContext);
        }
        if (action == 101) {
            return CloudRecordApi.isPlayableRecord(exBean.mRc);
        }
        if (action == 102) {
            return PhonePlayRecordController.getLocalRc();
        }
        if (action != 103) {
            return null;
        }
        return PhonePlayRecordController.getLocalRcByKey(exBean.key);
    }

    /**
     * The user id is set before saveUserInfo and syncAfterLogin run. Both calls take
     * AppContext.get() rather than a context from the bean, so event beans need no mContext.
     */
    private void notifyLogin() {
        Logger.verbose("PlayRecordModule", " notifyLogin ");
        PhonePlayRecordController.setUserId(CartoonPassportUtils.getAuthCookie());
        PhonePlayRecordController.saveUserInfo(AppContext.get());
        PhonePlayRecordController.syncAfterLogin(AppContext.get());
    }

    private void notifyLogout() {
        Logger.verbose("PlayRecordModule", " notifyLogout");
        PhonePlayRecordController.syncAfterLogout(AppContext.get());
    }

    private boolean isPlayRecordModule(PlayRecordExBean exBean) {
        if (exBean != null) {
            int module = exBean.getModule();
            Logger.verbose("PlayRecordModule", "checkActionModule:" + module);
            if (module == 33554432) {
                return true;
            }
        }
        return false;
    }

    /**
     * Beans with this module code are routed to processEvent as login or logout events, not
     * handled as record requests.
     */
    private boolean isLocalRecordModule(PlayRecordExBean exBean) {
        if (exBean != null) {
            int module = exBean.getModule();
            Logger.verbose("PlayRecordModule", "checkActionModule:" + module);
            if (module == 12582912) {
                return true;
            }
        }
        return false;
    }

    private <V> void handleCallbackRequest(PlayRecordExBean mRecordBean, Callback<V> callback) {
        int action = mRecordBean.getAction();
    }

    /**
     * Running in the private constructor, the registration happens once, when getInstance first
     * builds the singleton.
     */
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

    @Override 
    public String getModuleName() {
        return null;
    }

    @Override 
    public void sendDataToModule(PlayRecordExBean exBean) {
        if (isPlayRecordModule(exBean)) {
            int action = exBean.getAction();
            if (action == 1001) {
                PhonePlayRecordController.deletePlayRecord(exBean.mContext, exBean.mRCList, true);
            } else if (action != 205) {
                if (action != 206) {
                    // records whose id ends with "09" are not saved
                    if (action == 207 && exBean.mRc != null && !exBean.mRc.getID().endsWith("09")) {
                        PhonePlayRecordController.saveRc(exBean.mRc);
                    }
                } else {
                    PhonePlayRecordController.getInstance().release();
                }
            } else {
                PhonePlayRecordController.getInstance().init(exBean.mContext);
            }
        } else if (isLocalRecordModule(exBean)) {
            processEvent(exBean);
        }
    }

    @Override 
    public <V> void sendDataToModule(PlayRecordExBean exBean, Callback<V> callback) {
        if (isPlayRecordModule(exBean)) {
            handleCallbackRequest(exBean, callback);
        } else if (isLocalRecordModule(exBean)) {
            // Login and logout events take the same processEvent path as in the overload without a
            // callback.
            processEvent(exBean);
        }
    }

    @Override 
    public <V> V getDataFromModule(PlayRecordExBean exBean) {
        if (isPlayRecordModule(exBean)) {
            // Unchecked cast: the caller's V must match the type that getDataByAction returns for
            // the bean's action.
            return (V) getDataByAction(exBean);
        }
        return null;
    }
}
