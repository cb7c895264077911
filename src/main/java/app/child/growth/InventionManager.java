/*
 * Drives score and play-time reporting for content whose extend_info contains INVENTION_TYPE.
 * Instances are cached per id, and getInstance also records that id in static state. The progress
 * and record methods then use that id to read PlaybackState2 and the player session. Progress
 * calls save a play-time record through the invention_rc module, directly in the host process or
 * otherwise through the host-process path. onPlayEnded asks the server for a growth score and
 * posts the result on the event bus.
 */
package app.child.growth;

import android.content.Context;
import android.text.TextUtils;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.url2.UrlParamBuilder;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import lanmetra.RequestParams;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.bean.InventionAddScoreBean;
import org.teldetix.video.mode.PlayData;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class InventionManager {

    private static class InstanceHolder {
        private static InventionManager instance = new InventionManager();

        static InventionManager getInstance() {
            return instance;
        }

        static void setInstance(InventionManager inventionManager) {
            instance = inventionManager;
        }
    }

    /**
     * Shared by every instance: reportScoreIfNeeded and sendRcData read the id last passed to
     * getInstance, not the id an instance was created for.
     */
    private static int currentTvId = 0;
    private static Map<Integer, InventionManager> instances = new HashMap<Integer, InventionManager>();

    /**
     * When the id changes, the holder is pointed at the cached instance for that id, or at null if
     * there is none. A null holder is then filled with a new instance stored under that id.
     * Example: getInstance(5), then getInstance(7), then getInstance(5) gives back the first
     * instance.
     */
    public static InventionManager getInstance(int tId) {
        if (currentTvId != tId) {
            InstanceHolder.setInstance(instances.get(tId));
            currentTvId = tId;
        }
        if (InstanceHolder.getInstance() == null) {
            InstanceHolder.setInstance(new InventionManager());
            instances.put(tId, InstanceHolder.getInstance());
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Splits on commas and returns the field at index. It returns null when
     * TextHelper.isNullString rejects the input or the index is past the end. Example:
     * "INVENTION_TYPE,a,true,art" gives "true" at 2 and "art" at 3. String.split drops trailing
     * empty fields, so "x,y,," has only two.
     */
    public static String splitExtendField(String extend, int index) {
        if (TextHelper.isNullString(extend)) return null;
        String[] tmp = extend.split(",");
        if (tmp.length <= index) return null;
        return tmp[index];
    }

    public static RC getRcRecord(String tvid) {
        ICommunication communication = ModuleManager.getInstance().getModule("invention_rc", false);
        // Request code 103 with the tv id as key asks the module for that record, and the answer
        // is cast to RC.
        PlayRecordExBean param = PlayRecordExBean.obtain(103);
        param.key = tvid;
        return (RC) communication.getDataFromModule(param);
    }

    public static void saveRcRecord(RC rc, Context ctx) {
        ICommunication module = ModuleManager.getInstance().getModule("invention_rc", false);
        PlayRecordExBean param = PlayRecordExBean.obtain(207);
        param.mContext = ctx;
        param.mRc = rc;
        // Outside the host process the record is routed to the host-process module.
        if (ModuleManager.getInstance().isHostProcess()) {
            module.sendDataToModule(param);
        } else {
            module.sendDataToHostProcessModule(param);
        }
    }

    private void addGrowthScore(final String growthType, final String tvid) {
        StringBuffer api = new StringBuffer(CartoonApi.baseUrl())
                .append("cartoon_function/growth_plan/add_score");

        UrlParamBuilder.appendDefaultParams(api);

        StringBuffer url = api.append("&tv_id=").append(tvid)
                .append("&growth_type=").append(growthType);

        RequestParams params = new RequestParams();
        params.setUrl(url.toString());
        // The request is tagged with this instance's hashCode.
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback() {
            @Override
            public void onSuccess(int requestCode, Object tag) {
                try {
                    JSONObject response = new JSONObject((String) tag);
                    // Only resultCode A00000 counts as success. A missing addScore is read as 1,
                    // and the score and tv id are posted as an event. Any other code, or an
                    // exception while parsing, goes to onFail, which does nothing.
                    if (TextUtils.equals("A00000", response.optString("resultCode"))) {
                        int addScore = response.optInt("addScore", 1);
                        InventionAddScoreBean startAnimBean = new InventionAddScoreBean();
                        startAnimBean.setIntValue(addScore);
                        startAnimBean.setTvId(tvid);
                        EventBusUtils.post(new ParamBuilder<InventionAddScoreBean>()
                                .setLimit(4283)
                                .setValue(startAnimBean));
                    } else {
                        onFail(requestCode, tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(requestCode, tag);
                }

            }

            @Override
            public void onFail(int requestCode, Object tag) {
            }
        });
    }

    /**
     * Nothing is sent unless bt, read from getRetryCount, exceeds 1000. Example: duration 60000
     * and bt 57000 leave 3000, so 0 is sent; bt 30000 leaves 30000, so 30000 is sent as is. With
     * skipElapsed set, the elapsed value is sent as 0.
     */
    private void reportScoreIfNeeded(boolean skipElapsed) {
        int bt = PlaybackState2.getOrCreate(currentTvId).getRetryCount();
        int total = PlaybackState2.getOrCreate(currentTvId).getDuration();
        long et = skipElapsed ? 0 : PlaybackState2.getOrCreate(currentTvId).getElapsedMillis();

        if (bt > 1000) {
            // 剩余时长不超过5秒视为满分
            boolean perfect = (total - bt) <= 5000;
            sendRcData(perfect ? 0 : bt, et);
        }
    }

    public void onPlayStart(PlayData playData) {
        if (playData == null) return;
        onPlayProgress(playData, false);
    }

    /**
     * playData must be non-null here, since only onPlayStart checks for null. At movie end the
     * elapsed time is reported as 0.
     */
    public void onPlayProgress(PlayData playData, boolean isMovieEnd) {
        String extend_info = playData.getExtend_info();
        if (extend_info != null && extend_info.contains("INVENTION_TYPE")) {
            reportScoreIfNeeded(isMovieEnd);

        }
    }

    /**
     * playData must be non-null. Field 2 equal to "true" skips scoring; otherwise field 3 is sent
     * as the growth type.
     */
    public void onPlayEnded(PlayData playData) {
        String extend_info = playData.getExtend_info();

        if (extend_info != null && extend_info.contains("INVENTION_TYPE")) {
            if (!TextHelper.contentEquals(splitExtendField(extend_info, 2), "true")) {
                String growthType = splitExtendField(extend_info, 3);
                addGrowthScore(growthType, playData.getTvId());
            }
        }
    }

    public void sendRcData(long value, long addTime) {
        // albumId and tvId come from the session for the shared currentTvId. addtime is the wall
        // clock at save time, and ext carries addTime as a string.
        RC rcItem = new RC();
        rcItem.albumId = PlayerSessionManager.sharedInstance().getTvId(currentTvId);
        rcItem.tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(currentTvId);
        rcItem.videoPlayTime = value;
        rcItem.addtime = System.currentTimeMillis();
        rcItem.ext = String.valueOf(addTime);
        saveRcRecord(rcItem, AppContext.getContext());
    }
}
