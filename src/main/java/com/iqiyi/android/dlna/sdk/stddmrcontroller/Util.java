package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION_ARGUMENT;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ErrorCode;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.FUNCTION;

import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

import org.cybergarage.upnp.Device;

/**
 * Helpers of the standard renderer controllers: device checks, the argument values of each action
 * and the results of refused calls.
 */
public class Util {

    /** The result of an action that answers with nothing. */
    public static final ActionResult ACTION_RESULT_SUCCESS = new ActionResult(ErrorCode.SUCCESS, "");

    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer";
    private static final Pattern POSITION = Pattern.compile("\\d{1,2}:[0-5]\\d:[0-5]\\d");
    private static final String DEFAULT_INSTANCE_ID = "0";
    private static final String MASTER_CHANNEL = "Master";

    private Util() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static ActionResult buildUnavailableFunctionResult(FUNCTION fun) {
        return new ActionResult(ErrorCode.UNAVAILABLE_FUNCTION, "Unavailable function:" + fun);
    }

    public static ActionResult buildInvalidArgumentResult(String msg) {
        return new ActionResult(ErrorCode.INVALID_ARGUMENT, msg);
    }

    public static ActionResult buildInvalidArgumentValuesResult(String msg) {
        return new ActionResult(ErrorCode.INVALID_ARGUMENT_VALUES, msg);
    }

    /** A renderer: its device type is the UPnP MediaRenderer. */
    public static boolean isStdDmrDevice(Device device) {
        return device != null && device.getDeviceType() != null
                && device.getDeviceType().startsWith(MEDIA_RENDERER);
    }

    public static boolean isHisenseDmrDevice(Device device) {
        return device != null && manufacturerContains(device.getManufacture(), "hisense");
    }

    public static boolean isSonyDmrDevice(String manufacture) {
        return manufacturerContains(manufacture, "sony");
    }

    public static boolean isHonorProDmrDevice(String manufacture) {
        return manufacturerContains(manufacture, "honor");
    }

    public static boolean isLgDmrDevice(String manufacture) {
        return manufacturerContains(manufacture, "lg electronics");
    }

    private static boolean manufacturerContains(String manufacture, String name) {
        return manufacture != null && manufacture.toLowerCase(Locale.US).contains(name);
    }

    /**
     * Renderers that must not be stopped and waited on before a push: none are known here, so
     * every renderer gets the compatible push.
     */
    public static boolean isInCompatiblePushBlackList(Device device) {
        return false;
    }

    /** Whether a renderer still in TRANSITIONING is waited on before a push. */
    public static boolean shouldCheckTransation() {
        return true;
    }

    /** A position as hours:minutes:seconds, e.g. 01:45:31. */
    public static boolean isValidPositionStr(String pos) {
        return pos != null && POSITION.matcher(pos).matches();
    }

    /** Seconds as text turned into hours:minutes:seconds; null when the text is no whole number. */
    public static String getPositionStringBySecondStr(String seconds) {
        long total;
        try {
            total = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return null;
        }
        if (total < 0) {
            return null;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }

    /** The volume as a number; -1 (out of range) when the text is none. */
    public static int getVolumeByStr(String volume) {
        try {
            return Integer.parseInt(volume.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The media type of this name, in any case; null when there is none. */
    public static MediaType getMediaTypeByName(String name) {
        if (isEmpty(name)) {
            return null;
        }
        for (MediaType type : MediaType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public static Hashtable<ACTION_ARGUMENT, String> getDefaultArgumentValues() {
        Hashtable<ACTION_ARGUMENT, String> values = new Hashtable<ACTION_ARGUMENT, String>();
        values.put(ACTION_ARGUMENT.InstanceID, DEFAULT_INSTANCE_ID);
        return values;
    }

    public static Hashtable<ACTION_ARGUMENT, String> getPlayArgumentValues() {
        Hashtable<ACTION_ARGUMENT, String> values = getDefaultArgumentValues();
        values.put(ACTION_ARGUMENT.Speed, "1");
        return values;
    }

    public static Hashtable<ACTION_ARGUMENT, String> getSoundArgumentValues() {
        Hashtable<ACTION_ARGUMENT, String> values = getDefaultArgumentValues();
        values.put(ACTION_ARGUMENT.Channel, MASTER_CHANNEL);
        return values;
    }

    public static Hashtable<ACTION_ARGUMENT, String> getSetVolumeArgumentValues(int percent) {
        Hashtable<ACTION_ARGUMENT, String> values = getSoundArgumentValues();
        values.put(ACTION_ARGUMENT.DesiredVolume, String.valueOf(percent));
        return values;
    }

    public static Hashtable<ACTION_ARGUMENT, String> getSeekRELArgumentValues(String pos) {
        return getSeekArgumentValues("REL_TIME", pos);
    }

    public static Hashtable<ACTION_ARGUMENT, String> getSeekABSArgumentValues(String pos) {
        return getSeekArgumentValues("ABS_TIME", pos);
    }

    private static Hashtable<ACTION_ARGUMENT, String> getSeekArgumentValues(String unit, String pos) {
        Hashtable<ACTION_ARGUMENT, String> values = getDefaultArgumentValues();
        values.put(ACTION_ARGUMENT.Unit, unit);
        values.put(ACTION_ARGUMENT.Target, pos);
        return values;
    }

    /** The push of a url with the metadata (a title) it is shown with. */
    public static Hashtable<ACTION_ARGUMENT, String> getPushUrlArgumentValues(String url, String metaData) {
        Hashtable<ACTION_ARGUMENT, String> values = getDefaultArgumentValues();
        values.put(ACTION_ARGUMENT.CurrentURI, url);
        values.put(ACTION_ARGUMENT.CurrentURIMetaData, metaData == null ? "" : metaData);
        return values;
    }

    /** The push of a url to a share renderer, which also takes the sending device and the media type. */
    public static Hashtable<ACTION_ARGUMENT, String> getMiSharePushUrlArgumentValues(String url, String deviceId,
                                                                                     MediaType mediaType) {
        Hashtable<ACTION_ARGUMENT, String> values = getPushUrlArgumentValues(url, "");
        values.put(ACTION_ARGUMENT.SourceId, deviceId);
        values.put(ACTION_ARGUMENT.ExtendData, mediaType.name());
        return values;
    }
}
