/*
 * Drives a DLNA media renderer through a message queue. Each public command packs its arguments
 * into a DlnaCommand, or passes a listener directly, and posts it as a Message to the supplied
 * Handler. dispatchMessage, given such a message, runs the matching StdDmrController call and
 * reports the error code back to the listener. The controller comes from setCurrentDlnaDevice and
 * must be set before dispatch, otherwise messages are dropped. The URL, metadata and duration of
 * the last push are cached between calls: pushUrl fills them, stop clears them, and the state
 * query reports them.
 */
package com.velreren.video.cartoon.qimo;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.StdDmrController;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.StdDmrControllerFactory;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import org.cybergarage.upnp.Device;

import logging.Logger2;

public class QimoDlnaController {
    /**
     * These names are stored in each DlnaCommand and are only logged, together with the queue
     * delay, when the command is dispatched.
     */
    private static final String CMD_DLNA_PLAY           = "CMD_DLNA_PLAY";
    private static final String CMD_DLNA_PAUSE          = "CMD_DLNA_PAUSE";
    private static final String CMD_DLNA_STOP           = "CMD_DLNA_STOP";
    private static final String CMD_DLNA_SEEK           = "CMD_DLNA_SEEK";
    private static final String CMD_DLNA_PUSHURL        = "CMD_DLNA_PUSHURL";
    private static final String CMD_DLNA_SETVOLUME      = "CMD_DLNA_SETVOLUME";

    private static final String DLNA                    = "Qimo.Service.dlna";

    // Message types
    private static final int MSG_DLNA_PLAY              = 102;
    /**
     * The message what codes. Each public method posts one and dispatchMessage switches on it, so
     * the values must stay distinct.
     */
    private static final int MSG_DLNA_PAUSE             = 103;
    private static final int MSG_DLNA_STOP              = 104;
    private static final int MSG_DLNA_SEEK              = 105;
    private static final int MSG_DLNA_GETPOSITION       = 106;
    private static final int MSG_DLNA_GETSTATE          = 109;
    private static final int MSG_DLNA_PUSHURL           = 101;
    private static final int MSG_DLNA_SETVOLUME         = 107;
    /**
     * dispatchMessage handles this code with a PlayerListener as the message object, not a
     * DlnaCommand.
     */
    private static final int MSG_DLNA_GETVOLUME         = 108;


    /**
     * Stays null until setCurrentDlnaDevice accepts a DLNA device. While it is null,
     * dispatchMessage returns false and calls no listener.
     */
    private StdDmrController dmr;

    /**
     * Receives the play state codes 1 to 5 produced by play, pause, stop and the state query.
     */
    private MQimoService service;

    /**
     * Every command is posted here, so commands reach dispatchMessage in the order they were sent.
     */
    private final Handler handler;

    // Cached data
    private String currentUrl;
    /**
     * With currentUrl, set by pushUrl and emptied by stop. Both are copied into seek and volume
     * commands and into the DlnaVideoDesc built by the state query.
     */
    private String currentMetadata;
    /**
     * Holds the bufferSize passed to pushUrl until a state query overwrites it with the parsed
     * renderer duration. stop sets it to -1, and a failed parse also leaves -1.
     */
    private int durationMs;

    private int errorCodeOf(ActionResult result) {
        return result.getErrorCode();
    }

    /**
     * No renderer is bound yet, so setCurrentDlnaDevice must run before any dispatched message can
     * act.
     */
    public QimoDlnaController(MQimoService mQimoService, Handler handler) {
        this.handler = handler;
        this.service = mQimoService;
    }

    /**
     * Turns milliseconds into the H:M:S string the renderer's seek call takes. Negative input is
     * logged and becomes "00:00:00".
     */
    private String formatTime(long ms) { // long ms to String H:M:S
        if (ms < 0) {
            Logger2.warn(DLNA, "ms2str # " + ms);
            return "00:00:00";
        }

        // The sub-second part is dropped, so 3723500 ms becomes 3723 s.
        int time = (int)(ms/1000);

        int[] timeNum = { 0, 0, 0 };
        // Fills seconds, then minutes, then hours, each as the remainder of 60. For 3723 s the
        // steps give 3, then 2, then 1, which formats as "01:02:03". An hour count of 60 or more
        // keeps only its remainder.
        for (int i = 3; i > 0; --i) {
            timeNum[i-1] = time%60;
            time /= 60;
        }

        String answer = String.format("%02d:%02d:%02d", timeNum[0], timeNum[1], timeNum[2]);
        return answer;
    }

