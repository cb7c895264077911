package com.iqiyi.android.dlna.sdk.stddmrcontroller.enums;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The standard UPnP actions a media renderer is driven with: the service each belongs to, its
 * action name, the arguments it must be given and the output argument whose value it answers with
 * (null when it answers with nothing).
 */
public enum ACTION {
    PUSHURL(ACTION.AV_TRANSPORT, "SetAVTransportURI", null,
            ACTION_ARGUMENT.InstanceID, ACTION_ARGUMENT.CurrentURI, ACTION_ARGUMENT.CurrentURIMetaData),
    PLAY(ACTION.AV_TRANSPORT, "Play", null, ACTION_ARGUMENT.InstanceID, ACTION_ARGUMENT.Speed),
    PAUSE(ACTION.AV_TRANSPORT, "Pause", null, ACTION_ARGUMENT.InstanceID),
    STOP(ACTION.AV_TRANSPORT, "Stop", null, ACTION_ARGUMENT.InstanceID),
    SEEK(ACTION.AV_TRANSPORT, "Seek", null,
            ACTION_ARGUMENT.InstanceID, ACTION_ARGUMENT.Unit, ACTION_ARGUMENT.Target),
    GETMEDIADURATION(ACTION.AV_TRANSPORT, "GetMediaInfo", ACTION_ARGUMENT.MediaDuration,
            ACTION_ARGUMENT.InstanceID),
    GETMEDIAINFO(ACTION.AV_TRANSPORT, "GetMediaInfo", ACTION_ARGUMENT.CurrentURI,
            ACTION_ARGUMENT.InstanceID),
    GETTRACKDURATION(ACTION.AV_TRANSPORT, "GetPositionInfo", ACTION_ARGUMENT.TrackDuration,
            ACTION_ARGUMENT.InstanceID),
    GETPOSITIONABS(ACTION.AV_TRANSPORT, "GetPositionInfo", ACTION_ARGUMENT.AbsTime,
            ACTION_ARGUMENT.InstanceID),
    GETPOSITIONREL(ACTION.AV_TRANSPORT, "GetPositionInfo", ACTION_ARGUMENT.RelTime,
            ACTION_ARGUMENT.InstanceID),
    GETTRANSPORTSTATE(ACTION.AV_TRANSPORT, "GetTransportInfo", ACTION_ARGUMENT.CurrentTransportState,
            ACTION_ARGUMENT.InstanceID),
    SETVOLUME(ACTION.RENDERING_CONTROL, "SetVolume", null,
            ACTION_ARGUMENT.InstanceID, ACTION_ARGUMENT.Channel, ACTION_ARGUMENT.DesiredVolume),
    GETVOLUME(ACTION.RENDERING_CONTROL, "GetVolume", ACTION_ARGUMENT.CurrentVolume,
            ACTION_ARGUMENT.InstanceID, ACTION_ARGUMENT.Channel);

    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final String serviceTag;
    private final String actionTag;
    private final ACTION_ARGUMENT returnArgument;
    private final HashSet<ACTION_ARGUMENT> arguments;

    ACTION(String serviceTag, String actionTag, ACTION_ARGUMENT returnArgument, ACTION_ARGUMENT... arguments) {
        this.serviceTag = serviceTag;
        this.actionTag = actionTag;
        this.returnArgument = returnArgument;
        this.arguments = new HashSet<ACTION_ARGUMENT>(Arrays.asList(arguments));
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public String getActionTag() {
        return actionTag;
    }

    /** The arguments the action must be given; a copy, so callers cannot change the action. */
    public HashSet<ACTION_ARGUMENT> getArguments() {
        return new HashSet<ACTION_ARGUMENT>(arguments);
    }

    public ACTION_ARGUMENT getReturnArgument() {
        return returnArgument;
    }

    /**
     * The answer of an action that returns a value: successful with the value, or an invalid
     * return value when the renderer gave none.
     */
    public static ActionResult checkResult(ACTION action, String value) {
        if (value == null || value.length() == 0) {
            return new ActionResult(ErrorCode.INVALID_RETURN_VALUE,
                    "No " + (action == null ? null : action.getReturnArgument()) + " returned.");
        }
        return new ActionResult(ErrorCode.SUCCESS, value);
    }
}
