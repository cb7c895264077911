/*
 * Runs a follow-along dance session: the camera preview sits under a reference video, the player's
 * body skeleton is detected and scored, and the session is captured to an mp4 that is opened in
 * ClubShortVideoPlayActivity. Control moves through a chain of spoken prompts: the setup prompt
 * arms detection, a detected person leads to the ready prompt, and that starts a countdown whose
 * last step starts capture and playback. A timer polls the period score every five seconds, and
 * video completion shows one to three stars and reports that count. onPause tears this state down
 * and onResume restarts the chain.
 */
package com.velreren.video.child.elrenia.ugc;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import app.club.parser.ClubFileHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.muses.camera.core.MusesCamera;
import com.iqiyi.muses.camera.core.PreviewSize;
import com.iqiyi.videoar.dance.score.DanceScoreManager;
import com.iqiyi.videoar.dance.score.ScoreResult;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.view.FontTextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger2;

import app.player.dialog.LoginChecker;

import network.BizWhitelist;

import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;

import com.velreren.video.child.R;

import score.SignProcessParser;

import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;

import support.BaseSmsFragment;

import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.voice.VoiceEngineManager;

/**
 * Fields are touched from the UI thread, the Timer thread and engine callbacks, so work that
 * changes views is sent back with runOnUiThread.
 */
public class ClubUGCMbwActivity extends BaseNewActivity {

    RelativeLayout cameraContainer;

    ImageView backButton;

    FontTextView titleText;

    FontTextView tipText;

    ImageView hintImage;

    ImageView countdownImage;

    /**
     * Set once the detection callback reports a person after beginCheck is armed; it guards the
     * success dialog from showing twice and stops showRecognizeFailed from firing. onPause resets
     * it to false.
     */
    private boolean personDetected = false;

    private String videoPath;
    VideoView videoView;

    /**
     * onDestroy sets this to null, which is why every post and removal first checks it for null.
     */
    private Handler mainHandler = new Handler();

    /**
     * True from startRecording until stopRecording; it decides whether back asks for confirmation
     * and whether the frame-time callback lets playback continue.
     */
    private boolean recording = false;
    private String outputPath = "";

    /**
     * captureScale multiplies the 720x1280 capture size; at 1.0 the size stays 720x1280.
     */
    private float captureVolume = 1.0f;
    private float captureScale = 1.0f;

    /**
     * Index into countdownLabels and countdownImageIds, which are parallel arrays of six entries,
     * so index 5 pairs "go" with its image.
     */
    private int countdownIndex = 0;
    /**
     * Never reset, so the return-to-center prompt is spoken at most once for each activity
     * instance.
     */
    private boolean hintShown = false;
    private static final String[] countdownLabels = {"5", "4", "3", "2", "1", "go"};
    private static final int[] countdownImageIds = {
            R.drawable.countdown_5,
            R.drawable.countdown_4,
            R.drawable.countdown_3,
            R.drawable.countdown_2,
            R.drawable.countdown_1,
            R.drawable.countdown_go
    };

    /**
     * Created fresh by each playVideo call after the previous one is cancelled, so only one
     * period-score poll runs at a time.
     */
    private Timer playTimer;

    private ClubDanceModel danceModel;

    /**
     * Read from the player once it is prepared and only logged.
     */
    private long videoDuration;

    /**
     * Taken from the "jsonPath" intent extra and passed to DanceScoreManager's H together with the
     * application context.
     */
    private String jsonPath;

