/*
 * Shows an audio overlay ad. The ad has a creative image, an audio bar and audio that plays when
 * the ad is tapped. The constructor inflates the layout and builds the audio bar's views in code:
 * a duration text, a ripple animation and a breathing-light animation. updateAdModel stores the
 * ad, clears the audio cache directory, starts downloading the audio, and fills in the image and
 * duration. adjustLocationAndScale attaches the bar and sizes it against a 480-pixel base width. A
 * tap queues a MediaPlayer task on a worker thread through IScheduledAsyncTask. Player callbacks
 * post messages to MyHandler, which sets the main player's volume through IAdInvoker while the
 * audio plays and resets it to 100 on end, error or pause.
 */
package com.iqiyi.video.adview.commonverlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.flexbox.FlexboxLayout;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.commonverlay.flexbox.AdClient;
import com.iqiyi.video.adview.commonverlay.flexbox.impl.viewmodel.AdViewModel;
import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.module.download.DownloadCallback;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import fileutils.AssetReader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobals;

/**
 * Callers should call updateAdModel before the first tap can reach playAudioTask, because that
 * task reads mCupidAd directly. adjustLocationAndScale needs a view whose layout params hold an
 * explicit pixel width.
 */
public class AudioCommonOverlayAdManager {
    private static final String TAG = "{AudioCommonOverlayAdManager}";
    private Context mContext;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Updated by changeVideoSize. Entering fullscreen pauses any playing audio, and the flag also
     * picks the duration text size.
     */
    private boolean mIsFullScreen;


    /**
     * mContext must be assigned before initView, because every view built in code uses it.
     * MyHandler binds to the calling thread's Looper, so the manager has to be built on a thread
     * that has one, and all handler callbacks run there.
     */
    public AudioCommonOverlayAdManager(Context context, IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter adPresenter,
                                       IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen) {
        this.mContext = context;
        this.mAdInvoker = adInvoker;
        this.mAdPresenter = adPresenter;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        this.mIsFullScreen = isFullScreen;
        mHandler = new MyHandler(this);
        initView();
        //flexbox
        if (isUseFlex) {
            mAdClient = new AdClient(context);
            mAdClient.loadJson("QYCommonOverlayAudioFlex.json");
        }
    }


    /**
     * Root of the inflated layout, handed out by getContainerView. updateAdModel shows or hides it
     * depending on whether a creative URL exists, and MyImageListener.onFail hides it again.
     */
    private RelativeLayout mContentView;
    private RelativeLayout mFlexboxContainer;// flexbox 容器
    private RelativeLayout mAdContainer;
    private AdDraweView mCreativeBg;
    private RelativeLayout mAudioBarContainer;
    private RelativeLayout mAudioBarRel;
    private TextView mAudioDurationTv;
    private LottieAnimationView mRippleView;
    private LottieAnimationView mBreathLightView;

    private MyHandler mHandler;
    /**
     * When true, updateAdModel skips both the creative background image and the duration text and
     * renders through AdClient instead.
     */
    private boolean isUseFlex = false;//true=使用flex的贴片渲染，false=使用原始代码渲染贴片