    /**
     * Reads renderer time strings such as position and duration into milliseconds.
     */
    private long parseTime(String time) { // String H:M:S(.MS) to long ms
        // 00:00:00.000
        String[] timeNum = time.split(":");
        long answer = 0;

        try {
            for (int i = 0; i < timeNum.length; ++i) {
                // Each field is parsed as a float and folded in base 60, and the cast truncates
                // the fraction. For "01:02:03.500" the running value goes 1, then 62, then 3723,
                // giving 3723000 ms.
                answer = (long) (answer * 60 + Float.valueOf(timeNum[i]));
            }
        } catch (Exception e) {
            Logger2.warn(DLNA, "str2ms # " + time + ", catch EXCEPTION: " + e.toString());
            // An empty or non-numeric field, such as "" or "NOT_IMPLEMENTED", ends parsing and
            // yields -1, which callers pass on unchanged.
            return -1;
        }
        answer *= 1000;
        return answer;
    }

    /**
     * Maps DLNA transport states to the play state codes that play (1), pause (2) and stop (4)
     * also hand to the service.
     */
    private int parseTransportState(String dlnaState) {
        int state = 0;

        if ("PLAYING".equals(dlnaState)) {
            state = 1;

        } else if ("PAUSED_PLAYBACK".equals(dlnaState)) {
            state = 2;

        } else if ("NO_MEDIA_PRESENT".equals(dlnaState)) {
            state = 3;

        } else if ("STOPPED".equals(dlnaState)) {
            state = 4;

        } else if ("TRANSITIONING".equals(dlnaState)) {
            state = 5;

        } else {
            // Any unrecognised string, including null, maps to 0.
            state = 0;

        }

        Logger2.debug(DLNA, "toState # " + dlnaState + " -> " + state);

        return state;

    }

    /**
     * Builds a "successful/result/errorCode" line used only for logging.
     */
    private String describeResult(ActionResult result) {
        return result.isSuccessful() + "/"
                + result.getResultString() + "/" + result.getErrorCode();
    }

    /**
     * Queues a position query. The listener later gets the error code and the position in
     * milliseconds.
     */
    public void requestPosition(MQimoService.PlayerListener listener) {
        Logger2.debug(DLNA, "getPosition # ");

        Message msg = Message.obtain(handler, MSG_DLNA_GETPOSITION, listener);
        // Drops any position query still waiting, so only the newest listener is answered and
        // older ones are never called. The new message is not yet queued, so it survives.
        handler.removeMessages(MSG_DLNA_GETPOSITION);
        handler.sendMessage(msg);
    }

    /**
     * The reply carries a DlnaVideoDesc with the cached URL and metadata plus the live state,
     * duration and position.
     */
    public void requestState(MQimoService.PlayerListener listener, boolean full) {
        Logger2.debug(DLNA, "getState # ");

        Message msg = Message.obtain(handler, MSG_DLNA_GETSTATE, listener);
        // Pending state queries are collapsed in the same way as position queries.
        handler.removeMessages(MSG_DLNA_GETSTATE);
        handler.sendMessage(msg);
    }