    /**
     * Starts the reference video and the five-second period-score poll; it is only called from
     * startRecording, so recording is already true when the first frame-time query arrives.
     */
    private void playVideo(final String path) {
        // Completion of the reference video is what ends the session and leads to the score
        // screen.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showFinalScore();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoDuration = videoView.getDuration();
                Logger2.log("MBWS", "mVideoTime = " + videoDuration);
                DanceScoreManager.y().I(System.currentTimeMillis());
            }
        });

        videoView.setVideoPath(path);
        videoView.start();

        // Each frame-time query returns the current video position in milliseconds; once recording
        // is false the query also stops playback, so a stop in stopRecording or onPause halts the
        // video on the next query.
        DanceScoreManager.y().G(new DanceScoreManager.IGetFrameTime() {
            @Override
            public long a() {
                int time = videoView.getCurrentPosition();
                if (!recording) {
                    videoView.stopPlayback();
                }
                return time;
            }
        });

        if (playTimer != null) {
            playTimer.cancel();
        }
        playTimer = new Timer();
        // The first run comes 5000 ms after start and then every 5000 ms; TimerTask runs on the
        // Timer's own thread, which is why checkPeriodScore hops to the UI thread.
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkPeriodScore();
            }
        }, 5 * 1000, 5 * 1000);

    }

    private PlayerToastDialog toastDialog;

    /**
     * Posted by onResume with a five-minute delay; it is removed when a person is detected and by
     * onPause, so it only fires if nobody is recognised within five minutes of resuming.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showRecognizeFailed();
        }
    };

    /**
     * Sends the star count (1 to 3), not the raw dance score, together with this activity's
     * hashCode; on success the score in the returned SignData is added to ScoreManager, and a
     * failure is ignored.
     */
    private void reportScore(int score) {
        ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0"
                , "ugc_1", score, new ResponseCallback<SignData>() {
                    @Override
                    public void onSuccess(int code, SignData signData) {
                        if (signData != null) {
                            int score = signData.getScore();
                            ScoreManager.getInstance().addScore(score);
                        }
                    }

                    @Override
                    public void onFail(int code, Object o) {
                    }
                }, new SignProcessParser());
    }

    /**
     * Calls shutdown on the voice engine before any prompt is spoken in this screen.
     */
    private void initSpeech() {
        VoiceEngineManager.getInstance().shutdown();
    }

    /**
     * Shows the image and speaks the label at countdownIndex; the next step is driven by
     * speakText's completion callback, not by a timer. An index past the last entry does nothing.
     */
    private void playCountdown() {
        Logger2.debug("MBWS", "playNumGO index = " + countdownIndex);
        if (countdownIndex < countdownLabels.length) {
            speakText(countdownLabels[countdownIndex]);
            countdownImage.setVisibility(View.VISIBLE);
            countdownImage.setImageResource(countdownImageIds[countdownIndex]);
        }
    }

    /**
     * Set only when the setup prompt finishes speaking; the detection callback ignores positive
     * results until then, and onPause clears it.
     */
    private boolean beginCheck = false;

    /**
     * Rotating index into voicePaths, and also the sprite id used in the AR session, so each path
     * is loaded under its own id.
     */
    private int listIndex = 0;
    private List<String> voicePaths;
    /**
     * Defaults to 0 when no model extra is present, which picks the animation set ClubFileHelper
     * returns for "0".
     */
    private int tab = 0;

    /**
     * Set by onPause to stop the prompt chain; each speakText call sets it back to false, so a
     * prompt spoken later restarts the chain.
     */
    private boolean paused = false;

    private String pendingText = "";

    /**
     * Reaches VideoView's private mMediaPlayer by reflection and sets both channels to the same
     * volume; any failure, such as the player not existing yet, is printed and ignored.
     */
    private void setVideoVolume(float volume, Object videoView) {
        try {
            Class clz = Class.forName("android.widget.VideoView");
            Field field = clz.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);  //修改反射属性的安全访问检查
            MediaPlayer mMediaPlayer = (MediaPlayer) field.get(videoView);
            mMediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each prompt's completion callback decides the next step by comparing the finished text: the
     * setup prompt shows the tip and arms detection, the ready prompt starts the countdown, a
     * digit advances it, and "go" hides the image and starts recording. A prompt that matches none
     * of these, such as the return-to-center prompt, ends the chain.
     */
    private void speakText(final String text) {

        try {
            paused = false;
            Logger2.debug("MBWS", "play tts:" + text);
            VoiceEngineManager.getInstance().playTtsDefault(text, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    Logger2.debug("MBWS", "is canceled:" + paused + " play tts end:" + text);
                    // This volume restore runs even when paused, so the 0.2 level set in
                    // checkPeriodScore does not outlive the prompt.
                    if ("小朋友，回到画面中央哦，让我看到你的手和脚。".equals(text)) {
                        setVideoVolume(1.f, videoView);
                    }
                    if (!paused) {
                        if ("竖立并放置好手机，务必站在安全且平稳的平面上，露出手和脚，即可开始游戏。".equals(text)) {
                            tipText.setVisibility(View.VISIBLE);
                            beginCheck = true;
                            Logger2.debug("MBWS", "set beginCheck true");
                        } else if ("可以跟我一起跳舞啦，准备好了吗？".equals(text)) {
                            playCountdown();
                        } else if ("go".equals(text)) {
                            countdownImage.setVisibility(View.GONE);
                            startRecording();
                        } else if (TextHelper.isDigitsOnly(text)) {
                            countdownIndex++;
                            playCountdown();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    LottieAnimationView starAnimation;

    View starOverlay;

    /**
     * The translucent format and media-overlay z-order let the GL camera surface be layered with
     * the VideoView in the same container.
     */
    private void setupCameraSurface() {
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glSurfaceView.setZOrderMediaOverlay(true);
    }

    private void bindViews() {
        cameraContainer = (RelativeLayout) findViewById(R.id.camera_container);
        backButton = (ImageView) findViewById(R.id.back_button);
        titleText = (FontTextView) findViewById(R.id.title_text);
        tipText = (FontTextView) findViewById(R.id.tip_text);
        hintImage = (ImageView) findViewById(R.id.hint_image);
        countdownImage = (ImageView) findViewById(R.id.countdown_image);
        videoView = (VideoView) findViewById(R.id.video_view);

        starAnimation = (LottieAnimationView) findViewById(R.id.star_animation);
        starOverlay = findViewById(R.id.star_overlay);

        // The back button shares onClick with the hardware back key's rule: confirm while
        // recording, otherwise finish.
        backButton.setOnClickListener(this::onClick);
    }

    /**
     * Skipped when the activity is already finishing; the positive button only dismisses the
     * dialog, while the negative one finishes the activity.
     */
    private void showExitConfirm() {
        if (isFinishing()) {
            return;
        }
        CartoonCommonDialog cartoonCommonDialog = new CartoonCommonDialog.Builder(context)
                .setMessage("还没有跳完，确定退出么？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        cartoonCommonDialog.show();
    }

    /**
     * Only acts while no person has been detected; the same DanceScoreManager method that received
     * the person callback is handed null, and dismissing the failure dialog finishes the activity.
     */
    private void showRecognizeFailed() {
        if (!personDetected) {
            if (null != mainHandler) {
                mainHandler.removeCallbacks(timeoutRunnable);
            }
            DanceScoreManager.y().F(null);
            toastDialog = new PlayerToastDialog(this.context, null);
            toastDialog.setContent(R.drawable.recognize_failed,
                   "识别失败");
            toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            toastDialog.show();
        }
    }


    /**
     * Reached from the video completion listener, whose thread is not assumed, so the work is
     * posted to the UI thread; it stops the capture before reading the final result.
     */
    private void showFinalScore() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                stopRecording();

                ScoreResult scoreResult = DanceScoreManager.y().A();
                Logger2.log("MBWS", "total score = " + scoreResult.a + " error= " + scoreResult.b);

                int score = scoreResult.a;

                starAnimation.setVisibility(View.VISIBLE);
                starOverlay.setVisibility(View.VISIBLE);

                // The a field of the result picks the stars: 50 to 100 gives three, 11 to 49 gives
                // two, and anything else, including 10, negative values or more than 100, gives
                // one. For example 49 leads to star2 and reportScore(2).
                if (score >= 50 && score <= 100) {
                    starAnimation.setAnimation("ugc_mbw_star3.json");
                    reportScore(3);
                } else if (score >= 11 && score <= 49) {
                    starAnimation.setAnimation("ugc_mbw_star2.json");
                    reportScore(2);
                } else {

                    starAnimation.setAnimation("ugc_mbw_star1.json");
                    reportScore(1);
                }

                starAnimation.playAnimation();
                // The listener removes itself on end so it fires once; after the stars hide, the
                // recorded file is opened for playback.
                starAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        starAnimation.removeAnimatorListener(this);
                        starAnimation.setVisibility(View.GONE);
                        starOverlay.setVisibility(View.GONE);
                        launchShortVideoPlay();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {


                    }
                });
            }
        });


    }

    /**
     * When the a field is at least 10, the next sprite in voicePaths plays full-screen over the
     * camera frame; otherwise the return-to-center prompt may be spoken once with the video
     * ducked.
     */
    private void checkPeriodScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreResult scoreResult = DanceScoreManager.y().z();
                Logger2.log("MBWS", "period score = " + scoreResult.a + " error= " + scoreResult.b);

                if (scoreResult.a >= 10) {

                    if(voicePaths!=null&&voicePaths.size()>0){
                        // Wraps the index so the paths cycle: with three paths, an index of 3
                        // becomes 0.
                        listIndex %= voicePaths.size();
                        final String voicePath = voicePaths.get(listIndex);

                        if (videoView.isPlaying() && videoView.getDuration() != 0) {

                            // A sprite is loaded and configured only the first time its id is
                            // used; later turns rewind it to frame 0 and replay it at 12 fps
                            // without looping.
                            if (null != camera && camera.getArSession() != null) {
                                if (!camera.getArSession().hasSprite(listIndex)) {
                                    Logger2.log("MBWS", "load anim path = " + voicePath);
                                    camera.getArSession().addSprite(listIndex, voicePath);
                                    camera.getArSession().setSpriteRegion(listIndex, new RectF(0.0f, 0.0f, 1.0f, 1.0f));
                                    camera.getArSession().setSpriteLoop(listIndex, false);
                                    camera.getArSession().setSpriteFPS(listIndex, 12.0f);
                                }
                                camera.getArSession().setSpritePlayFrame(listIndex, 0);
                                camera.getArSession().playSprite(listIndex);
                            }
                        }
                        // The index advances even when the video is not playing or the camera is
                        // missing, so that turn's sprite is skipped rather than retried.
                        listIndex++;
                    }
                    return;
                }

                // The b field is compared with the value a freshly constructed ScoreResult holds,
                // so the prompt needs a b that differs from that default; it is also skipped while
                // paused.
                if (!hintShown && scoreResult.b != new ScoreResult().b && !paused) {
                    hintShown = true;
                    setVideoVolume(0.2f, videoView);
                    speakText("小朋友，回到画面中央哦，让我看到你的手和脚。");
                }

            }
        });
    }

    /**
     * outputPath is the file written by the last startRecording; the topic and tab extras are
     * added only when a model came with the launching intent.
     */
    private void launchShortVideoPlay() {
        UploadParamData data = new UploadParamData();
        data.fileAbsPath = outputPath;

        Intent intent = new Intent(ClubUGCMbwActivity.this, ClubShortVideoPlayActivity.class);

        intent.putExtra("DELETE_AFTER_UPLOAD", true);
        intent.putExtra("path", data.fileAbsPath);
        intent.putExtra("fromCamera", true);

        if (null != danceModel) {
            intent.putExtra("effect_topic", danceModel.getEffect_topic());
            intent.putExtra("effect_tab", danceModel.getEffect_tab());
        }
        startActivity(intent);
    }

    private MusesCamera camera;

    /**
     * Does nothing when DanceScoreManager's B returns false. The callback is registered here only
     * if the AR session is already open; setupCamera registers it again after opening the camera.
     */
    private void startDanceDetection() {
        if (!DanceScoreManager.y().B(null)) {
            return;
        }
        if (null != camera && camera.getArSession().isOpen()) {
            camera.getArSession().getDetectionManager().registerCallback(DanceScoreManager.y().w());
        }

        DanceScoreManager.y().E(true);

        DanceScoreManager.y().H(getApplicationContext(), jsonPath);

        DanceScoreManager.y().F(new DanceScoreManager.IDetectedPerson() {

            @Override
            public void a(boolean isOk) {
                Logger2.debug("MBWS", "isOk = " + isOk + "beginCheck = " + beginCheck);
                // All three conditions are needed: a positive result, detection armed by the setup
                // prompt, and no earlier success, so the dialog appears at most once until onPause
                // resets the flags.
                if (isOk && beginCheck && !personDetected) {
                    personDetected = true;
                    if (null != mainHandler) {
                        mainHandler.removeCallbacks(timeoutRunnable);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog = new PlayerToastDialog(context, null);
                            toastDialog.setContent(R.drawable.recognize_success, "识别成功");
                            // The ready prompt is spoken only after the success dialog is
                            // dismissed, and not while paused.
                            toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    titleText.setVisibility(View.GONE);
                                    tipText.setVisibility(View.GONE);
                                    hintImage.setVisibility(View.GONE);
                                    if (!paused) {
                                        speakText("可以跟我一起跳舞啦，准备好了吗？");
                                    }
                                }
                            });
                            toastDialog.show();
                        }
                    });
                }
            }
        });
    }

    private NetworkChangeReceiver networkReceiver;

    /**
     * Called from every onResume and paired with unregister in onPause under the same "MBWS" key;
     * the receiver instance itself is created once and kept.
     */
    private void registerNetworkReceiver() {
        // create the receiver only once.
        if (null == networkReceiver) {
            networkReceiver = NetworkChangeReceiver.getInstance(AppContext.getContext());
        }

        // register the network status callback.
        networkReceiver.register("MBWS", new BizWhitelist() {
            @Override
            public void onNetworkChange(NetworkStatus status) {
                Logger2.info("MBWS", "NetworkStatus", status.name());
                switch (status) {
                    // After the network drops, the login check runs 800 ms later, and only if the
                    // network is still off by then.
                    case OFF:
                        if (null != mainHandler) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (NetworkUtils2.isOffline()) {
                                        LoginChecker.check(context, getBabelStatics3());
                                    }
                                }
                            }, 800);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * When ScreenUtils reports a ratio of at most 1.5, the video width becomes 9/16 of the screen
     * height; a 1920-pixel height gives a width of 1080.
     */
    private void adjustVideoLayout() {
        if (ScreenUtils.getInstance().getScreenRatio() <= 1.5) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = ScreenUtils.getInstance().getScreenHeight() * 9 / 16;
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Runs 200 ms after each onResume: it opens the camera, shows the title and hint image, and
     * speaks the setup prompt that starts the chain.
     */
    public void scheduleStartTips() {
        if (null != mainHandler) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupCamera();
                    titleText.setVisibility(View.VISIBLE);
                    hintImage.setVisibility(View.VISIBLE);
                    speakText("竖立并放置好手机，务必站在安全且平稳的平面上，露出手和脚，即可开始游戏。");
                }
            },200);
        }
    }

    /**
     * Opens the camera with smoothing at 0 and a 1280x720 preview, turns on skeleton detection,
     * and registers DanceScoreManager's w() result with the detection manager; any exception is
     * printed and the screen stays open.
     */
    public void setupCamera(){
        try {
            camera.setBeautyValue(MusesCamera.BeautyType.SMOOTH_SKIN, 0);
            camera.openCamera(this, PreviewSize.H1280_W720);

            camera.enableDetection(DetectionFeature.QYAR_HUMAN_BODY_SKELETON, true);
            camera.getArSession().getDetectionManager().registerCallback(DanceScoreManager.y().w());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(final View v) {
        if (v.getId() == R.id.back_button) {
            if (recording) {
                showExitConfirm();
            } else {
                finish();
            }
        }
    }

    /**
     * Stops early, with finish, when the network is unavailable or the camera does not initialise;
     * the GL surface is inserted at index 0 so it sits beneath the other views in the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.club_ugc_mbw);
        bindViews();

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showShortText("网络异常，请稍后再试");
            finish();
            return;
        }

        glSurfaceView = new GLSurfaceView(getApplicationContext());
        camera = new MusesCamera(this, glSurfaceView);

        setupCameraSurface();

        if (!camera.isInitialized()) {
            finish();
            return;
        }

        cameraContainer.addView(glSurfaceView, 0);

        initSpeech();

        videoPath = getIntent().getStringExtra("videoPath");
        jsonPath = getIntent().getStringExtra("jsonPath");
        // voicePaths depends on tab, so the model must be read before the animation paths are
        // loaded.
        danceModel = (ClubDanceModel) getIntent().getSerializableExtra("model");
        if (danceModel != null) {
            tab = danceModel.getTab();
        }
        voicePaths = ClubFileHelper.getAnimPaths(String.valueOf(tab));

        Logger2.info("CARTOON_SHORT_VIDEO", "MBWS", "videopath=", videoPath, " jsonPath=", jsonPath);

        startDanceDetection();
        adjustVideoLayout();
    }


    /**
     * Pushes the back button down by the notch height on top of the base margin so it stays clear
     * of a display cutout.
     */
    @Override
    protected void onCutoutReady() {
        super.onCutoutReady();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.topMargin) + ImmersionHelper.getNotchHeight(this);
        backButton.setLayoutParams(params);
    }


    /**
     * Camera release errors are swallowed so the rest of the cleanup still runs; both
     * DanceScoreManager callbacks are set to null and the Timer is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        if (playTimer != null) {
            playTimer.cancel();
        }
        playTimer = null;
        DanceScoreManager.y().F(null);
        DanceScoreManager.y().G(null);
    }


    private GLSurfaceView glSurfaceView;

    /**
     * Requires an AR session; recording is set before playVideo so the first frame-time query does
     * not stop the video. Files are named by the current millisecond time under ClubFileHelper's
     * video directory.
     */
    private void startRecording() {
        if (null != camera && camera.getArSession() != null) {
            recording = true;
            playVideo(videoPath);

            captureVolume = 1.f;
            int videoW = 720, videoH = 1280;
            videoW *= captureScale;
            videoH *= captureScale;
            outputPath = ClubFileHelper.getVideoDir() + File.separator + System.currentTimeMillis() + ".mp4";

            // At scale 1.0 the product argument is 720 * 1280 * 30 = 27,648,000; the reference
            // video path is also passed to the capture.
            camera.getArSession().startCapture(outputPath, true, captureVolume, videoW * videoH * 30, videoW, videoH, 0, 30, false, videoPath, 1, false);
            // The region spans the right fifth horizontally, and its bottom edge depends on the
            // screen ratio: a ratio of 2.0 gives 2.0 / 1280 * 720 = 1.125 and a bottom of 0.2 /
            // 1.125, about 0.178.
            RectF hotwords = new RectF(0.8f, 0.0f, 1.0f, 0.2f / ((ScreenUtils.getInstance().getScreenRatio() / 1280) * 720));
            camera.getArSession().setCamFrameFillRegion(hotwords);
        }
    }

    /**
     * Reverses startRecording: the detection callback is removed, capture stops, the fill region
     * returns to the whole frame, and the poll Timer is cancelled. Nothing changes when there is
     * no AR session.
     */
    public void stopRecording() {
        if (camera != null && camera.getArSession() != null) {
            camera.getArSession().getDetectionManager().unregisterCallback(DanceScoreManager.y().w());
            camera.getArSession().stopCapture();
            RectF hotwords = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
            camera.getArSession().setCamFrameFillRegion(hotwords);
            recording = false;
            // The media scanner broadcast makes the new mp4 visible to other apps that list media
            // files.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));

            if (playTimer != null) {
                playTimer.cancel();
            }
        }
    }

    /**
     * Back during recording opens the exit confirmation and consumes the key; otherwise default
     * handling finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && recording) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets the session to its pre-detection state: flags and countdown are cleared, all pending
     * handler work (including the five-minute timeout) is dropped, an active capture is stopped,
     * and the network callback is unregistered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            camera.pause();
        } catch (Exception e) {
        }
        beginCheck = false;
        Logger2.debug("MBWS", "set beginCheck false");
        personDetected = false;
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        countdownImage.setVisibility(View.GONE);
        countdownIndex = 0;

        // Marks the prompt chain as paused so a prompt that finishes after this point does not
        // start the next step.
        paused = true;
        VoiceEngineManager.getInstance().stopVoiceInput();

        if (recording) {
            stopRecording();
        }

        if (null != networkReceiver) {
            networkReceiver.unregister("MBWS");
        }
    }

    /**
     * Restarts the chain on every resume: the setup prompt after 200 ms, a fresh five-minute
     * recognition timeout, and network watching.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleStartTips();
        if (null != mainHandler) {
            mainHandler.postDelayed(timeoutRunnable, 5 * 60 * 1000);
        }
        registerNetworkReceiver();
    }

}
