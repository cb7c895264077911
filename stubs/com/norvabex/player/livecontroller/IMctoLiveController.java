// Stand-in for the native player core's (libmctoplayer, "Puma") live-controller interface, which
// can't be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.livecontroller;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/** One live controller: it follows a live programme for the player registered with it. */
public interface IMctoLiveController {
    void Initialize(IMctoLiveHandler livecontroller_handler);

    long GetServerTime() throws MctoLiveControllerInvalidException;

    void Prepare(MctoPlayerMovieParams mctoplayer_params, MctoPlayerUserInfo user_info) throws MctoLiveControllerInvalidException;

    void RegisterPumaPlayer(long native_player_id) throws MctoLiveControllerInvalidException;

    void Release();

    void RequestLocalServerTime() throws MctoLiveControllerInvalidException;

    void SetLiveMessage(int msg_type, String msg_param) throws MctoLiveControllerInvalidException;

    void SetLiveStatus(int state) throws MctoLiveControllerInvalidException;

    void Sleep() throws MctoLiveControllerInvalidException;

    void Stop() throws MctoLiveControllerInvalidException;

    void Wakeup() throws MctoLiveControllerInvalidException;
}