    /**
     * Runs the renderer call for one queued message. It returns true only when a renderer call
     * produced a result, and false for a missing renderer, an unknown code or a seek that threw.
     */
    public boolean dispatchMessage(Message msg) {
        Logger2.debug(DLNA, "handleMessage # DMR=" + dmr + ", msg.what=" + msg.what);

        ActionResult result = null;

        // Returns before any case runs, so queued listeners get no callback while no device is
        // bound.
        if (dmr == null) {
            return false;
        }

        // Logs how long the command waited between construction and dispatch.
        if (msg.obj instanceof DlnaCommand) {
            Logger2.debug(DLNA, "handleMessage # command:" + ((DlnaCommand)msg.obj).commandName  + " cost time:" + (System.currentTimeMillis()-((DlnaCommand)msg.obj).timestamp));
        }

        switch (msg.what) {

            // ########################################
            // ##
            // ## CMD_DLNA_PLAY
            // ##
            // ########################################
            case MSG_DLNA_PLAY:
                DlnaCommand playCommand = (DlnaCommand) msg.obj;
                Logger2.debug(DLNA, "handleMessage # dlna.play begin");
                result = dmr.play();
                if (result.isSuccessful()) {
                    Logger2.debug(DLNA, "handleMessage # dlna.play setCurVideoState=1");
                    // The service state changes only on success, but the callback always receives
                    // the error code, whether or not the call succeeded.
                    service.setPlayState(1);
                }
                Logger2.debug(DLNA, "handleMessage # dlna.play done, " + describeResult(result));
                playCommand.callback.onEvent(errorCodeOf(result));
                break;

            case MSG_DLNA_PAUSE:
                DlnaCommand pauseCommand = (DlnaCommand) msg.obj;
                Logger2.debug(DLNA, "handleMessage # dlna.pause begin");
                result = dmr.pause();
                if (result.isSuccessful()) {
                    Logger2.debug(DLNA, "handleMessage # dlna.pause setCurVideoState=2");
                    service.setPlayState(2);
                }
                Logger2.debug(DLNA, "handleMessage # dlna.pause done, " + describeResult(result));
                pauseCommand.callback.onEvent(errorCodeOf(result));
                break;

            case MSG_DLNA_STOP:
                DlnaCommand stopCommand = (DlnaCommand) msg.obj;
                Logger2.debug(DLNA, "handleMessage # dlna.stop begin");
                result = dmr.stop();
                if (result.isSuccessful()) {
                    Logger2.debug(DLNA, "handleMessage # dlna.stop setCurVideoState=4");
                    service.setPlayState(4);
                }
                Logger2.debug(DLNA, "handleMessage # dlna.stop done, " + describeResult(result));
                stopCommand.callback.onEvent(errorCodeOf(result));
                break;

            case MSG_DLNA_SEEK:
                DlnaCommand seekCommand = (DlnaCommand) msg.obj;
                // If the renderer call throws, the callback gets -1 and result stays null, so
                // dispatchMessage returns false.
                try {
                    String timeS = seekCommand.position;
                    Logger2.debug(DLNA, "handleMessage # dlna.seek begin, " + timeS);
                    // The position holds the H:M:S string built by formatTime when the command was
                    // created.
                    result = dmr.seek(timeS);
                    Logger2.debug(DLNA, "handleMessage # dlna.seek done, " + describeResult(result));
                    seekCommand.callback.onEvent(errorCodeOf(result));
                } catch (Exception e) {
                    Logger2.debug(DLNA, "handleMessage # dlna.seek, catch EXCEPTION: " + e.toString());
                    seekCommand.callback.onEvent(-1);
                }
                break;

            case MSG_DLNA_GETPOSITION:
                MQimoService.PlayerListener posListener = (MQimoService.PlayerListener) msg.obj;

                Logger2.debug(DLNA, "handleMessage # dlna.getPosition begin");
                result = dmr.getPosition();
                Logger2.debug(DLNA, "handleMessage # dlna.getPosition done, " + describeResult(result));

                // An unparseable position string reaches the listener as -1 next to the renderer's
                // error code.
                posListener.onEvent(errorCodeOf(result), parseTime(result.getResultString()));
                break;

            case MSG_DLNA_SETVOLUME:
                DlnaCommand volumeCommand = (DlnaCommand) msg.obj;
                // The volume travels in the position field as a decimal string and is parsed back
                // here. Since setVolume writes it with String.valueOf, it always parses.
                Logger2.debug(DLNA, "handleMessage # dlna.setVolume begin, " + Integer.valueOf(volumeCommand.position));
                result = dmr.setVolume(Integer.valueOf(volumeCommand.position));
                Logger2.debug(DLNA, "handleMessage # dlna.setVolume done, " + describeResult(result));
                volumeCommand.callback.onEvent(errorCodeOf(result));
                break;

            case MSG_DLNA_GETVOLUME:
                MQimoService.PlayerListener volumeListener = (MQimoService.PlayerListener) msg.obj;
                Logger2.debug(DLNA, "handleMessage # dlna.setVolume begin");
                result = dmr.getVolume();
                Logger2.debug(DLNA, "handleMessage # dlna.setVolume done, " + describeResult(result));
                String volumeString = result.getResultString();
                // The volume stays -1 when the renderer's result is not an integer.
                int volume = -1;
                try {
                    volume = Integer.valueOf(volumeString);
                } catch (NumberFormatException e) {
                    Logger2.warn(DLNA, "handleMessage # dlna.setVolume done, catch EXCEPTION: " + e.toString());
                }
                volumeListener.onEvent(errorCodeOf(result), volume);
                break;

            case MSG_DLNA_GETSTATE:
                MQimoService.PlayerListener getStateListener = (MQimoService.PlayerListener) msg.obj;

                if (dmr != null) {
                    Logger2.debug(DLNA, "handleMessage # dlna.getTransportState begin");
                    result = dmr.getTransportState();
                    Logger2.debug(DLNA, "handleMessage # dlna.getTransportState done, " + describeResult(result));
                    // The state is parsed even when the call failed, in which case it usually
                    // becomes 0, but it is only pushed to the service on success.
                    int state = parseTransportState(result.getResultString());
                    if (result.isSuccessful()) {
                        Logger2.debug(DLNA, "handleMessage # dlna.getTransportState setCurVideoState=" + state);
                        service.setPlayState(state);
                    }

                    Logger2.debug(DLNA, "handleMessage # dlna.getMediaDuration begin, " + durationMs);
                    // Duration and position are queried afterwards without checking their success.
                    // A failed parse stores -1 as the duration and sends -1 as the position.
                    ActionResult dResult = dmr.getMediaDuration();
                    ActionResult pResult = dmr.getPosition();
                    durationMs = (int) parseTime(dResult.getResultString());
                    Logger2.debug(DLNA, "handleMessage # dlna.getMediaDuration done, " + durationMs);

                    MQimoService.DlnaVideoDesc videoDesc = new MQimoService.DlnaVideoDesc(currentUrl, currentMetadata,
                            state, durationMs, parseTime(pResult.getResultString()));
                    // The listener sees only the transport-state call's error code, even if the
                    // duration or position query failed.
                    getStateListener.onEvent(errorCodeOf(result), videoDesc);
                } else {

                    Logger2.debug(DLNA, "handleMessage # dlna.getTransportState failed, with DMR=null");
                    getStateListener.onEvent(-1);

                }
                break;

            case MSG_DLNA_PUSHURL:
                if (dmr != null && msg.obj instanceof DlnaCommand) {
                    DlnaCommand pushCommand = (DlnaCommand) msg.obj;

                    Logger2.debug(DLNA, "handleMessage # dlna.pushUrl begin");
                    long pushStartTime = System.currentTimeMillis();
                    result = dmr.pushUrl(pushCommand.url, pushCommand.metadata, MediaType.VIDEO);
                    long pushEndTime = System.currentTimeMillis();
                    Logger2.debug(DLNA, "handleMessage # dlna.pushUrl done, " + describeResult(result));

                    // The caller's callback runs before the progress listener is told the outcome.
                    pushCommand.callback.onEvent(errorCodeOf(result));

                    // Measures only the renderer's pushUrl call, not the time the command spent in
                    // the queue.
                    int costTime = (int)(pushEndTime - pushStartTime);
                    boolean ok = result.isSuccessful();
                    Logger2.debug(DLNA, "handleMessage # dlna.pushUrl, pingback, ok=" + ok + ", spentMS=" + costTime);

                    MQimoService.PlayStateListener playStateListener = pushCommand.listener;
                    if (playStateListener != null) {
                        if (ok) {
                            // Progress reports 1 with the elapsed milliseconds on success, and 2
                            // with 0 on failure.
                            playStateListener.onProgress(1, 7, costTime);
                        } else {
                            playStateListener.onProgress(2, 7, 0);
                        }
                    }
                } else if (msg.obj instanceof DlnaCommand) {
                    DlnaCommand pushCommand = (DlnaCommand) msg.obj;
                    MQimoService.PlayStateListener playStateListener = pushCommand.listener;
                    if (playStateListener != null) {
                        playStateListener.onProgress(3, 7, 0);
                    }
                }
                break;
        }

        // Cases that fail before setting result, or codes no case handles, report false.
        return (result != null);
    }

