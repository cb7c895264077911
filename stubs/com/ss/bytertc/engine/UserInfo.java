// Stand-in for the ByteRTC SDK's user of a room (com.ss.bytertc, an outside media service no
// registry here serves): the constructor RtcManager joins with.
package com.ss.bytertc.engine;

public class UserInfo {

    public UserInfo(String uid, String extraInfo) {
    }
}
