package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionContent;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.FUNCTION;

import java.util.HashSet;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.Debug;

/**
 * Drives a standard UPnP media renderer: each call checks that the renderer offers the function,
 * builds the action with its arguments and runs it through StdDmrActionProcessor.
 */
public class StdDmrController {

    private static final String TAG = StdDmrController.class.getSimpleName();

    /** An absolute or track time of zero is taken as "not known" and the other value is asked. */
    private static final String START_POSITION = "00:00:00";

    protected Device mTargetDmrDevice;

    protected HashSet<FUNCTION> mAvailableFunctions = new HashSet<FUNCTION>();

    protected StdDmrController(Device targetDmrD) {
        mTargetDmrDevice = targetDmrD;
        checkAviliableFunctions(targetDmrD);
    }

    /**
     * The functions the renderer offers: the transport ones when it has the AVTransport service,
     * the volume ones when it has the RenderingControl service.
     */
    protected void checkAviliableFunctions(Device d) {
        mAvailableFunctions = new HashSet<FUNCTION>();
        if (d == null) {
            return;
        }
        boolean transport = d.getService(ACTION.PLAY.getServiceTag()) != null;
        boolean rendering = d.getService(ACTION.SETVOLUME.getServiceTag()) != null;
        for (FUNCTION fun : FUNCTION.values()) {
            boolean volume = fun == FUNCTION.SETVOLUME || fun == FUNCTION.GETVOLUME;
            if (volume ? rendering : transport) {
                mAvailableFunctions.add(fun);
            }
        }
    }

    protected boolean isSuitableDevice(Device d) {
        return Util.isStdDmrDevice(d);
    }

    public HashSet<FUNCTION> getAvailableFunctions() {
        return mAvailableFunctions;
    }

    public boolean isFunctionAvailable(FUNCTION fun) {
        if (null == fun) {
            return false;
        }
        // Until the functions are known, every one is assumed available.
        return null == mAvailableFunctions || mAvailableFunctions.isEmpty() || mAvailableFunctions.contains(fun);
    }

    /** Pushes a url with the title (metadata) it is shown with. */
    public ActionResult pushUrl(String url, String title, MediaType mediaType) {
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
        }
        ActionContent actionData = new ActionContent(ACTION.PUSHURL, Util.getPushUrlArgumentValues(url, title));
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /** Pushes a url and, once pushed, plays it. */
    public ActionResult playMedia(String url, String title, MediaType mediaType) {
        FUNCTION fun = FUNCTION.PLAYMEDIA;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionResult ret = pushUrl(url, title, mediaType);
        return null != ret && ret.isSuccessful() ? play() : ret;
    }

    public ActionResult play() {
        FUNCTION fun = FUNCTION.PLAY;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.PLAY, Util.getPlayArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    public ActionResult pause() {
        FUNCTION fun = FUNCTION.PAUSE;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.PAUSE, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    public ActionResult stop() {
        FUNCTION fun = FUNCTION.STOP;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.STOP, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /** Seeks to a position (e.g. 02:00:15): relative time first, absolute time when that fails. */
    public ActionResult seek(String pos) {
        FUNCTION fun = FUNCTION.SEEK;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        if (!Util.isValidPositionStr(pos)) {
            return Util.buildInvalidArgumentResult(pos + " is not Position String.");
        }
        ActionContent actionData = new ActionContent(ACTION.SEEK, Util.getSeekRELArgumentValues(pos));
        ActionResult result = StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        if (null != result && result.isSuccessful()) {
            return result;
        }
        actionData = new ActionContent(ACTION.SEEK, Util.getSeekABSArgumentValues(pos));
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /** The media's length (e.g. 01:45:31): the track duration, else the media duration. */
    public ActionResult getMediaDuration() {
        FUNCTION fun = FUNCTION.GETMEDIADURATION;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETTRACKDURATION, Util.getDefaultArgumentValues());
        ActionResult ret = StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        if (ret != null && ret.isSuccessful() && !START_POSITION.equals(ret.getResultString())) {
            return ret;
        }
        actionData = new ActionContent(ACTION.GETMEDIADURATION, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    public ActionResult getMediaUri() {
        FUNCTION fun = FUNCTION.GETMEDIAURI;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETMEDIAINFO, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /** The play position (e.g. 00:28:15): absolute time, else relative time. */
    public ActionResult getPosition() {
        FUNCTION fun = FUNCTION.GETPOSITION;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETPOSITIONABS, Util.getDefaultArgumentValues());
        ActionResult ret = StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
        if (ret != null && ret.isSuccessful() && !START_POSITION.equals(ret.getResultString())) {
            return ret;
        }
        actionData = new ActionContent(ACTION.GETPOSITIONREL, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    public ActionResult getTransportState() {
        FUNCTION fun = FUNCTION.GETTRANSPORTSTATE;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETTRANSPORTSTATE, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    /** Sets the volume, 0 to 100. */
    public ActionResult setVolume(int percent) {
        FUNCTION fun = FUNCTION.SETVOLUME;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        if (percent < 0 || percent > 100) {
            return Util.buildInvalidArgumentResult("Out of Volume Range:" + percent);
        }
        ActionContent actionData = new ActionContent(ACTION.SETVOLUME, Util.getSetVolumeArgumentValues(percent));
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    public ActionResult getVolume() {
        FUNCTION fun = FUNCTION.GETVOLUME;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETVOLUME, Util.getSoundArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }
}