    /**
     * Pause, play and stop are not collapsed, so every call is queued and each listener is
     * answered in turn.
     */
    public void pause(MQimoService.PlayerListener listener) {
        Logger2.debug(DLNA, "pause # ");

        // Only the callback and name are used for this command, so the URL, metadata and position
        // are left empty.
        DlnaCommand command = new DlnaCommand("", "", "", listener, null, CMD_DLNA_PAUSE);
        Message msg = Message.obtain(handler, MSG_DLNA_PAUSE, command);
        handler.sendMessage(msg);
    }

    public void play(MQimoService.PlayerListener listener) {
        Logger2.debug(DLNA, "play # ");

        DlnaCommand command = new DlnaCommand("", "", "", listener, null, CMD_DLNA_PLAY);
        Message msg = Message.obtain(handler, MSG_DLNA_PLAY, command);
        handler.sendMessage(msg);
    }

    /**
     * The cache is updated before posting, so a seek or state query sent right after already
     * carries the new URL and metadata.
     */
    public void pushUrl(String url, String metadata, int bufferSize, MQimoService.PlayerListener listener, MQimoService.PlayStateListener playStateListener) {
        Logger2.debug(DLNA, "pushUrl # " + url + ", " + metadata + ", " + bufferSize);

        currentUrl = url;
        currentMetadata = metadata;
        // The bufferSize stands in as the duration until a state query reads the real one from the
        // renderer.
        durationMs = bufferSize;

        DlnaCommand command = new DlnaCommand(url, metadata, "", listener, playStateListener, CMD_DLNA_PUSHURL);
        Message msg = Message.obtain(handler, MSG_DLNA_PUSHURL, command);
        handler.sendMessage(msg);
    }

