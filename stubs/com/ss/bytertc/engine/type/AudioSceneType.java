// Stand-in for the ByteRTC SDK's audio scene (com.ss.bytertc, an outside media service no registry
// here serves): the scene RtcManager sets.
package com.ss.bytertc.engine.type;

public enum AudioSceneType {
    AUDIO_SCENE_HIGH_QUALITY_CHATROOM
}
