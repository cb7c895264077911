// Stand-in for the ByteRTC SDK's room event handler (com.ss.bytertc, an outside media service no
// registry here serves): the callbacks RtcManager overrides. The stand-in room never calls them.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.type.MediaStreamType;

import java.nio.ByteBuffer;

public abstract class IRTCRoomEventHandler {

    public void onUserPublishStream(String uid, MediaStreamType type) {
    }

    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
    }
}
