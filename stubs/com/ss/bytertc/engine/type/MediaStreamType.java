// Stand-in for the ByteRTC SDK's stream type (com.ss.bytertc, an outside media service no registry
// here serves): the audio stream RtcManager publishes and withdraws.
package com.ss.bytertc.engine.type;

public enum MediaStreamType {
    RTC_MEDIA_STREAM_TYPE_AUDIO
}