    public void seek(int ms, MQimoService.PlayerListener listener) {
        Logger2.debug(DLNA, "seek # " + ms);

        // For example, ms = 90000 becomes "00:01:30" here, long before the renderer receives it.
        DlnaCommand command = new DlnaCommand(currentUrl, currentMetadata, formatTime(ms), listener, null, CMD_DLNA_SEEK);
        Message msg = Message.obtain(handler, MSG_DLNA_SEEK, command);
        handler.sendMessage(msg);
    }

    /**
     * Binds commands to a device. A device that fails the DLNA check clears the controller, after
     * which dispatched messages are ignored.
     */
    public void setCurrentDlnaDevice(Device dev) {
        if (MQimoService.isDlnaDevice(dev)) {
            dmr = StdDmrControllerFactory.getStdDmrControllerByDevice(dev);
        } else {
            dmr = null;
        }

        Logger2.debug(DLNA, "setCurrentDlnaDevice # DMR=" + dmr + ", dev=" + dev);
    }

    public void setVolume(int num, MQimoService.PlayerListener listener) {
        Logger2.debug(DLNA, "setVolume # " + num);

        // The volume is carried as text in the position field and turned back into an int by
        // dispatchMessage.
        DlnaCommand command = new DlnaCommand(currentUrl, currentMetadata, String.valueOf(num), listener, null, CMD_DLNA_SETVOLUME);
        Message msg = Message.obtain(handler, MSG_DLNA_SETVOLUME, command);
        handler.sendMessage(msg);
    }

    public void stop(MQimoService.PlayerListener listener) {
        Logger2.debug(DLNA, "stop # ");

        // The cache is cleared at once, before the renderer confirms the stop, so later commands
        // carry empty values even if the stop fails.
        currentUrl = "";
        currentMetadata = "";
        durationMs = -1;

        DlnaCommand command = new DlnaCommand("", "", "", listener, null, CMD_DLNA_STOP);
        Message msg = Message.obtain(handler, MSG_DLNA_STOP, command);
        handler.sendMessage(msg);
    }

    /**
     * Carries one queued command's arguments from the posting method to dispatchMessage.
     */
    static class DlnaCommand {
        String url;
        String metadata;
        /**
         * Holds the seek time string for seeks and the volume digits for setVolume; it is empty
         * otherwise.
         */
        String position;
        MQimoService.PlayerListener callback;
        String commandName;
        /**
         * Set only for pushes, where it receives the progress report after the renderer call.
         */
        MQimoService.PlayStateListener listener;
        long timestamp;

        DlnaCommand(String url, String metadata, String position, MQimoService.PlayerListener callback, MQimoService.PlayStateListener listener, String commandName) {
            this.url = url;
            this.metadata = metadata;
            this.position = position;
            this.callback = callback;
            this.listener = listener;
            // The creation time lets dispatchMessage log how long the command sat in the queue.
            timestamp = System.currentTimeMillis();
            this.commandName = commandName;
        }
    }

}
