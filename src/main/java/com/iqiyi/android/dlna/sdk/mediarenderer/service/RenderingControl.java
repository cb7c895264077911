/*
 * Exposes a media renderer's volume and mute controls as a UPnP RenderingControl service. The
 * constructor stores the renderer, loads the service description and then registers this object as
 * its own action listener. Each named control request goes through actionControlReceived, which
 * answers GetMute, GetVolume, SetMute and SetVolume by calling the renderer's StandardDLNAListener
 * and writing any output argument. It then hands the same action to the renderer's own
 * ActionListener. State variable queries are not answered, and lock and unlock only wrap a private
 * Mutex that callers must pair.
 */
package com.iqiyi.android.dlna.sdk.mediarenderer.service;

import com.iqiyi.android.dlna.sdk.mediarenderer.MediaRenderer;
import com.iqiyi.android.dlna.sdk.mediarenderer.StandardDLNAListener;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ServiceInterface;
import org.cybergarage.upnp.StateVariable;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.control.QueryListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.cybergarage.util.Debug;
import org.cybergarage.util.Mutex;

public class RenderingControl extends Service implements ActionListener, QueryListener, ServiceInterface {

    private static final String TAG = "RenderingControl";

    /**
     * Held only through lock and unlock below; actionControlReceived runs without taking it.
     */
    private Mutex mutex = new Mutex();

    /**
     * May be null; every branch of actionControlReceived checks it and falls back to defaults
     * instead of failing.
     */
    private MediaRenderer mediaRenderer;

    /**
     * The renderer is stored before the listener is registered, so no control callback can run
     * while the field is unset; registration comes after initService so the action list is already
     * loaded.
     */
    public RenderingControl(MediaRenderer renderer) {
        setMediaRenderer(renderer);
        initService();
        setActionListener(this);
    }

    private void setMediaRenderer(MediaRenderer mediaRenderer) {
        this.mediaRenderer = mediaRenderer;
    }

    @Override
    public boolean actionControlReceived(Action action) {

        // A request with no name returns false at once and, unlike every other path, is not passed
        // on to the renderer's listener.
        String actionName = action.getName();

        boolean result = false;

        if (actionName == null) {
            Debug.w(TAG, " actionControlReceived ", "Process RC action is null ");
            return false;
        }

        // Read once so all branches and the final forwarding step use the same renderer reference.
        MediaRenderer mediaRdr = getMediaRenderer();

        Debug.d(TAG, " actionControlReceived ", "Process RC action: ", actionName);

        if (actionName.equals("GetMute")) {
            int instanceID = action.getArgument("InstanceID").getIntegerValue();
            String channel = action.getArgument("Channel").getValue();

            // Stays false when there is no renderer or no DLNA listener, so the reply still
            // carries a CurrentMute value of 0.
            Boolean mute = false;
            if (mediaRdr != null) {
                StandardDLNAListener dlnaListener = mediaRdr.getStandardDLNAListener();
                if (dlnaListener != null) {
                    mute = dlnaListener.GetMute(instanceID, channel);
                }
            }
            // Mute is sent back as the number 1 or 0 rather than the words true or false.
            action.getArgument("CurrentMute").setValue(mute ? 1 : 0);

            result = true;
        } else if (actionName.equals("GetVolume")) {
            int instanceID = action.getArgument("InstanceID")
                    .getIntegerValue();
            String channel = action.getArgument("Channel").getValue();

            // Defaults to 0 when there is no renderer or no DLNA listener, so the reply always has
            // a CurrentVolume.
            Integer volume = 0;
            if (mediaRdr != null) {
                StandardDLNAListener dlnaListener = mediaRdr.getStandardDLNAListener();
                if (dlnaListener != null) {
                    volume = dlnaListener.GetVolume(instanceID, channel);
                }
            }
            action.getArgument("CurrentVolume").setValue(volume.intValue());

            result = true;
        } else if (actionName.equals("SetMute")) {
            int instanceID = action.getArgument("InstanceID").getIntegerValue();
            String channel = action.getArgument("Channel").getValue();
            String desiredMute = action.getArgument("DesiredMute").getValue();
            // Only the words true and yes are matched, ignoring case, so TRUE gives 1 directly;
            // any other text, including 0, 1 or false, goes through the integer reading of the
            // same argument.
            int tmp = ("true".equalsIgnoreCase(desiredMute) || "yes".equalsIgnoreCase(desiredMute))
                    ? 1 : action.getArgument("DesiredMute").getIntegerValue();
            if (mediaRdr != null) {
                StandardDLNAListener dlnaListener = mediaRdr.getStandardDLNAListener();
                if (dlnaListener != null) {
                    // true, yes or any nonzero DesiredMute counts as muted, so 1 and 5 both mean
                    // true, while 0, false and no mean false.
                    dlnaListener.SetMute(instanceID, channel, tmp != 0 ?
                            true : false);
                }
            }

            // Reports success even when there was no listener to apply the change.
            result = true;
        } else if (actionName.equals("SetVolume")) {
            int instanceID = action.getArgument("InstanceID")
                    .getIntegerValue();
            String channel = action.getArgument("Channel").getValue();
            // Passed on exactly as received; the description declares Volume as 0 to 100 in steps
            // of 1, but no range check is made here.
            int newVolume = action.getArgument("DesiredVolume")
                    .getIntegerValue();
            if (mediaRdr != null) {
                StandardDLNAListener dlnaListener = mediaRdr.getStandardDLNAListener();
                if (dlnaListener != null) {
                    dlnaListener.SetVolume(instanceID, channel, newVolume);
                }
            }

            // As with SetMute, success does not depend on a listener being present.
            result = true;
        } else {
            // Any other name lands here with result left false, including GetVolumeDB,
            // GetVolumeDBRange, ListPresets and SelectPreset, which the loaded description
            // declares.
            action.setStatus(UPnPStatus.INVALID_ACTION);
        }

        // notify player components to listen;
        if (mediaRdr != null) {
            // Forwarding happens after the output arguments and status are set, so the renderer's
            // listener sees the finished action; its return value is ignored and the result comes
            // from the branches above.
            ActionListener listener = mediaRdr.getActionListener();
            if (listener != null) {
                listener.actionControlReceived(action);
            }
        }
        return result;
    }

