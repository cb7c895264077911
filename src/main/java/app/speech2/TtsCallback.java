/*
 * Relays text-to-speech events to an optional ITTSListener and to the engine. Finish and error
 * events both post onSpeakStatusChanged(false) to the engine's handler, so speaking state changes
 * on the thread that runs dialog state. notifyOnFinish decides whether playback end or synthesis
 * end reports onFinished.
 */
package app.speech2;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;
import com.iqiyi.iig.shai.ihuman.vasdk.core.ITTSListener;

import ttsbase.TtsCallbackBase;

import java.io.OutputStream;

public class TtsCallback implements TtsCallbackBase {
    public final VoiceEngine engine;
    public final boolean notifyOnFinish;
    public final ITTSListener listener;
    public final OutputStream stream;


    public TtsCallback(VoiceEngine engine, OutputStream stream, boolean notifyOnFinish,
                       ITTSListener listener) {
        this.engine = engine;
        this.stream = stream;
        this.notifyOnFinish = notifyOnFinish;
        this.listener = listener;
    }


    public void onPlayFinished() {
        // When notifyOnFinish is true, playback end reports onFinished; when it is false,
        // synthesis end reports it. Either way the listener hears onFinished from only one of the
        // two.
        if (notifyOnFinish && listener != null) {
            listener.onFinished();
        }

        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                engine.onSpeakStatusChanged(false);
            }
        });
    }

    public void onError(final int errCod, final String info) {
        if (listener != null) {
            // Code -100 reaches the listener as a cancel rather than an error.
            if (errCod == -100) {
                listener.onCanceled();
            } else {
                listener.onError(errCod, info);
            }
        }
        if (info != null) LogUtils.d("VoiceEngine", info);

        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                engine.onSpeakStatusChanged(false);
            }

        });
    }

    public void onSynthesisFinished() {
        // This is the counterpart of onPlayFinished and fires only when notifyOnFinish is false.
        if (!notifyOnFinish && listener != null) {
            listener.onFinished();
        }
    }
}
