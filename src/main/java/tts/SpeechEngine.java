package tts;

import android.content.Context;

/**
 * A text-to-speech engine that must be initialised before speaking and can be stopped midway.
 */
public interface SpeechEngine {

    boolean init(Context context);

    void stop();

    /**
     * 核心发音方法
     *
     * @param sceneId        场景 ID
     * @param readId         读本ID
     * @param chapterId      章节ID
     * @param text           要发音的文本
     * @param speakerId      发音人 ID
     * @param speaker_volume 音量
     * @param speaker_speed  语速
     * @param speaker_pitch  音调
     * @param withPlayer     是否使用播放器直接播放
     * @param callback       文本转语音过程中状态及结果回调
     */
    void speak(String sceneId, String readId, String chapterId, String text,
               String speakerId, int speaker_volume, int speaker_speed, int speaker_pitch,
               boolean withPlayer, SpeechCallback callback);

    /**
     * Status and result callbacks for one speak request; audio arrives in chunks through
     * onAudioData.
     */
    interface SpeechCallback {

        void onStart();

        /**
         * Only the first length bytes of data hold audio.
         */
        void onAudioData(byte[] data, int length);

        void onFinish();

        void onCancel();

        void onResume();

        void onError(int errorNo, String msg);
    }
}
