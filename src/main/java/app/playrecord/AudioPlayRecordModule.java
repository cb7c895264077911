/*
 * Routes PlayRecordExBean messages by their module value: one value selects audio-record actions
 * on AudioRecordController, AudioRecordSync and CloudRecordApi, and another selects login and
 * logout handling. The constructor registers two events under "audio_rc". Each entry point checks
 * the audio value first and then the other value; null beans and any other module value are
 * ignored. getDataFromModule answers queries only for the audio module value and returns null
 * otherwise.
 */
package app.playrecord;

import app.globals.AppContext;

import java.util.List;

import logging.Logger2;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

@Module("audio_rc")
public class AudioPlayRecordModule extends BaseCommunication<PlayRecordExBean> {

    /**
     * Created on first use by getInstance; the method is synchronized on the class, so concurrent
     * first calls build only one instance.
     */
    private static AudioPlayRecordModule instance = null;

    @SingletonMethod(false)
    public static synchronized AudioPlayRecordModule getInstance() {
        if (instance == null) {
            instance = new AudioPlayRecordModule();
        }
        return instance;
    }

    private AudioPlayRecordModule() {
        registerEvent(1, "audio_rc", PlayRecordExBean.class);
        registerEvent(2, "audio_rc", PlayRecordExBean.class);
    }

    @Override
    public String getModuleName() {
        return null;
    }

    @Override
    public void sendDataToModule(PlayRecordExBean action) {
        // Checking the audio value first means a bean is handled by at most one branch. Both
        // checks log the module value.
        if (checkAudioModule(action)) {
            sendDataToAudioModule(action);
        } else if (checkPlayRecordModule(action)) {
            handlePlayRecordEvent(action);
        }
    }

    @Override
    public <V> void sendDataToModule(PlayRecordExBean action, Callback<V> callback) {
        if (checkAudioModule(action)) {
            // With a callback, audio-module beans go to handleActionWithCallback instead of
            // sendDataToAudioModule, so actions 205, 206, 207 and 1003 do nothing on this path.
            handleActionWithCallback(action, callback);
        } else if (checkPlayRecordModule(action)) {
            handlePlayRecordEvent(action);
        }
    }

    private boolean checkPlayRecordModule(PlayRecordExBean bean) {
        if (bean != null) {
            int module = bean.getModule();
            Logger2.info("AudioPlayRecordModule", "checkActionModule:" + module);
            if (module == 12582912) {
                return true;
            }

        }
        return false;
    }

    private boolean checkAudioModule(PlayRecordExBean bean) {
        if (bean != null) {
            int module = bean.getModule();
            Logger2.info("AudioPlayRecordModule", "checkActionModule:" + module);
            if (module == 33554432) {
                return true;
            }

        }
        return false;
    }

    private void sendDataToAudioModule(PlayRecordExBean action) {
        int action1 = action.getAction();
        // Action numbers not listed in the switch are ignored.
        switch (action1) {
            case 205:
                AudioRecordController.getInstance().init(action.mContext);
                break;
            case 1003:
                AudioRecordSync.clearAllRemoteRecords();
                break;
            case 206:
                AudioRecordController.getInstance().release();
                break;
            case 207:
                RC rcObj = action.mRc;
                // Action 207 skips the save when mRc is null or its ID ends in "09". For example,
                // an ID of "12309" is not saved, while "12390" is.
                if (rcObj != null && !rcObj.getID().endsWith("09")) {
                    AudioRecordController.saveAudioRecord(action.mRc);
                }

                break;
        }
    }

    private void handlePlayRecordEvent(PlayRecordExBean action) {
        Logger2.info("AudioPlayRecordModule", " processEvent ");
        if (action != null) {
            // Action 1 runs the login sync and action 2 the logout sync; any other action is
            // ignored.
            switch (action.getAction()) {
                case 1:
                    notifyLogin();
                    break;
                case 2:
                    notifyLogout();
                    break;
                default:
                    break;
            }

        }

    }

    private void notifyLogin() {
        Logger2.info("AudioPlayRecordModule", " notifyLogin ");
        // Uses the application context from AppContext, not the context carried in the bean.
        AudioRecordController.syncAfterLogin(AppContext.getContext());
    }

    private void notifyLogout() {
        Logger2.info("AudioPlayRecordModule", " notifyLogout");
        AudioRecordController.syncAfterLogout(AppContext.getContext());

    }

    /**
     * 向业务侧传递数据，不处理callback，需要处理返回值
     */
    @Override
    public <V> V getDataFromModule(PlayRecordExBean action) {
        if (checkAudioModule(action)) {
            // The cast is unchecked, so the caller's V must match the action: Boolean for 101,
            // List<RC> for 102 and RC for 103. Any other action gives null.
            Object obj = getActionData(action);
            return (V) obj;
        } else {
            return null;
        }
    }

    /**
     * 处理callback
     */

    private <V> void handleActionWithCallback(PlayRecordExBean action, Callback<V> callback) {
        int action1 = action.getAction();
        // Only action 200 does any work here, by starting a history download. Other actions return
        // at once.
        if (action1 != 200) {

            return;
        }
        AudioRecordSync.downloadHistoryRecords();
    }

    private Object getActionData(PlayRecordExBean action) {
        int actionId = action.getAction();
        switch (actionId) {
            case 101:
                Boolean existed = CloudRecordApi.isPlayableRecord(action.mRc);
                return existed;
            case 102:
                List<RC> recordItems = AudioRecordController.getLocalAudioRecords();
                return recordItems;
            case 103:
                RC item = AudioRecordController.getLocalAudioRecord(action.key);
                return item;
        }
        return null;
    }


}
