/*
 * Fires ten seconds after an end-of-speech event. If that session has since produced neither an
 * error nor an intent result, it reports error code 5 to the callback, cancels the server request
 * and drops the callback so later events are ignored.
 */
package app.speech;

import android.util.Log;

import app.speech2.VoiceEngine;

public class AsrTimeoutTask implements Runnable {
    public final AsrWrapper owner;
    public final int requestId;

    public AsrTimeoutTask(AsrWrapper owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        AsrWrapper asrWrapper = this.owner;
        // requestId holds the session number captured when the task was posted.
        if (asrWrapper.callback != null && this.requestId == asrWrapper.currentSession && asrWrapper.errorSession != asrWrapper.currentSession && asrWrapper.intentSession != asrWrapper.currentSession) {
            AsrEngine.AsrResult r = new AsrEngine.AsrResult();
            r.state = AsrEngine.AsrState.ERROR;
            r.errorCode = 5;
            r.requestId = asrWrapper.lastRequestId;
            ((VoiceEngine) asrWrapper.callback).handleVoiceResult(r);
            ((AsrSocket) asrWrapper.socketClient).sendCommand("asr.cancel", "{}", null, 0, 0);
            Log.e("ValroViaAsrWrapper", "keep asr alive after process timeout");
            ((AsrSocket) asrWrapper.socketClient).sendCommand("asr.keepalive", "{}", null, 0, 0);
            asrWrapper.callback = null;
        }
    }
}
