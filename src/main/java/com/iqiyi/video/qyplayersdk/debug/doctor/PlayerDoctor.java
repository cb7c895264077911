/*
 * Keeps one debug record per player instance id, collecting what the player hands it (movie JSON,
 * vplay request and response, play data, config, rate lists, error code, event recorder) so a
 * diagnostics view can read it back later. Doctors live in a static map: getInstance creates and
 * caches one on first use, containInstance checks without creating, and removeInstance drops the
 * entry. A few static fields and the local ZoomAI flag in shared preferences are global rather
 * than per instance.
 */
package com.iqiyi.video.qyplayersdk.debug.doctor;

import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.refermonitor.PlayCoreReferenceMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class PlayerDoctor
{
    private String movieJson;
    private String vplayRequest;
    private String vplayResponse;
    private PlayData playData;
    private QYPlayerConfig qyPlayerConfig;
    private String instanceId;
    private String pumaDebugInfo;
    private boolean mZoomAiStatus = false;
    private boolean mDegradeGpu = false;
    /**
     * These static fields are shared by every doctor and are untouched by removeInstance or reset,
     * unlike the per-instance fields around them.
     */
    public static String errorCodeReasonJson;
    private static String errorMsgJson;
    private String basicInfo;
    private String errorCode;
    private List<FenleNex> vipRates;
    private List<FenleNex> vCodecRates;
    private List<FenleNex> freeRates;
    private List<FenleNex> finalAllRates;
    private boolean showDoctorEntranceInSDK = true;
    /**
     * Holds at most one doctor per id; an entry stays until removeInstance, so the doctor and
     * everything it references live as long as its id is registered.
     */
    private static Map<String, PlayerDoctor> playerDoctorMap = new HashMap<>();
    private PlayerEventRecorder playerEventRecorder;
    public static String switchInfo;
    public static String mockTvid;
    public static int waterMarkLoopTimeSeconds = 0;
    public static boolean showDebugFrame = true;
    private static final String SP_USE_LOCAL_ZOOMAI = "SP_USE_LOCAL_ZOOMAI";

    /**
     * Both constructors are private, so doctors only come from getInstance and are always
     * registered in the map.
     */
    private PlayerDoctor()
    {
    }

    private PlayerDoctor(String mInstanceId)
    {
        instanceId = mInstanceId;
    }

    /**
     * Only looks up the registry; unlike getInstance it never creates an entry, so it can test for
     * a player without side effects.
     */
    public static boolean containInstance(String mInstanceId)
    {
        return playerDoctorMap.containsKey(mInstanceId);
    }

    public static String getErrorMsgJson()
    {
        return errorMsgJson;
    }

    public static PlayerDoctor getInstance(String mInstanceId)
    {

        // Example: the first call with id "a" builds a doctor and stores it; later calls return
        // that same object until removeInstance("a"), after which the next call makes a fresh
        // doctor with all fields at their defaults.
        if (playerDoctorMap.containsKey(mInstanceId) && playerDoctorMap.get(mInstanceId) != null)
        {
            return playerDoctorMap.get(mInstanceId);
        } else
        {
            PlayerDoctor doctor = new PlayerDoctor(mInstanceId);
            playerDoctorMap.put(mInstanceId, doctor);
            return doctor;
        }
    }

    public static boolean isUseLocalZoomAiSo()
    {
        // True only when the stored int is exactly 1; setUseLocalZoomAiSo writes 1 for true and 0
        // for false under the same key, so the flag is global and not tied to any instance id.
        return SharedPrefs.getDefaultInt(QyContext.j(), SP_USE_LOCAL_ZOOMAI, 0) == 1;
    }

    public static void removeInstance(String instanceId)
    {
        if (playerDoctorMap.containsKey(instanceId))
        {
            playerDoctorMap.remove(instanceId);
        }
    }

    public static void setErrorMsgJson(String mErrorMsgJson)
    {
        errorMsgJson = mErrorMsgJson;
    }

    public static void setUseLocalZoomAiSo(boolean isEnableLocalZoom)
    {
        SharedPrefs.putDefaultInt(QyContext.j(), SP_USE_LOCAL_ZOOMAI, isEnableLocalZoom ? 1 : 0);
    }

    public String getBasicInfo()
    {
        return basicInfo;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public List<FenleNex> getFinalAllRates()
    {
        return finalAllRates;
    }

    public List<FenleNex> getFreeRates()
    {
        return freeRates;
    }

    public String getMovieJson()
    {
        return movieJson;
    }

    public PlayData getPlayData()
    {
        return playData;
    }

    public PlayerEventRecorder getPlayerEventRecorder()
    {
        return playerEventRecorder;
    }

    public String getPumaDebugInfo()
    {
        return pumaDebugInfo;
    }

    public QYPlayerConfig getQyPlayerConfig()
    {
        return qyPlayerConfig;
    }

    /**
     * Reads from the static core reference monitor, so the result is the same whichever doctor it
     * is called on.
     */
    public String getRunningCoreInfo()
    {
        return PlayCoreReferenceMonitor.getCoreInfo();
    }

    public List<FenleNex> getVipRates()
    {
        return vipRates;
    }

    public String getVplayRequest()
    {
        return vplayRequest;
    }

    public String getVplayResponse()
    {
        return vplayResponse;
    }

    public boolean getZoomAiStatus()
    {
        return mZoomAiStatus;
    }

    public List<FenleNex> getvCodecRates()
    {
        return vCodecRates;
    }

    public boolean isDegradeGpu()
    {
        return mDegradeGpu;
    }

    public boolean isShowDoctorEntranceInSDK()
    {
        return showDoctorEntranceInSDK;
    }

    /**
     * Clears only the movie JSON; every other field, including rates, play data and the event
     * recorder, keeps its value until overwritten or the instance is removed.
     */
    public void reset()
    {
        movieJson = null;
    }

    public void setBasicInfo(String str)
    {
        basicInfo = str;
    }

    public void setDegradeGpu(boolean value)
    {
        mDegradeGpu = value;
    }

    public void setErrorCode(String mErrorCode)
    {
        errorCode = mErrorCode;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getFinalAllRates; the other rate setters behave the same way.
     */
    public void setFinalAllRates(List<FenleNex> fenleNexList)
    {
        finalAllRates = fenleNexList;
    }

    public void setFreeRates(List<FenleNex> fenleNexList)
    {
        freeRates = fenleNexList;
    }

    public void setMovieJson(String json)
    {
        movieJson = json;
    }

    public void setPlayData(PlayData mPlayData)
    {
        playData = mPlayData;
    }

    public void setPlayerEventRecorder(PlayerEventRecorder eventRecorder)
    {
        playerEventRecorder = eventRecorder;
    }

    public void setPumaDebugInfo(String pumaDebugInfo)
    {
        this.pumaDebugInfo = pumaDebugInfo;
    }

    public void setQyPlayerConfig(QYPlayerConfig config)
    {
        qyPlayerConfig = config;
    }

    public void setShowDoctorEntranceInSDK(boolean value)
    {
        showDoctorEntranceInSDK = value;
    }

    public void setVipRates(List<FenleNex> fenleNexList)
    {
        vipRates = fenleNexList;
    }

    public void setVplayRequest(String vplayRequest)
    {
        this.vplayRequest = vplayRequest;
    }

    public void setVplayResponse(String vplayResponse)
    {
        this.vplayResponse = vplayResponse;
    }

    public void setZoomAiStatus(boolean value)
    {
        mZoomAiStatus = value;
    }

    public void setvCodecRates(List<FenleNex> fenleNexList)
    {
        vCodecRates = fenleNexList;
    }
}