    /**
     * The three lookups from the inflated layout are null-guarded, so a repeated call reuses them.
     * The audio-bar views are built fresh on every call and are only attached to the hierarchy
     * later, in adjustLocationAndScale.
     */
    @SuppressLint("UseCompatLoadingForDrawables") private void initView() {

        if (mContentView == null) {
            // Inflated with no parent, so the root's size comes from whoever adds getContainerView
            // to a parent.
            mContentView = (RelativeLayout) LayoutInflater.from(PlayerGlobals.appContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_audio, null);
        }

        if (mFlexboxContainer == null) {
            mFlexboxContainer = (RelativeLayout) mContentView.findViewById(R.id.audio_common_overlay_flexbox_container);
        }

        if (mAdContainer == null) {
            mAdContainer = (RelativeLayout) mContentView.findViewById(R.id.audio_common_overlay_container);
        }

        if (mCreativeBg == null) {
            mCreativeBg = (AdDraweView) mContentView.findViewById(R.id.audio_common_overlay_creative_bg);
        }

        // A tap does nothing unless an AudioAdOnClickListener is set. When one is set, playback is
        // queued first and the listener is told afterwards.
        mAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioAdOnClickListener != null) {
                    playAdAudio();
                    mAudioAdOnClickListener.onClick(v);
                }
            }
        });


        //创建标音条
        mAudioBarContainer = new RelativeLayout(mContext);
        mAudioBarRel = new RelativeLayout(mContext);
        // The SuppressLint annotation on initView covers this non-compat getDrawable call.
        mAudioBarRel.setBackground(mContext.getResources().getDrawable(R.drawable.audio_common_overlay_audio_bar_bg));
        //标音条前期先隐藏，等待bg获取成功再显示
        mAudioBarRel.setVisibility(View.INVISIBLE);


        //音频时长
        mAudioDurationTv = new TextView(mContext);
        // The id gives updateRippleParams a RIGHT_OF anchor, so the ripple is placed after the
        // duration text.
        mAudioDurationTv.setId(R.id.audio_common_overlay_audio_duration);
        mAudioDurationTv.setTextColor(mContext.getResources().getColor(R.color.color_FF333333));
        // Starts at the non-fullscreen size. changeVideoSize switches between 12 and 8 from then
        // on.
        mAudioDurationTv.setTextSize(8);


        //水波纹
        mRippleView = new LottieAnimationView(mContext);
        // A repeat count of 2 means the ripple plays three times in all and then stops, even if no
        // audio is ever played.
        mRippleView.setRepeatCount(2);
        mRippleView.setAnimation("audio_common_overlay_ripple_data.json");
        mRippleView.playAnimation();
        //呼吸灯
        mBreathLightView = new LottieAnimationView(mContext);
        // Loops until onAudioPlayBegin hides the view.
        mBreathLightView.setRepeatCount(LottieDrawable.INFINITE);
        mBreathLightView.setAnimation("audio_common_overlay_breath_light_data.json");
        mBreathLightView.playAnimation();

    }


    public interface AudioAdOnClickListener {
        void onClick(View view);
    }

    /**
     * Left null, taps on the ad container are ignored, audio included.
     */
    private AudioAdOnClickListener mAudioAdOnClickListener;

    public void setAudioAdOnClickListener(AudioAdOnClickListener listener) {
        this.mAudioAdOnClickListener = listener;
    }


    //音频播放
    private MediaPlayer mAudioPlayer;
    /**
     * Set true as soon as prepareAsync is called, before playback really starts. It goes false on
     * completion, error, stop or pause. The worker tasks, player callbacks and main-thread calls
     * all read and write it, and it is how repeated taps avoid creating a second player.
     */
    private boolean mIsPlayingAudio;
    /**
     * Message codes for MyHandler. START is sent after a resume. PAUSE, END and ERROR all lead to
     * the same volume reset.
     */
    private static final int MSG_BEGIN_PLAY_AUDIO = 100;
    private static final int MSG_END_PLAY_AUDIO = 101;
    private static final int MSG_ERROR_PLAY_AUDIO = 102;
    private static final int MSG_PAUSE_PLAY_AUDIO = 103;
    private static final int MSG_START_PLAY_AUDIO = 104;
    /**
     * Set when entering fullscreen stops playing audio, so that leaving fullscreen resumes it.
     */
    private boolean isNeedRestoreAudio;
    /**
     * Set by pauseAdAudio on the calling thread, and cleared by startAudioTask or stopAdAudio.
     * startAdAudio acts only while it is true.
     */
    private boolean isAudioPause;
    private CupidAD<CommonOverlay> mCupidAd;


    /**
     * Runs on a worker thread. It plays only when the downloaded file is already on disk and
     * nothing is playing. A tap made before the download finishes therefore produces no sound and
     * leaves the flags unchanged.
     */
    private final Runnable playAudioTask = new Runnable() {
        @Override
        public void run() {
            // Captured as a final local so the prepared callback can report the start event for
            // this ad.
            final int adId = mCupidAd.getAdId();
            String audioUrl = getAudioUrl();
            String audioFileDir = getAudioFileDir(generateFileName(audioUrl));
            boolean isAudioFileExist = audioFileExist(audioUrl);
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", playAudio. audioFileExist\uff1f ", isAudioFileExist, ", audioFilePath: ", audioFileDir);
            if (isAudioFileExist && !mIsPlayingAudio) {
                if (mAudioPlayer != null) {
                    // Any earlier player, whether stopped, paused or finished, is released before
                    // a new one is made.
                    mAudioPlayer.release();
                }
                mAudioPlayer = new MediaPlayer();
                try {
                    // The source is the local cached path built from the URL's last segment, not
                    // the remote URL.
                    mAudioPlayer.setDataSource(audioFileDir);
                    mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", play audio onPrepared");
                            if (mp != null) {
                                // start happens here because prepareAsync returns before the
                                // player is ready.
                                mp.start();
                                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", play current position: " + mp.getCurrentPosition(), " duration : " + mp.getDuration());
                            }
                            // Volume and view changes are posted to the handler thread instead of
                            // being done on the player callback thread.
                            mHandler.sendEmptyMessage(MSG_BEGIN_PLAY_AUDIO);
                            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_AUDIO_PLAY_START);
                        }
                    });
                    mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", play audio onCompletion");
                            mHandler.sendEmptyMessage(MSG_END_PLAY_AUDIO);
                            mIsPlayingAudio = false;
                        }
                    });
                    mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", play audio onError ", what, ", ", extra, "");
                            mHandler.sendEmptyMessage(MSG_ERROR_PLAY_AUDIO);
                            mIsPlayingAudio = false;
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener. Only the ERROR message is sent.
                            return true;
                        }
                    });
                    mAudioPlayer.prepareAsync();
                    // Set right after queuing preparation, so a second tap during preparation is
                    // filtered out by playAdAudio and by the check above.
                    mIsPlayingAudio = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Acts only while audio is playing. The player is stopped but not released, and the next play
     * call builds a new instance. END is sent even when stop throws, so the main volume is still
     * reset.
     */
    private final Runnable stopAudioTask = new Runnable() {
        @Override
        public void run() {
            if (mIsPlayingAudio && mAudioPlayer != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "play audio time out");
                try {
                    mAudioPlayer.stop();
                    mIsPlayingAudio = false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG_END_PLAY_AUDIO);
            }
        }
    };

    /**
     * Pauses the player in place so startAudioTask can resume it from the same position. The PAUSE
     * message resets the main volume to 100 while the ad audio is silent.
     */
    private final Runnable pauseAudioTask = new Runnable() {
        @Override
        public void run() {
            if (mIsPlayingAudio && mAudioPlayer != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "pause play audio");
                try {
                    mAudioPlayer.pause();
                    mIsPlayingAudio = false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG_PAUSE_PLAY_AUDIO);
            }
        }
    };


    /**
     * Resumes only a player that pauseAdAudio paused (isAudioPause) and that is not already
     * playing. Success clears the pause flag and sends START so the volume is applied again.
     */
    private final Runnable startAudioTask = new Runnable() {
        @Override
        public void run() {
            if (isAudioPause && !mIsPlayingAudio && mAudioPlayer != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "start play audio");
                try {
                    mAudioPlayer.start();
                    mIsPlayingAudio = true;
                    isAudioPause = false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG_START_PLAY_AUDIO);
            }
        }
    };


    /**
     * Returns the text after the last slash, for example "a/b/c.mp3" gives index 3 and returns
     * "c.mp3". It returns null for an empty URL, for no slash (index -1), or for a slash only at
     * index 0. "x/" returns an empty string, which getAudioFileDir then turns into null.
     */
    private static String generateFileName(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        int index = url.lastIndexOf("/");
        if (index < 1) {
            return null;
        }

        return url.substring(index + 1);
    }

    /**
     * The parent path and file name are joined by plain concatenation, with no separator added. A
     * null or empty name gives null.
     */
    private String getAudioFileDir(String fileName) {
        if (!StringUtils.isEmpty(fileName)) {
            return getAudioFileParentPath() + fileName;
        }
        return null;
    }

    private String getAudioFileParentPath() {
        // All cached overlay audio lives in one "CommonOverlay" folder under the player's external
        // files directory.
        return StorageUtils.getPlayerExternalFilesDir(mContext, "CommonOverlay");
    }

    private boolean audioFileExist(String url) {
        return AssetReader.fileExists(getAudioFileDir(generateFileName(url)));
    }

    /**
     * Passes the whole CommonOverlay directory to AssetReader.deleteFile, not just one file, so
     * old audio from earlier ads is cleared.
     */
    private void deleteOldAudioFileIfExist() {
        final String parentPath = getAudioFileParentPath();
        final File parentFile = new File(parentPath);
        if (parentFile.exists()) {
            AssetReader.deleteFile(parentFile);
        }

    }

    /**
     * Skips quietly when the URL or the target path is empty. The callbacks only log. Nothing
     * waits for completion, because playAudioTask checks for the file on disk at tap time.
     */
    private void downloadAudioFile(String url, String audioFileDir) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(audioFileDir)) {
            final Context context = mContext;
            DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onComplete(String path) {
                    PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ">>onComplete: url  ", path);
                }

                @Override
                public void onError(String path, String errorCode, String message) {
                    PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ">>onError: ", path, ", errorCode: ", errorCode, ", errorInfo: ", message);
                }

                @Override
                public void onStart(String path) {
                    PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ">>onStart: ", path);
                }
            };
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", downloadAudio called. url: ", url, ", savePath: ", audioFileDir);
            PlayerAdHelper.downloadFile(context, url, audioFileDir, 36, callback);
        }
    }


    /**
     * Returns null when there is no ad or the ad has no creative. A null URL then makes every
     * derived path null.
     */
    private String getAudioUrl() {
        String audioUrl = null;
        if (mCupidAd != null) {
            if (mCupidAd.getCreativeObject() != null) {
                audioUrl = mCupidAd.getCreativeObject().getAudioUrl();
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "getAudioUrl: ", " ;url = ", audioUrl);
            }
        }
        return audioUrl;
    }

    public interface AudioAdShowListener {
        void onShow(AdImageInfo adImageInfo);
    }

    private AudioAdShowListener mAudioAdShowListener;

    public void setAudioAdShowListener(AudioAdShowListener listener) {
        this.mAudioAdShowListener = listener;
    }

    /**
     * A null ad is ignored. The order is: store the ad, clear the old cache, start the download,
     * then set up the image, the duration and the optional flex view. The creative object is used
     * directly here, so it must not be null.
     */
    public void updateAdModel(CupidAD<CommonOverlay> ad) {
        if (ad != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, ", updateAdModel: ", ad, "");
            this.mCupidAd = ad;
            //下载音频
            String audioUrl = getAudioUrl();
            String audioFileDir = getAudioFileDir(generateFileName(audioUrl));
            // The delete has to come before the download so it cannot remove the newly fetched
            // file.
            deleteOldAudioFileIfExist();
            downloadAudioFile(audioUrl, audioFileDir);
            //更新音频信息 音频时长，图片信息
            String imageUrl = ad.getCreativeObject().getCreativeUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Shown straight away. If the image load fails, MyImageListener.onFail hides it
                // again.
                mContentView.setVisibility(View.VISIBLE);
                // 使用flexbox 显示，则不需要显示bg
                if (!isUseFlex) {
                    // The listener holds the manager only weakly, so a pending image load does not
                    // keep it alive.
                    mCreativeBg.setImageURI(imageUrl, new MyImageListener(this));
                }
            } else {
                mContentView.setVisibility(View.GONE);
            }
            String durationStr = ad.getCreativeObject().getAudioDuration();
            if (!TextUtils.isEmpty(durationStr) && !isUseFlex) {
                // A double-quote mark is added after the value, so "15" is shown as 15".
                mAudioDurationTv.setText(durationStr + "\"");
            }

            //Note: 配置完数据 最后加载flexbox章程
            if (isUseFlex && mAdClient != null) {
                mAdClient.buildViewModel();
                mAdClient.render(0);
                FlexboxLayout flexboxLayout = (FlexboxLayout) mAdClient.getView(0);
                mFlexboxContainer.addView(flexboxLayout);
                // Posted so it runs after a layout pass and the measured size is non-zero. That
                // size is reported the same way a loaded image's size is reported in the non-flex
                // path.
                mFlexboxContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAudioAdShowListener != null && mFlexboxContainer != null) {
                            int mFlexboxContainerHeight = mFlexboxContainer.getMeasuredHeight();
                            int mFlexboxContainerWidth = mFlexboxContainer.getMeasuredWidth();
                            AdImageInfo adImageInfo = new AdImageInfo.Builder().width(mFlexboxContainerWidth).height(mFlexboxContainerHeight).build();
                            mAudioAdShowListener.onShow(adImageInfo);
                        }

                    }
                });

                // Flex clicks behave like clicks on the container: a Toast shows the element's
                // oid, then, if a listener is set, audio is queued and the listener is told.
                mAdClient.setOnClickListener(new AdViewModel.OnClickListener() {
                    @Override
                    public void onClick(String oid, View view) {
                        Toast.makeText(mContext, oid, Toast.LENGTH_LONG).show();
                        if (mAudioAdOnClickListener != null) {
                            playAdAudio();
                            mAudioAdOnClickListener.onClick(view);
                        }
                    }
                });
            }
        }
    }

    /**
     * Restore is checked before pause. Going fullscreen while playing sets isNeedRestoreAudio and
     * pauses. Returning to non-fullscreen clears the flag and resumes. Each branch needs the
     * opposite fullscreen value, so one call never runs both.
     */
    public void changeVideoSize(boolean isPortrait, boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (isNeedRestoreAudio && !mIsFullScreen) {
            isNeedRestoreAudio = false;
            startAdAudio();
        }
        if (mIsPlayingAudio && mIsFullScreen) {
            isNeedRestoreAudio = true;
            pauseAdAudio();
        }

        // Text grows to 12 in fullscreen and drops back to 8 otherwise. The bar's layout sizes are
        // handled separately by adjustLocationAndScale.
        if (mIsFullScreen) {
            mAudioDurationTv.setTextSize(12);
        } else {
            mAudioDurationTv.setTextSize(8);
        }
    }

    public View getContainerView() {
        return mContentView;
    }

    public View getCreativeBg() {
        return mCreativeBg;
    }

    /**
     * 按容器宽度（基准宽度480）缩放标音条各部分的位置和尺寸
     */
    public void adjustLocationAndScale(View view) {
        // All sizes scale from a 480-pixel design width. A width of 960 gives baseScale 2.0,
        // making the bar 582 by 106 with a right margin of 84. A non-pixel width such as
        // MATCH_PARENT (-1) would give a negative scale.
        float baseScale = view.getLayoutParams().width / 480.0f;
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " adjustLocationAndScale : baseScale = ", baseScale);
        // A single child means the audio bar has not been attached yet. After the first attach the
        // count grows, and later calls only update params. The bottom padding is set only on that
        // first pass.
        if (mAdContainer.getChildCount() == 1) {
            //在第一次显示时需要初始化view
            int bottomPadding = Math.round((15.0f * baseScale));
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " adjustLocationAndScale : mAudioBarContainer bottomPadding = ", bottomPadding);
            mAudioBarContainer.setPadding(0, 0, 0, bottomPadding);
            // These params become the views' own LayoutParams. Later update calls fetch and change
            // those same objects in place.
            mAdContainer.addView(mAudioBarContainer, updateAudioBarContainer(baseScale));
            mAudioBarContainer.addView(mAudioBarRel, updateAudioBar(baseScale));
            mAudioBarRel.addView(mAudioDurationTv, updateDurationParams(baseScale));
            mAudioBarRel.addView(mRippleView, updateRippleParams(baseScale));
            mAudioBarRel.addView(mBreathLightView, updateBreathLightParams(baseScale));
        } else {
            //更新数据
            updateAudioBarContainer(baseScale);
            updateAudioBar(baseScale);
            updateDurationParams(baseScale);
            updateRippleParams(baseScale);
            updateBreathLightParams(baseScale);
        }
        // Needed because the params were changed in place rather than set again, so the views
        // would not lay out again on their own.
        view.requestLayout();
    }

    /**
     * Anchored to the parent's bottom-right corner with a scaled 42-pixel right margin. At scale
     * 1.5 the margin is 63. Adding the same rules again on later calls does not change them.
     */
    private RelativeLayout.LayoutParams updateAudioBarContainer(float baseScale) {
        // ****************************标音条容器**********************************
        //位置 父类右下角，右边距42
        RelativeLayout.LayoutParams audioBarContainerParams = (RelativeLayout.LayoutParams) mAudioBarContainer.getLayoutParams();
        if (audioBarContainerParams == null) {
            audioBarContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        audioBarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        audioBarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        final int rightMargin = Math.round((42.0f * baseScale));
        audioBarContainerParams.rightMargin = rightMargin;
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " updateAudioBarContainer : mAudioBarContainer rightMargin = ", rightMargin);
        return audioBarContainerParams;
    }

    /**
     * The bar is 291 by 53 at the base width. At scale 0.5, Math.round turns 145.5 into 146 and
     * 26.5 into 27.
     */
    private RelativeLayout.LayoutParams updateAudioBar(float baseScale) {
        // ***************************标音条**********************************
        //尺寸 宽291  高53
        RelativeLayout.LayoutParams audioBarParams = (RelativeLayout.LayoutParams) mAudioBarRel.getLayoutParams();
        if (audioBarParams == null) {
            audioBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int audioBarWidth = Math.round((291.0f * baseScale));
        int audioBarHeight = Math.round((53.0f * baseScale));
        audioBarParams.width = audioBarWidth;
        audioBarParams.height = audioBarHeight;
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " updateAudioBar : mAudioBarRel width = ", audioBarWidth, " height = ", audioBarHeight);
        return audioBarParams;
    }

    /**
     * A 14-pixel square, centred vertically against the bar's right edge with a 9-pixel right
     * margin. Scale 2 gives 28 by 28 with an 18 margin.
     */
    private RelativeLayout.LayoutParams updateBreathLightParams(float baseScale) {
        // ***************************呼吸灯**********************************
        //尺寸 宽高都是14
        //位置 右侧距离父类9
        int breathLightWidth = Math.round((14.0f * baseScale));
        int breathLightHeight = Math.round((14.0f * baseScale));
        RelativeLayout.LayoutParams breathLightParams = (RelativeLayout.LayoutParams) mBreathLightView.getLayoutParams();
        if (breathLightParams == null) {
            breathLightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        breathLightParams.width = breathLightWidth;
        breathLightParams.height = breathLightHeight;
        breathLightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        breathLightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int breathLightRightMargin = Math.round((9.0f * baseScale));
        breathLightParams.setMargins(0, 0, breathLightRightMargin, 0);
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " updateBreathLightParams : mBreathLightView breathLightRightMargin = ", breathLightRightMargin,
                " width = ", breathLightWidth, " height = ", breathLightHeight);
        return breathLightParams;
    }

    /**
     * Only the left margin scales: 66 at base, 132 at scale 2. The text keeps wrap-content size,
     * and its font size comes from changeVideoSize instead.
     */
    private RelativeLayout.LayoutParams updateDurationParams(float baseScale) {
        // ***************************音频时长*********************************
        int durationLeftMargin = Math.round((66.0f * baseScale));
        RelativeLayout.LayoutParams durationParams = (RelativeLayout.LayoutParams) mAudioDurationTv.getLayoutParams();
        if (durationParams == null) {
            durationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " updateDurationParams : mAudioDurationTv durationLeftMargin = ", durationLeftMargin);
        durationParams.setMargins(durationLeftMargin, 0, 0, 0);
        durationParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return durationParams;
    }

    /**
     * A 53-pixel square placed right of the duration text with a 44-pixel gap. It relies on the id
     * set in initView, and both views must share the same parent, mAudioBarRel.
     */
    private RelativeLayout.LayoutParams updateRippleParams(float baseScale) {
        // ****************************水波纹**********************************
        //尺寸 宽53  高53
        //位置 左侧距离标识文字44
        int rippleWidth = Math.round((53.0f * baseScale));
        int rippleHeight = Math.round((53.0f * baseScale));
        RelativeLayout.LayoutParams rippleParams = (RelativeLayout.LayoutParams) mRippleView.getLayoutParams();
        if (rippleParams == null) {
            rippleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        rippleParams.height = rippleHeight;
        rippleParams.width = rippleWidth;
        rippleParams.addRule(RelativeLayout.RIGHT_OF, R.id.audio_common_overlay_audio_duration);
        rippleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        final int rippleLeftMargin = Math.round((44.0f * baseScale));
        rippleParams.setMargins(rippleLeftMargin, 0, 0, 0);
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{AudioCommonOverlayAdManager}", " updateRippleParams : mRippleView rippleLeftMargin = ", rippleLeftMargin, " width = ", rippleWidth, " height = ", rippleHeight);
        return rippleParams;
    }

    /**
     * isAudioPause is set on the calling thread even though the pause runs later on the worker.
     * That means a startAdAudio that follows quickly already sees the paused state.
     */
    private void pauseAdAudio() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "pauseAdAudio() ");
        if (mIsPlayingAudio) {
            mScheduledAsyncTask.executeInWorkThread(pauseAudioTask);
            isAudioPause = true;
        }
    }

    /**
     * Only a paused player is resumed. A stopped or never-started player is left alone.
     */
    private void startAdAudio() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "startAdAudio() ");
        if (isAudioPause) {
            mScheduledAsyncTask.executeInWorkThread(startAudioTask);
        }
    }

    /**
     * This early check avoids queuing redundant tasks. playAudioTask repeats the check on the
     * worker.
     */
    private void playAdAudio() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "playAdAudio() ");
        //播放广告音频资源
        if (!mIsPlayingAudio) {
            mScheduledAsyncTask.executeInWorkThread(playAudioTask);
        }
    }

    /**
     * Clearing isAudioPause first stops a later onActivityResume or changeVideoSize from
     * restarting stopped audio. The stop task is queued every time but does nothing unless audio
     * is playing.
     */
    public void stopAdAudio() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "stopAdAudio() ");
        isAudioPause = false;
        mScheduledAsyncTask.executeInWorkThread(stopAudioTask);
    }


    public void release() {
    }

    /**
     * A pause is queued only while audio is playing, so resuming does nothing if nothing was
     * playing.
     */
    public void onActivityPause() {
        pauseAdAudio();
    }

    public void onActivityResume() {
        startAdAudio();
    }

    /**
     * Static with a weak reference, so an image load still in progress does not hold the manager.
     * Both callbacks return early once the manager has been collected.
     */
    private static class MyImageListener implements AdImageLoaderListener {
        private final WeakReference<AudioCommonOverlayAdManager> mAudioCommonOverlayAdManagerWeakReference;

        public MyImageListener(AudioCommonOverlayAdManager manager) {
            this.mAudioCommonOverlayAdManagerWeakReference = new WeakReference<>(manager);
        }

        @Override
        public void onSuccess(AdImageInfo imageInfo) {
            if (mAudioCommonOverlayAdManagerWeakReference.get() == null) {
                return;
            }
            AudioCommonOverlayAdManager adManager = mAudioCommonOverlayAdManagerWeakReference.get();
            AudioAdShowListener showListener = adManager.mAudioAdShowListener;
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "creative bg show success");
            // The audio bar appears only when a show listener is set. The image size is forwarded
            // only when the loader supplied one.
            if (showListener != null) {
                if (imageInfo != null) {
                    showListener.onShow(imageInfo);
                }
                //显示标音条
                View audioBarRel = adManager.mAudioBarRel;
                if (audioBarRel != null) {
                    audioBarRel.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFail(int errorCode) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "creative bg show error", " errorCode = ", errorCode);
            if (mAudioCommonOverlayAdManagerWeakReference.get() == null) {
                return;
            }
            View contentView = mAudioCommonOverlayAdManagerWeakReference.get().mContentView;
            if (contentView != null) {
                //图片加载失败，就不显示外容器
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the manager alive. Each
     * callback re-checks the reference and does nothing once it is cleared.
     */
    private static class MyHandler extends Handler {
        public final WeakReference<AudioCommonOverlayAdManager> mManagerWeakReference;

        public MyHandler(AudioCommonOverlayAdManager manager) {
            super(Looper.myLooper());
            this.mManagerWeakReference = new WeakReference<>(manager);
        }

        /**
         * After a resume, the ad's background-music volume is applied to the main player again,
         * since the pause had reset it to 100.
         */
        private void onAudioPlayStart() {
            if (mManagerWeakReference.get() != null) {
                IAdInvoker adInvoker = mManagerWeakReference.get().mAdInvoker;
                if (adInvoker != null) {
                    int audioBgmVol = getAudioBgmVol();
                    adInvoker.setVolume(audioBgmVol, audioBgmVol);
                }
            }
        }

        /**
         * Turns the creative's volume string into a 0-to-100-style integer. For example "0.5"
         * gives 0.5 * 100 = 50. The cast truncates toward zero, and 1.0f is passed as the
         * fallback, giving 100. With no manager or ad the result is 100.
         */
        private int getAudioBgmVol() {
            int audioBgmVol = 100;
            if (mManagerWeakReference.get() != null && mManagerWeakReference.get().mCupidAd != null) {
                String bgmVol = mManagerWeakReference.get().mCupidAd.getCreativeObject().getAudioBgmVol();
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "getAudioBgmVol: ", " ;bgmVol = ", bgmVol);
                audioBgmVol = (int) (ValueParser.parseFloat(bgmVol, 1.0f) * 100);
            }
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "getAudioBgmVol: ", " ;audioBgmVol = ", audioBgmVol);
            return audioBgmVol;
        }


        /**
         * When playback really starts, the main player's volume is set and both animations are
         * hidden. INVISIBLE keeps their space, so the duration text does not move.
         */
        private void onAudioPlayBegin() {
            if (mManagerWeakReference.get() != null) {
                AudioCommonOverlayAdManager commonOverlayAdManager = mManagerWeakReference.get();
                IAdInvoker adInvoker = commonOverlayAdManager.mAdInvoker;
                if (adInvoker != null) {
                    int audioBgmVol = getAudioBgmVol();
                    adInvoker.setVolume(audioBgmVol, audioBgmVol);
                }
                //隐藏水波纹动画
                LottieAnimationView rippleView = commonOverlayAdManager.mRippleView;
                if (rippleView != null && rippleView.getVisibility() == View.VISIBLE) {
                    rippleView.clearAnimation();
                    rippleView.setVisibility(View.INVISIBLE);
                }
                //隐藏呼吸灯动画
                LottieAnimationView breathLightView = commonOverlayAdManager.mBreathLightView;
                if (breathLightView != null && breathLightView.getVisibility() == View.VISIBLE) {
                    breathLightView.clearAnimation();
                    breathLightView.setVisibility(View.INVISIBLE);
                }
            }
        }


        /**
         * Always resets the main player to 100, 100. The volume from before the ad audio is not
         * restored.
         */
        private void onAudioPlayEndOrError() {
            if (mManagerWeakReference.get() != null) {
                IAdInvoker adInvoker = mManagerWeakReference.get().mAdInvoker;
                if (adInvoker != null) {
                    adInvoker.setVolume(100, 100);
                }
            }
        }


        @Override
        public void handleMessage(Message msg) {
            // A pause leads to the same volume reset as a normal end or an error. Unknown codes
            // are ignored.
            switch (msg.what) {
                case MSG_BEGIN_PLAY_AUDIO:
                    onAudioPlayBegin();
                    break;
                case MSG_START_PLAY_AUDIO:
                    onAudioPlayStart();
                    break;
                case MSG_ERROR_PLAY_AUDIO:
                case MSG_END_PLAY_AUDIO:
                case MSG_PAUSE_PLAY_AUDIO:
                    onAudioPlayEndOrError();
                    break;
            }
        }
    }

    /**
     * Null unless isUseFlex was true at construction. updateAdModel checks it before rendering.
     */
    private AdClient mAdClient;
}
