/*
 * Downloads the audio of an audio-only pause ad and, while that audio plays, takes over the
 * player's start action from the video. updateAdModel stores the ad, clears the cache directory
 * and starts a download. onPauseAdShow, or the download callback if the file arrives later,
 * installs mStartPauseInterceptor once the file is on disk. The interceptor's start() plays the
 * file on a work thread. When playback completes, fails or reaches a 2300 ms timeout, a message to
 * MyHandler releases the interceptor, resumes the video and tells the presenter. mCupidAd,
 * isPauseAdShowing and mIsPlayingAudio are shared between these callbacks and the work thread.
 */
package com.iqiyi.video.adview.pause.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.interceptor.IStartPauseInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.module.download.DownloadCallback;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;

import fileutils.AssetReader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioPauseAdManager {

    private static final String TAG = "{AudioPauseAdManager}";
    
    /**
     * Message codes that the MediaPlayer callbacks and the timeout send to MyHandler; the end and
     * error codes are handled identically.
     */
    private static final int MSG_BEGIN_PLAY_AUDIO = 100;
    private static final int MSG_END_PLAY_AUDIO   = 101;
    private static final int MSG_ERROR_PLAY_AUDIO = 102;

    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter   mAdPresenter;
    private CupidAD<CommonPauseAD>         mCupidAd;
    private Context                        mContext;
    private AudioAdStatusListener          mAudioAdStatusListener;
    private IScheduledAsyncTask            mScheduledAsyncTask;
    private MyHandler                      mHandler;

    /**
     * Set only by onPauseAdShow and cleared by onPauseAdClose and release; the download callback
     * installs the interceptor only while it is true.
     */
    private boolean                        isPauseAdShowing;
    private MediaPlayer                    mAudioPlayer;
    /**
     * Keeps start() from launching a second playback; it is set before the work task is queued and
     * cleared on completion, error, timeout or a missing file.
     */
    private boolean                        mIsPlayingAudio;
    /**
     * Volatile because it is written on the work thread after start() and read by timeOutTask to
     * report the completion event.
     */
    private volatile int                   mPlayingAdId;

    public AudioPauseAdManager(Context context, IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter adPresenter,
                               IScheduledAsyncTask scheduledAsyncTask) {
        mContext = context;
        mAdInvoker = adInvoker;
        mAdPresenter = adPresenter;
        mScheduledAsyncTask = scheduledAsyncTask;
        // The handler binds to Looper.myLooper(), so its messages run on the constructing thread,
        // which therefore needs a Looper.
        mHandler = new MyHandler(this);
    }

    /**
     * Only resets the state fields; unlike onPauseAdClose it does not release the interceptor or
     * the MediaPlayer.
     */
    public void release() {
        isPauseAdShowing = false;
        mCupidAd = null;
        mIsPlayingAudio = false;
    }

    public void setAudioAdStatusListener(AudioAdStatusListener audioAdStatusListener) {
        mAudioAdStatusListener = audioAdStatusListener;
    }

    /**
     * 更新广告数据模型 <br/>
     * 判断是否音频广告，是则下载音频文件
     * @param adModel 暂停广告模型
     */
    public void updateAdModel(CupidAD<CommonPauseAD> adModel) {
        // The model is stored even when it is not an audio ad, so every later isAudioPauseAd check
        // sees the new ad and the audio behaviour switches off for it.
        mCupidAd = adModel;
        if (!isAudioPauseAd()) {
            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", updateAdModel: ", adModel, "");
        String audioUrl = getAudioUrl();
        // For a URL ending in "a/b/ad.mp3", generateFileName yields "ad.mp3", which is appended
        // directly to the PauseAd directory path.
        String filepath = getPauseAdAudioFilePath(generateFileName(audioUrl));
        // The whole directory is removed first, so only the current ad's file is kept and the file
        // is fetched again even if it already existed.
        deleteOldAudioFileIfExist();
        downloadAudioFile(audioUrl, filepath);
    }

    /**
     * 暂停广告显示时调用
     */
    public void onPauseAdShow() {
        if (!isAudioPauseAd()) {
            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", onPauseAdShow");
        // The flag is set even when the file is still missing, so a download that finishes later
        // can still install the interceptor.
        isPauseAdShowing = true;
        // 设置开始暂停拦截器。如果有音频文件，则拦截控制权给自己
        if (audioFileExist()) {
            mAdInvoker.setStartPauseInterceptor(mStartPauseInterceptor);
        }
    }

    /**
     * 暂停广告关闭时调用
     */
    public void onPauseAdClose() {
        if (!isAudioPauseAd()) {
            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", onPauseAdClose");
        isPauseAdShowing = false;
        // 停止拦截暂停动作
        mAdInvoker.releaseStartPauseInterceptor();
        // With mCupidAd null, isAudioPauseAd is false, so late download callbacks and file checks
        // do nothing for the closed ad.
        mIsPlayingAudio = false;
        mCupidAd = null;
    }

    /**
     * 删除旧的音频文件目录（若存在）。
     */
    public void deleteOldAudioFileIfExist() {
        // File paths are built by appending the file name to this string with no separator added.
        String dirPath = getPauseAdAudioParentPath();
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            AssetReader.deleteFile(dirFile);
        }
    }

    /*
     **
     *******************************************************************************************************************
     ** Private API
     *******************************************************************************************************************
     **
     */


    /**
     * 检测创意是否纯语音暂停广告
     * @return true，是纯语音暂停广告。
     */
    private boolean isAudioPauseAd() {
        // Render type 1 is excluded, and the audio URL must be non-empty; with no model or no
        // creative the result is false.
        return mCupidAd != null &&
               mCupidAd.getCreativeObject() != null &&
               mCupidAd.getCreativeObject().getRenderType() != 1 &&
               !StringUtils.isEmpty(mCupidAd.getCreativeObject().getAudioUrl()); // 纯语音类型
    }

    /**
     * 检测广告音频文件是否存在
     * @return true，存在；否则，false
     */
    private boolean audioFileExist() {
        if (!isAudioPauseAd()) {
            return false;
        }
        return audioFileExist(getAudioUrl());
    }


    /**
     * The cache is keyed only by the URL's last segment, so two ads whose URLs end the same way
     * map to the same file.
     */
    private boolean audioFileExist(String audioUrl) {
        String filepath = getPauseAdAudioFilePath(generateFileName(audioUrl));
        return AssetReader.isFileExist(filepath);
    }


    /**
     * 根据音频url下载音频文件
     * @param audioUrl 音频url
     */
    private void downloadAudioFile(final String audioUrl, final String filepath) {
        // The path is null when the URL has no usable file name, and then nothing is downloaded.
        if (StringUtils.isEmpty(audioUrl) || StringUtils.isEmpty(filepath)) {
            return;
        }

        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onComplete(String url) {
                // The callback may arrive after the ad has changed; comparing the finished URL
                // with the current ad's URL keeps a stale download from installing the
                // interceptor.
                boolean downlodMatchCurrentAd = matchCurrentAd(url);
                boolean fileExist = audioFileExist();
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,
                               ">>onComplete: isPauseAdShowing ? ", isPauseAdShowing,
                               ", downlodMatchCurrentAd ? ", downlodMatchCurrentAd,
                               ", audioFileExist ? ", fileExist);
                if (isPauseAdShowing && downlodMatchCurrentAd && fileExist) {
                    // 如果当前显示的暂停广告的音频文件下载完成，则设置暂停拦截器
                    mAdInvoker.setStartPauseInterceptor(mStartPauseInterceptor);
                }
            }

            @Override
            public void onError(String url, String err, String obj) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ">>onError: ", url, ", errorCode: ", err, ", errorInfo: ", obj);
            }

            @Override
            public void onStart(String url) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ">>onStart: ", url);
            }
        };
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", downloadAudio called. url: ", audioUrl, ", savePath: ", filepath);
        PlayerAdHelper.downloadFile(mContext, audioUrl, filepath, 36, downloadCallback);
    }

    /***
     * 生成音频文件名称
     ***/
    private static String generateFileName(String url) {
        // Examples: "ad.mp3" gives pos -1 and "/ad.mp3" gives pos 0, so both return null; "a/b/"
        // gives an empty name, which getPauseAdAudioFilePath turns into null.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        int pos = url.lastIndexOf("/");
        if (pos < 1) {
            return null;
        }
        String fileName = url.substring(pos + 1); // 文件名称 = url最后一个'/'后的字符串
        return fileName;
    }

    private String getAudioUrl() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }
        return mCupidAd.getCreativeObject().getAudioUrl();
    }

    /**
     * 获取保存广告音频文件的目录
     * @return 目录地址
     */
    private String getPauseAdAudioParentPath() {
        return StorageUtils.getPlayerExternalFilesDir(mContext, "PauseAd");
    }

    /**
     * 根据文件名获取音频文件绝对地址
     * @param filename 文件名
     * @return 音频文件绝对地址
     */
    private String getPauseAdAudioFilePath(String filename) {
        return StringUtils.isEmpty(filename) ? null : getPauseAdAudioParentPath() + filename;
    }

    private boolean matchCurrentAd(String audioUrl) {
        if (!isAudioPauseAd()) {
            return false;
        }

        String adAudioUrl = getAudioUrl();
        return StringUtils.equals(audioUrl, adAudioUrl);
    }


    /**
     * While installed, this takes the player's start action: with the file present it plays the
     * audio instead of resuming, and otherwise it steps aside and resumes the video.
     */
    private IStartPauseInterceptor mStartPauseInterceptor = new IStartPauseInterceptor() {

        @Override
        public void start() {
            boolean exist = audioFileExist();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,
                           ", IStartPauseInterceptor start() called. mIsPlayingAudio ? ", mIsPlayingAudio,
                           ", audioFileExist ? ", exist);
            // A start() that arrives while audio is playing is ignored, so the video stays paused
            // until playback ends.
            if (!mIsPlayingAudio) {
                if (exist) {
                    // Set before the task is queued, so a second start() during the hop to the
                    // work thread does not schedule a second playback.
                    mIsPlayingAudio = true;
                    // Runs off the calling thread because playAdAudio uses the blocking prepare().
                    mScheduledAsyncTask.executeInWorkThread(playAudioTask);
                    if (mAudioAdStatusListener != null) {
                        // Fires as soon as playback is queued, before the audio has actually
                        // started.
                        mAudioAdStatusListener.onVideoPlaying();
                    }
                    // 回调上层，音频广告播放开始
                    if (mAdPresenter != null) {
                        mAdPresenter.onPauseAdAudioPlayStart();
                    }
                } else {
                    // 释放拦截器
                    if (mAdInvoker != null) {
                        mAdInvoker.releaseStartPauseInterceptor();
                        mAdInvoker.playOrPause(true); // 恢复播放视频
                    }

                    if (mAdPresenter != null) {
                        // The end is reported at once when the file is gone, matching the
                        // handler's end and error path.
                        mAdPresenter.onPauseAdAudioPlayEnd(true);
                    }
                }
            }
        }

        @Override
        public void pause() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", IStartPauseInterceptor pause() called.");

        }
    };

    private Runnable playAudioTask = new Runnable() {
        @Override
        public void run() {
            playAdAudio();
        }
    };

    private void playAdAudio() {
        // A local snapshot is used because onPauseAdClose can clear mCupidAd on another thread;
        // the ad id comes from it, so tracking events go to the ad that started playing.
        final CupidAD<CommonPauseAD> cupidAd = mCupidAd;
        if (cupidAd != null && isAudioPauseAd()) {
            String audioUrl = getAudioUrl();
            final int adId = cupidAd.getAdId();
            String audioFilePath = getPauseAdAudioFilePath(generateFileName(audioUrl));
            boolean exist = audioFileExist();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", playAudio. audioFileExist？ ", exist,
                           ", audioFilePath: ", audioFilePath);
            if (exist) {
                // Any earlier player is released before a new one replaces it in mAudioPlayer.
                if (mAudioPlayer != null) {
                    mAudioPlayer.release();
                }
                mAudioPlayer = new MediaPlayer();
                try {
                    mAudioPlayer.setDataSource(audioFilePath);
                    mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", play audio onPrepared");
                            // Callbacks post messages so that releasing the interceptor and
                            // resuming video run on the handler's thread, not the MediaPlayer
                            // callback thread.
                            mHandler.sendEmptyMessage(MSG_BEGIN_PLAY_AUDIO);
                            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_AUDIO_PLAY_START);
                        }
                    });
                    mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", play audio onCompletion");
                            mHandler.sendEmptyMessage(MSG_END_PLAY_AUDIO);
                            // Clearing the flag here makes a pending timeOutTask skip its stop,
                            // release and duplicate completion event.
                            mIsPlayingAudio = false;
                            mp.release();
                            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_AUDIO_PLAY_COMPLETE);
                        }
                    });
                    mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", play audio onError ", what, ", ", extra, "");
                            mHandler.sendEmptyMessage(MSG_ERROR_PLAY_AUDIO);
                            mIsPlayingAudio = false;
                            mp.release();
                            return true; // 已处理错误，不再回调OnCompletionListener
                        }
                    });
                    mAudioPlayer.prepare();
                    mAudioPlayer.start();
                    mPlayingAdId = adId;
                    // If audio is still playing 2300 ms after start(), timeOutTask stops it and
                    // treats it as completed, so longer audio is cut off.
                    mScheduledAsyncTask.executeInWorkThread(timeOutTask, 2300L);
                    // Set again after prepare() and start() succeed. On IOException the flag is
                    // cleared and no timeout is scheduled.
                    mIsPlayingAudio = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    mIsPlayingAudio = false;
                    mAudioPlayer.release();
                    // Sending the error message still releases the interceptor and resumes video
                    // even though playback never began.
                    mHandler.sendEmptyMessage(MSG_ERROR_PLAY_AUDIO);
                }
            } else {
                // The flag is cleared so a later start() checks the file again.
                mIsPlayingAudio = false;
            }

        } else {
            mIsPlayingAudio = false;
        }
    }
    
    private Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing when the completion or error listener has already cleared the flag or
            // no player exists.
            if (mIsPlayingAudio && mAudioPlayer != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "play audio time out");
                try {
                    mAudioPlayer.stop();
                    // The flag is cleared only when stop() succeeds; the release, end message and
                    // completion event follow either way.
                    mIsPlayingAudio = false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mAudioPlayer.release();
                mHandler.sendEmptyMessage(MSG_END_PLAY_AUDIO);

                // Uses mPlayingAdId because this runnable holds no snapshot of the ad that started
                // playing.
                CupidDeliver.deliverAd(mPlayingAdId, AdEvent.AD_EVENT_AUDIO_PLAY_COMPLETE);
            }
        }
    };

    /*
     **
     *******************************************************************************************************************
     ** Nested Classes
     *******************************************************************************************************************
     **
     */

    private static class MyHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep the manager alive; once it is
         * collected, end and error messages do nothing.
         */
        WeakReference<AudioPauseAdManager> pauseAdManagerWeakReference;

        public MyHandler(AudioPauseAdManager adManager) {
            super(Looper.myLooper());
            pauseAdManagerWeakReference = new WeakReference<>(adManager);
        }

        @Override
        public void handleMessage(Message msg) {
            // The begin message reaches an empty method, so only the end and error messages have
            // an effect.
            switch (msg.what) {

                case MSG_BEGIN_PLAY_AUDIO:
                    onAudioPlayStart();
                    break;

                case MSG_END_PLAY_AUDIO:
                case MSG_ERROR_PLAY_AUDIO:
                    onAudioPlayEndOrError();
                    break;

            }
        }

        private void onAudioPlayStart() {

        }

        /**
         * Performs the same steps as the interceptor's missing-file branch: release the
         * interceptor, resume the video and report the end with true.
         */
        private void onAudioPlayEndOrError() {
            if (pauseAdManagerWeakReference.get() != null) {
                IAdInvoker adInvoker = pauseAdManagerWeakReference.get().mAdInvoker;
                if (adInvoker != null) {
                    adInvoker.releaseStartPauseInterceptor();
                    adInvoker.playOrPause(true);
                }

                IQYAdContract.IQYAdPresenter adPresenter = pauseAdManagerWeakReference.get().mAdPresenter;
                if (adPresenter != null) {
                    adPresenter.onPauseAdAudioPlayEnd(true);
                }
            }
        }


    }

    /**
     * 音频广告播放状态监听器
     */
    public interface AudioAdStatusListener {

        /**
         * 拦截到视频开始播放、音频广告开始播放时回调
         */
        void onVideoPlaying();
    }

}
