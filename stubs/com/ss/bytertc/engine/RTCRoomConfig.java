// Stand-in for the ByteRTC SDK's room settings (com.ss.bytertc, an outside media service no
// registry here serves): the constructor RtcManager calls.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.type.ChannelProfile;

public class RTCRoomConfig {

    public RTCRoomConfig(ChannelProfile profile, boolean isAutoPublish, boolean isAutoSubscribeAudio,
                         boolean isAutoSubscribeVideo) {
    }
}
