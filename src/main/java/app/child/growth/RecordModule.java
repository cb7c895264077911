/*
 * Reads and writes play records through the module registered as "audio_rc", tagging each request
 * with a numeric code on a PlayRecordExBean. getInstance keeps one RecordModule per type in
 * instanceMap, and addRecord builds a record for whichever type was asked for most recently.
 */
package app.child.growth;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import app.globals.AppContext;
import app.merch.PlayerSessionManager;

public class RecordModule {
    private static Map<Integer, RecordModule> instanceMap = new HashMap<>();
    private static int currentType;

    /**
     * A type change first loads that type's stored instance, which is null if none exists yet, and
     * a null result is replaced by a new one that is stored in the map. For example,
     * getInstance(2), then getInstance(5), then getInstance(2) returns the first object again.
     */
    public static RecordModule getInstance(int type) {
        if (currentType != type) {
            InstanceHolder.setInstance(instanceMap.get(type));
            currentType = type;
        }
        if (InstanceHolder.getInstance() == null) {
            InstanceHolder.setInstance(new RecordModule());
            instanceMap.put(type, InstanceHolder.getInstance());
        }
        return InstanceHolder.getInstance();
    }

    public static List<RC> getAudioRecords(){
        List<RC> audioRcList;
        ICommunication communication = ModuleManager.getInstance().getModule("audio_rc", false);
        PlayRecordExBean recordExBean = PlayRecordExBean.obtain(102);
        audioRcList = (List<RC>) communication.getDataFromModule(recordExBean);
        return audioRcList;
    }

    public static RC getRecord(String key) {
        RC record;
        ICommunication communication = ModuleManager.getInstance().getModule("audio_rc", false);
        PlayRecordExBean recordExBean = PlayRecordExBean.obtain(103);
        recordExBean.key = key;
        record = (RC) communication.getDataFromModule(recordExBean);
        return record;
    }

    /**
     * Sends directly when running in the host process, otherwise through the host-process channel.
     */
    public static void sendRecord(RC record,Context context) {
        ICommunication communication = ModuleManager.getInstance().getModule("audio_rc", false);
        PlayRecordExBean recordExBean = PlayRecordExBean.obtain(207);
        recordExBean.mContext = context;
        recordExBean.mRc = record;
        if (ModuleManager.getInstance().isHostProcess()) {
            communication.sendDataToModule(recordExBean);
        } else {
            communication.sendDataToHostProcessModule(recordExBean);
        }
    }

    /**
     * Reads album and video ids for the static currentType, the type of the last getInstance call,
     * and stamps the record with the current time in milliseconds.
     */
    public void addRecord(long playTime){
        RC item = new RC();
        item.albumId = PlayerSessionManager.sharedInstance().getTvId(currentType);
        item.tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(currentType);
        item.videoPlayTime = playTime;
        item.addtime = System.currentTimeMillis();
        RecordModule.sendRecord(item, AppContext.getContext());
    }

    private static class InstanceHolder {
        private static RecordModule instance = new RecordModule();

        static RecordModule getInstance() {
            return instance;
        }

        static void setInstance(RecordModule module) {
            instance = module;
        }
    }
}
