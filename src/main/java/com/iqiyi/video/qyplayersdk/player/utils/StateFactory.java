/*
 * Builds player state objects: a buffer state whose concrete class is chosen by a numeric video
 * type, plus Idle, Prepared and PreloadSuccess states. Every method returns a new instance on each
 * call.
 */
package com.iqiyi.video.qyplayersdk.player.utils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Idle;
import com.iqiyi.video.qyplayersdk.player.state.MiddleAdBuffer;
import com.iqiyi.video.qyplayersdk.player.state.MovieBuffer;
import com.iqiyi.video.qyplayersdk.player.state.PostAdBuffer;
import com.iqiyi.video.qyplayersdk.player.state.PreAdBuffer;
import com.iqiyi.video.qyplayersdk.player.state.PreloadSuccess;
import com.iqiyi.video.qyplayersdk.player.state.Prepared;
import com.iqiyi.video.qyplayersdk.player.state.Unknow;

/**
 * 状态模型类(PreAdBuffer等)
 */

public class StateFactory {

    private StateFactory() {}

    /**
     * Types map as 1 PreAdBuffer, 2 MiddleAdBuffer, 3 MovieBuffer, 4 PostAdBuffer; isStart is
     * passed through unchanged.
     */
    public static BaseState createBufferState(int videoType, boolean isStart) {
        if (videoType == 1) {
            return new PreAdBuffer(isStart);
        } else if (videoType == 3) {
            return new MovieBuffer(isStart);
        } else if (videoType == 2) {
            return new MiddleAdBuffer(isStart);
        } else if (videoType == 4) {
            return new PostAdBuffer(isStart);
        } else {
            // Any other type throws IllegalArgumentException when debug logging is on. Otherwise
            // execution falls through to the Unknow state below.
            if (PlayerSdkLog.isDebug()) {
                throw new IllegalArgumentException(
                        "videoType is unsupport, videoType = " + videoType + "");
            }
        }

        // Reached only for unsupported video types when debug logging is off.
        return new Unknow();
    }


    public static BaseState createIdleState() {
        return new Idle();
    }

    public static BaseState createPreparedState() {
        return new Prepared();
    }

    public static BaseState createPreloadSuccessState() {
        return new PreloadSuccess();
    }

}
