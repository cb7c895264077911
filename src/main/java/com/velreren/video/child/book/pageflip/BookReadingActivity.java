/*
 * Runs a full-screen picture-book reader. It requests the book detail, lays the screens into a
 * FlipView, and plays each screen's narration through a bound audio service, a pooled video view
 * or a downloaded user recording, scrolling the page text in step. Network results come back as
 * EventBus events in handleEventMessage, which drives book loading, the voice list, ordering,
 * payment and recording scores. Page timing lives in shared fields: playedTime, resumeTime and the
 * runnables posted on handler decide when a page ends and when auto-paging fires, and pauseReading
 * clears them, so resumeReading has to schedule them again. In readingMode 2 the reader records a
 * take per screen, uploads takes for scoring and can publish them, while trial and paid states
 * block flips past the charged page.
 */
package com.velreren.video.child.book.pageflip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import graphics.path.PathBuilder;
import graphics.path.PathEvaluator;
import graphics.path.PathSegment;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.cartoon.ai.VoiceAssistant;
import com.velreren.video.child.BookUtils;
import app.dialog4.LoadingDialogManager;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.AudioExoPlayerService;
import com.velreren.video.child.book.BookLoader;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.audiougc.RecorderManager;
import com.velreren.video.child.book.audiougc.recorder.RecordConfig;
import com.velreren.video.child.book.audiougc.recorder.RecordHelper;
import com.velreren.video.child.book.audiougc.recorder.RecordService;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordResultListener;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordSoundListener;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordStateListener;
import com.velreren.video.child.book.dialog.RecordingScoreDialog;
import com.velreren.video.child.book.entity.AudioDetailData;
import com.velreren.video.child.book.entity.BookDetailData;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.entity.UGCAudio;
import com.velreren.video.child.book.entity.UGCAudioRes;
import com.velreren.video.child.book.history.ReadHistoryManager;
import com.velreren.video.child.book.pageflip.pageflipview.FlipView;
import com.velreren.video.child.book.pageflip.pageflipview.OverFlipMode;
import com.velreren.video.child.book.request.BookRequests;
import com.velreren.video.child.book.view.BookOutlineActivity;
import com.velreren.video.child.book.view.PanelRightPopupForBookDetail;
import com.velreren.video.child.book.view.custom_view.BookDubHintView;
import com.velreren.video.child.book.view.custom_view.BookDubView;
import com.velreren.video.child.book.view.custom_view.BookPublishView;
import com.velreren.video.child.book.view.custom_view.BookTrialView;
import com.velreren.video.child.book.widget.MultiDirectionSlidingDrawer;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.passport.PassportHelper;
import app.passport.LoginListenerRegistry;
import com.velreren.video.child.pay.PayHelper;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.player.PlayerStatisticsHelper;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.ModeUtils;
import com.velreren.video.child.utils.NetworkUtils;
import s00.ScreenUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LockManager;
import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;
import score.SignProcessParser;
import org.teldetix.video.cartoon.ui.PlayerListenerAdapter;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.data.OrderWindowInfo;
import org.teldetix.video.data.PlayerDataCenter;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.VideoViewPool;
import app.util9.AudioFocusHelper;
import org.teldetix.video.view.QidouPayDialog;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.parser.CardParserManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Implements the playback, flip, over-flip, flip-block, adapter and pay-result callbacks, so all
 * of those events land on this activity's shared state. Many fields are package-private because
 * the listener and runnable helper classes built with this activity read and change them.
 */
