/*
 * Adapts the recognizer obtained from DuerSDKFactory to the IAudioSpeechRecognizer interface,
 * passing each call straight through. Every method checks the recognizer first, so when the
 * factory returns null each call does nothing and writeAudioByte returns false.
 */
package app.asr;

import android.content.Context;

import com.baidu.duersdk.DuerSDKFactory;
import com.baidu.duersdk.voice.VoiceInterface;
import com.valrovia.addon.interfaces.asr.IAudioSpeechRecognizer;

public class VoiceRecognizer implements IAudioSpeechRecognizer {
    VoiceInterface recognizer;

    public VoiceRecognizer() {
        recognizer = DuerSDKFactory.getDuerSDK().getVoiceRecognize();
    }

    @Override
    public void cancelRecognition(Context context) {
        if (recognizer == null) {
            return;
        }
        recognizer.cancelRecognition(context);
    }

    @Override
    public void destory() {
        if (recognizer != null) {
            recognizer.destory();
        }
    }

    @Override
    public void recognitionFinish(Context context) {
        if (recognizer == null) {
            return;
        }
        recognizer.recognitionFinish(context);
    }

    @Override
    public void startRecognition(Context context, RecognitionConfig config,
            RecognitionListener listener) {
        if (recognizer == null) {
            return;
        }

        // Double-brace initialization builds an anonymous VoiceParam subclass with voice activity
        // detection enabled and PID set.
        VoiceInterface.VoiceParam param = new VoiceInterface.VoiceParam() {{
            useVAD = true;
            PID = 1537;
        }};

        // Hands every SDK event name and parameter string to the caller's listener without
        // filtering.
        VoiceInterface.IVoiceEventListener cb = new VoiceInterface.IVoiceEventListener() {
            @Override
            public void onVoiceEvent(String name, String params) {
                listener.onRecognitionCallback(name, params);
            }
        };

        recognizer.startRecognition(context, param, cb);
    }

    @Override
    public boolean writeAudioByte(byte[] audioByte, int offset, int length) {
        if (recognizer == null) {
            return false;
        }

        return recognizer.writeAudioByte(audioByte, offset, length);
    }
}
