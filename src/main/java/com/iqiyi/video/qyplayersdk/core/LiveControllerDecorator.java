/*
 * Extends LiveController so that each call first writes an info log with its name and arguments,
 * then delegates to the parent. Calls that can raise MctoLiveControllerInvalidException catch it
 * and hand it to one helper. The helper logs it and, only when debug logging is on, rethrows it
 * unchecked; otherwise the call simply returns. Initialize and Release are logged and delegated
 * with no catch.
 */
package com.iqiyi.video.qyplayersdk.core;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.livecontroller.IMctoLiveHandler;
import com.norvabex.player.livecontroller.LiveController;
import com.norvabex.player.livecontroller.MctoLiveControllerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/**
 * LiveController 装饰器类，添加了接口调用日志，方便调试定位问题
 * 添加了错误信息输出，方便调试定位问题
 * 添加异常捕获，避免 crash
 */

public class LiveControllerDecorator extends LiveController {

    private static final String TAG = "[LiveControllerDecorator]";

    /**
     * Always logs the message. With debug on it also prints the stack trace and throws
     * RuntimeException, so a caller's fallback code runs only in non-debug builds.
     */
    private void printAndThrowExceptionIfDebug(MctoLiveControllerInvalidException e) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, e.getMessage());
        if (PlayerSdkLog.isDebug()) {
            e.printStackTrace();
            throw new RuntimeException("MctoLiveControllerInvalidException:" + e.getMessage());
        }
    }

    @Override
    public long GetServerTime() {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- GetServerTime --  ");
        try {
            return super.GetServerTime();
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        // Reached only when the exception was swallowed; 0 is returned in place of a server time.
        return 0;
    }

    @Override
    public void Initialize(IMctoLiveHandler handler) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- Initialize -- handler = ", handler);
        // No try here, so anything the parent throws propagates unchanged.
        super.Initialize(handler);
    }

    @Override
    public void Prepare(MctoPlayerMovieParams params, MctoPlayerUserInfo user_info) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- Prepare -- params = ",
                params, " ; user info = ", user_info);
        try {
            super.Prepare(params, user_info);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void RegisterPumaPlayer(long player_id) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- RegisterPumaPlayer -- player_id = ", player_id);
        try {
            super.RegisterPumaPlayer(player_id);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void Release() {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- Release --  ");
        super.Release();
    }

    @Override
    public void SetLiveMessage(int msg_type, String msg_param) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- SetLiveMessage --  msg_type = ",
                msg_type, " ; msg_param = ", msg_param);
        try {
            super.SetLiveMessage(msg_type, msg_param);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void SetLiveStatus(int state) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- SetLiveStatus --  state = ", state);
        try {
            super.SetLiveStatus(state);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void Stop() {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", TAG, "-- Stop --  ");
        try {
            super.Stop();
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }
}
