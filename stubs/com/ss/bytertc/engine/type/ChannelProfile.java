// Stand-in for the ByteRTC SDK's room profile (com.ss.bytertc, an outside media service no registry
// here serves): the profile RtcManager joins with.
package com.ss.bytertc.engine.type;

public enum ChannelProfile {
    CHANNEL_PROFILE_CHAT_ROOM
}
