/*
 * Receives the answer of checkSessionState started by reportNetworkError; on true it sends the
 * stored error text through the engine and posts a SwitchRecognizerTask to the main thread.
 */
package app.asr;

import android.webkit.ValueCallback;

class SessionCheckCallback implements ValueCallback<Boolean> {
    final MicRecordHelper recordHelper;
    final String text;
    final VoiceEngine.Session session;

    SessionCheckCallback(MicRecordHelper helper, String t, VoiceEngine.Session s) {
        this.recordHelper = helper;
        this.text = t;
        this.session = s;
    }

    public void onResult(Boolean expired) {
        // A null or false answer does nothing.
        if (expired == null || !expired) {
            return;
        }
        recordHelper.callback.sendText(text);
        recordHelper.mainHandler.post(new SwitchRecognizerTask(this));
    }

    @Override
    public void onReceiveValue(Boolean value) {
        onResult(value);
    }
}
