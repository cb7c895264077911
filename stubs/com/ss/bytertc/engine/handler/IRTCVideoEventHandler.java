// Stand-in for the ByteRTC SDK's engine event handler (com.ss.bytertc, an outside media service no
// registry here serves): the one callback RtcManager overrides. The stand-in engine never calls it.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.utils.LogUtil;

public abstract class IRTCVideoEventHandler {

    public void onLoggerMessage(LogUtil.LogLevel level, String msg, Throwable throwable) {
    }
}
