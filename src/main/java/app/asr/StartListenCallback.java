/*
 * Once invoked, ignores the Boolean and posts a StartListenTask to the engine's main handler,
 * carrying the session and the switchStatus action as mode.
 */
package app.asr;

import android.webkit.ValueCallback;

class StartListenCallback implements ValueCallback<Boolean> {

    final VoiceEngine voiceEngine;
    final VoiceEngine.Session session;
    final int mode;

    StartListenCallback(VoiceEngine voiceEngine, VoiceEngine.Session session, int mode) {
        this.voiceEngine = voiceEngine;
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void onReceiveValue(Boolean value) {
        voiceEngine.mainHandler.post(new StartListenTask(this));
    }
}