public class BookReadingActivity extends BaseNewActivity
        implements AudioExoPlayerService.PlaybackListener,
        FlipAdapter.FlipAdapterListener,
        FlipView.OnFlipListener, FlipView.OnOverFlipListener, FlipView.OnFlipBlockListener,
        QidouPayDialog.PayResultListener {

    /**
     * Holds the activity through a weak reference, so pending delayed messages don't keep a
     * destroyed activity alive, and drops messages once the activity is finishing. what 17 shows
     * or advances the audio loading mask with arg1 as a percent, 18 hides it, and 19 carries a
     * playback position.
     */
    private static class PageHandler extends Handler {
        WeakReference<BookReadingActivity> activityRef;

        PageHandler(BookReadingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BookReadingActivity activity = activityRef.get();
            if (ActivityUtils.isFinishing(activity)) {
                return;
            }
            switch (msg.what) {
                case 17:
                    activity.setRecordingLoading(true, msg.arg1);
                    break;
                case 18:
                    activity.setRecordingLoading(false, 100);
                    break;
                case 19:
                    // msg.obj has to be a boxed Long; any other type fails the cast here.
                    activity.onPlaybackProgress(((Long) msg.obj).longValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One statistics object, returned by pingbackStatics and handed to every pingback, dialog and
     * panel on this page; extras are put onto this same instance.
     */
    private final BabelStatics babelStatics = new BabelStatics().setPageId("book_reading");
    OrderWindowInfo orderWindowInfo;
    QidouPayDialog qidouPayDialog;
    PopupWindow guidePopup;
    /**
     * Last playback position passed to onPlaybackProgress, on the same millisecond scale as the
     * page begin and end times.
     */
    long currentPosition;
    private Bundle extras;
    AudioExoPlayerService audioService;
    private FlipAdapter flipAdapter;
    /**
     * Auto-page switch, loaded from the bookAutoPage preference (default true) in
     * setupAudioAndPage and shown by checkPagelip.
     */
    boolean autoPage;
    public Handler handler;
    /**
     * Set when the original-audio button stops a take in progress; while it is true, states 113
     * and 115 do nothing and 116 hides the audition view.
     */
    boolean recordingInterrupted;
    private boolean showDubHint;
    /**
     * Cleared when a take starts. While it is false, onRecordClick refuses to stop the take and
     * shows a toast instead. discardRecording sets it again.
     */
    boolean recordLongEnough;
    private QYVideoView videoView;
    private PlayerListenerAdapter playerListener;
    private int videoViewId;
    /**
     * Set by initVideoPlayer when the book has an audio entity id; book narration then goes
     * through videoView and not the audio service.
     */
    boolean useVideoPlayer;
    /**
     * Set when a purchase finishes while another activity is on top, so that the next
     * resumeReading reopens the page instead of resuming it.
     */
    private boolean resumeAfterPay;
    boolean shareScoreRequested;
    UGCAudioRes ugcAudioRes;
    private String voiceId;
    /**
     * Tracks whether this page asked AudioFocusHelper for focus, so that requests and abandons
     * stay paired across playPage, resumeReading and pauseReading.
     */
    boolean hasAudioFocus;
    long readStartTime;
    private String fatherId;
    boolean flipPending;
    /**
     * Set in onStop so that resumeReading restarts both reading timers when the page comes back.
     */
    private boolean stopped;
    /**
     * Cached result of checkPageBlocked for lastCheckedPage; shouldBlockFlip returns it until the
     * page changes or hideTrialView or setLoadingMask clear it.
     */
    private boolean flipBlocked;
    /**
     * Marks that the next book-detail response is a reload after payment, so onBookDetailLoaded
     * keeps the current adapter and restores pageBeforeReload.
     */
    private boolean reloadAfterPay;
    private boolean isSpecialActivity;
    @BindView(R.id.img_loading)
    CommonAnimLoadingView animLoadingForAudio;
    @BindView(R.id.anim_original)
    LottieAnimationView animRecordingOriginal;
    @BindView(R.id.anim_record)
    LottieAnimationView animRecordingStart;
    private int pageBeforeReload;
    /**
     * True while the picture mask waits for a page image. onFlippedToPage ignores flips until
     * setLoadingMask(false) clears it and replays the flip for the current page.
     */
    private boolean waitingForImage;
    /**
     * One-shot token: proceedAutoPage advances only when playPage, onPageChanged, resumeReading or
     * openPage have set it since the last advance.
     */
    private boolean autoPagePending;
    /**
     * Key of the current screen's take, bookId + "_screen_" + page index, e.g. "42_screen_3";
     * RecordService lookups, starts and deletes use it.
     */
    private String recordKey;
    boolean isRecording;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.book_intro)
    ImageView bookIntro;
    @BindView(R.id.book_share)
    ImageView bookShare;
    TranslateAnimation fingerAnimation;
    @BindView(R.id.book_favor)
    CheckBox checkBookFavor;
    @BindView(R.id.book_page_lip)
    CheckBox checkPagelip;
    @BindView(R.id.clickAreaLeft)
    View clickAreaLeft;
    @BindView(R.id.clickAreaRight)
    View clickAreaRight;
    BookLoader bookLoader;
    @BindView(R.id.img_finger_gesture)
    ImageView imgFingerGesture;
    @BindView(R.id.iv_anim_star)
    ImageView ivAnimStar;
    BaseNewRecyclerAdapter<UGCAudio> audioAdapter;
    @BindView(R.id.layout_loading)
    RelativeLayout layoutLoadingForAudio;
    @BindView(R.id.layout_image_loading)
    RelativeLayout layoutMaskPicLoading;
    @BindView(R.id.layout_trial)
    RelativeLayout layoutTrial;
    @BindView(R.id.list_dubbing)
    RecyclerView listUGCAudio;
    /**
     * When true, user audio from the next response downloads without the mobile-data confirmation.
     */
    boolean ignoreMobileNetwork;
    @BindView(R.id.audition)
    BookDubView mAuditiionView;
    @BindView(R.id.drawer)
    MultiDirectionSlidingDrawer mDrawer;
    @BindView(R.id.drawer_handle)
    ImageView mDrawerHolder;
    @BindView(R.id.flip_view)
    FlipView mFlipView;
    String playCount;
    @BindView(R.id.page_indicator)
    TextView pageIndicator;
    @BindView(R.id.progress_loading)
    ProgressBar progressLoadingForAudio;
    @BindView(R.id.rl_recording)
    RelativeLayout recording_panel;
    PanelRightPopupForBookDetail detailPanel;
    @BindView(R.id.tv_loading_hint)
    TextView tv_loading_hint;
    @BindView(R.id.ugc_mark)
    ImageView ugcMark;
    BookDetailData bookDetail;
    @BindView(R.id.video_archor)
    RelativeLayout video_archor;
    AudioManager audioManager;
    /**
     * bindRequested records that bindService was called, so unbindAudioService still unbinds while
     * serviceBound is false.
     */
    boolean serviceBound = false;
    private boolean bindRequested = false;
    public String bookId = "";
    boolean fingerHintShowing = false;
    /**
     * Statistics event parsed from the detail's click-event JSON. It is set to null when loading
     * fails, and then buildPingbackParams and sendBookEvent send nothing.
     */
    private EVENT clickEvent = new EVENT();
    int loadState = 0;
    private boolean paused = false;
    private boolean finished = false;
    private boolean isTrial = false;
    boolean isVipTrial = false;
    /**
     * Set for buy and vip books: playPage plays nothing and resumeReading only shows the pay
     * dialog while it holds.
     */
    private boolean needPurchase = false;
    /**
     * True while a trial view covers the page; flips, resumes and auto-paging are ignored until
     * hideTrialView or onPurchased clears it.
     */
    private boolean trialShowing = false;
    /**
     * Entries of the horizontal voice picker: index 0 has role -1 (book narration), index 1 has
     * role -2 (recording mode) when the book allows recording, and user recordings with a positive
     * role come after them.
     */
    ArrayList<UGCAudio> audioList = new ArrayList<>();
    /**
     * ugcPosition, ignoreMobileNetwork and autoPlayUgc hold the arguments of the last loadUgcAudio
     * call until its response, event 4117, is handled.
     */
    int ugcPosition = 0;
    boolean autoPlayUgc = false;
    /**
     * True when the next play has to load a source (book audio, user audio, or after a take was
     * played back) and not only seek within one already loaded.
     */
    private boolean needPrepareAudio = true;
    /**
     * Chooses between book narration timings (page begin and end) and user-audio timings
     * (ugcAudioRes files) throughout the timing helpers.
     */
    private boolean useOriginalAudio = true;
    /**
     * Lets one resumeReading skip restarting audio and auto-paging; resumeReading clears it at the
     * end.
     */
    boolean skipResumePlay = false;
    /**
     * pageStartNanos times the current page for reportPageStats; readStartNanos times the session
     * for the end pingback. Both restart on book load, on setFinished(false) and on return from
     * onStop.
     */
    long pageStartNanos = System.nanoTime();
    long readStartNanos = pageStartNanos;
    /**
     * Selected position in audioList. startReading treats 2 as play user audio and 1 as enter
     * recording mode; setupRecordingList picks 2 when a voiceID came in, else 1 when recording is
     * allowed, else 0.
     */
    int selectedAudioIndex = 0;
    /**
     * Milliseconds of the current page already heard before the last pause. pauseReading adds now
     * minus resumeTime, and playPage and openPage reset it to 0. E.g. for a 6000 ms page paused
     * after 2500 ms, resume seeks to begin + 2500 and schedules auto-page in 3500 ms.
     */
    long playedTime = 0L;
    long resumeTime = 0L;
    boolean ignoreLifecycle = false;
    private int lastCheckedPage = 0;
    /**
     * Starts true, so flips and play requests are ignored until narration is downloaded, or user
     * audio is ready, and the loading mask is hidden.
     */
    boolean audioLoading = true;
    /**
     * Takes keyed by screen index. A null value marks a discarded take, which hasRecordings and
     * allPagesRecorded treat as missing.
     */
    SparseArray<AudioDetailData> recordedAudios = new SparseArray<>();
    long lastPlayTime = 0L;
    long lastPauseTime = 0L;
    long seekTarget = -1L;
    /**
     * AudioManager mode saved before recording switches to communication mode; resetAudio puts it
     * back.
     */
    int originalAudioMode = 0;
    /**
     * Block name sent with recording pingbacks and copied to BookUtils; once it is
     * book_recording_rerecord, states 111, 112 and 114 leave it as it is.
     */
    private String recordingBlock = "";
    long recordStartTime = 0L;
    private boolean recordPermissionGranted = false;
    /**
     * Length of what is playing in recording mode: page duration for narration, file duration for
     * a played take, 0 when a page or a take starts.
     */
    long currentPageDuration = 0L;
    private boolean isPlayingOriginal = false;
    private boolean isPlayingRecording = false;
    // 1 = original audio, 2 = recording mode, 3 = user recording playback
    private int readingMode = 1;
    /**
     * Lets the first hide of the audio loading mask jump to the saved start page, with its toast,
     * once.
     */
    private boolean firstLoad = true;
    /**
     * False while the video view seeks, so onPlaybackProgress does not treat stale positions as
     * the end of a page; onSeekCompleted sets it back.
     */
    private boolean progressEnabled = true;
    int retryTimes = 0;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    private ServiceConnection serviceConnection = new AudioServiceConnection(this);
    /**
     * These runnables are posted on handler, so any removeCallbacksAndMessages(null) cancels all
     * of them at once; loadBook, pauseReading, onFlippedToPage and the block views rely on that to
     * stop auto-paging, hints and stop timers.
     */
    Runnable autoPageRunnable = new AutoPageRunnable(this);
    Runnable fingerHintRunnable = new FingerHintRunnable(this);
    Runnable recordingStopRunnable = new RecordingStopRunnable(this);
    Runnable recordingRetryRunnable = new RecordingRetryRunnable(this);
    Runnable recordingCheckRunnable = new RecordingCheckRunnable(this);
    /**
     * Pay type from the last QidouPayDialog result; reused when the order response asks for a
     * direct pay and when later pay results are reported.
     */
    int payType = 1;
    private boolean directPay = false;
    Runnable toastHideRunnable = new ToastHideRunnable(this);
    Runnable pageDelayRunnable = new PageDelayRunnable(this);

    BabelStatics pingbackStatics() {
        return babelStatics;
    }

    /** The app's loading spinner over this page while a request runs. */
    void showLoading(boolean show) {
        if (show) {
            LoadingDialogManager.getInstance().showLoading(this);
        } else {
            LoadingDialogManager.getInstance().dismissIfOwner(this);
        }
    }

    /**
     * Returns early when there are no extras or no bookID, which leaves handler, bookLoader and
     * the recorder setup untouched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reading);
        // Binding has to come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        this.extras = getIntent().getExtras();
        if (this.extras == null) {
            return;
        }
        this.bookId = this.extras.getString("bookID");
        this.voiceId = this.extras.getString("voiceID");
        if (StringUtils.isEmpty(this.bookId)) {
            return;
        }
        // The handler has to exist before loadBook, which clears its queue.
        this.handler = new PageHandler(this);
        this.bookLoader = new BookLoader(this, this.bookId);
        this.pageStartNanos = System.nanoTime();
        this.readStartNanos = this.pageStartNanos;
        loadBook(this.bookId);
        PingbackSender.sendPageShow("book_reading");
        PingbackSender.sendShow(pingbackStatics(), "book_reading");
        isSpecialActivity = IntentUtils.getBooleanExtra(getIntent(), "isSpecialActivity", false);
        // Configures the shared recorder to write AAC files into this book's record directory from
        // bookLoader.
        RecorderManager.getInstance().init(AppContext.get(), true);
        RecorderManager.getInstance().setFormat(RecordConfig.RecordFormat.AAC);
        RecorderManager.getInstance().setRecordDir(this.bookLoader.getRecordDir());
    }

    private void initViews() {
        this.mFlipView.setOnFlipListener(this);
        this.mFlipView.setPeekEnabled(false);
        this.mFlipView.setOverFlipMode(OverFlipMode.GLOW);
        this.mFlipView.setOnOverFlipListener(this);
        this.mFlipView.setOnFlipBlockListener(this);
        // Type 1 is Animation.RELATIVE_TO_SELF: the finger image slides from one of its own widths
        // to three widths to the left, with no vertical movement, over 1.5 s.
        this.fingerAnimation = new TranslateAnimation(1, 1.0f, 1, -3.0f, 1, 0.0f, 1, 0.0f);
        this.fingerAnimation.setDuration(1500L);
        applyPadding();
        resizeClickArea(this.clickAreaLeft);
        resizeClickArea(this.clickAreaRight);
    }

    /**
     * Makes each tap zone a fifth of the screen width and a third of its height, e.g. 1920×1080
     * gives 384×360; the view has to sit in a RelativeLayout.
     */
    private void resizeClickArea(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = (ScreenUtils.getInstance().getWidth() / 5);
        params.height = (ScreenUtils.getInstance().getHeight() / 3);
        view.setLayoutParams(params);
    }

    /**
     * Pads the side panel on both sides horizontally with the larger value on tablets; the top and
     * bottom use the vertical panel padding.
     */
    private void applyPadding() {
        View leftPanel = findViewById(R.id.layout_side_panel);
        if (leftPanel == null) {
            return;
        }
        int marginTop = getResources().getDimensionPixelOffset(R.dimen.panel_padding_vertical);
        int padding = DeviceUtils.isTablet()
                ? getResources().getDimensionPixelOffset(R.dimen.panel_padding_large)
                : getResources().getDimensionPixelOffset(R.dimen.panel_padding);
        leftPanel.setPadding(padding, marginTop, 0, marginTop);
    }

    /**
     * Clears every queued runnable and message first so timers from an earlier load can't fire
     * against the new detail; the response arrives as event 4118 or its failure event.
     */
    private void loadBook(String bookID) {
        showLoading(true);
        this.handler.removeCallbacksAndMessages(null);
        BookRequests.requestBookDetail(requestKey(), bookID);
    }

    private void startReading() {
        // With false, jumpToStartPage returns before flipping; the real jump happens when
        // setRecordingLoading hides the mask for the first time and passes true.
        restoreStartPage(false);
        // The audio service is bound in both cases, because user recordings and takes play through
        // it even when the video view plays the narration.
        if (this.bookDetail.getAudio_entity_id() != 0L) {
            initVideoPlayer();
            bindAudioService();
        } else {
            bindAudioService();
        }
        // The first reading ever shows the delayed user-audio hint and stores ReadingToast so that
        // later reads skip it; toastHideRunnable fires after 3 s.
        if (!PreferenceUtils.getBoolean(AppContext.get(), "ReadingToast", false)) {
            showUgcHintDelayed();
            PreferenceUtils.put(AppContext.get(), "ReadingToast", Boolean.valueOf(true));
            this.handler.postDelayed(this.toastHideRunnable, 3000L);
        }
        // Voice preselected from the intent: audioLoading stays true until the user-audio response
        // and its download finish.
        if (this.selectedAudioIndex == 2) {
            this.audioLoading = true;
            loadUgcAudio(2, true, true);
            return;
        }
        // Otherwise user audio is still requested, without autoplay, so the picker can list it.
        loadUgcAudio(2, true, false);
        if (this.selectedAudioIndex == 1) {
            startRecordingMode();
        }
        // Narration streams through the video view, so nothing is downloaded and the mask is
        // hidden at once.
        if (this.useVideoPlayer) {
            this.audioLoading = false;
            setRecordingLoading(false, 100);
            return;
        }
        checkDownloadAudio();
    }

    /**
     * On mobile data with the preference disallowing it, asks first and shows the size with an M
     * suffix, e.g. "12M"; otherwise downloads right away.
     */
    private void checkDownloadAudio() {
        String fileSize = this.bookDetail.getFileSize();
        if (shouldConfirmDownload()) {
            showConfirmDialog(String.format(ResourceUtil.getString(R.string.download_audio_confirm), fileSize + "M"),
                    R.string.dialog_ok, R.string.dialog_cancel, new DownloadConfirmListener(this),
                    new DownloadCancelListener(this));
        } else {
            downloadAudio();
        }
    }

    /**
     * Reuses the pooled view for videoViewId when one is still there; otherwise creates one, keeps
     * its new id and anchors it under video_archor.
     */
    private void initVideoPlayer() {
        this.useVideoPlayer = true;
        this.videoView = VideoViewPool.getVideoView(this.videoViewId);
        if (this.videoView == null) {
            Pair pair = VideoViewPool.createVideoView(this.context.getApplicationContext());
            this.videoViewId = (Integer) pair.first;
            this.videoView = (QYVideoView) pair.second;
            this.videoView.setParentAnchor(this.video_archor);
        }
        VideoPlayerListener videoPlayerListener = new VideoPlayerListener(this, this.videoView, this.videoViewId);
        this.playerListener = new PlayerListenerAdapter(videoPlayerListener);
        this.videoView.setPlayerListener(this.playerListener).setPlayerInfoChangeListener(this.playerListener);
    }

    /**
     * Stops playback and tells the video view the activity is gone before dropping it; the
     * listener adapter is released either way.
     */
    public void releasePlayer() {
        if (this.videoView != null) {
            try {
                this.videoView.stopPlayback(true);
                this.videoView.onActivityDestroyed();
                this.videoView = null;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        if (this.playerListener != null)
            this.playerListener.release();
    }

    /**
     * Confirmation is needed only on a mobile network when the mobile-data preference, read with
     * default true, is off.
     */
    private boolean shouldConfirmDownload() {
        if (!NetworkUtils.isMobileNetwork(this)) {
            return false;
        }
        return !PreferenceUtils.isMobileDataAllowed(true);
    }

    private void restoreStartPage(boolean showToast) {
        if ((this.bookDetail == null) || (this.mFlipView == null)) {
            return;
        }
        jumpToStartPage(showToast, computeStartPage());
    }

    /**
     * Treats startPageNum as one-based. Returns 0 when it is past the last screen or at most 1,
     * and in trial modes when chargeFrom is greater than it; otherwise startPageNum - 1. E.g. with
     * 10 screens, 4 gives 3 and 10 gives 0.
     */
    private int computeStartPage() {
        if (this.bookDetail.getStartPageNum() >= this.bookDetail.getPlayData().getScreens().size()) {
            return 0;
        }
        if (this.bookDetail.getStartPageNum() <= 1) {
            return 0;
        }
        if ((this.isTrial) || (this.isVipTrial)) {
            if (this.bookDetail.getChargeFrom() > this.bookDetail.getStartPageNum()) {
                return 0;
            }
            return this.bookDetail.getStartPageNum() - 1;
        }
        return this.bookDetail.getStartPageNum() - 1;
    }

    /**
     * With doIt false, returns before flipping. With doIt true, toasts for a nonzero page and
     * flips; when flipTo returns false, onFlippedToPage is called with the same page so that the
     * page logic still runs.
     */
    private void jumpToStartPage(boolean doIt, int pos) {
        if ((pos != 0) && (doIt)) {
            ToastUtils.show(AppContext.get(), "上次阅读到这里");
        }
        if (!(doIt) || (doIt = this.mFlipView.flipTo(pos))) {
            return;
        }
        onFlippedToPage(this.mFlipView, pos, pos);
    }

    /**
     * Runs once reading starts on a book that needs no purchase. The login listener key
     * BookReading is the one onDestroy unregisters, and the recorder listeners are cleared in
     * releaseRecorderListeners.
     */
    private void bindListeners() {
        this.fingerAnimation.setAnimationListener(new AnimationEndListener(this));
        this.checkPagelip.setOnCheckedChangeListener(new PageLipCheckListener(this));
        this.checkBookFavor.setOnCheckedChangeListener(new FavorCheckListener(this));
        this.mDrawerHolder.setOnTouchListener(new DrawerHolderTouchListener(this));
        this.mDrawer.setDrawerListener(new DrawerOpenListener(this));
        this.mDrawer.setDrawerListener(new DrawerCloseListener(this));
        this.mDrawer.setDrawerListener(new DrawerStateListener(this));
        LoginListenerRegistry.getInstance().registerListener("BookReading", new LoginListener(this));
        RecorderManager.getInstance().setListener(new AudioPlayListener(this));
        RecorderManager.getInstance().setListener(new AudioRecordListener(this));
        RecorderManager.getInstance().setListener(new AudioStateListener(this));
    }

    /**
     * Deletes the current screen's stored take and puts null for that page, so hasRecordings skips
     * it. The check runnable is cancelled and recordLongEnough is set so that a later stop is
     * allowed.
     */
    final void discardRecording() {
        this.isRecording = false;
        RecordService.deleteRecord(this.recordKey);
        this.recordingInterrupted = false;
        this.recordedAudios.put(this.mFlipView.getCurrentPage(), null);
        this.handler.removeCallbacks(this.recordingCheckRunnable);
        this.recordLongEnough = true;
    }

    private boolean hasScreens() {
        return ((this.bookDetail != null) && (this.bookDetail.getPlayData() != null)
                && (this.bookDetail.getPlayData().getScreens() != null)
                && (this.bookDetail.getPlayData().getScreens().size() > 0));
    }

    /**
     * Visibility 8 is View.GONE: hidden controls become shown and shown controls become hidden.
     */
    public void toggleControls() {
        boolean visible = this.backBtn.getVisibility() == 8;
        setControlsVisible(visible);
    }

    /**
     * The page indicator shows a one-based page over the screen count, e.g. index 2 of 12 screens
     * shows "3/12", and it changes only when the book enables page numbers.
     */
    public void setControlsVisible(boolean visible) {
        if ((this.bookDetail != null) && (this.bookDetail.getPlayData() != null)
                && (this.bookDetail.getPlayData().isShowPageNumber())) {
            this.pageIndicator.setText(this.mFlipView.getCurrentPage() + 1
                    + "/" + this.bookDetail.getPlayData().getScreens().size());
            this.pageIndicator.setVisibility(visible ? 0 : 8);
        }
        this.backBtn.setVisibility(visible ? 0 : 8);
        this.mDrawer.setHandleVisible(visible);
    }

    /**
     * Needs a network and a book id; the panel's follow-up runnable runs 500 ms after it opens.
     */
    private void showDetailPanel(View anchorView, String bookId) {
        if (NetworkUtils.isOffline()) {
            ToastUtils.show(AppContext.get(), R.string.network_unavailable);
            return;
        }
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        this.detailPanel = new PanelRightPopupForBookDetail(this);
        this.detailPanel.setPingbackStatics(pingbackStatics());
        this.detailPanel.setListener(new PanelListener(this));
        this.detailPanel.showPanel(anchorView, bookId);
        this.handler.postDelayed(new PanelShowRunnable(this), 500L);
    }

    /**
     * Plays the new page and restarts the auto-page timer. The delay is the page duration minus
     * playedTime, so a page already partly heard advances sooner.
     */
    final void onPageChanged() {
        playPage(this.mFlipView.getCurrentPage());
        if (this.handler != null) {
            this.handler.removeCallbacks(this.autoPageRunnable);
        }
        if ((!this.audioLoading) && (!this.needPurchase) &&
                (this.checkPagelip.isChecked()) && (this.handler != null)) {
            this.handler.removeCallbacks(this.autoPageRunnable);
            this.autoPagePending = true;
            if (canAutoPage()) {
                this.handler.postDelayed(this.autoPageRunnable,
                        computePageDuration(this.mFlipView.getCurrentPage()) + 0L - this.playedTime);
            }
        }
    }

    /**
     * Starts the share reward task; showShareReward completes it once, guarded by
     * shareScoreRequested, which awardScore sets.
     */
    private void shareScoreReward() {
        ScoreTaskRequests.INSTANCE.processTask(requestKey(), "point_5", "book_share", new ShareRewardCallback(this),
                new SignProcessParser());
    }

    private void showLockDialog() {
        LockManager.checkLock(this, pingbackStatics(), new LockListener(this));
    }

    final void showShareReward() {
        if (this.shareScoreRequested) {
            return;
        }
        ScoreTaskRequests.INSTANCE.completeTask(requestKey(), "point_5", "book_share", 0, new ShareRewardCallback2(this),
                new SignProcessParser());
    }

    /**
     * Adds the score in any case; the toast appears only when the award is exactly 1.
     */
    public void awardScore(int score) {
        this.shareScoreRequested = true;
        ScoreManager.getInstance().addScore(score);
        if (score == 1) {
            ToastUtils.show(String.format(ResourceUtil.getString(R.string.score_reward), new Object[] { Integer.valueOf(score) }));
        }
    }

    /**
     * Stores the whole book as read, then opens the finished screen with the book data, the
     * playback screens and the takes, and closes this page.
     */
    public void onBookFinished() {
        setFinished(true);
        if ((this.bookDetail.getPlayData() != null) && (this.bookDetail.getPlayData().getScreens() != null)) {
            EVENT event = new EVENT();
            EVENT.Data data = new EVENT.Data();
            data.entity_id = this.bookId;
            data.entity_type = "book";
            event.data = data;
            int total = this.bookDetail.getPlayData().getScreens().size();
            ReadHistoryManager.getInstance().save(event, total, 1, total);
        }
        QYIntent intent = new QYIntent("iqiyi://router/comic/book_read_finished");
        intent.withParams("isPureSingleBook", isFreeBook());
        intent.withParams("bookID", this.bookId);
        if (this.bookDetail.getPbInfo() != null) {
            intent.withParams("bookName", this.bookDetail.getPbInfo().getTitle());
        }
        intent.withParams("playCount", getPlayCountValue() + "");
        intent.withParams("fatherID", this.bookDetail.getFatherId() + "");
        intent.withParams("audioUrl", this.bookDetail.getAudioUrl());
        intent.withParams("chapterId", this.bookDetail.getChapterId());
        if (this.bookDetail.getPbInfo() != null) {
            intent.withParams("shareImg", this.bookDetail.getPbInfo().getImg());
        }
        // True only in recording mode with at least one kept take.
        intent.withParams("isInRecordingMode", (readingMode == 2) && (hasRecordings()));
        intent.withParams("descriptionBrief", this.bookDetail.getDescription_brief());
        Bundle args = new Bundle();
        args.putParcelableArrayList("audioDetailList", BookUtils.toAudioDetailList(this.recordedAudios));
        args.putParcelable("BOOK_SCREEN", this.bookDetail.getPlayData());
        intent.addExtras(args);
        ActivityRouter.getInstance().start(this, intent);
        // Switching back to mode 1 before finish means releaseRecorderListeners in onDestroy skips
        // RecordService.clearAll, which it runs only in mode 2.
        this.readingMode = 1;
        finish();
    }

    private void registerListeners() {
        AudioFocusHelper.setApplicationContext(this);
        AudioFocusHelper.setOnAudioFocusChangeListener2(this.audioFocusListener);
    }

    /**
     * Flag 128 is FLAG_KEEP_SCREEN_ON, set while this page is in front and cleared in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BookUtils.currentRpage = "book_reading";
        getWindow().addFlags(128);
        resumeReading();
    }

    /**
     * Checks run in order: pay dialog pending, trial or loading, ignoreLifecycle, focus, then a
     * ready player; any of them can stop the resume before playback.
     */
    final void resumeReading() {
        if (this.stopped) {
            this.pageStartNanos = System.nanoTime();
            this.readStartNanos = this.pageStartNanos;
            this.stopped = false;
        }
        // A book still awaiting payment only reshows the pay dialog.
        if ((this.needPurchase) && (this.qidouPayDialog != null)) {
            this.qidouPayDialog.show();
            return;
        }
        if ((this.trialShowing) || (this.audioLoading)) {
            return;
        }
        if (this.ignoreLifecycle) {
            return;
        }
        if (!hasAudioFocus) {
            AudioFocusHelper.requestAudioFocus();
            hasAudioFocus = true;
        }
        // Focus has already been taken here even when no player is ready yet.
        if (!isPlayerReady()) {
            return;
        }
        if (this.autoPage) {
            this.mFlipView.refreshPage(this.mFlipView.getCurrentPage());
        }
        if (this.resumeAfterPay) {
            this.resumeAfterPay = false;
            openPage(this.mFlipView.getCurrentPage());
        } else if (!this.paused) {
            BookScreen.Page page = (BookScreen.Page) ((BookScreen) this.bookDetail.getPlayData().getScreens()
                    .get(this.mFlipView.getCurrentPage())).getPages().get(0);
            long duration = computePageDuration(this.mFlipView.getCurrentPage());
            if ((canAutoPage()) && (!this.skipResumePlay)) {
                this.autoPagePending = true;
                this.handler.postDelayed(this.autoPageRunnable, 0L + duration - this.playedTime);
            }
            if (shouldTrackPage()) {
                this.handler.removeCallbacks(this.recordingStopRunnable);
                this.handler.postDelayed(this.recordingStopRunnable, duration - this.playedTime);
            }
            if (!(this.skipResumePlay)) {
                playPageAudio(page);
            }
            if (!(useVideoPlayer)) {
                startPlaybackTicks();
            }
            this.resumeTime = System.currentTimeMillis();
        } else if (!this.finished) {
            if ((canAutoPage()) && (!this.skipResumePlay)) {
                this.autoPagePending = true;
                this.handler.postDelayed(this.autoPageRunnable, 500L);
            }
            if (canShowFingerHint()) {
                this.fingerHintShowing = true;
                this.handler.postDelayed(this.fingerHintRunnable, 5000L);
            }
        }
        // skipResumePlay covers a single resume.
        this.skipResumePlay = false;
    }

    private boolean isPlayerReady() {
        if (useVideoPlayer) {
            return this.videoView != null;
        }
        return this.audioService != null;
    }

    /**
     * Auto-paging by timer needs the switch on, no recording mode, and a source other than
     * video-played narration.
     */
    private boolean canAutoPage() {
        return (this.autoPage) && (readingMode != 2) && (shouldTrackPage());
    }

    private boolean canShowFingerHint() {
        return (!this.autoPage) && (readingMode != 2);
    }

    /**
     * False only when the video view plays book narration; in that case no timed auto-page or stop
     * runnable is scheduled.
     */
    private boolean shouldTrackPage() {
        return (!(this.useVideoPlayer)) || (!(this.useOriginalAudio));
    }

    /**
     * Seeks to the page start plus playedTime. User audio is seeked only when ugcAudioRes has a
     * file for the current page; start runs in both cases.
     */
    private void playPageAudio(BookScreen.Page page) {
        if (this.useOriginalAudio) {
            if (page.getPbaudioFormatTime() != null) {
                seekAudio(this.playedTime + StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1L));
            }
        } else if (this.ugcAudioRes.getFiles().size() - 1 >= this.mFlipView.getCurrentPage()) {
            seekAudio(this.playedTime + StringUtils.toLong(Long.valueOf(((UGCAudioRes.AuidoScreen) this.ugcAudioRes
                    .getFiles().get(this.mFlipView.getCurrentPage())).getStartTime()), -1L));
        }
        start();
    }

    /**
     * The video path turns progress handling off until onSeekCompleted, so positions from before
     * the seek are ignored.
     */
    private void seekAudio(long position) {
        if ((useVideoPlayer) && (useOriginalAudio)) {
            this.progressEnabled = false;
            this.videoView.seekTo(position);
            return;
        }
        if (this.audioService != null) {
            this.audioService.seekTo(position);
            return;
        }
    }

    /**
     * Does nothing while the trial layout holds children (trial, publish or hint views), so audio
     * can't start under them.
     */
    private void start() {
        if ((this.layoutTrial == null) || (this.layoutTrial.getChildCount() <= 0)) {
            if ((useVideoPlayer) && (useOriginalAudio)) {
                this.videoView.start();
            } else if (this.audioService != null) {
                this.audioService.start();
            }
            this.paused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(128);
        pauseReading();
    }

    /**
     * Order matters: playedTime is saved before handler callbacks are cleared and players paused,
     * so resumeReading can schedule the remaining time.
     */
    final void pauseReading() {
        if (this.ignoreLifecycle) {
            return;
        }
        if (this.hasAudioFocus) {
            AudioFocusHelper.abandonAudioFocus(false);
            this.hasAudioFocus = false;
        }
        this.playedTime = (System.currentTimeMillis() - this.resumeTime + this.playedTime);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (useVideoPlayer) {
            if (this.videoView != null) {
                this.videoView.pause();
            }
        }
        if ((this.audioService != null) && (serviceBound)) {
            this.audioService.pause();
            if (readingMode == 2) {
                setRecordingAnim(false);
            }
        }
        if (this.imgFingerGesture.getVisibility() == 0) {
            this.fingerHintShowing = false;
            this.imgFingerGesture.clearAnimation();
            this.imgFingerGesture.setVisibility(8);
        }
        if (!(useVideoPlayer)) {
            stopPlaybackTicks();
        }
    }

    /**
     * Sends the end pingback with the current page and the time since readStartNanos.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        sendStopPingback();
    }

    /**
     * sendStartPingback stores the read position in history. The recorder is reset and its
     * listeners cleared before players, loader, service and handler are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendStartPingback();
        resetAudio();
        releaseRecorderListeners();
        releasePlayer();
        if (this.bookLoader != null) {
            this.bookLoader.release();
        }
        unbindAudioService();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.flipAdapter != null) {
            this.flipAdapter.release();
        }
        AudioFocusHelper.releaseAudioFocus();
        hasAudioFocus = false;
        LoginListenerRegistry.getInstance().unregisterListener("BookReading");
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE; the service receives the book id and the narration URL.
     */
    private void bindAudioService() {
        if (!serviceBound) {
            Intent intent = new Intent(this, AudioExoPlayerService.class);
            intent.putExtra("entity_id", this.bookId);
            intent.putExtra("bookID", this.bookId);
            intent.putExtra("audioUrl", this.bookDetail.getAudioUrl());
            bindService(intent, this.serviceConnection, 1);
            bindRequested = true;
        }
    }

    /**
     * The service callback is detached before unbinding so it can't reach this activity
     * afterwards.
     */
    private void unbindAudioService() {
        if (serviceBound || bindRequested) {
            if (this.audioService != null) {
                this.audioService.setCallback(null);
            }
            unbindService(this.serviceConnection);
            serviceBound = false;
            bindRequested = false;
        }
    }

    /**
     * Marks auto-page as armed and takes audio focus before any checks, then returns without
     * playing when the page is out of range, audio is still loading or payment is pending.
     */
    private void playPage(int pageIndex) {
        this.autoPagePending = true;
        if (!hasAudioFocus) {
            AudioFocusHelper.requestAudioFocus();
            hasAudioFocus = true;
        }
        if (this.bookDetail == null || this.bookDetail.getPlayData() == null
                || bookDetail.getPlayData().getScreens() == null
                || pageIndex < 0 || pageIndex >= bookDetail.getPlayData().getScreens().size()
                || bookDetail.getPlayData().getScreens().get(pageIndex) == null
                || ((BookScreen) bookDetail.getPlayData().getScreens().get(pageIndex)).getPages() == null
                || audioLoading || needPurchase) {
            return;
        }
        // Without the service, only the video path can play.
        if (audioService == null && !useVideoPlayer) {
            return;
        }
        if (useOriginalAudio) {
            preparePageAudio(pageIndex, true);
        } else if (ugcAudioRes.getFiles() != null && ugcAudioRes.getFiles().size() > 0) {
            // A user recording shorter than the book: for pages past its last file this returns to
            // book narration and normal mode without playing.
            if (pageIndex >= ugcAudioRes.getFiles().size()) {
                setRecordingMode(true);
                useOriginalAudio = true;
                needPrepareAudio = true;
                return;
            }
            preparePageAudio(pageIndex, false);
        }
        // A fresh page starts with nothing heard, and the loaded source is marked as ready.
        resumeTime = System.currentTimeMillis();
        playedTime = 0;
        paused = false;
        needPrepareAudio = false;
    }

    /**
     * Shows the page text and starts its scroll, loads a source only when needPrepareAudio is set,
     * seeks to the page start and plays, then schedules the stop and auto-page runnables for the
     * page duration.
     */
    private void preparePageAudio(int pageIndex, boolean isOriginal) {
        isPlayingRecording = false;
        BookScreen.Page page = (BookScreen.Page) ((BookScreen) bookDetail.getPlayData().getScreens().get(pageIndex))
                .getPages().get(0);
        long durationOfPage = computePageDuration(pageIndex);
        // -1 here comes from getPageEndTime when the timing can't be read.
        if (durationOfPage != -1) {
            recordPageTime(pageIndex, durationOfPage);
        }
        long startPos;
        if (isOriginal) {
            if (page.getPbaudioFormatTime() == null) {
                return;
            }
            startPos = StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1L);
            if (needPrepareAudio) {
                // The video view starts playing at startPos from the play data, which is why the
                // seek below is skipped for it.
                if (useVideoPlayer) {
                    progressEnabled = true;
                    PlayData playData = buildPlayData(bookDetail.getAudio_entity_id() + "", (int) startPos);
                    PlayerDataCenter.getInstance().setPlayData(this.videoViewId, playData);
                    videoView.doPlay(playData);
                } else if (this.audioService != null) {
                    this.audioService.playUri(Uri.parse(bookLoader.getAudioPath(this.bookDetail.getAudioUrl())));
                }
            }
        } else {
            UGCAudioRes.AuidoScreen auidoScreen = (UGCAudioRes.AuidoScreen) this.ugcAudioRes.getFiles().get(pageIndex);
            if (auidoScreen == null) {
                return;
            }
            startPos = StringUtils.toLong(Long.valueOf(auidoScreen.getStartTime()), -1L);
            if (needPrepareAudio &&
                    (this.audioService != null)) {
                this.audioService.playUri(Uri.parse(bookLoader.getUgcAudioPath(this.ugcAudioRes.getUrl(),
                        String.valueOf(this.ugcAudioRes.getId()))));
            }
        }
        if (!isPlayerReady()) {
            return;
        }
        // Seeks in every case except a video source that was just loaded.
        if (!(useVideoPlayer) || !(needPrepareAudio)) {
            seekAudio(startPos);
        }
        start();
        if (shouldTrackPage()) {
            this.handler.removeCallbacks(this.recordingStopRunnable);
            this.handler.postDelayed(this.recordingStopRunnable, durationOfPage);
        }
        if (canAutoPage()) {
            this.handler.postDelayed(this.autoPageRunnable, 0L + durationOfPage);
        }
        this.needPrepareAudio = false;
        if (readingMode == 2) {
            setRecordingAnim(true);
        }
        isPlayingOriginal = true;
        currentPageDuration = durationOfPage;
    }

    /**
     * Plays the narration entity by id as both album and tv id, without saving play history,
     * starting at the given millisecond.
     */
    private PlayData buildPlayData(String url, int start) {
        PlayData playData = new PlayData.Builder().
                albumId(url).
                tvId(url).
                ctype(2).
                playerStatistics(PlayerStatisticsHelper.create(null, 108, 10000, pingbackStatics())).
                saveRecord(false).
                playTime(start).
                build();
        return playData;
    }

    /**
     * Out-of-range positions are ignored. Marks one entry selected and the rest unselected, and
     * ends a downloading state on the chosen entry.
     */
    private void selectAudio(int position) {
        if ((position < this.audioList.size()) && (position >= 0)) {
            this.selectedAudioIndex = position;
            for (int i = 0; i < this.audioList.size(); i++) {
                if (position == i) {
                    this.audioList.get(i).setSelected(true);
                } else {
                    this.audioList.get(i).setSelected(false);
                }
            }
            if (this.audioList.get(position).isDownloading()) {
                this.audioList.get(position).setDownloading(false);
            }
            this.audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlippedToPage(FlipView flipView, int pageIndex, long elapsedTime) {
        setControlsVisible(false);
        // Any timer from the previous page is cancelled before the new one is considered.
        this.handler.removeCallbacksAndMessages(null);
        if (this.guidePopup != null) {
            this.guidePopup.dismiss();
            this.guidePopup = null;
        }
        // These states hold the page still; setLoadingMask and hideTrialView clear them, and
        // setLoadingMask replays the flip.
        if ((this.mDrawer.isOpened()) || (this.trialShowing) || (this.audioLoading) || (this.waitingForImage)) {
            return;
        }
        if (autoPage) {
            this.mFlipView.refreshPage(pageIndex);
        }
        // In recording mode the key moves to the new screen. A running take is stopped and shown
        // as state 112; otherwise 115 for any page but the first or a screen with a take, and 111
        // for the first screen without one.
        if (readingMode == 2) {
            this.recordKey = (this.bookId + "_screen_" + this.mFlipView.getCurrentPage());
            currentPageDuration = 0L;
            if (RecorderManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                stopRecording();
                updateRecordingState(112, pageIndex);
            } else if ((pageIndex != 0) || (RecordService.hasRecord(this.recordKey))) {
                updateRecordingState(115, pageIndex);
            } else {
                updateRecordingState(111, pageIndex);
            }
            playPage(pageIndex);
        } else {
            if (this.finished) {
                return;
            }
            if (!this.fingerHintShowing) {
                this.imgFingerGesture.clearAnimation();
                if (this.imgFingerGesture.getVisibility() == 0) {
                    this.imgFingerGesture.setVisibility(8);
                }
            }
            this.fingerHintShowing = false;
            playPage(pageIndex);
            // Reports the time spent on the page just left, in milliseconds, and restarts the page
            // clock.
            reportPageStats(pageIndex, (System.nanoTime() - this.pageStartNanos) / 1000000);
            this.pageStartNanos = System.nanoTime();
            // An entry is enabled for pages before its completePage, e.g. completePage 6 enables
            // pages 0 to 5.
            for (int i = 0; i < this.audioList.size(); i++) {
                if (this.audioList.get(i).getCompletePage() > pageIndex) {
                    this.audioList.get(i).setCurrentPageEnable(true);
                } else {
                    this.audioList.get(i).setCurrentPageEnable(false);
                }
            }
            this.audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * readpay is "0" for owned books or pages before chargeFrom and "2" for the rest; the other
     * extras carry auto-page state, source, time and the one-based page.
     */
    private void reportPageStats(int position, long elapsedTime) {
        if (StringUtils.equals((CharSequence) this.bookDetail.getChargeStatus(), (CharSequence) "play")) {
            pingbackStatics().putExtra("readpay", "0");
        } else if (this.bookDetail.getChargeFrom() > 0 && position < this.bookDetail.getChargeFrom()) {
            pingbackStatics().putExtra("readpay", "0");
        } else {
            pingbackStatics().putExtra("readpay", "2");
        }
        pingbackStatics().putExtra("readt3", this.autoPage ? "1" : "0")
                .putExtra("bs", this.useOriginalAudio ? "1" : "2").putExtra("tm", elapsedTime + "")
                .putExtra("readps", position + 1 + "");
        PingbackSender.sendPage(pingbackStatics(), "book_reading");
    }

    /**
     * Zero or negative durations skip the text and scroll update.
     */
    private void recordPageTime(int pageIndex, long duration) {
        if (duration <= 0) {
            return;
        }
        updatePageContent(pageIndex, duration);
    }

    /**
     * When both timings are missing this gives 0 (-1 minus -1); a missing end alone gives a
     * negative value.
     */
    private long computePageDuration(int index) {
        return getPageEndTime(index) - getPageStartTime(index);
    }

    /**
     * For book audio the end depends on display mode: "two" uses the second page's end and needs
     * at least two pages, "one" uses the first page's end, and any other mode gives -1.
     */
    private long getPageEndTime(int pageIndex) {
        long end = -1L;
        if (useOriginalAudio) {
            BookScreen.Page page = (BookScreen.Page) ((BookScreen) bookDetail.getPlayData().getScreens().get(pageIndex))
                    .getPages().get(0);
            if (page.getPbaudioFormatTime() != null) {
                if (StringUtils.equals((CharSequence) ((BookScreen) bookDetail.getPlayData().getScreens().get(pageIndex))
                        .getDisplayMode(), (CharSequence) "two")) {
                    if (((BookScreen) bookDetail.getPlayData().getScreens().get(pageIndex)).getPages().size() <= 1) {
                        return end;
                    }
                    BookScreen.Page rightPage = (BookScreen.Page) ((BookScreen) bookDetail.getPlayData().getScreens()
                            .get(pageIndex)).getPages().get(1);
                    if (rightPage.getPbaudioFormatTime() != null) {
                        end = StringUtils.toLong(rightPage.getPbaudioFormatTime().getEnd(), -1L);
                    }
                } else if (StringUtils.equals((CharSequence) ((BookScreen) bookDetail.getPlayData().getScreens()
                        .get(pageIndex)).getDisplayMode(), (CharSequence) "one")) {
                    end = StringUtils.toLong(page.getPbaudioFormatTime().getEnd(), -1L);
                }
            }
        } else {
            end = ((UGCAudioRes.AuidoScreen) this.ugcAudioRes.getFiles().get(pageIndex)).getEndTime();
        }
        return end;
    }

    /**
     * Book audio begins where the first page's timing begins; user audio uses the file entry for
     * the page.
     */
    private long getPageStartTime(int pageIndex) {
        long start = -1L;
        if (useOriginalAudio) {
            BookScreen.Page page = (BookScreen.Page) ((BookScreen) bookDetail.getPlayData().getScreens().get(pageIndex))
                    .getPages().get(0);
            if (page.getPbaudioFormatTime() != null) {
                start = StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1L);
            }
        } else {
            start = ((UGCAudioRes.AuidoScreen) this.ugcAudioRes.getFiles().get(pageIndex)).getStartTime();
        }
        return start;
    }

    /**
     * In recording mode, a picture-above-text screen with text raises the recording panel by the
     * large padding so it clears the text; the scroll runs here only without the video view.
     */
    private void updatePageContent(int pageIndex, long duration) {
        String text = ((BookScreen.Page) ((BookScreen) this.bookDetail.getPlayData().getScreens().get(pageIndex))
                .getPages().get(0)).getContent();
        BookScreen screen = (BookScreen) this.bookDetail.getPlayData().getScreens().get(pageIndex);
        if ((readingMode == 2) && (StringUtils.equals((CharSequence) screen.getDisplayType(), (CharSequence) "UP_PICTURE_DOWN_TEXT"))
                && (!StringUtils.isEmpty(text))) {
            ((ViewGroup.MarginLayoutParams) this.recording_panel.getLayoutParams()).setMargins(0, 0, 0,
                    getResources().getDimensionPixelOffset(R.dimen.panel_padding_large));
        } else {
            ((ViewGroup.MarginLayoutParams) this.recording_panel.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        setPageText(text);
        if (!(useVideoPlayer)) {
            seekPlayback((int) duration);
        }
    }

    /**
     * Silent mode suppresses the first-page toast.
     */
    @Override
    public void onOverFlipPrevious(FlipView flipView, OverFlipMode overFlipMode, boolean mayFlipNext, float overFlipDistance, float flipDistancePerPage) {
        if (!ModeUtils.isSilentMode()) {
            ToastUtils.show(this, "已经是第一页啦");
        }
    }

    /**
     * Swiping past the last page ends the book: pauses, stops timers and marks finished. In
     * recording mode with takes, the publish view opens instead of the finish screen.
     */
    @Override
    public void onOverFlipNext(FlipView flipView, OverFlipMode overFlipMode, boolean mayFlipNext, float overFlipDistance, float flipDistancePerPage) {
        if (ModeUtils.isSilentMode()) {
            return;
        }
        pauseAll();
        this.handler.removeCallbacksAndMessages(null);
        this.paused = true;
        this.finished = true;
        if (isSpecialActivity) {
            onBackPressed();
        } else {
            if (readingMode == 2) {
                this.mAuditiionView.setAuditioning(false);
                this.animRecordingOriginal.pauseAnimation();
                if (hasRecordings()) {
                    showPublishView();
                    return;
                }
            }
            onBookFinished();
        }
    }

    /**
     * SparseArray.get returns null for absent keys, so screens never recorded and discarded takes
     * both count as missing.
     */
    public boolean allPagesRecorded() {
        for (int i = 0; i < this.bookDetail.getPlayData().getScreens().size(); i++) {
            if (this.recordedAudios.get(i) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans values, not keys, because discarded takes stay as null entries.
     */
    public boolean hasRecordings() {
        if (this.recordedAudios == null) {
            return false;
        }
        for (int i = 0; i < this.recordedAudios.size(); i++) {
            if (this.recordedAudios.valueAt(i) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluates a page once and caches the answer; flipping within the same page does not show the
     * trial view again.
     */
    @Override
    public boolean shouldBlockFlip(int page, float offset) {
        if (this.lastCheckedPage == page) {
            return this.flipBlocked;
        }
        this.lastCheckedPage = page;
        return checkPageBlocked(page);
    }

    /**
     * Blocks a flip to an unloaded image first, then a flip past the trial limit. With chargeFrom
     * 5, a flip to index 5 checks index 4 against 4 and is blocked.
     */
    private boolean checkPageBlocked(int page) {
        if (!isPageDownloaded(page)) {
            showUgcHint();
            pauseAll();
            this.flipBlocked = true;
            return true;
        }
        if (isTrialPage(page - 1)) {
            showTrialViewWithBook();
            pauseAll();
            if (!ModeUtils.isSilentMode()) {
                PingbackSender.sendBlockShow(pingbackStatics(), "book_finishtry");
            }
            this.flipBlocked = true;
            return true;
        }
        this.flipBlocked = false;
        return false;
    }

    /**
     * Indexes past the last screen count as downloaded, so going beyond the end is not blocked
     * here.
     */
    private boolean isPageDownloaded(int page) {
        if (this.bookDetail.getPlayData().getScreens().size() <= page) {
            return true;
        }
        String imgPath = ((BookScreen.Page) ((BookScreen) this.bookDetail.getPlayData().getScreens().get(page))
                .getPages().get(0)).getLocalImage();
        return this.bookLoader.isImageDownloaded(imgPath);
    }

    /**
     * Shows the picture mask unless audio is still loading, and cancels every pending timer.
     */
    private void showUgcHint() {
        if (!(this.audioLoading)) {
            this.waitingForImage = true;
            setLoadingMask(true);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The mask tag tells users apart: 2 is the picture mask, 1 the audio progress mask, 0 hidden.
     * Hiding acts only on tag 2, then clears the block and replays the flip.
     */
    private void setLoadingMask(boolean doIt) {
        if (this.layoutMaskPicLoading == null) {
            return;
        }
        if (doIt) {
            this.layoutMaskPicLoading.setTag(Integer.valueOf(2));
            this.layoutMaskPicLoading.setVisibility(View.VISIBLE);
            this.animLoadingForAudio.setLoadingRes(R.drawable.loading_picture);
            this.layoutLoadingForAudio.setBackground(null);
            this.tv_loading_hint.setVisibility(8);
            this.progressLoadingForAudio.setVisibility(8);
            this.animLoadingForAudio.startLoading();
        } else if ((this.layoutMaskPicLoading.getTag() != null)
                && (((Integer) this.layoutMaskPicLoading.getTag()).intValue() == 2)) {
            this.layoutMaskPicLoading.setTag(Integer.valueOf(0));
            this.layoutMaskPicLoading.setVisibility(View.GONE);
            this.animLoadingForAudio.stopLoading();
            this.waitingForImage = false;
            this.flipBlocked = false;
            onFlippedToPage(this.mFlipView, this.mFlipView.getCurrentPage(), this.mFlipView.getCurrentPage());
        }
    }

    /**
     * A request while tag 1 is showing only updates the percentage. Hiding resets the tag, jumps
     * to the saved page on the first load and plays the page if a source still needs loading.
     */
    private void setRecordingLoading(boolean doIt, int percent) {
        if (this.layoutMaskPicLoading == null) {
            return;
        }
        if ((doIt) && (this.layoutMaskPicLoading.getTag() != null)
                && (((Integer) this.layoutMaskPicLoading.getTag()).intValue() == 1)) {
            setLoadProgress(percent);
        } else if (doIt) {
            this.layoutMaskPicLoading.setTag(Integer.valueOf(1));
            this.layoutMaskPicLoading.setVisibility(View.VISIBLE);
            this.layoutLoadingForAudio.setBackgroundResource(R.drawable.loading_audio_bg);
            this.progressLoadingForAudio.setVisibility(View.VISIBLE);
            this.tv_loading_hint.setVisibility(8);
            this.animLoadingForAudio.setLoadingRes(R.drawable.loading_audio);
            this.animLoadingForAudio.startLoading();
        } else {
            this.layoutMaskPicLoading.setTag(Integer.valueOf(0));
            this.layoutMaskPicLoading.setVisibility(View.GONE);
            this.animLoadingForAudio.stopLoading();
            setControlsVisible(false);
            if (this.firstLoad) {
                this.firstLoad = false;
                restoreStartPage(true);
            }
            if (this.needPrepareAudio) {
                playPage(this.mFlipView.getCurrentPage());
            }
        }
    }

    /**
     * Shows a text hint in place of the progress bar; used while a take is uploaded for scoring
     * and hidden when the score event arrives.
     */
    private void setDownloadLoading(boolean doIt) {
        if (this.layoutMaskPicLoading == null) {
            return;
        }
        if (doIt) {
            this.layoutMaskPicLoading.setVisibility(View.VISIBLE);
            this.layoutLoadingForAudio.setBackgroundResource(R.drawable.loading_audio_bg);
            this.progressLoadingForAudio.setVisibility(View.GONE);
            this.tv_loading_hint.setVisibility(View.VISIBLE);
            this.animLoadingForAudio.setLoadingRes(R.drawable.loading_audio);
            this.animLoadingForAudio.startLoading();
        } else {
            this.layoutMaskPicLoading.setVisibility(View.GONE);
            this.animLoadingForAudio.stopLoading();
        }
    }

    /**
     * Resetting lastCheckedPage forces shouldBlockFlip to check again on the next flip.
     */
    public void hideTrialView() {
        if (this.layoutTrial != null) {
            this.layoutTrial.setVisibility(8);
        }
        this.trialShowing = false;
        this.lastCheckedPage = 0;
        this.flipBlocked = false;
    }

    private void setLoadProgress(int percent) {
        if (this.progressLoadingForAudio == null) {
            return;
        }
        this.progressLoadingForAudio.setProgress(percent);
    }

    /**
     * Playing restarts the original-audio animation from 0; stopping parks it at its last frame.
     */
    private void setRecordingAnim(boolean isPlay) {
        if (isPlay) {
            this.animRecordingOriginal.setProgress(0.0F);
            this.animRecordingOriginal.playAnimation();
        } else {
            this.animRecordingOriginal.setProgress(1.0F);
            this.animRecordingOriginal.pauseAnimation();
        }
    }

    /**
     * The audition view shows only when asked to and a take exists for recordKey.
     */
    private void updateAuditionView(boolean isPlaying, boolean isShow) {
        this.mAuditiionView.setAuditioning(isPlaying);
        this.mAuditiionView.setVisibility(isShow && RecordService.hasRecord(this.recordKey) ? 0 : 8);
    }

    /**
     * Loads the Lottie file for recording or idle state asynchronously; the listener applies it
     * when loading finishes.
     */
    private void playRecordingAnim(boolean isRecording, boolean hasAudio) {
        if (isRecording) {
            this.animRecordingStart.cancelAnimation();
            this.animRecordingStart.setProgress(0.0F);
            com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(this, "pb_is_recording.json", new RecordingAnimListener(this, hasAudio));
        } else {
            this.animRecordingStart.cancelAnimation();
            this.animRecordingStart.setProgress(0.0F);
            com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(this, "pb_to_record.json", new RecordingAnimListener2(this, hasAudio));
        }
    }

    /**
     * Stops at the trial limit (index chargeFrom - 1), consumes the token, and skips pages with a
     * negative state and the video path. It then times the next advance from the next page's
     * narration length.
     */
    final void proceedAutoPage() {
        if (((this.isTrial) || (this.isVipTrial))
                && (this.mFlipView.getCurrentPage() >= this.bookDetail.getChargeFrom() - 1)) {
            return;
        }
        if (!(this.autoPagePending)) {
            return;
        }
        this.autoPagePending = false;
        DebugLog.log("Tobin", "proceedAutoPage：当前页面pos是： " + this.mFlipView.getCurrentPage());
        if (this.mFlipView.getPageState(this.mFlipView.getCurrentPage()) < 0) {
            return;
        }
        if (useVideoPlayer) {
            return;
        }
        if (this.mFlipView.getCurrentPage() + 1 < this.bookDetail.getPlayData().getScreens().size()) {
            BookScreen.Page nextPage = (BookScreen.Page) ((BookScreen) this.bookDetail.getPlayData().getScreens()
                    .get(this.mFlipView.getCurrentPage() + 1)).getPages().get(0);
            if (nextPage.getPbaudioFormatTime() != null) {
                long duration = StringUtils.toLong(nextPage.getPbaudioFormatTime().getEnd(), -1L)
                        - StringUtils.toLong(nextPage.getPbaudioFormatTime().getBegin(), -1L);
                this.handler.postDelayed(this.autoPageRunnable, duration + 0L);
            }
        }
    }

    /**
     * Called when the page's audio ends: it may show the picture mask or trial view for what comes
     * next, pauses playback and, in recording mode, prompts for a take after 2 s.
     */
    final void onPageLoaded() {
        if (!isPageDownloaded(this.mFlipView.getCurrentPage() + 1)) {
            showUgcHint();
        } else if (isTrialPage(this.mFlipView.getCurrentPage())) {
            showTrialViewWithBook();
        }
        if (canShowFingerHint()) {
            this.fingerHintShowing = true;
            this.handler.postDelayed(this.fingerHintRunnable, 5000L);
        }
        pauseAll();
        if (readingMode == 2) {
            isPlayingOriginal = false;
            setRecordingAnim(false);
            showRecordingHint();
            if (!(this.isRecording)) {
                this.handler.postDelayed(this.recordingRetryRunnable, 2000L);
            }
        }
    }

    /**
     * Replaces any view in the trial layout and stops every pending timer.
     */
    private void showTrialViewWithBook() {
        if (this.layoutTrial != null) {
            this.layoutTrial.removeAllViews();
            this.layoutTrial.setVisibility(0);
            BookTrialView bookTrialView = new BookTrialView(this);
            bookTrialView.show(this.bookDetail, this.layoutTrial, this.bookId,
                    pingbackStatics());
        }
        this.trialShowing = true;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * With chargeFrom 5, indexes 4 and up are trial pages; outside trial modes none are.
     */
    private boolean isTrialPage(int page) {
        return ((this.isTrial) || (this.isVipTrial)) &&
                (page >= this.bookDetail.getChargeFrom() - 1);
    }

    /**
     * Pauses whichever source is active and marks the page paused, which changes how resumeReading
     * resumes.
     */
    private void pauseAll() {
        if ((useVideoPlayer) && (this.videoView != null)) {
            this.videoView.pause();
        } else if (this.audioService != null) {
            this.audioService.pause();
        }
        this.paused = true;
    }

    /**
     * Hands the takes to the publish view and stops every pending timer.
     */
    private void showPublishView() {
        if (this.layoutTrial != null) {
            this.layoutTrial.removeAllViews();
            this.layoutTrial.setVisibility(0);
            BookPublishView bookPublishView = new BookPublishView(this);
            bookPublishView.show(this, this.layoutTrial, this.recordedAudios);
        }
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the picture mask if it is showing; this has no effect unless its tag is 2.
     */
    @Override
    public void onRecycle() {
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        setLoadingMask(false);
    }

    /**
     * In recording mode a running take is stopped first; with kept takes, or while still
     * recording, leaving needs confirmation.
     */
    @Override
    public void onBackPressed() {
        if (this.readingMode == 2) {
            if (RecorderManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                stopRecording();
            }
            if (hasRecordings()
                    || RecorderManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                showCancelDialog(new DiscardConfirmListener(this), new DiscardCancelListener(this));
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Stores history with 0 as the third argument, where onBookFinished passes 1.
     */
    private void saveReadHistory(int readPage, int totalPage) {
        EVENT event = new EVENT();
        EVENT.Data data = new EVENT.Data();
        data.entity_id = this.bookId;
        data.entity_type = "book";
        event.data = data;
        ReadHistoryManager.getInstance().save(event, readPage, 0, totalPage);
    }

    private void sendBookStartPingback() {
        Map<String, String> map = buildPingbackParams();
        if (map == null) {
            return;
        }
        PingbackSender.sendCustom("book_reading", "book_start", map);
    }

    /**
     * endt is 1 on the last page and 2 elsewhere; a visible trial layout makes it 3.
     */
    private void sendStopPingback() {
        if ((hasScreens()) && (this.mFlipView != null)) {
            int count = this.bookDetail.getPlayData().getScreens().size();
            int endt = 1;
            if (this.mFlipView.getCurrentPage() != count - 1) {
                endt = 2;
            }
            if (this.layoutTrial.getVisibility() == 0) {
                endt = 3;
            }
            sendEndPingback(endt);
        }
    }

    /**
     * Saves page 1 when on the last page, otherwise the one-based current page, e.g. index 3 saves
     * 4.
     */
    private void sendStartPingback() {
        if ((hasScreens()) && (this.mFlipView != null)) {
            int count = this.bookDetail.getPlayData().getScreens().size();
            int position = 1;
            if (this.mFlipView.getCurrentPage() != count - 1) {
                position += this.mFlipView.getCurrentPage();
            }
            saveReadHistory(position, count);
        }
    }

    private void sendEndPingback(int endt) {
        Map<String, String> map = buildPingbackParams();
        if (map == null) {
            return;
        }
        map.put("endt", endt + "");
        if (this.mFlipView != null) {
            map.put("readps", this.mFlipView.getCurrentPage() + 1 + "");
        }
        if (hasScreens()) {
            // Progress percent with two decimals, e.g. index 2 of 8 screens gives "37.50".
            map.put("bookps", String.format("%.2f", new Object[] { Float.valueOf((this.mFlipView.getCurrentPage() + 1)
                    * 100.0F / this.bookDetail.getPlayData().getScreens().size()) }));
        }
        long timeusage = (System.nanoTime() - this.readStartNanos) / 1000000L;
        map.put("tm", timeusage + "");
        PingbackSender.sendCustom("book_reading", "book_end", map);
        DebugLog.log("Tobin", "endt = " + endt + ", tm = " + timeusage);
        sendBookEvent(endt, timeusage);
    }

    private void sendBookEvent(int endt, long timeUsage) {
        if ((this.clickEvent == null) || (this.clickEvent.data == null)) {
            return;
        }
        Map map = new HashMap();
        map.put("tm", timeUsage + "");
        map.put("bookt", this.clickEvent.data.entity_type);
        map.put("bt", this.clickEvent.data.bt);
        map.put("endt", endt + "");
        map.put("cxid", this.clickEvent.data.cxid);
        map.put("cxt", this.clickEvent.data.cxt + "");
        map.put("bookps", this.clickEvent.data.bookps);
        map.put("aid", this.clickEvent.data.album_id);
        map.put("payt", this.clickEvent.data.payt + "");
        map.put("ct", "bookinfo");
        PingbackSender.sendCustom("book_reading", "bookinfo", map);
    }

    /**
     * Returns null without a parsed click event, which makes both callers send nothing.
     */
    private Map<String, String> buildPingbackParams() {
        if ((this.clickEvent == null) || (this.clickEvent.data == null)) {
            return null;
        }
        Map map = new HashMap();
        map.put("bookt", "book");
        map.put("r", this.clickEvent.data.album_id);
        map.put("ht", this.clickEvent.data.payt + "");
        return map;
    }

    /**
     * Remembers the page so onPurchased can return to it after the detail reloads.
     */
    final void reloadBook() {
        this.reloadAfterPay = true;
        this.pageBeforeReload = this.mFlipView.getCurrentPage();
        loadBook(this.extras.getString("bookID"));
    }

    /**
     * The order response arrives as event 4123; directPay chooses between showing the dialog and
     * paying at once.
     */
    private void fetchOrder(boolean directPay) {
        this.directPay = directPay;
        BookRequests.requestOrderInfo(requestKey(), this.fatherId);
    }

    /**
     * 1 reloads the book and unlocks it, -222 sends to login, and -111 leaves when the book has no
     * detail or still needs buying; anything else shows a failure toast.
     */
    @Override
    public void onPayResult(int result, int type) {
        if ((this.qidouPayDialog != null) && (this.qidouPayDialog.isShowing())) {
            this.qidouPayDialog.dismiss();
        }
        this.payType = type;
        if (result == 1) {
            if ((this.detailPanel != null) && (this.detailPanel.isShowing())) {
                this.detailPanel.dismiss();
                this.detailPanel = null;
            }
            ToastUtils.show(AppContext.get(), R.string.pay_success);
            reloadBook();
            onPurchased();
        } else if (result == -222) {
            PassportHelper.toLogin(this, pingbackStatics());
        } else if (result == -111) {
            if ((this.bookDetail == null) || ("buy".equals(this.bookDetail.getChargeStatus()))) {
                onBackPressed();
            }
        } else {
            ToastUtils.show(AppContext.get(), R.string.pay_failed);
        }
    }

    private void onPurchased() {
        this.layoutTrial.removeAllViews();
        this.layoutTrial.setVisibility(8);
        this.trialShowing = false;
        this.isTrial = false;
        this.isVipTrial = false;
        // The check uses the full class name string, so it has to match this class exactly.
        if (ActivityUtils.isTopActivity(this.context, "com.velreren.video.child.book.pageflip.BookReadingActivity")) {
            openPage(this.pageBeforeReload);
        } else {
            this.resumeAfterPay = true;
        }
        EventBusUtils.post(new EventBuilder<>().setEventId(4144).setData("TrialAlreadyBought"));
        EventBusUtils.postSticky(new EventBuilder<>().setEventId(4136).setData(this.fatherId));
    }

    /**
     * Restarts the page from its beginning (playedTime reset before the delays are computed) and
     * schedules auto-page and the stop runnable for its full length.
     */
    private void openPage(int index) {
        BookScreen.Page page = (BookScreen.Page) ((BookScreen) this.bookDetail.getPlayData().getScreens().get(index))
                .getPages().get(0);
        this.playedTime = 0L;
        if (page.getPbaudioFormatTime() != null) {
            recordPageTime(index, computePageDuration(index));
            if (canAutoPage()) {
                this.autoPagePending = true;
                this.handler.postDelayed(this.autoPageRunnable, computePageDuration(index) + 0L - this.playedTime);
            }
            if (shouldTrackPage()) {
                this.handler.removeCallbacks(this.recordingStopRunnable);
                this.handler.postDelayed(this.recordingStopRunnable, computePageDuration(index) - this.playedTime);
            }
            seekAudio(this.playedTime + StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1L));
            start();
            this.resumeTime = System.currentTimeMillis();
            this.hasAudioFocus = true;
        }
    }

    private void requestPay(int type) {
        showLoading(true);
        BookRequests.requestQidouPay(requestKey(), this.orderWindowInfo, type);
    }

    /**
     * Resultcode -1 is RESULT_OK; the state compared here leads to fetching the order again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BookOutlineActivity.REQUEST_CODE_PAY && resultCode == -1) {
            if (data.getIntExtra("PAY_RESULT_STATE", 0) == 610001) {
                showLoading(true);
                fetchOrder(false);
            }
            data.getIntExtra("PAY_RESULT_SUB_STATE", -1);
        }
    }

    /**
     * Saves the arguments for the response, which arrives as event 4117, or as its failure event.
     */
    private void loadUgcAudio(int position, boolean ignoreMobileNetwork, boolean autoPlay) {
        showLoading(true);
        this.ugcPosition = position;
        this.ignoreMobileNetwork = ignoreMobileNetwork;
        this.autoPlayUgc = autoPlay;
        BookRequests.requestUgcAudio(requestKey(), this.voiceId, this.bookId);
    }

    /**
     * Assumes the user-audio entry is the last in audioList, and passes its index to the callback.
     */
    public void downloadUgcAudio(String url, long id) {
        int index = this.audioList.size() - 1;
        this.bookLoader.download(1, new UgcDownloadCallback(this, index), this.bookLoader.getUgcDir(), url,
                String.valueOf(id));
    }

    /**
     * Dispatches request results by event id on the main thread; most branches first hide the
     * loading spinner started by the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder message) {
        if (message.getEventId() == 4139) {
            if (!(message.getData() instanceof UGCAudio)) {
                return;
            }
            onAudioSelected((UGCAudio) message.getData());
        } else if (message.getEventId() == 4114) {
            showLoading(false);
        } else if (message.getEventId() == 4115) {
            showLoading(false);
            ToastUtils.show(AppContext.get(), R.string.ugc_audio_load_failed);
        } else if (message.getEventId() == 4117) {
            showLoading(false);
            this.ugcAudioRes = (UGCAudioRes) message.getData();
            UGCAudio audio;
            // Adds one user-audio entry per page; a later response reuses the last entry instead
            // of adding a duplicate.
            if (!hasUserRecording()) {
                audio = new UGCAudio();
                audio.setRole(1L);
                audio.setSelected(this.autoPlayUgc);
                audio.setHasDownloaded(false);
                audio.setStatus(1);
                this.audioList.add(audio);
                if (this.bookLoader.isUgcAudioDownloaded(this.ugcAudioRes.getUrl(), String.valueOf(this.ugcAudioRes.getId()))) {
                    audio.setHasDownloaded(true);
                } else {
                    audio.setHasDownloaded(false);
                }
            } else {
                audio = this.audioList.get(this.audioList.size() - 1);
            }
            // Autoplay switches to user audio and either asks, downloads or, when the file is
            // already there, hides the loading mask.
            if (this.autoPlayUgc) {
                this.useOriginalAudio = false;
                this.needPrepareAudio = true;
                if (!audio.isHasDownloaded()) {
                    if (shouldConfirmDownload() && !this.ignoreMobileNetwork) {
                        showPurchaseDialog(null, new UgcDownloadConfirmListener(this, audio));
                    } else {
                        audio.setDownloading(true);
                        downloadUgcAudio(this.ugcAudioRes.getUrl(), this.ugcAudioRes.getId());
                    }
                } else {
                    this.audioLoading = false;
                    setRecordingLoading(false, 100);
                }
            }
            this.audioAdapter.notifyDataSetChanged();
        } else if (message.getEventId() == 4120) {
            showLoading(false);
            onPayResult(((Integer) message.getData()).intValue(), this.payType);
        } else if (message.getEventId() == 4121) {
            showLoading(false);
            onPayResult(-1, this.payType);
        } else if (message.getEventId() == 4123) {
            showLoading(false);
            this.orderWindowInfo = (OrderWindowInfo) message.getData();
            // Shows the order dialog and pauses reading under it; a direct pay skips the dialog.
            if (!this.directPay) {
                if (!ActivityUtils.isFinishing(this) && this.orderWindowInfo.getOrderInfo() != null) {
                    this.qidouPayDialog = new QidouPayDialog(this, this.orderWindowInfo.getOrderInfo(),
                            this.orderWindowInfo.getSetInfo(), this.orderWindowInfo.getAccountQueryData(),
                            !StringUtils.equals((CharSequence) this.fatherId, (CharSequence) this.bookId), 0);
                    this.qidouPayDialog.setPayResultListener(this);
                    this.qidouPayDialog.setStatics(pingbackStatics());
                    if (!ActivityUtils.isFinishing(this)) {
                        this.qidouPayDialog.show();
                    }
                    pauseReading();
                }
            } else {
                requestPay(this.payType);
            }
        } else if (message.getEventId() == 4124) {
            // Any charge type other than vip trial or buyMember fetches the order for trials or
            // buy; vip trial and buyMember go through a parent lock when required, then to VIP
            // pay.
            String chargeType = (String) message.getData();
            if (!this.isVipTrial && !StringUtils.equals((CharSequence) chargeType, (CharSequence) "buyMember")) {
                if (this.isTrial || StringUtils.equals((CharSequence) chargeType, (CharSequence) "buy")) {
                    showLoading(true);
                    fetchOrder(false);
                }
            } else if (PayHelper.needsParentCheck()) {
                LockManager.checkLock(this, pingbackStatics(), new PayLockListener(this));
            } else {
                startPay();
            }
        } else if (message.getEventId() == 4118) {
            showLoading(false);
            if (!(message.getData() instanceof BookDetailData)) {
                return;
            }
            onBookDetailLoaded((BookDetailData) message.getData());
        } else if (message.getEventId() == 4194) {
            reloadBook();
        } else if (message.getEventId() == 100000) {
            setDownloadLoading(false);
            // Expects "<prefix>::<json>"; fewer than two parts is treated as a scoring failure.
            String[] parts = ((String) message.getData()).split("::");
            if (parts.length < 2) {
                showScoreFailure();
                return;
            }
            int score = parseScore(parts[1]);
            // The score is stored on the current screen's take and shown in a dialog that is
            // dismissed after 2 s.
            this.recordedAudios.get(this.mFlipView.getCurrentPage()).setAIScore(score);
            RecordingScoreDialog dialog = new RecordingScoreDialog(this, pingbackStatics());
            dialog.setScore(score);
            dialog.show();
            this.ivAnimStar.postDelayed(new ScoreDialogDismissRunnable(this, dialog), 2000L);
            postScore(score);
        }
    }

    final void startPay() {
        VipPayLauncher.launchVipPay(this, "", "", "90e054809926a843");
    }

    /**
     * Reselecting the current entry does nothing. Role -2 enters recording mode only for owned
     * books and otherwise starts payment; role -1 returns to narration; other roles play user
     * audio, loading it first when needed.
     */
    private void onAudioSelected(UGCAudio audio) {
        int position = audio.getPosition();
        if (this.selectedAudioIndex == position) {
            return;
        }
        if (audio.getRole() == -2L) {
            this.useOriginalAudio = true;
            this.needPrepareAudio = true;
            this.progressEnabled = true;
            if (this.bookLoader.isDownloading()) {
                this.bookLoader.cancelDownload();
            }
            if (StringUtils.equals((CharSequence) this.bookDetail.getChargeStatus(), (CharSequence) "play")) {
                startRecordingMode();
            } else if (isBuyOrTrial(this.bookDetail.getChargeStatus())) {
                showLoading(true);
                fetchOrder(false);
            } else if (isVipStatus(this.bookDetail.getChargeStatus())) {
                VipPayLauncher.launchVipPay(this, "", "", "b42c198d950c9105");
            }
            PingbackSender.sendClick(PingbackSender.buildClick(pingbackStatics(), "book_reading_morefunc",
                    "book_recording_recmode"));
        } else if (audio.getRole() == -1L) {
            setRecordingMode(true);
            this.useOriginalAudio = true;
            this.needPrepareAudio = true;
            PingbackSender.sendClick(PingbackSender.buildClick(pingbackStatics(), "book_reading_record", "1000"));
        } else {
            this.useOriginalAudio = false;
            this.needPrepareAudio = true;
            setRecordingMode(false);
            if (this.ugcAudioRes == null || !audio.isHasDownloaded()) {
                loadUgcAudio(audio.getPosition(), true, true);
                return;
            }
            // The user recording doesn't cover this page, so it falls back to narration with a
            // toast and a spoken notice.
            if (this.ugcAudioRes.getFiles().size() <= this.mFlipView.getCurrentPage()) {
                ToastUtils.show(AppContext.get(), R.string.page_not_recorded);
                VoiceAssistant.speak("\u6ca1\u6709\u5f55\u5236\u8fd9\u4e00\u9875\u54e6");
                this.useOriginalAudio = true;
                this.needPrepareAudio = true;
                setRecordingMode(true);
                return;
            }
            PingbackSender.sendClick(PingbackSender.buildClick(pingbackStatics(), "book_recording_morefunc",
                    "book_recordlis_minet"));
        }
    }

    /**
     * User recordings are the only entries with a positive role.
     */
    private boolean hasUserRecording() {
        if (this.audioList != null) {
            for (UGCAudio audio : this.audioList) {
                if (audio.getRole() > 0L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A finishing activity or a failed parse drops the click event, which silences the end
     * pingbacks.
     */
    private void onBookDetailLoaded(BookDetailData data) {
        if (ActivityUtils.isFinishing(this)) {
            this.clickEvent = null;
            return;
        }
        if (!parseBookDetail(data)) {
            this.clickEvent = null;
            ToastUtils.show(AppContext.get(), R.string.book_load_failed);
            return;
        }
        this.pageStartNanos = System.nanoTime();
        this.readStartNanos = this.pageStartNanos;
        sendBookStartPingback();
        updateChargeState();
        // On a reload after payment the adapter stays; an owned book unlocks, a trial asks for the
        // order again.
        if (this.reloadAfterPay) {
            bindAudioService();
            this.reloadAfterPay = false;
            this.flipBlocked = false;
            if (StringUtils.equals((CharSequence) this.bookDetail.getChargeStatus(), (CharSequence) "play")) {
                onPurchased();
            } else if (this.isTrial) {
                fetchOrder(false);
            }
        } else {
            this.flipAdapter = new FlipAdapter(this, this.bookDetail.getPlayData(), this.bookId, FlipViewHolderFactory.MODE_FLIP, this);
            this.mFlipView.setAdapter(this.flipAdapter);
            setupAudioAndPage();
            // A book that has to be bought or needs VIP stops at the pay step and does not start
            // reading or register listeners.
            if ("buy".equals(this.bookDetail.getChargeStatus())) {
                fetchOrder(false);
                return;
            }
            if ("vip".equals(this.bookDetail.getChargeStatus())) {
                VipPayLauncher.launchVipPay(this, "", "", "90e054809926a843");
                return;
            }
            startReading();
            bindListeners();
            registerListeners();
        }
    }

    /**
     * A detail without screens fails, and so does click-event JSON that can't be parsed. fatherId
     * falls back to bookId when the detail gives none.
     */
    private boolean parseBookDetail(BookDetailData detail) {
        if (detail == null) {
            return false;
        }
        this.bookDetail = detail;
        if (this.bookDetail.getPlayData() != null && this.bookDetail.getPlayData().getScreens() != null
                && this.bookDetail.getPlayData().getScreens().size() > 0) {
            String clickEventJson = detail.getClickEvent();
            if (!TextUtils.isEmpty(clickEventJson)) {
                try {
                    this.clickEvent = CardParserManager.getInstance().getEventParser()
                            .parse(this.clickEvent, new JSONObject(clickEventJson), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            this.fatherId = this.bookDetail.getFatherId() <= 0L ? this.bookId : String.valueOf(this.bookDetail.getFatherId());
            this.playCount = String.valueOf(detail.getPlayCount());
            return true;
        }
        return false;
    }

    /**
     * buy and vip lock flipping; play unlocks everything; unknown statuses leave the flags as they
     * were.
     */
    private void updateChargeState() {
        if ("trial".equals(this.bookDetail.getChargeStatus())) {
            this.isTrial = true;
        } else if ("viptrial".equals(this.bookDetail.getChargeStatus())) {
            this.isVipTrial = true;
        } else if ("buy".equals(this.bookDetail.getChargeStatus())) {
            this.needPurchase = true;
            this.mFlipView.setFlipEnabled(false);
        } else if ("vip".equals(this.bookDetail.getChargeStatus())) {
            this.needPurchase = true;
            this.mFlipView.setFlipEnabled(false);
        } else if ("play".equals(this.bookDetail.getChargeStatus())) {
            this.isTrial = false;
            this.isVipTrial = false;
            this.needPurchase = false;
            this.mFlipView.setFlipEnabled(true);
        }
    }

    /**
     * The picker is filled before the auto-page preference is applied to the checkbox.
     */
    private void setupAudioAndPage() {
        setupRecordingList();
        shareScoreReward();
        this.autoPage = PreferenceUtils.getBoolean(AppContext.get(), "bookAutoPage", true);
        this.checkPagelip.setChecked(this.autoPage);
        this.checkBookFavor.setChecked(this.bookDetail.isFavorite());
    }

    public void showConfirmDialog(String message, int positiveRes, int negativeRes,
            DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        if (!(ActivityUtils.isFinishing(this))) {
            new CartoonCommonDialog.Builder(this).setMessage(message).
                    setPositiveButton(ResourceUtil.getString(positiveRes), listener).
                    setNegativeButton(ResourceUtil.getString(negativeRes), cancelListener).build().show();
        }
    }

    final void downloadAudio() {
        this.bookLoader.download(0, new DownloadCallback(this), this.bookLoader.getAudioDir(),
                this.bookDetail.getAudioUrl());
    }

    public void setDrawerVisible(boolean isVisible) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.drawer_holder_shake);
        if (isVisible) {
            this.mDrawerHolder.startAnimation(shake);
        }
        this.mDrawerHolder.setVisibility(isVisible ? 0 : 8);
    }

    public void showUgcHintDelayed() {
        this.ugcMark.postDelayed(new UgcHintRunnable(this), 300L);
    }

    /**
     * Asks before downloading user audio; the positive listener starts the download.
     */
    public void showPurchaseDialog(DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        if (!(ActivityUtils.isFinishing(this))) {
            new CartoonCommonDialog.Builder(this).setMessage(ResourceUtil.getString(R.string.download_ugc_confirm)).
                    setPositiveButton(ResourceUtil.getString(R.string.dialog_ok), listener).
                    setNegativeButton(ResourceUtil.getString(R.string.dialog_not_now), cancelListener).build().show();
        }
    }

    /**
     * Parses playCount and adds one, e.g. "41" gives 42 and an unparsable value gives 1.
     */
    public int getPlayCountValue() {
        return StringUtils.toInt(this.playCount, 0) + 1;
    }

    /**
     * Clearing the flag also restarts the book at page 0 with fresh timers and narration selected.
     */
    public void setFinished(boolean isFinished) {
        this.finished = isFinished;
        if (!isFinished) {
            this.mFlipView.flipTo(0);
            this.pageStartNanos = System.nanoTime();
            this.readStartNanos = this.pageStartNanos;
            this.selectedAudioIndex = 0;
        }
    }

    public int requestKey() {
        return getRequestTag();
    }

    private boolean isBuyOrTrial(String chargeStatus) {
        return (StringUtils.equals((CharSequence) chargeStatus, (CharSequence) "buy"))
                || (StringUtils.equals((CharSequence) chargeStatus, (CharSequence) "trial"));
    }

    private boolean isVipStatus(String chargeStatus) {
        return (StringUtils.equals((CharSequence) chargeStatus, (CharSequence) "vip"))
                || (StringUtils.equals((CharSequence) chargeStatus, (CharSequence) "viptrial"));
    }

    /**
     * Builds the picker's fixed entries; completePage equal to the screen count keeps them enabled
     * on every page.
     */
    private void setupRecordingList() {
        this.selectedAudioIndex = !StringUtils.isEmpty(this.voiceId) ? 2 : this.bookDetail.isRecordingPermission() ? 1 : 0;
        UGCAudio uc = new UGCAudio();
        uc.setRole(-1L);
        uc.setSelected(this.selectedAudioIndex == 0);
        uc.setHasDownloaded(true);
        uc.setCompletePage(this.bookDetail.getPlayData().getScreens().size());
        uc.setStatus(1);
        this.audioList.add(0, uc);
        if (this.bookDetail.isRecordingPermission()) {
            uc = new UGCAudio();
            uc.setRole(-2L);
            uc.setSelected(this.selectedAudioIndex == 1);
            uc.setHasDownloaded(true);
            uc.setCompletePage(this.bookDetail.getPlayData().getScreens().size());
            uc.setStatus(1);
            this.audioList.add(uc);
        }
        this.audioAdapter = new BaseNewRecyclerAdapter<>(this, 1110);
        // Orientation 0 is horizontal.
        this.listUGCAudio.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.listUGCAudio.setAdapter(this.audioAdapter);
        this.audioAdapter.setDataInternal(this.audioList, false);
    }

    /**
     * A book without a positive father id counts as free, as does a missing detail.
     */
    public boolean isFreeBook() {
        if (this.bookDetail == null) {
            return true;
        }
        return this.bookDetail.getFatherId() <= 0L;
    }

    /**
     * true returns to book narration (mode 1, entry 0) and checks its download; false selects the
     * last entry for user audio (mode 3). Both reset recording audio and hide the panel.
     */
    private void setRecordingMode(boolean isNormal) {
        if (isNormal) {
            checkDownloadAudio();
        }
        selectAudio(isNormal ? 0 : this.audioList.size() - 1);
        resetAudio();
        this.recording_panel.setVisibility(8);
        this.readingMode = (isNormal ? 1 : 3);
    }

    /**
     * Restores the saved audio mode and turns off the speakerphone, then stops any take.
     */
    private void resetAudio() {
        if (this.audioManager != null) {
            this.audioManager.setMode(this.originalAudioMode);
            this.audioManager.setSpeakerphoneOn(false);
        }
        stopRecording();
    }

    /**
     * Outside recording mode the stored takes are kept.
     */
    private void releaseRecorderListeners() {
        if (this.readingMode == 2) {
            RecordService.clearAll();
        }
        RecorderManager.getInstance().setListener((RecordStateListener) null);
        RecorderManager.getInstance().setListener((RecordResultListener) null);
        RecorderManager.getInstance().setListener((RecordSoundListener) null);
    }

    /**
     * Selects the role -2 entry at index 1 and points recordKey at the current screen.
     */
    private void startRecordingMode() {
        this.showDubHint = PreferenceUtils.getBoolean(AppContext.get(), BookUtils.PREF_DUB_HINT, true);
        selectAudio(1);
        this.readingMode = 2;
        this.recording_panel.setVisibility(0);
        this.recordKey = (this.bookId + "_screen_" + this.mFlipView.getCurrentPage());
        initRecordingAudio();
    }

    /**
     * Mode 3 is AudioManager.MODE_IN_COMMUNICATION with speakerphone on. Takes left from an
     * earlier session are cleared when the first screen has one.
     */
    private void initRecordingAudio() {
        this.audioManager = ((AudioManager) getSystemService("audio"));
        if (this.audioManager != null) {
            this.originalAudioMode = this.audioManager.getMode();
            this.audioManager.setMode(3);
            this.audioManager.setSpeakerphoneOn(true);
        }
        if (RecordService.hasRecord(this.bookId + "_screen_0")) {
            RecordService.clearAll();
        }
        updateRecordingState(111, 0);
    }

    /**
     * Replaces any take for this screen and marks it a re-record. The take starts only when
     * BookUtils.canRecord allows it, with playback paused first.
     */
    private void restartRecording() {
        if (RecordService.hasRecord(this.recordKey)) {
            RecordService.deleteRecord(this.recordKey);
            this.recordingBlock = "book_recording_rerecord";
        }
        this.recordLongEnough = false;
        if (!(this.hasAudioFocus)) {
            AudioFocusHelper.requestAudioFocus();
            this.hasAudioFocus = true;
        }
        if (BookUtils.canRecord(this)) {
            pauseAll();
            RecorderManager.getInstance().start(this.recordKey);
            this.isRecording = true;
        }
    }

    /**
     * Builds the scoring URL with the page's paper hash (empty when missing) and AAC format; the
     * score comes back as event 100000.
     */
    void uploadRecording(String audioPath) {
        setDownloadLoading(true);
        BookScreen.Page page = (BookScreen.Page) ((BookScreen) this.bookDetail
                .getPlayData()
                .getScreens().get(this.mFlipView.getCurrentPage())).getPages()
                .get(0);
        String paperhash = page.getPbRecordScorePaperHash();
        StringBuilder builder = new StringBuilder(
                "http://speech-estimate.example/"
        );
        builder.append("apis/v1/estimate_paper");
        builder.append("?paper_hash=");
        builder.append(StringUtils.isEmpty(paperhash) ? "" : paperhash);
        builder.append("&file_format=");
        builder.append("aac");
        BookRequests.uploadFile(builder.toString(), audioPath, "audio/aac", requestKey(), null);
    }

    /**
     * Weights accuracy 0.6, energy 0.2 and alignment 0.2, e.g. 80, 70 and 90 give 48 + 14 + 18 =
     * 80. A bad status or bad JSON shows the failure state and returns 60.
     */
    private int parseScore(String scoreData) {
        int score = 60;
        try {
            JSONObject result;
            result = new JSONObject(scoreData);
            if (StringUtils.equals("ok", (CharSequence) result.optString("status"))) {
                double accuracy = result.optDouble("total_accuracy_score", 0.0D);
                double power = result.optDouble("total_engergy_score", 0.0D);
                double integrity = result.optDouble("total_align_score", 0.0D);
                score = (int) (accuracy * 0.6 + power * 0.2 + integrity * 0.2);
            } else {
                showScoreFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showScoreFailure();
        }
        return score;
    }

    /**
     * Updates the page extras, adjusts flip locks, animations and audition view for the state,
     * then sends a show pingback with the current block.
     */
    public void updateRecordingState(int state, int pos) {
        pingbackStatics().putExtra("bookt", "book").putExtra("aid", this.bookId).putExtra("readps", (pos + 1) + "");
        switch (state) {
            case 111:
                if (!"book_recording_rerecord".equals(this.recordingBlock)) {
                    this.recordingBlock = "book_recording_into";
                }
                playRecordingAnim(false, false);
                updateAuditionView(false, false);
                setRecordingAnim(false);
                break;
            case 112:
            // A take in progress locks flipping and both tap zones until state 115 unlocks them.
            case 114:
                if (!"book_recording_rerecord".equals(this.recordingBlock)) {
                    this.recordingBlock = "book_recording_reading";
                }
                this.mFlipView.setFlipEnabled(false);
                this.clickAreaLeft.setEnabled(false);
                this.clickAreaRight.setEnabled(false);
                playRecordingAnim(true, true);
                setRecordingAnim(false);
                updateAuditionView(false, false);
                break;
            case 113:
                if (!(this.recordingInterrupted)) {
                    this.recordingBlock = "book_recording_stop";
                    this.mFlipView.setFlipEnabled(false);
                    playRecordingAnim(false, false);
                    updateAuditionView(false, false);
                    setRecordingAnim(false);
                }
                break;
            case 115:
                if (!(this.recordingInterrupted)) {
                    this.mFlipView.setFlipEnabled(true);
                    this.clickAreaLeft.setEnabled(true);
                    this.clickAreaRight.setEnabled(true);
                    if (this.recordedAudios.get(this.mFlipView.getCurrentPage()) != null) {
                        this.mAuditiionView.setScore(this.recordedAudios.get(this.mFlipView.getCurrentPage()).getAIScore());
                        updateAuditionView(false, true);
                    } else {
                        updateAuditionView(false, false);
                    }
                    playRecordingAnim(false, false);
                    setRecordingAnim(false);
                }
                break;
            case 116:
                this.mFlipView.setFlipEnabled(true);
                setRecordingAnim(this.isPlayingOriginal);
                if ((!(this.recordingInterrupted)) && (this.recordedAudios.get(this.mFlipView.getCurrentPage()) != null)) {
                    this.mAuditiionView.setScore(this.recordedAudios.get(this.mFlipView.getCurrentPage()).getAIScore());
                    updateAuditionView(false, true);
                } else {
                    updateAuditionView(false, false);
                }
                playRecordingAnim(false, false);
                break;
            case 117:
                this.mFlipView.setFlipEnabled(true);
                updateAuditionView(this.isPlayingRecording, true);
                setRecordingAnim(false);
                playRecordingAnim(false, false);
                break;
            default:
                break;
        }
        PingbackSender.sendShow(pingbackStatics(), this.recordingBlock);
        BookUtils.recordingBlock = this.recordingBlock;
    }

    /**
     * Playing a take replaces the loaded source, so needPrepareAudio is set to reload the page
     * audio next time.
     */
    private void playRecording() {
        this.isPlayingOriginal = false;
        if (this.audioService != null) {
            this.audioService.pause();
        }
        this.handler.removeCallbacks(this.recordingStopRunnable);
        this.audioService.playUri(Uri.parse(RecordService.getRecordPath(this.recordKey)));
        currentPageDuration = getFileDuration(RecordService.getRecordPath(this.recordKey));
        this.audioService.start();
        needPrepareAudio = true;
        this.isPlayingRecording = true;
    }

    /**
     * The dialog can't be dismissed by back or outside taps.
     */
    public void showCancelDialog(DialogInterface.OnClickListener dialogInterface, DialogInterface.OnClickListener cancelListener) {
        if (!isFinishing()) {
            new CartoonCommonDialog.Builder(this).setMessage(ResourceUtil.getString(R.string.exit_recording_confirm)).
                    setPositiveButton(ResourceUtil.getString(R.string.dialog_ok), dialogInterface).
                    setNegativeButton(ResourceUtil.getString(R.string.dialog_exit), cancelListener).
                    setCancelable(false).build().show();
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        // params is filled but not passed on in this method.
        Map params = new HashMap();
        params.put("aid", this.bookId);
        params.put("bookt", "book");
        int id = view.getId();
        if (id == R.id.btn_record) {
            onRecordClick();
        } else if (id == R.id.btn_back) {
            playFadeOutAndBack(this.backBtn);
        } else if (id == R.id.btn_play_original) {
            PingbackSender.sendClick(
                    pingbackStatics().setBlockId("book_recording_playOST")
                            .setRseat("book_recording_OST"));
            // Original audio toggles only while the service is bound; playing it interrupts a
            // running take.
            if (serviceBound) {
                if (!(this.isPlayingOriginal)) {
                    if (this.isRecording) {
                        this.recordingInterrupted = true;
                        stopRecording();
                    }
                    playPage(this.mFlipView.getCurrentPage());
                } else {
                    pauseAll();
                    this.isPlayingOriginal = false;
                }
                updateRecordingState(116, this.mFlipView.getCurrentPage());
            }
        } else if (id == R.id.btn_play_record) {
            PingbackSender.sendClick(
                    pingbackStatics().setBlockId("book_recording_playrecord")
                            .setRseat("book_recording_playrecord"));
            if (this.isPlayingRecording) {
                pauseAll();
                this.isPlayingRecording = false;
            } else {
                playRecording();
            }
            updateRecordingState(117, this.mFlipView.getCurrentPage());
        } else if (id == R.id.btn_share) {
            showLockDialog();
        } else if (id == R.id.btn_intro) {
            showDetailPanel(this.bookIntro, this.bookId);
            PingbackSender.sendClick(
                    PingbackSender.buildClick(pingbackStatics(), "book_reading_morefunc", "book_introduction"));
        } else if (id == R.id.layout_content) {
            toggleControls();
        } else if (id == R.id.click_area_left) {
            // Left zone flips back one page; at index 0 the target is -1, which the flip view
            // handles.
            if ((hasScreens()) && (!this.audioLoading) &&
                    (this.mFlipView.getCurrentPage() >= 0)) {
                this.mFlipView.smoothFlipTo(this.mFlipView.getCurrentPage() - 1);
            }
        } else if ((id == R.id.click_area_right) &&
                (hasScreens()) && (!this.audioLoading) &&
                (this.mFlipView.getCurrentPage() < this.bookDetail.getPlayData().getScreens().size()) &&
                (!checkPageBlocked(this.mFlipView.getCurrentPage() + 1))) {
            this.mFlipView.smoothFlipTo(this.mFlipView.getCurrentPage() + 1);
        }
    }

    final void stopRecording() {
        RecorderManager.getInstance().stop();
        this.isRecording = false;
    }

    /**
     * Takes the screen index from the file name, e.g. "/dir/42_screen_3.m4a" becomes "42_screen_3"
     * and then "3". Files without .m4a or with a non-numeric tail are not saved.
     */
    void saveRecordingFile(String audioPath) {
        AudioDetailData audio = new AudioDetailData();
        audio.setAudioSize(new File(audioPath).length());
        audio.setDuration(getFileDuration(audioPath));
        int end = audioPath.lastIndexOf(".m4a");
        if (end == -1) {
            DebugLog.log("BookRecordingActivity", "保存文件失败");
            return;
        }
        String result = audioPath.substring(0, end);
        int start = result.lastIndexOf("/") + 1;
        result = result.substring(start);
        start = result.lastIndexOf("_") + 1;
        result = result.substring(start);
        int screen;
        try {
            screen = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            DebugLog.log("BookRecordingActivity", "保存文件失败");
            return;
        }
        audio.setOrder(screen);
        audio.setFileAbsPath(audioPath);
        this.recordedAudios.put(screen, audio);
    }

    /**
     * Prepares a throwaway MediaPlayer synchronously only to read the length, then releases it.
     */
    private long getFileDuration(String audioPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * In recording mode, playback completion ends the audition state.
     */
    @Override
    public void onPlaybackEvent() {
        if ((readingMode == 2) && (!(ActivityUtils.isFinishing(this)))) {
            this.isPlayingRecording = false;
            updateAuditionView(false, true);
        }
    }

    /**
     * Shows the dub hint once per install, never on the last page, and only when the record
     * animation is inside the panel.
     */
    private void showRecordingHint() {
        if (this.mFlipView.getCurrentPage() >= this.bookDetail.getPlayData().getScreens().size() - 1) {
            this.showDubHint = false;
        }
        if (this.showDubHint) {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.toastHideRunnable);
            }
            if (this.guidePopup != null) {
                this.guidePopup.dismiss();
                this.guidePopup = null;
            }
            if (this.layoutTrial != null) {
                this.layoutTrial.removeAllViews();
                this.layoutTrial.setVisibility(0);
                int bottom = ((ViewGroup.MarginLayoutParams) this.recording_panel.getLayoutParams()).bottomMargin;
                if (this.recording_panel.indexOfChild(this.animRecordingStart) != -1) {
                    new BookDubHintView(this).show(this, this.layoutTrial, bottom);
                }
            }
            this.showDubHint = false;
            PreferenceUtils.put(AppContext.get(), BookUtils.PREF_DUB_HINT, Boolean.valueOf(false));
        }
    }

    /**
     * Maps the permission to 1 when granted and 2 otherwise; request code 10 matches
     * onRequestPermissionsResult, which starts the take once granted.
     */
    private boolean checkRecordPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO")
                == PackageManager.PERMISSION_GRANTED ? 1 : 2;
        if (permissionState == 2) {
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.RECORD_AUDIO" }, 10);
            return false;
        }
        if (permissionState == 0) {
            ToastUtils.show(AppContext.get(), R.string.record_permission_denied);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            // 0 is PERMISSION_GRANTED.
            if ((grantResults.length > 0) && (grantResults[0] == 0)) {
                restartRecording();
            } else {
                ToastUtils.show(R.string.record_permission_denied);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showScoreFailure() {
        updateRecordingState(115, this.mFlipView.getCurrentPage());
    }

    /**
     * Moves the star on a quadratic path from the screen centre down to the bottom-right corner
     * while it spins twice and fades, all over 1.2 s; property names the setter the animator
     * calls.
     */
    private void playStarAnim(View animView, String property) {
        if (animView == null) {
            return;
        }
        animView.setVisibility(View.VISIBLE);
        int screenWidth = ScreenUtils.getInstance().getWidth();
        int screenHeight = ScreenUtils.getInstance().getHeight();
        int viewHeight = animView.getHeight();
        int viewWidth = animView.getWidth();
        PathBuilder points = new PathBuilder();
        float centerX = screenWidth / 2;
        points.moveTo(centerX, screenHeight / 2 - viewHeight / 2);
        float bottomY = screenHeight - viewHeight;
        points.quadTo(centerX, bottomY, screenWidth - viewWidth, bottomY);
        ObjectAnimator anim = ObjectAnimator.ofObject(this, property, new PathEvaluator(), points.getPoints().toArray());
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1200L);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(animView, "rotation", new float[] { 0.0F, 720.0F });
        anim1.setDuration(1200L);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(animView, "alpha", new float[] { 1.0F, 0.0F });
        anim2.setDuration(1200L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, anim1, anim2);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }

    /**
     * Completes the score task named by the level BookUtils derives from the score.
     */
    private void postScore(int score) {
        ScoreTaskRequests.INSTANCE.completeTask(requestKey(), "point_5", "book_score_0" + BookUtils.scoreLevel(score), 0,
                new ScoreRewardCallback(this), new SignProcessParser());
    }

    // Called by ObjectAnimator through the property name passed to playStarAnim
    public void setPosition(PathSegment position) {
        if (this.ivAnimStar == null) {
            return;
        }
        this.ivAnimStar.setTranslationX(position.x);
        this.ivAnimStar.setTranslationY(position.y);
    }

    /**
     * Ends the page 200 ms early or on position -100: e.g. end 10000 and position 9850 ends it.
     * Otherwise the scroll follows, e.g. start 4000, end 10000, position 7000 gives 50%.
     */
    public void onPlaybackProgress(long currentPosition) {
        this.currentPosition = currentPosition;
        if ((this.progressEnabled && !this.paused
                && 200L + currentPosition >= getPageEndTime(this.mFlipView.getCurrentPage()))
                || (currentPosition == -100L)) {
            onPageLoaded();
            if ((this.autoPage) && (readingMode != 2)) {
                proceedAutoPage();
            }
        } else {
            long pageDuration = computePageDuration(this.mFlipView.getCurrentPage());
            if (pageDuration != 0L) {
                setPageProgress((int) ((currentPosition - getPageStartTime(this.mFlipView.getCurrentPage())) * 100L
                        / pageDuration));
            }
        }
    }

    public void onSeekCompleted() {
        this.progressEnabled = true;
    }

    /**
     * This and the following helpers act on the visible scroll text of the current holder and do
     * nothing when the holder or its text view is missing.
     */
    public void setPageProgress(int progress) {
        FlipViewHolder holder = this.mFlipView.getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (holder.getVisibleScrollTextView() == null) {
            return;
        }
        holder.getVisibleScrollTextView().scrollToPercent(progress);
    }

    public void setPageText(String text) {
        FlipViewHolder holder = this.mFlipView.getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (holder.getVisibleScrollTextView() == null) {
            return;
        }
        holder.getVisibleScrollTextView().setScrollContent(text);
    }

    public void seekPlayback(int duration) {
        FlipViewHolder holder = this.mFlipView.getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (holder.getVisibleScrollTextView() == null) {
            return;
        }
        holder.getVisibleScrollTextView().startScroll((long) duration);
    }

    private void stopPlaybackTicks() {
        FlipViewHolder holder = this.mFlipView.getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (holder.getVisibleScrollTextView() == null) {
            return;
        }
        holder.getVisibleScrollTextView().stopScroll();
    }

    private void startPlaybackTicks() {
        FlipViewHolder holder = this.mFlipView.getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (holder.getVisibleScrollTextView() == null) {
            return;
        }
        holder.getVisibleScrollTextView().resumeScroll();
    }

    /**
     * Ignored mid-flip. Unpaid books go to payment; otherwise permission is checked once and the
     * button starts a take or stops one that is long enough.
     */
    public void onRecordClick() {
        if (this.mFlipView.isFlipping()) {
            return;
        }
        if (isBuyOrTrial(this.bookDetail.getChargeStatus())) {
            showLoading(true);
            fetchOrder(false);
            ToastUtils.show(AppContext.get(), R.string.recording_need_purchase);
            return;
        }
        if (isVipStatus(this.bookDetail.getChargeStatus())) {
            VipPayLauncher.launchVipPay(this, "", "", "b42c198d950c9105");
            ToastUtils.show(AppContext.get(), R.string.recording_need_purchase);
            return;
        }
        if (this.showDubHint) {
            PreferenceUtils.put(AppContext.get(), BookUtils.PREF_DUB_HINT, Boolean.valueOf(false));
            this.showDubHint = false;
        }
        this.currentPageDuration = 0L;
        this.handler.removeCallbacks(this.recordingStopRunnable);
        if (!(this.recordPermissionGranted)) {
            this.recordPermissionGranted = checkRecordPermission();
        }
        if (this.recordPermissionGranted) {
            BabelStatics statics = pingbackStatics().setBlockId(this.recordingBlock);
            boolean recording = this.isRecording;
            PingbackSender.sendClick(statics.setRseat("book_recording_record"));
            if (this.isRecording) {
                if (!this.recordLongEnough) {
                    ToastUtils.showLong(AppContext.get(), "录制时间太短啦");
                } else {
                    stopRecording();
                }
            } else {
                restartRecording();
            }
        }
    }

    protected boolean isFullScreenPage() {
        return true;
    }

    /**
     * Backward flips are not blocked.
     */
    @Override
    public boolean shouldBlockFlipBackward(int page, float positionOffset) {
        return false;
    }

    @Override
    public void onFlipStateChanged(int page) {}
}
