/*
 * Standalone renderer controller that maps playback calls onto UPnP actions through
 * StdDmrActionProcessor.doAction against one target device. Every public operation first checks
 * its FUNCTION against mAvailableFunctions, validates arguments where needed, builds an
 * ActionContent with Util argument tables and returns the processor's ActionResult. Duration,
 * position and seek try one action and fall back to a second when the first result is null,
 * unsuccessful or, for the getters, exactly 00:00:00. playMedia chains pushUrl and play, so play
 * runs only after a successful push.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionContent;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.FUNCTION;

import java.util.Collections;
import java.util.HashSet;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.Debug;

public class MiShareDmrController {
    /**
     * Device every action is sent to; it is set once by the constructor and never checked for null
     * here, so that check happens in doAction.
     */
    protected Device mTargetDmrDevice;

    /**
     * Set of functions treated as supported. The constructor fills it with every FUNCTION value,
     * so every check passes unless a caller changes the set returned by getAvailableFunctions.
     */
    protected HashSet<FUNCTION> mAvailableFunctions = new HashSet<FUNCTION>();

    public MiShareDmrController(Device targetDmrD) {
        mTargetDmrDevice = targetDmrD;
        // Runs during construction, so availability is populated before any action method can be
        // called.
        checkAviliableFunctions();
    }

    protected void checkAviliableFunctions() {
        // Replaces the set instead of clearing it, so a reference obtained earlier from
        // getAvailableFunctions no longer affects checks.
        mAvailableFunctions = new HashSet<FUNCTION>();
        FUNCTION[] allFun = FUNCTION.values();

        Collections.addAll(mAvailableFunctions, allFun);
    }

    public HashSet<FUNCTION> getAvailableFunctions() {
        // Returns the live field, so adding or removing entries changes what isFunctionAvailable
        // reports.
        return mAvailableFunctions;
    }

    /**
     * 获取视频总时长
     * 先取TrackDuration，为00:00:00或失败时再取MediaDuration
     * @return 返回视频总时长 eg. 01:45:31
     */
    private static final String START_POSITION = "00:00:00";
    /**
     * Gated by GETMEDIADURATION but queries GETTRACKDURATION first. If that returns null, fails or
     * returns exactly 00:00:00, a second request with GETMEDIADURATION is sent and its result is
     * returned as is. Example: a track duration of 00:00:00 triggers the second request, while
     * 01:45:31 is returned directly.
     */
    public ActionResult getMediaDuration() {
        FUNCTION fun = FUNCTION.GETMEDIADURATION;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETTRACKDURATION, Util.getDefaultArgumentValues());
        ActionResult ret = StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        if (ret != null && ret.isSuccessful() && !START_POSITION.equals(ret.getResultString())) {
            return ret;
        } else {
            actionData = new ActionContent(ACTION.GETMEDIADURATION, Util.getDefaultArgumentValues());
            return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        }
    }

    /**
     * 获取Media Uri
     * @return 返回Uri String
     */
    public ActionResult getMediaUri() {
        FUNCTION fun = FUNCTION.GETMEDIAURI;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        // The URI is taken from the GETMEDIAINFO action, not from a dedicated URI action.
        ActionContent actionData = new ActionContent(ACTION.GETMEDIAINFO, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /**
     * 检查播放位置
     * 先取AbsTime，为00:00:00或失败时再取RelTime
     * @return 返回播放进度 eg. 00:28:15
     */
    public ActionResult getPosition() {
        FUNCTION fun = FUNCTION.GETPOSITION;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        // Absolute time is tried first. A null result, a failure or exactly 00:00:00 causes one
        // GETPOSITIONREL request, whose result is returned even if it also fails.
        ActionContent actionData = new ActionContent(ACTION.GETPOSITIONABS, Util.getDefaultArgumentValues());
        ActionResult ret = StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        if (ret != null && ret.isSuccessful() && !START_POSITION.equals(ret.getResultString())) {
            return ret;
        } else {
            actionData = new ActionContent(ACTION.GETPOSITIONREL, Util.getDefaultArgumentValues());
            return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        }
    }

    /**
     * 检查播放位置
     * @param act GETPOSITIONABS 或 GETPOSITIONREL
     * @return 返回播放进度
     */
    public ActionResult getPositionByAction(ACTION act) {
        FUNCTION fun = FUNCTION.GETPOSITION;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        // Only the two position actions are accepted, and any other ACTION, including null, yields
        // an invalid-argument result without contacting the device.
        if (act == ACTION.GETPOSITIONABS || act == ACTION.GETPOSITIONREL) {
            ActionContent actionData = new ActionContent(act, Util.getDefaultArgumentValues());
            return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        } else {
            return Util.buildInvalidArgumentResult("Action: " + act + " is Not allowed!");
        }
    }


    /**
     * 获取播放状态
     * @return 返回播放状态
     */
    public ActionResult getTransportState() {
        FUNCTION fun = FUNCTION.GETTRANSPORTSTATE;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETTRANSPORTSTATE, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /**
     * 获取设备当前音量
     * @return 返回音量值 0-100int
     */
    public ActionResult getVolume() {
        FUNCTION fun = FUNCTION.GETVOLUME;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        // Uses the sound argument table rather than the default one; the 0-100 range in the
        // Javadoc is not enforced here.
        ActionContent actionData = new ActionContent(ACTION.GETVOLUME, Util.getSoundArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /**
     * A null FUNCTION is never available. A null or empty set means nothing has been restricted,
     * so every non-null function counts as available.
     */
    public boolean isFunctionAvailable(FUNCTION fun) {
        if (null == fun) {
            return false;
        }
        //if has not init avilabel functions, just assume is available
        return null == mAvailableFunctions || mAvailableFunctions.isEmpty() || mAvailableFunctions.contains(fun);
    }

    /**
     * 暂停当前视频
     * @return 返回处理结果
     */
    public ActionResult pause() {
        FUNCTION fun = FUNCTION.PAUSE;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.PAUSE, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }
    /**
     * 播放当前视频
     * @return 返回处理结果
     */
    public ActionResult play() {
        FUNCTION fun = FUNCTION.PLAY;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.PLAY, Util.getPlayArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /**
     * 在线播放
     * @param url 在线视频url
     * @param deviceId 设备id
     * @param mediaType 媒体类型
     * @return 推送成功后返回播放结果，否则返回推送结果
     */
    public ActionResult playMedia(String url, String deviceId, MediaType mediaType) {
        FUNCTION fun = FUNCTION.PLAYMEDIA;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionResult ret = pushUrl(url, deviceId, mediaType);
        // Play is sent only when the push result is non-null and successful; otherwise the push
        // result itself is returned and play is never attempted.
        return null != ret && ret.isSuccessful() ? play() : ret;
    }

    /**
     * 视频推送
     * @param url 目标视频url
     * @param deviceId 设备id
     * @param mediaType 目标视频的媒体类型
     * @return 返回视频推送结果
     */
    private static final String TAG = MiShareDmrController.class.getSimpleName();

    /**
     * Checks run in this order: availability, then empty URL, then mediaType, then deviceId. A
     * null mediaType defaults to VIDEO instead of failing, while a null deviceId is rejected. An
     * empty but non-null deviceId passes these checks and goes into the argument values.
     */
    public ActionResult pushUrl(String url, String deviceId, MediaType mediaType) {
        Debug.i(TAG, "pushUrl");
        FUNCTION fun = FUNCTION.PUSHURL;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        if (Util.isEmpty(url)) {
            return Util.buildInvalidArgumentResult("params is Empty.");
        }
        if (null == mediaType) {
            Debug.w("pushUrl MediaType is null!");
            mediaType = MediaType.VIDEO;
        }
        if (null == deviceId) {
            Debug.w("pushUrl deviceId is null!");
            return Util.buildInvalidArgumentResult("deviceId is Empty.");
        }
        ActionContent actionData = new ActionContent(ACTION.PUSHURL, Util.getMiSharePushUrlArgumentValues(url, deviceId, mediaType));
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /**
     * 视频指定位置播放
     *
     * @param pos 目标视频进度 eg. 02:00:15
     *
     * @return 返回设置结果
     */
    public ActionResult seek(String pos) {
        FUNCTION fun = FUNCTION.SEEK;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        if (!Util.isValidPositionStr(pos)) {
            return Util.buildInvalidArgumentResult(pos + " is not Position String.");
        }
        // The relative-time seek is tried first, and the absolute-time form is sent only when the
        // first result is null or unsuccessful. The second result is returned whatever it is.
        ActionContent actionData = new ActionContent(ACTION.SEEK, Util.getSeekRELArgumentValues(pos));
        ActionResult result = StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        if (null != result && result.isSuccessful()) {
            return result;
        } else {
            actionData = new ActionContent(ACTION.SEEK, Util.getSeekABSArgumentValues(pos));
            return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        }
    }


    /**
     * 设置视频音量
     *
     * @param percent 目标音量 0-100
     *
     * @return 返回设置结果
     */
    public ActionResult setVolume(int percent) {
        FUNCTION fun = FUNCTION.SETVOLUME;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        // Bounds are inclusive: 0 and 100 are accepted, while -1 or 101 return an invalid-argument
        // result without contacting the device.
        if (percent < 0 || percent > 100) {
            return Util.buildInvalidArgumentResult("Out of Volume Range:" + percent);
        }
        ActionContent actionData = new ActionContent(ACTION.SETVOLUME, Util.getSetVolumeArgumentValues(percent));
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /**
     * 停止当前视频
     * @return 返回处理结果
     */
    public ActionResult stop() {
        FUNCTION fun = FUNCTION.STOP;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.STOP, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }
}
