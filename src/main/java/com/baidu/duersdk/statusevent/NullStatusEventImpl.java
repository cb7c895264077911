/*
 * Registers the client-side interface handlers the host app declares and returns them by type.
 * setDeviceInterface turns a list of built-in interface names, plus a map of custom handlers, into
 * handler objects in clientAbilityMap. It also builds a JSON object with an empty entry per
 * registered name and stores that in DeviceSession. Each getter looks up its fixed key and returns
 * the handler only if it is of the expected implementation class, otherwise null. destory drops
 * the map, so no other method may be called afterwards.
 */
package com.baidu.duersdk.statusevent;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.statusevent.clientimpl.AlertsImpl;
import com.baidu.duersdk.statusevent.clientimpl.AudioPlayerImpl;
import com.baidu.duersdk.statusevent.clientimpl.CaptureImpl;
import com.baidu.duersdk.statusevent.clientimpl.CustomImpl;
import com.baidu.duersdk.statusevent.clientimpl.SpeakerImpl;
import com.baidu.duersdk.statusevent.clientimpl.SpeechSynthesizerImpl;
import com.baidu.duersdk.statusevent.clientimpl.SystemImpl;
import com.baidu.duersdk.statusevent.clientimpl.UIControlImpl;
import com.baidu.duersdk.statusevent.clientinterface.AlertsInterface;
import com.baidu.duersdk.statusevent.clientinterface.AudioPlayerInterface;
import com.baidu.duersdk.statusevent.clientinterface.CaptureInterface;
import com.baidu.duersdk.statusevent.clientinterface.CommonBotInterface;
import com.baidu.duersdk.statusevent.clientinterface.SpeakerInterface;
import com.baidu.duersdk.statusevent.clientinterface.SystemInterface;
import com.baidu.duersdk.statusevent.clientinterface.UIControlInterface;
import com.baidu.duersdk.utils.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NullStatusEventImpl implements StatusEventInterface {
    private final static String TAG = "NullStatusEventImpl";
    private Context mContext = null;
    /**
     * Keyed by built-in interface names or custom keys. Entries accumulate across
     * setDeviceInterface calls, since the map is never cleared there, while DeviceSession's JSON
     * reflects only the latest call.
     */
    private HashMap<String, CommonBotInterface> clientAbilityMap = new HashMap<>();

    public NullStatusEventImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean setDeviceInterface(String[] deviceInterfaceArray, HashMap<String, CustomImpl> map) {
        // Built fresh on every call, so DeviceSession receives only the names this call registers.
        JSONObject deviceInterfaceJson = new JSONObject();
        // A null or empty array returns before the custom map is read and before DeviceSession is
        // updated, so the earlier interface JSON stays in place.
        if (deviceInterfaceArray == null || deviceInterfaceArray.length <= 0) {
            return true;
        }
        // Names are matched exactly and case-sensitively, and unknown names are skipped; for
        // example {"Speaker", "Foo"} registers only Speaker.
        for (int i = 0; i < deviceInterfaceArray.length; i++) {
            String item = deviceInterfaceArray[i];
            if ("AudioPlayer".equals(item)) {
                // Each recognised name creates a new handler, replacing any earlier one stored
                // under the same key.
                AudioPlayerImpl builtAudioPlayerImpl = new AudioPlayerImpl();
                try {
                    deviceInterfaceJson.put("AudioPlayer", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("AudioPlayer", builtAudioPlayerImpl);
            } else if ("Alerts".equals(item)) {
                AlertsImpl builtAlertsImpl = new AlertsImpl();
                try {
                    deviceInterfaceJson.put("Alerts", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("Alerts", builtAlertsImpl);
            } else if ("SpeechSynthesizer".equals(item)) {
                SpeechSynthesizerImpl builtSpeechSynthesizer = new SpeechSynthesizerImpl();
                try {
                    deviceInterfaceJson.put("SpeechSynthesizer", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("SpeechSynthesizer", builtSpeechSynthesizer);
            } else if ("Custom".equals(item)) {

            } else if ("Settings".equals(item)) {

            } else if ("Speaker".equals(item)) {
                SpeakerImpl builtSpeakerImpl = new SpeakerImpl();
                try {
                    deviceInterfaceJson.put("Speaker", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("Speaker", builtSpeakerImpl);
            } else if ("SpeechSynthesizer".equals(item)) {

            } else if ("UiControl".equals(item)) {
                UIControlImpl builtUIControlImpl = new UIControlImpl();
                try {
                    deviceInterfaceJson.put("UiControl", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("UiControl", builtUIControlImpl);
            } else if ("System".equals(item)) {
                // The System handler gets the SDK-wide context from DuerSDKImpl rather than
                // mContext.
                SystemImpl builtSystemImpl = new SystemImpl(DuerSDKImpl.getInstance().getmContext());
                try {
                    deviceInterfaceJson.put("System", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("System", builtSystemImpl);
            } else if ("Capture".equals(item)) {
                CaptureImpl builtCaptureImpl = new CaptureImpl();
                try {
                    deviceInterfaceJson.put("Capture", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientAbilityMap.put("Capture", builtCaptureImpl);
            }
        }
        // A null or empty map leaves only the built-in entries.
        if (map == null || map.size() <= 0) {

        } else {
            Iterator<Map.Entry<String, CustomImpl>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CustomImpl> next = iterator.next();
                String key = next.getKey();
                CustomImpl customImpl = next.getValue();
                // Empty keys and null handlers are skipped. A custom key equal to a built-in name,
                // such as "Speaker", overwrites that handler, and getSpeaker then returns null
                // because of its type check.
                if (!TextUtils.isEmpty(key) && customImpl != null) {
                    if (customImpl instanceof CustomImpl) {
                        try {
                            deviceInterfaceJson.put(key, new JSONObject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        clientAbilityMap.put(key, customImpl);

                    } else {
                        AppLogger.e("rty", "illegal custom params");
                    }
                }
            }
        }
        // keep the device interfaces in the DeviceSession for later requests
        DeviceSession.getInstance().setDeviceInterfaceJson(deviceInterfaceJson);
        // Both return paths give true, so the result does not report unknown names or skipped
        // entries.
        return true;
    }

    @Override
    public SystemInterface getSystem() {
        // The type check keeps a custom handler stored under "System" from being returned here;
        // the result is null if nothing suitable is registered.
        if (clientAbilityMap.containsKey("System") && clientAbilityMap.get("System") instanceof SystemImpl) {
            return (SystemInterface) clientAbilityMap.get("System");
        }
        return null;
    }

    @Override
    public AudioPlayerInterface getAudioPlayer() {
        if (clientAbilityMap.containsKey("AudioPlayer") && clientAbilityMap.get("AudioPlayer") instanceof AudioPlayerImpl) {
            return (AudioPlayerInterface) clientAbilityMap.get("AudioPlayer");
        }
        return null;
    }

    @Override
    public SpeakerInterface getSpeaker() {
        if (clientAbilityMap.containsKey("Speaker") && clientAbilityMap.get("Speaker") instanceof SpeakerImpl) {
            return (SpeakerInterface) clientAbilityMap.get("Speaker");
        }
        return null;
    }

    @Override
    public AlertsInterface getAlerts() {
        if (clientAbilityMap.containsKey("Alerts") && clientAbilityMap.get("Alerts") instanceof AlertsImpl) {
            return (AlertsInterface) clientAbilityMap.get("Alerts");
        }
        return null;
    }

    @Override
    public SpeechSynthesizerImpl getSpeechSythesizer() {
        if (clientAbilityMap.containsKey("SpeechSynthesizer") && clientAbilityMap.get("SpeechSynthesizer") instanceof SpeechSynthesizerImpl) {
            return (SpeechSynthesizerImpl) clientAbilityMap.get("SpeechSynthesizer");
        }
        return null;
    }

    @Override
    public CustomImpl getCustomImpl(String ctag) {
        // ctag is the key from the custom map; a null or unknown key, or a key that holds a
        // built-in handler, gives null.
        if (clientAbilityMap.containsKey(ctag) && clientAbilityMap.get(ctag) instanceof CustomImpl) {
            return (CustomImpl) clientAbilityMap.get(ctag);
        }
        return null;
    }

    @Override
    public UIControlInterface getUIControlImpl() {
        // The getter uses the key "UiControl", which matches the name setDeviceInterface accepts.
        if (clientAbilityMap.containsKey("UiControl")
                && clientAbilityMap.get("UiControl") instanceof UIControlImpl) {
            return (UIControlImpl) clientAbilityMap.get("UiControl");
        }
        return null;
    }

    @Override
    public CaptureInterface getCaptureImpl() {
        if (clientAbilityMap.containsKey("Capture") && clientAbilityMap.get("Capture") instanceof CaptureImpl) {
            return (CaptureImpl) clientAbilityMap.get("Capture");
        }
        return null;
    }

    @Override
    public void destory() {
        // After this the map is null, so any getter or setDeviceInterface call throws
        // NullPointerException; DeviceSession's interface JSON is left unchanged.
        mContext = null;
        if (clientAbilityMap != null) {
            clientAbilityMap.clear();
            clientAbilityMap = null;
        }
    }

}
