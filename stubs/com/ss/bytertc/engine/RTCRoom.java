// Stand-in for the ByteRTC SDK's room (com.ss.bytertc, an outside media service no registry here
// serves): only the members RtcManager calls. It joins no room: joinRoom answers a failure code,
// no remote user ever publishes and no room message arrives, so its handler is never called.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;

public class RTCRoom {
    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
    }

    /** -1: the room could not be joined (no media service here). */
    public int joinRoom(String token, UserInfo userInfo, RTCRoomConfig roomConfig) {
        return -1;
    }

    public int publishStream(MediaStreamType type) {
        return -1;
    }

    public int unpublishStream(MediaStreamType type) {
        return -1;
    }

    public int leaveRoom() {
        return 0;
    }

    public void destroy() {
    }
}