    /**
     * Returning false means state variable queries are left unanswered by this service.
     */
    @Override
    public boolean queryControlReceived(StateVariable stateVar) {
        return false;
    }

    public MediaRenderer getMediaRenderer() {
        return mediaRenderer;
    }

    /**
     * Sets the standard RenderingControl type and service ID, plus control, description and event
     * paths relative to the device.
     */
    @Override
    public void initService() {
        setServiceType("urn:schemas-upnp-org:service:RenderingControl:1");
        setServiceID("urn:upnp-org:serviceId:RenderingControl");
        setControlURL("_urn:schemas-upnp-org:service:RenderingControl_control");
        setSCPDURL("_urn:schemas-upnp-org:service:RenderingControl_scpd.xml");
        setEventSubURL("_urn:schemas-upnp-org:service:RenderingControl_event");
        try {
            // The description declares eight actions and a state table in which Channel allows
            // only Master, Volume is ui2 from 0 to 100, Mute is boolean and VolumeDB is i2 from
            // -32767 to 32767.
            loadSCPD(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\r\n  <specVersion>\r\n    <major>1</major>\r\n    <minor>0</minor>\r\n  </specVersion>\r\n  <actionList>\r\n    <action>\r\n      <name>GetMute</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>Channel</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_Channel</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>CurrentMute</name>\r\n          <direction>out</direction>\r\n          <relatedStateVariable>Mute</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>GetVolume</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>Channel</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_Channel</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>CurrentVolume</name>\r\n          <direction>out</direction>\r\n          <relatedStateVariable>Volume</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>GetVolumeDB</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>Channel</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_Channel</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>CurrentVolume</name>\r\n          <direction>out</direction>\r\n          <relatedStateVariable>VolumeDB</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>GetVolumeDBRange</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>Channel</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_Channel</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>MinValue</name>\r\n          <direction>out</direction>\r\n          <relatedStateVariable>VolumeDB</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>MaxValue</name>\r\n          <direction>out</direction>\r\n          <relatedStateVariable>VolumeDB</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>ListPresets</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>CurrentPresetNameList</name>\r\n          <direction>out</direction>\r\n          <relatedStateVariable>PresetNameList</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>SelectPreset</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>PresetName</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_PresetName</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>SetMute</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>Channel</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_Channel</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>DesiredMute</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>Mute</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n    <action>\r\n      <name>SetVolume</name>\r\n      <argumentList>\r\n        <argument>\r\n          <name>InstanceID</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_InstanceID</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>Channel</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>A_ARG_TYPE_Channel</relatedStateVariable>\r\n        </argument>\r\n        <argument>\r\n          <name>DesiredVolume</name>\r\n          <direction>in</direction>\r\n          <relatedStateVariable>Volume</relatedStateVariable>\r\n        </argument>\r\n      </argumentList>\r\n    </action>\r\n  </actionList>\r\n  <serviceStateTable>\r\n    <stateVariable sendEvents=\"yes\">\r\n      <name>LastChange</name>\r\n      <dataType>string</dataType>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>A_ARG_TYPE_Channel</name>\r\n      <dataType>string</dataType>\r\n      <allowedValueList>\r\n        <allowedValue>Master</allowedValue>\r\n      </allowedValueList>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>A_ARG_TYPE_InstanceID</name>\r\n      <dataType>ui4</dataType>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>Volume</name>\r\n      <dataType>ui2</dataType>\r\n      <allowedValueRange>\r\n        <minimum>0</minimum>\r\n        <maximum>100</maximum>\r\n        <step>1</step>\r\n      </allowedValueRange>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>Mute</name>\r\n      <dataType>boolean</dataType>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>PresetNameList</name>\r\n      <dataType>string</dataType>\r\n      <allowedValueList>\r\n        <allowedValue>FactoryDefaults</allowedValue>\r\n      </allowedValueList>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>A_ARG_TYPE_PresetName</name>\r\n      <dataType>string</dataType>\r\n      <allowedValueList>\r\n        <allowedValue>FactoryDefaults</allowedValue>\r\n      </allowedValueList>\r\n    </stateVariable>\r\n    <stateVariable sendEvents=\"no\">\r\n      <name>VolumeDB</name>\r\n      <dataType>i2</dataType>\r\n      <allowedValueRange>\r\n        <minimum>-32767</minimum>\r\n        <maximum>32767</maximum>\r\n      </allowedValueRange>\r\n    </stateVariable>\r\n  </serviceStateTable>\r\n</scpd>"));
        } catch (InvalidDescriptionException e) {
            // A parse failure is only logged, so the constructor still finishes and registers the
            // listener.
            Debug.error(TAG, " initService ", e);
        }
    }

    /**
     * Part of ServiceInterface; each call must be matched by unlock on the same Mutex or later
     * lockers will wait.
     */
    @Override
    public void lock() {
        mutex.lock();
    }

    /**
     * Releases the Mutex taken by lock.
     */
    @Override
    public void unlock() {
        mutex.unlock();
    }
}
