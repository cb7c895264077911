/*
 * Collects the recording screen's shared constants: the temp video path, event codes, recording
 * status codes and intent extra keys. The event codes and status codes both reuse the values 1 to
 * 6, so a value only has meaning within its own group.
 */
package org.teldetix.video.mediarecorder.status;

import com.velreren.video.child.config.CartoonGlobalContext;

import org.teldetix.video.mediarecorder.loader.DownloadHelper;

public interface MediaRecordStatus {

    /**
     * Computed once, when the interface is initialized, from the global app context, so that
     * context must be set before the first access.
     */
    String temp_video_src = DownloadHelper.getVideoDownloadPath
            (CartoonGlobalContext.getAppContext(), "my_song_folder") + "temp_song.mp4";

    int START_LOAD_MP4_EVENT = 1;

    int BACK_PRESSED_EVENT = 2;

    int SAVE_RECORD_EVENT = 3;

    int RELOAD_RECORD_EVENT = 4;

    int PLAY_ORIGIN_EVENT = 5;

    int PLAY_CELERBRATY_MP3_EVENT = 6;

    int START_COUNTDOWN_EVENT = 7;

    int PLAY_LIKE = 8;

    int PLAY_CANCEL_LIKE = 9;

    /**
     * 播放原唱状态
     */
    int RECORD_PLAY_ORIGINAL_STATUS = 1;

    /**
     * 等待下载状态
     */
    int RECORD_WAIT_DOWNLOAD_STATUS = 2;

    /**
     * 倒计时状态
     */
    int RECORD_COUNTTING_DOWN_STATUS = 3;

    /**
     * 录制状态
     */
    int RECORD_ING_STATUS = 4;

    /**
     * 录制完成状态
     */
    int RECORD_COMPLETE_STATUS = 5;

    /**
     * 普通状态
     */
    int RECORD_NORMAL_STATUS = 6;

    int REPLAY_STATUS = 32;

    String KEY_INTENT_START_MEDIA_RECORD = "startMediaRecorderModel";

    String KEY_INTENT_USER_NAME = "user_name";

}
