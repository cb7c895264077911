/*
 * Probes microphone access by briefly recording, and keeps the result in one static flag shared by
 * the whole process. The flag starts true, so requestAudioRecoderPermision always asks unless
 * checkHasAudioPermission has run first and cleared it.
 */
package org.teldetix.video.helper;

import android.Manifest;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;

public class AudioHelper {

    /**
     * Request code sent with the RECORD_AUDIO request, so the activity's permission-result
     * callback can match its answer.
     */
    public static final int RECORD_AUDIO_SEQ = 0x1F5;

    private static boolean needAudioPermission = true;

    /**
     * Opens the microphone at 44100 Hz, stereo, 16-bit PCM, using the minimum buffer size. Only a
     * confirmed recording state clears the flag and an exception sets it; any other outcome keeps
     * the previous value.
     */
    public static void checkHasAudioPermission() {
        final int sampleRateInHz = 44100;
        final int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, minBufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() ==
                    AudioRecord.RECORDSTATE_RECORDING) {
                needAudioPermission = false;
            }
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
            needAudioPermission = true;
            // The recorder is released here when construction succeeded but a later step threw.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    public static boolean isNeedAudioPermission() {
        return needAudioPermission;
    }

    /**
     * 动态权限申请
     */
    public static void requestAudioRecoderPermision(Activity activity) {
        if (needAudioPermission){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_SEQ);
        }
    }

}
