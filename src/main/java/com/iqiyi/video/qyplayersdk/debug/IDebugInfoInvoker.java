package com.iqiyi.video.qyplayersdk.debug;

import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import org.teldetix.video.mode.FenleNex;

/**
 * What the debug-info views read from the media player: core type, video info, current rate,
 * audio track and HDR type, buffer length, preload hit status, the AI-zoom state and the event
 * recorder.
 */
public interface IDebugInfoInvoker {
    int getCurrentCoreType();

    QYVideoInfo getQYVideoInfo();

    PlayerEventRecorder getPlayerEventRecorder();

    boolean isZoomAiStatusOpen();

    boolean isZoomAiDegradeGpu();

    int getPreloadHitStatus();

    int getBufferLength();

    FenleNex getCurrentFenleNex();

    PlayerInfo getPlayerInfo();

    AudioTrack getCurrentAudioTrack();

    String getHdrRenderType();

    int getHdrType();
}
