/*
 * Adapts AsrSocket's string events into AsrResult objects for the registered callback. Audio and
 * cancel requests go down as asr.data and asr.cancel commands. Socket events come back through
 * onEvent on the main thread, where JSON frames are mapped to states and error codes.
 * AsrTimeoutTask compares currentSession, intentSession and errorSession to decide whether a
 * session still lacks a result after speech ends.
 */
package app.speech;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.speech2.VoiceEngine;

import app.speech.base.AsrClient;
import app.speech.base.AsrListener;

import org.json.JSONObject;

public class AsrWrapper implements AsrEngine, AsrListener {
    public AsrEngine.AsrCallback callback;
    public AsrClient socketClient;
    /**
     * Used as the request id when a frame has none, and for every error result.
     */
    public String lastRequestId = "";
    public Handler mainHandler;
    /**
     * The session number that the timeout task captures. intentSession and errorSession record
     * which session last got an intent result or an error.
     */
    public int currentSession = 0;
    public int intentSession = 0;
    public int errorSession = 0;

    public AsrWrapper(Context context) {
        this.socketClient = new AsrSocket(context);
        this.mainHandler = new Handler(context.getMainLooper());
        ((AsrSocket) this.socketClient).addListener(this);
    }

    /**
     * Always sends from offset 0 and returns true whatever happens to the frame.
     */
    public boolean sendAudio(byte[] data, int nBytes, int v) {
        ((AsrSocket) this.socketClient).sendCommand("asr.data", "{}", data, 0, nBytes);
        return true;
    }

    public void cancelSession(Context context) {
        ((AsrSocket) this.socketClient).sendCommand("asr.cancel", "{}", null, 0, 0);
        Log.e("ValroViaAsrWrapper", "keep asr alive after cancel");
        ((AsrSocket) this.socketClient).sendCommand("asr.keepalive", "{}", null, 0, 0);
        // Dropping the callback makes onEvent ignore anything still arriving for the cancelled
        // request.
        this.callback = null;
    }

    @Override
    public void onEvent(String cmd, String msg, byte[] bytes, int opt1, int opt2) {
        // Events that arrive with no callback are discarded.
        if (this.callback != null) {
            AsrEngine.AsrResult r = new AsrEngine.AsrResult();
            try {
                if (cmd.equals("asr.data")) {
                    JSONObject params = new JSONObject(msg);
                    String code = params.optString("code", "");
                    String requestId = params.optString("requestId", "");
                    String sessionId = params.optString("sessionId", "");
                    String mode = params.optString("mode", "");
                    int type = params.optInt("type", 0);
                    int botCommandType = params.optInt("botCommandType", 0);
                    final JSONObject data = params.optJSONObject("data");
                    // Frames without a requestId reuse lastRequestId.
                    r.requestId = requestId.isEmpty() ? this.lastRequestId : requestId;
                    // A00000 is the only code treated as success; any other code gives error code
                    // 4.
                    if (code.equals("A00000")) {
                        r.rawJson = msg;
                        // Type 8 carries voice activity. A value of 1 means speech began, and 2
                        // means recording ended, which also arms the ten-second timeout. Other
                        // values leave the state unset.
                        if (type == 8) {
                            int vadType = data.optInt("type", 0);
                            Log.d("ValroViaAsrWrapper", "vad type: " + vadType);
                            if (vadType == 1) {
                                r.state = AsrEngine.AsrState.BEGIN;
                            } else if (vadType == 2) {
                                r.state = AsrEngine.AsrState.REC_END;
                                mainHandler.postDelayed(new AsrTimeoutTask(this, this.currentSession), 10000L);
                            }
                        } else if (type == 4) {
                            // Example: data {"partial":true,"asrResult":"hi"} gives PARTIAL with
                            // text hi. A missing partial flag counts as final.
                            boolean partial = data.optBoolean("partial", false);
                            boolean finish = !partial;
                            r.text = data.optString("asrResult", "");
                            r.state = finish ? AsrEngine.AsrState.FINISH : AsrEngine.AsrState.PARTIAL;
                            Log.d("ValroViaAsrWrapper", "asr result :" + r.text + ", isFinal: " + finish);
                        } else {
                            // Type 10 is a server-side error. It is recorded in errorSession, so
                            // the pending timeout stays silent.
                            if (type == 10) {
                                r.state = AsrEngine.AsrState.ERROR;
                                r.errorCode = 4;
                                Integer.toString(data.optInt("type", 0));
                                this.errorSession = this.currentSession;
                            } else if (botCommandType != 0) {
                                Log.e("ValroViaAsrWrapper", "asr receive not recognize command: " + msg);
                            } else {
                                data.toString();
                                // Any other type counts as the intent result and marks
                                // intentSession, which also silences the timeout.
                                r.state = AsrEngine.AsrState.INTENT_RESULT;
                                this.intentSession = this.currentSession;
                            }
                        }
                    } else {
                        Log.e("ValroViaAsrWrapper", "voice error, server code:" + code);
                        r.state = AsrEngine.AsrState.ERROR;
                        r.errorCode = 4;
                        this.errorSession = this.currentSession;
                    }
                    ((VoiceEngine) this.callback).handleVoiceResult(r);
                } else if (cmd.equals("asr.error")) {
                    r.state = AsrEngine.AsrState.ERROR;
                    if (msg.equals("network-timeout")) {
                        r.errorCode = 1;
                    } else if (msg.equals("network")) {
                        r.errorCode = 2;
                    } else if (msg.equals("busy")) {
                        r.errorCode = 8;
                    } else {
                        r.errorCode = 4;
                    }
                    r.requestId = this.lastRequestId;
                    Log.e("ValroViaAsrWrapper", "keep asr alive after asr error");
                    ((AsrSocket) this.socketClient).sendCommand("asr.keepalive", "{}", null, 0, 0);
                    this.errorSession = this.currentSession;
                    ((VoiceEngine) this.callback).handleVoiceResult(r);
                }
            } catch (Throwable e) {
                Log.e("ValroViaAsrWrapper", "failed to parse message", e);
                r.state = AsrEngine.AsrState.ERROR;
                r.errorCode = 5;
                r.requestId = this.lastRequestId;
                e.getMessage();
                ((VoiceEngine) this.callback).handleVoiceResult(r);
            }
        }
    }
}
