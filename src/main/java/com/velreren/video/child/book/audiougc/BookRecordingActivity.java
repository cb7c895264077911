/*
 * Drives a page-by-page narration recorder for a picture book: the user moves through book screens
 * in a FlipView, records one audio file per screen through RecordManager, and can replay either
 * the book's own narration or their recording, optionally with a background track. Intent extras
 * supply the screens, the BGM list and the UGC audio list, and onCreate wires up the recorder, the
 * two bound player services and the flip callbacks. The per-page key bookId + "_screen_" + page
 * ties RecordService files to the current page. Button clicks, flip callbacks and EventBus
 * messages change the UI mostly through updateUiState, updateNextPageButton and
 * updateDurationText, and they coordinate through shared flags such as isRecording,
 * pendingAdvance, isLoading and flipBlocked. When the user finishes, the entries in audioDetails
 * are bundled with the book data and passed to the result page.
 */
package com.velreren.video.child.book.audiougc;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.book.AudioExoPlayerService;
import com.velreren.video.child.book.AudioExoPlayerServiceBGM;
import com.velreren.video.child.book.BookPingbackState;
import com.velreren.video.child.book.BookResourceLoader;
import com.velreren.video.child.book.audiougc.recorder.RecordConfig;
import com.velreren.video.child.book.audiougc.recorder.RecordHelper;
import com.velreren.video.child.book.audiougc.recorder.RecordService;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordErrorCallback;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordResultCallback;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordStateCallback;
import com.velreren.video.child.book.entity.AudioBGM;
import com.velreren.video.child.book.entity.AudioDetailData;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.entity.PlayData;
import com.velreren.video.child.book.entity.UGCAudio;
import com.velreren.video.child.book.entity.UGCAudioRes;
import com.velreren.video.child.book.helper.BookRequests;
import com.velreren.video.child.book.helper.BookRouter;
import com.velreren.video.child.book.helper.TimeFormatter;
import com.velreren.video.child.book.pageflip.FlipAdapter;
import com.velreren.video.child.book.pageflip.FlipAdapterMode;
import com.velreren.video.child.book.pageflip.PageFlipCallbacks;
import com.velreren.video.child.book.pageflip.pageflipview.FlipView;
import com.velreren.video.child.book.pageflip.pageflipview.OverFlipMode;
import com.velreren.video.child.book.resource.BookDimens;
import com.velreren.video.child.book.resource.BookDrawables;
import com.velreren.video.child.book.resource.BookIds;
import com.velreren.video.child.book.resource.BookLayouts;
import com.velreren.video.child.book.resource.BookStrings;
import com.velreren.video.child.book.view.BookBaseActivity;
import com.velreren.video.child.book.widget.RecordingBgmPopupWindow;
import com.velreren.video.child.common.PermissionUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.DensityUtils;
import com.velreren.video.child.utils.EventMessage;
import logging.Logger;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.resource.PlayerStrings;
import org.teldetix.video.utils.AudioFocusHelper;
import app.ui.ClickThrottle;
import org.teldetix.video.view.FontTextView;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.storage.StorageUtils;

/**
 * Implements the main player's playback listener and the flip-state, flip and over-flip callbacks,
 * so the FlipView, its adapter and AudioExoPlayerService call back into this activity directly.
 */
public class BookRecordingActivity extends BookBaseActivity
        implements AudioExoPlayerService.PlaybackListener, PageFlipCallbacks.FlipStateCallback, FlipView.OnFlipListener,
        FlipView.OnOverFlipListener {
    static final String TAG = BookRecordingActivity.class.getName();
    /**
     * Set in onCreate and read by finishRecordingActivity. The WeakReference lets this static
     * field point at the activity without keeping it from being garbage collected.
     */
    private static WeakReference<BookRecordingActivity> instance;

    @BindView(com.velreren.video.child.R.id.flip_view)
    FlipView mFlipView;
    @BindView(com.velreren.video.child.R.id.anim_recording_audio)
    CommonAnimLoadingView animRecordingAudio;
    @BindView(com.velreren.video.child.R.id.img_recording_audio)
    ImageView imgRecordingAudio;
    @BindView(com.velreren.video.child.R.id.recording_duration)
    FontTextView recordingDuration;
    @BindView(com.velreren.video.child.R.id.anim_recording_original)
    CommonAnimLoadingView animRecordingOriginal;
    @BindView(com.velreren.video.child.R.id.img_recording_original)
    ImageView imgRecordingOriginal;
    @BindView(com.velreren.video.child.R.id.anim_recording_audition)
    CommonAnimLoadingView animRecordingAudition;
    @BindView(com.velreren.video.child.R.id.img_recording_audition)
    ImageView imgRecordingAudition;
    @BindView(com.velreren.video.child.R.id.txt_recording_original)
    FontTextView txtRecordingOriginal;
    @BindView(com.velreren.video.child.R.id.layout_recording_original)
    RelativeLayout layoutRecordingOriginal;
    @BindView(com.velreren.video.child.R.id.layout_recording_original_img)
    RelativeLayout layoutRecordingOriginalImg;
    @BindView(com.velreren.video.child.R.id.layout_recording_audition_img)
    RelativeLayout layoutRecordingAuditionImg;
    @BindView(com.velreren.video.child.R.id.ascertain_btn)
    ImageView ascertainBtn;
    @BindView(com.velreren.video.child.R.id.back_btn)
    ImageView backBtn;
    @BindView(com.velreren.video.child.R.id.layout_recording_audio)
    RelativeLayout layoutRecordingAudio;
    @BindView(com.velreren.video.child.R.id.layout_recording_audio_img)
    RelativeLayout layoutRecordingAudioImg;
    @BindView(com.velreren.video.child.R.id.txt_recording_audio)
    FontTextView txtRecordingAudio;
    @BindView(com.velreren.video.child.R.id.layout_recording_audition)
    RelativeLayout layoutRecordingAudition;
    @BindView(com.velreren.video.child.R.id.txt_recording_audition)
    FontTextView txtRecordingAudition;
    @BindView(com.velreren.video.child.R.id.layout_recording_bgm)
    RelativeLayout layoutRecordingBgm;
    @BindView(com.velreren.video.child.R.id.img_recording_bgm)
    ImageView imgRecordingBgm;
    @BindView(com.velreren.video.child.R.id.txt_recording_bgm)
    FontTextView txtRecordingBgm;
    @BindView(com.velreren.video.child.R.id.layout_recording_next_page)
    RelativeLayout layoutRecordingNextPage;
    @BindView(com.velreren.video.child.R.id.img_recording_next_page)
    ImageView imgRecordingNextPage;
    @BindView(com.velreren.video.child.R.id.txt_recording_next_page)
    FontTextView txtRecordingNextPage;
    @BindView(com.velreren.video.child.R.id.recording_gray_popup_holder)
    ImageView recordingGrayPopupHolder;
    @BindView(com.velreren.video.child.R.id.txt_recording_audio_captions)
    FontTextView txtRecordingAudioCaptions;
    @BindView(com.velreren.video.child.R.id.captions_scroll_view)
    ScrollView captionsScrollView;
    @BindView(com.velreren.video.child.R.id.layout_loading_for_audio)
    RelativeLayout layoutLoadingForAudio;
    @BindView(com.velreren.video.child.R.id.anim_loading_for_audio)
    CommonAnimLoadingView animLoadingForAudio;
    @BindView(com.velreren.video.child.R.id.layout_mask_pic_loading)
    RelativeLayout layoutMaskPicLoading;

    /**
     * Created in loadIntentData. It carries stopPlaybackTask and durationUpdater, and
     * removeCallbacksAndMessages(null) cancels both at once in onPageFlipped, enterLoading,
     * onPause and onDestroy.
     */
    Handler handler;

    /**
     * Rebuilt on each BGM button press in showBgmPopup. The BGM event handlers refresh it so it
     * reflects the playing and selected flags kept in bgmList.
     */
    RecordingBgmPopupWindow bgmPopup;

    private String zipUrl;
    private String audioUrl;
    PlayData playData;
    BookResourceLoader resourceLoader;

    /**
     * Guards the one-time audio focus request shared by onCreate and startRecording. onDestroy
     * clears it after abandoning focus.
     */
    boolean isInitialized = false;
    boolean isPlayerBound = false;
    boolean isBgmBound = false;
    /**
     * True once playerService has been pointed at the book narration by playOriginal. playAudition
     * clears it after switching the source to a recording, so the next playOriginal reloads the
     * narration. onPause also checks it before adding to playedElapsed.
     */
    private boolean hasPreparedSource = false;

    private String bookId;
    private Bundle extras;
    long startOffset = 0;
    long pauseOffset = 0;
    /**
     * Running sum of recording lengths in ms. The re-record path subtracts the deleted file's
     * length before removing the file.
     */
    long totalDuration = 0;
    private String pingbackStage = "";
    /**
     * Counts recordings started. startRecording and the recording branch of onPageFlipped raise
     * it, and a re-record lowers it. updateNextPageButton compares it with the page index.
     */
    int recordedCount = 0;
    /**
     * Index into ugcAudios of the item whose audio info was requested last. The 4115 branch of
     * handleEventMessage downloads into this slot and then moves on to the next item.
     */
    int currentDownloadIndex = 0;

    public String bookImgUrl = "";
    private String bookName = "";

    private int lastFlipPage = 0;
    AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener = new PendantAdapter(this);

    /**
     * 是否所有页都已录制
     */
    boolean allRecorded = false;

    boolean isDownloading;
    private FlipAdapter flipAdapter;

    /**
     * 60 * 1000 * 60 = 3,600,000 ms, which is one hour.
     */
    static long MAX_RECORD_DURATION = 60 * 1000 * 60;

    AudioExoPlayerService playerService;
    AudioExoPlayerServiceBGM bgmPlayerService;

    /**
     * Per-page recording details keyed by page order. openResultPage copies the values in
     * ascending key order, and playAudition sums durations by index to place the BGM.
     */
    SparseArray<AudioDetailData> audioDetails = new SparseArray<>();
    ArrayList<UGCAudio> ugcAudios = new ArrayList<>();
    /**
     * After loadIntentData this list holds a "no BGM" placeholder entry with voice id "-1",
     * alongside any tracks from the intent.
     */
    List<AudioBGM> bgmList;
    /**
     * Null means no background track. The 4138 branch of handleEventMessage sets it to null when
     * the placeholder is chosen, and playAudition then plays without BGM.
     */
    AudioBGM selectedBgm;

    /**
     * Read from the intent with a default of -1 and forwarded unchanged to the result page.
     */
    long chapterId = -1;
    /**
     * Key of the current page's recording, built as bookId + "_screen_" + page; for bookId "b1" on
     * page 2 it is "b1_screen_2". loadIntentData and onPageFlipped set it, and it is used for
     * starting, re-recording, audition and the duration display.
     */
    private String recordKey;

    int savedAudioMode = 0; //进入录制sdk前的mode

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRpage("book_recording");
        setContentView(BookLayouts.activity_book_recording);
        ButterKnife.bind(this);
        instance = new WeakReference<>(this);
        initCaptionsLayout();
        // loadIntentData must run before initAudio, because initAudio builds keys from bookId and
        // ends with updateNextPageButton, which reads playData.
        loadIntentData();
        initAudio();
        registerListeners();
        // Audio focus is requested at most once while isInitialized stays true. startRecording
        // repeats the same guarded request, so focus is requested again after the flag has been
        // cleared.
        if (!isInitialized) {
            AudioFocusHelper.requestAudioFocus();
            isInitialized = true;
        }
    }

    private void initCaptionsLayout() {
        // The caption box is half the screen width (540 px on a 1080 px wide display), has a fixed
        // height from resources and sits centred above the control bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(this) / 2, getResources().getDimensionPixelSize(BookDimens.recording_captions_height));
        layoutParams.addRule(RelativeLayout.ABOVE, BookIds.recording_control_bar);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(BookDimens.recording_captions_margin_bottom));
        captionsScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Reads the book data from the intent, prepares the BGM list, configures the recorder and the
     * FlipView, binds the players and starts any pending UGC downloads. It calls finish() and
     * returns early when there are no extras or no screens.
     */
    private void loadIntentData() {
        extras = getIntent().getExtras();
        rpage = "";
        if (extras == null) {
            finish();
            return;
        }
        playData = getIntent().getExtras().getParcelable("BOOK_SCREEN");
        zipUrl = getIntent().getStringExtra("zipUrl");
        audioUrl = getIntent().getStringExtra("audioUrl");
        bgmList = getIntent().getExtras().getParcelableArrayList("bgmList");
        ugcAudios = getIntent().getExtras().getParcelableArrayList("ugcAudios");
        chapterId = getIntent().getLongExtra("chapterId", -1);
        bookImgUrl = getIntent().getStringExtra("bookImgUrl");
        bookName = getIntent().getStringExtra("bookName");
        bookId = getIntent().getStringExtra("bookID");
        // Placeholder entry the user can pick to record without a background track. Its name is
        // the recording_no_bgm string, and the 4138 branch of handleEventMessage compares against
        // that name to clear selectedBgm.
        AudioBGM disableBGMEntity = new AudioBGM();
        disableBGMEntity.setPlaying(false);
        disableBGMEntity.setVoice_name(getString(BookStrings.recording_no_bgm));
        disableBGMEntity.setVoice_id("-1");
        // Without a BGM list in the intent, one is requested asynchronously under this activity's
        // request tag and a progress indicator is shown. The placeholder is then added to the new,
        // otherwise empty list; with a supplied list it is inserted at index 0.
        if (bgmList == null) {
            bgmList = new ArrayList<>();
            showProgressLoading(true);
            BookRequests.requestBgmList(getRequestTag());
            bgmList.add(disableBGMEntity);
        } else {
            bgmList.add(0, disableBGMEntity);
        }
        // Every later step indexes playData.getScreens(), so a missing or empty screen list ends
        // the activity here.
        if (playData == null || playData.getScreens() == null || playData.getScreens().size() == 0) {
            finish();
            return;
        }

        // Recordings are written as AAC files into a per-book directory from
        // BookResourceLoader.getRecordDir.
        RecordManager.getInstance().init(AppContext.getContext(), true);
        RecordManager.getInstance().setRecordFormat(RecordConfig.RecordFormat.AAC);
        String dir = BookResourceLoader.getRecordDir(this, bookId);
        RecordManager.getInstance().setRecordDir(dir);

        handler = new Handler();

        // Flipping is enabled with a glow at the edges. This activity receives the flip and
        // over-flip callbacks, and the adapter in RECORDING mode reports flip attempts through
        // setFlipCallback.
        mFlipView.setFlipEnabled(true);
        mFlipView.setPreviewEnabled(false);
        mFlipView.setOverFlipMode(OverFlipMode.GLOW);
        mFlipView.setOnFlipListener(this);
        mFlipView.setOnOverFlipListener(this);
        flipAdapter = new FlipAdapter(this, playData, bookId, handler, FlipAdapterMode.RECORDING);
        flipAdapter.setFlipCallback(this);
        mFlipView.setAdapter(flipAdapter);
        resourceLoader = new BookResourceLoader(this, bookId);
        // Initial key for the page the FlipView starts on.
        recordKey = bookId + "_screen_" + mFlipView.getCurrentPage();
        bindPlayerServices();
        // When online and the UGC list is non-empty, scans indices 1 through size - 2 for the
        // first item not yet downloaded and starts the request chain there; with five items it
        // checks 1, 2 and 3. Later items are reached through the 4115 event and
        // requestNextUgcAudio.
        if (!CollectionUtils.isEmpty(ugcAudios) && !NetworkUtils.isOffline(this)) {
            int i = 1;
            while (i < ugcAudios.size() - 1) {
                if (!ugcAudios.get(i).isHasDownloaded()) {
                    downloadAudioAt(i);
                    break;
                }
                i++;
            }
        }
        // Shows the captions for page 0. Later pages update in onPageFlipped.
        updateCaptions(0);
    }

    /**
     * Puts the audio system into communication mode with the speaker on, remembering the previous
     * mode for onDestroy, and registers the recorder's state, result and error listeners.
     * setRecordListener is overloaded by callback type, so the three calls set three separate
     * listeners rather than replacing one another.
     */
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            savedAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }
        RecordManager.getInstance().setRecordListener(new RecordStateListener(this));
        RecordManager.getInstance().setRecordListener(
                new RecordCompleteListener(this));
        RecordManager.getInstance().setRecordListener(
                new RecordFailListener(this));

        // A stored record for page 0 at startup means recordings already exist. clearAll wipes
        // them so the session starts with no recorded pages.
        if (RecordService.hasRecord(bookId + "_screen_" + 0)) {
            RecordService.clearAll();
        }
        // Starts with the state-111 layout for page 0. Because recordedCount is still 0, the
        // next-page button starts disabled.
        updateUiState(111, 0);
        updateNextPageButton(0);
    }

    private void registerListeners() {
        // Focus changes are delivered to focusListener through AudioFocusHelper.
        AudioFocusHelper.init(this);
        AudioFocusHelper.setOnAudioFocusChangeListener(focusListener);
    }

    /**
     * 开始录制
     */
    final void startRecording() {
        if (!isInitialized) {
            AudioFocusHelper.requestAudioFocus();
            isInitialized = true;
        }
        // Refuses to record when less than 200 MiB is free. hasEnoughStorage shows its own dialog
        // in that case.
        if (!hasEnoughStorage()) {
            return;
        }
        // Both players are paused before the recorder starts, so no playback is running while
        // recording.
        if (bgmPlayerService != null) {
            bgmPlayerService.pause();
        }
        if (playerService != null) {
            playerService.pause();
        }
        // The file is stored under recordKey, so it belongs to the page that was current when
        // recording began.
        RecordManager.getInstance().start(recordKey);
        isRecording = true;
        // The count rises on every start, including a re-record, which lowered it first in
        // onViewClicked.
        recordedCount++;
    }

    private void saveRecording(String absolutePath) {
        AudioDetailData data = new AudioDetailData();
        File f = new File(absolutePath);
        data.setAudioSize(f.length());
        long duration = getAudioDuration(absolutePath);
        data.setDuration(duration);
        totalDuration += duration;
        String key = absolutePath.substring(0, absolutePath.lastIndexOf(".m4a"));
        key = key.substring(key.lastIndexOf("/") + 1);
        key = key.substring(key.lastIndexOf("_") + 1);
        try {
            int order = Integer.parseInt(key);
            data.setOrder(order);
            data.setFileAbsPath(absolutePath);
            audioDetails.put(order, data);
        } catch (NumberFormatException numberFormatException) {
            Logger.debug("BookRecordingActivity", "保存文件失败");
        }
    }

    /**
     * Measures a file by preparing a throwaway MediaPlayer on it and reading getDuration in
     * milliseconds. Exceptions from setDataSource or prepare are only printed; the duration is
     * still read and the player is then released.
     */
    private long getAudioDuration(String absolutePath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(absolutePath);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = mp.getDuration();
        mp.release();
        return duration;
    }


    /**
     * Gate for the next-page and done buttons; both show the "录制时间太短啦" toast while it is false. A
     * successful next-page click clears it.
     */
    boolean canGoNext = true;
    /**
     * Set when the user moves to the next page. onPageFlipped uses it to start recording on the
     * new page as soon as the flip lands, then clears it.
     */
    boolean pendingAdvance = false;

    /**
     * Switches the control bar between fixed layouts by state code and, on every call, sends show
     * pingbacks for pingbackStage with a one-based page number. The stage left in
     * BookPingbackState.sourceBlock becomes the "s3" value of the next call.
     */
    public void updateUiState(int state, int position) {
        Map<String, String> extraMap = new HashMap<>();

        extraMap.put("s2", BookPingbackState.sourcePage);
        extraMap.put("s3", BookPingbackState.sourceBlock);
        extraMap.put("aid", bookId);
        extraMap.put("bookt", "book");
        // readps is one-based: position 0 is reported as "1".
        extraMap.put("readps", position + 1 + "");
        getPingbackBean().addParam("bookt", "book").addParam("aid", bookId).addParam("readps", (position + 1) + "");

        switch (state) {
            case 111:
                // A stage of "book_recording_rerecord", set by the re-record click, is kept
                // through states 111 and 112, so the show pingback still reports the re-record.
                if (!StringUtils.equals("book_recording_rerecord", pingbackStage)) {
                    pingbackStage = "book_recording_into";
                }
                animRecordingAudio.setVisibility(View.GONE);
                animRecordingAudition.setVisibility(View.GONE);
                animRecordingOriginal.setVisibility(View.GONE);

                layoutRecordingBgm.setVisibility(View.VISIBLE);
                layoutRecordingAudition.setVisibility(View.GONE);
                txtRecordingAudio.setText("开始录制");
                ascertainBtn.setImageResource(BookDrawables.recording_done_disabled);
                ascertainBtn.setEnabled(false);
                imgRecordingAudio.setImageResource(BookDrawables.recording_audio_enabled);
                layoutRecordingAudio.setEnabled(true);
                break;
            case 112:
                if (!StringUtils.equals("book_recording_rerecord", pingbackStage)) {
                    pingbackStage = "book_recording_reading";
                }
                // Page flips are turned off in this state and the done button becomes enabled.
                mFlipView.setFlipEnabled(false);
                animRecordingAudition.setVisibility(View.GONE);
                animRecordingOriginal.setVisibility(View.GONE);
                animRecordingAudio.setVisibility(View.VISIBLE);
                txtRecordingAudio.setText("正在录制");
                layoutRecordingAudition.setVisibility(View.INVISIBLE);
                layoutRecordingBgm.setVisibility(View.GONE);
                layoutRecordingOriginal.setVisibility(View.INVISIBLE);
                ascertainBtn.setImageResource(BookDrawables.recording_done_enabled);
                ascertainBtn.setEnabled(true);
                break;
            case 113:
                // State 113 always overwrites the stage, so any re-record marker ends here.
                pingbackStage = "book_recording_stop";
                mFlipView.setFlipEnabled(true);
                layoutRecordingAudition.setVisibility(View.VISIBLE);
                layoutRecordingOriginal.setVisibility(View.VISIBLE);
                layoutRecordingBgm.setVisibility(View.GONE);
                imgRecordingOriginal.setImageResource(BookDrawables.recording_original);
                // Whether the current page has a file under recordKey picks between two layouts.
                // Without one, the audition, record and done controls are disabled; with one, the
                // record button becomes re-record and audition and done are enabled.
                if (!RecordService.hasRecord(recordKey)) {
                    // 本页没有录音,应该禁按试听
                    animRecordingAudio.setVisibility(View.GONE);
                    animRecordingAudition.setVisibility(View.GONE);
                    animRecordingOriginal.setVisibility(View.GONE);
                    txtRecordingAudio.setText("开始录制");
                    imgRecordingAudition.setImageResource(BookDrawables.recording_audition_disabled);
                    imgRecordingAudition.setVisibility(View.VISIBLE);
                    imgRecordingOriginal.setVisibility(View.VISIBLE);
                    layoutRecordingAudition.setEnabled(false);
                    imgRecordingAudio.setImageResource(BookDrawables.recording_audio_disabled);
                    layoutRecordingAudio.setEnabled(false);
                    ascertainBtn.setImageResource(BookDrawables.recording_done_disabled);
                    ascertainBtn.setEnabled(false);
                } else {
                    animRecordingAudio.setVisibility(View.GONE);
                    animRecordingAudition.setVisibility(View.GONE);
                    animRecordingOriginal.setVisibility(View.GONE);
                    // onViewClicked recognises a re-record by reading this exact label back from
                    // txtRecordingAudio.
                    txtRecordingAudio.setText("重录本页");
                    layoutRecordingAudio.setEnabled(true);
                    imgRecordingOriginal.setVisibility(View.VISIBLE);
                    imgRecordingAudio.setImageResource(BookDrawables.recording_audio_enabled);
                    layoutRecordingAudition.setEnabled(true);
                    ascertainBtn.setImageResource(BookDrawables.recording_done_enabled);
                    ascertainBtn.setEnabled(true);
                    imgRecordingAudition.setImageResource(BookDrawables.recording_audition_enabled);
                    imgRecordingAudition.setVisibility(View.VISIBLE);
                }
                break;
            // Same layout as state 112, but pingbackStage is left as it was.
            case 114:
                mFlipView.setFlipEnabled(false);
                animRecordingAudition.setVisibility(View.GONE);
                animRecordingOriginal.setVisibility(View.GONE);
                animRecordingAudio.setVisibility(View.VISIBLE);
                txtRecordingAudio.setText("正在录制");
                layoutRecordingAudition.setVisibility(View.INVISIBLE);
                layoutRecordingBgm.setVisibility(View.GONE);
                layoutRecordingOriginal.setVisibility(View.INVISIBLE);
                ascertainBtn.setImageResource(BookDrawables.recording_done_enabled);
                ascertainBtn.setEnabled(true);
                break;
            default:
                break;
        }
        PingbackSender.sendShow("", pingbackStage, extraMap);
        PingbackSender.sendShow(getPingbackBean(), pingbackStage);
        BookPingbackState.sourceBlock = pingbackStage;
    }

    /**
     * One handler for the seven control-bar buttons bound by ButterKnife. It branches on the view
     * id and sends click pingbacks before acting.
     */
    @OnClick({com.velreren.video.child.R.id.layout_recording_audio, com.velreren.video.child.R.id.back_btn,
            com.velreren.video.child.R.id.layout_recording_next_page, com.velreren.video.child.R.id.ascertain_btn,
            com.velreren.video.child.R.id.layout_recording_original, com.velreren.video.child.R.id.layout_recording_bgm,
            com.velreren.video.child.R.id.layout_recording_audition})
    public void onViewClicked(View view) {
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("aid", bookId);
        extraMap.put("bookt", "book");
        int id = view.getId();
        if (id == BookIds.layout_recording_audio) {
            //重置录制段时长
            segmentDuration = 0;
            // Permission is checked until it succeeds once. A pending request or a refusal returns
            // here and the click does nothing more; a granted request starts recording from
            // onRequestPermissionsResult.
            if (!hasRecordPermission) {
                hasRecordPermission = checkRecordPermission();
            }
            if (!hasRecordPermission) {
                return;
            }
            // Re-record is recognised from the button label that updateUiState sets for a page
            // that already has a file.
            boolean rerecord = StringUtils.equals(txtRecordingAudio.getText(), "重录本页");

            if (rerecord) {
                //删除本页重录
                long dur = getAudioDuration(RecordService.getRecordPath(recordKey));
                totalDuration -= dur;
                RecordService.deleteRecord(recordKey);
                ToastUtils.showShort(AppContext.getContext(), "已删除本页音频，请重新录制");
                recordedCount--;
            }
            // The rseat is chosen from isRecording before the flag is toggled below.
            PingbackSender.sendClick(getPingbackBean().setBlock(pingbackStage).setRseat(isRecording ? "book_recording_stop" : "book_recording_start"));
            if (rerecord)
                pingbackStage = "book_recording_rerecord";
            // Toggles the recorder: an active recording is stopped, otherwise a new one starts on
            // recordKey.
            if (isRecording) {
                PingbackSender.sendClick(rpage, pingbackStage, "book_recording_stop", extraMap);
                RecordManager.getInstance().stop();
                isRecording = false;
            } else {
                PingbackSender.sendClick(rpage, pingbackStage, "book_recording_start", extraMap);
                startRecording();
            }
        } else if (id == BookIds.back_btn) {
            onBackPressed();

        } else if (id == BookIds.layout_recording_next_page) {
            PingbackSender.sendClick(rpage, pingbackStage, "book_recording_next", extraMap);
            PingbackSender.sendClick(getPingbackBean().setBlock(pingbackStage).setRseat("book_recording_next"));

            // With the gate open, this closes it, marks the pending advance and flips one page
            // forward. If the next page's image is not ready, the loading overlay takes over
            // instead and no flip happens here.
            if (canGoNext) {
                pingbackStage = "book_recording_reading";
                pendingAdvance = true;
                canGoNext = false;
                int nextPageIndex = mFlipView.getCurrentPage() + 1;
                if (!isPageReady(nextPageIndex)) {
                    enterLoading();
                    flipBlocked = true;
                    return;
                }
                mFlipView.flipTo(mFlipView.getCurrentPage() + 1);
            } else {
                ToastUtils.showLong(AppContext.getContext(), "录制时间太短啦");
            }

        } else if (id == BookIds.ascertain_btn) {
            PingbackSender.sendClick(rpage, pingbackStage, "book_recording_done", extraMap);
            PingbackSender.sendClick(getPingbackBean().setBlock(pingbackStage).setRseat("book_recording_done"));

            // While canGoNext is false, the done button only shows the too-short toast.
            if (!canGoNext) {
                ToastUtils.showLong(AppContext.getContext(), "录制时间太短啦");
            } else {
                // allRecorded counts the page being recorded as done. With 5 screens, 4 stored
                // entries plus an active recording qualify; without a recording, all 5 entries are
                // needed.
                if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                    if (audioDetails.size() == playData.getScreens().size() - 1 || audioDetails.size() == playData.getScreens().size()) {
                        allRecorded = true;
                    }
                } else {
                    if (audioDetails.size() == playData.getScreens().size()) {
                        allRecorded = true;
                    }
                }

                // Anything short of all pages shows the unfinished-recording prompt with the
                // delete dialog listeners.
                if (!allRecorded) {
                    showDeleteDialog(new DeleteConfirmListener(this), new DeleteCancelListener(this));
                }
                // An active recording is stopped here, and this branch does not open the result
                // page. Without a recording, playback is paused and the result page opens when
                // allRecorded holds.
                if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                    RecordManager.getInstance().stop();
                    isRecording = false;
                } else {
                    if (playerService != null) {
                        playerService.pause();
                        stopProgressUpdates();
                        if (bgmPlayerService != null) {
                            bgmPlayerService.pause();
                        }
                        animRecordingOriginal.setVisibility(View.GONE);
                        animRecordingAudition.setVisibility(View.GONE);
                        imgRecordingOriginal.setVisibility(View.VISIBLE);
                        imgRecordingAudition.setVisibility(View.VISIBLE);
                    }
                    if (allRecorded) {
                        openResultPage();
                    }
                }
            }

        } else if (id == BookIds.layout_recording_original) {
            PingbackSender.sendClick(rpage, pingbackStage, "book_recording_default", extraMap);
            PingbackSender.sendClick(getPingbackBean().setBlock(pingbackStage).setRseat("book_recording_default"));

            imgRecordingOriginal.setVisibility(View.GONE);
            animRecordingOriginal.setVisibility(View.VISIBLE);
            // The original narration plays only once the main player service is bound. The button
            // toggles between playOriginal and a pause that resets the duration text.
            if (isPlayerBound) {
                if (!isPlayingOriginal) {

                    imgRecordingOriginal.setVisibility(View.GONE);
                    animRecordingOriginal.setVisibility(View.VISIBLE);

                    playOriginal(mFlipView.getCurrentPage());
                } else {
                    if (playerService != null) {
                        playerService.pause();
                        stopProgressUpdates();
                        recordingDuration.setText("00:00");
                        isPlayingOriginal = false;
                        animRecordingOriginal.setVisibility(View.GONE);
                        imgRecordingOriginal.setVisibility(View.VISIBLE);
                    }
                }

            }

        } else if (id == BookIds.layout_recording_bgm) {
            PingbackSender.sendClick(rpage, pingbackStage, pingbackStage + "_background", extraMap);
            PingbackSender.sendClick(getPingbackBean().setBlock(pingbackStage).setRseat("book_recording_backg"));

            // Main playback is stopped and both play buttons are reset before the BGM list opens.
            if (playerService != null && isPlayerBound) {
                playerService.pause();
            }
            stopProgressUpdates();
            recordingDuration.setText("00:00");
            animRecordingAudition.setVisibility(View.GONE);
            animRecordingOriginal.setVisibility(View.GONE);
            imgRecordingAudition.setVisibility(View.VISIBLE);
            imgRecordingOriginal.setVisibility(View.VISIBLE);

            showBgmPopup();
        } else if (id == BookIds.layout_recording_audition) {
            PingbackSender.sendClick(rpage, pingbackStage, "book_recording_test", extraMap);
            PingbackSender.sendClick(getPingbackBean().setBlock(pingbackStage).setRseat("book_recording_test"));

            // Progress timing restarts on every audition click, before the toggle decides whether
            // to play or stop.
            startProgressUpdates(false);
            if (isPlayingAudition) {
                if (playerService != null) {
                    playerService.pause();
                    stopProgressUpdates();
                    recordingDuration.setText("00:00");
                    if (bgmPlayerService != null) {
                        bgmPlayerService.pause();
                    }
                    isPlayingAudition = false;
                    animRecordingAudition.setVisibility(View.GONE);
                    imgRecordingAudition.setVisibility(View.VISIBLE);
                }
            } else {
                imgRecordingAudition.setVisibility(View.GONE);
                animRecordingAudition.setVisibility(View.VISIBLE);

                playAudition(mFlipView.getCurrentPage());
            }
        }
    }

    /**
     * Copies the audioDetails values in ascending key order into a list and passes it to the
     * result screen through BookRouter, together with the book data, the selected BGM (null for
     * none) and the chapter id. allRecorded is cleared so the next done click recomputes it.
     */
    final void openResultPage() {
        Bundle bundle = new Bundle();
        ArrayList<AudioDetailData> audioDetailList = new ArrayList<>();
        for (int i =0; i<audioDetails.size(); i++){
            audioDetailList.add(audioDetails.valueAt(i));
        }
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("imgUrl", bookImgUrl);
        bundle.putParcelable("audioBGM", selectedBgm);
        bundle.putParcelable("BOOK_SCREEN", playData);
        bundle.putString("zipUrl", zipUrl);
        bundle.putString("audioUrl", audioUrl);
        bundle.putLong("chapterId", chapterId);
        bundle.putParcelableArrayList("audioDetailList", audioDetailList);
        BookRouter.startRecordResult(this, bundle);
        allRecorded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the pingback source to the entry stage each time the screen becomes visible. The
        // screen is kept on only while resumed, matching clearFlags in onPause.
        BookPingbackState.sourceBlock = "book_recording_into";
        BookPingbackState.sourcePage = "";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time the narration has played since resumeTimestamp to playedElapsed, but only
        // after playOriginal has loaded the narration source.
        if (hasPreparedSource) {
            playedElapsed += System.currentTimeMillis() - resumeTimestamp;
        }
        // Clearing the handler cancels any scheduled stopPlaybackTask and the duration updater, so
        // neither fires while the activity is paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (playerService != null && isPlayerBound) {
            playerService.pause();
        }
        // A recording in progress is stopped rather than paused, so returning to the screen does
        // not resume it.
        if (isRecording) {
            RecordManager.getInstance().stop();
            isRecording = false;
        }
        stopProgressUpdates();
        recordingDuration.setText("00:00");
        animRecordingAudition.setVisibility(View.GONE);
        animRecordingOriginal.setVisibility(View.GONE);
        imgRecordingAudition.setVisibility(View.VISIBLE);
        imgRecordingOriginal.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the audio mode saved in initAudio and turns the speakerphone off.
        if (audioManager != null) {
            audioManager.setMode(savedAudioMode);
            audioManager.setSpeakerphoneOn(false);
        }
        AudioFocusHelper.abandonAudioFocus();
        isInitialized = false;
        // Stops the recorder and clears RecordService's records. The typed nulls detach each of
        // the three listeners set in initAudio.
        RecordManager.getInstance().stop();
        RecordService.clearAll();
        RecordManager.getInstance().setRecordListener((RecordStateCallback) null);
        RecordManager.getInstance().setRecordListener((RecordResultCallback) null);
        RecordManager.getInstance().setRecordListener((RecordErrorCallback) null);

        unbindPlayerServices();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (flipAdapter != null) {
            flipAdapter.release();
        }
        if (resourceLoader != null) {
            resourceLoader.release();
        }
    }


    @Override
    public void onPageSettled(int newPageIndex) {

    }

    /**
     * For a flip attempt to newPageIndex: a repeated attempt at the same page returns the current
     * flipBlocked value. A new page returns false when its image is ready; otherwise it enters
     * loading, sets flipBlocked and returns true. lastFlipPage remembers the last target, so
     * repeated drags toward it do not start loading again.
     */
    @Override
    public boolean onPageFlipAttempt(int newPageIndex, float velocity) {
        if (lastFlipPage == newPageIndex) {
            return flipBlocked;
        }
        lastFlipPage = newPageIndex;
        if (isPageReady(newPageIndex)) {
            return false;
        } else {
            enterLoading();
            flipBlocked = true;
            return true;
        }
    }

    /**
     * Backward flips always return false and never start loading.
     */
    @Override
    public boolean onBackwardFlipAttempt(int newPageIndex, float velocity) {
        return false;
    }

    /**
     * Length in ms of the clip being played or timed. playOriginal sets it from the page's
     * narration span and playAudition from the recording's length; record clicks and page flips
     * reset it to 0.
     */
    long segmentDuration = 0;

    /**
     * Returns 0 before the FlipView is bound.
     */
    @Override
    public int getCurrentPage() {
        if (mFlipView == null) {
            return 0;
        }
        return mFlipView.getCurrentPage();
    }

    /**
     * Runs after a flip lands, and again when showLoading(false) replays it for the current page.
     * It stops playback and timers and updates captions. Unless loading is in progress, it then
     * points recordKey at the new page and either continues the recording flow or shows the layout
     * for that page.
     */
    @Override
    public void onPageFlipped(FlipView flipView, int pageIndex, long flipToGoDuration) {
        //取消定时
        handler.removeCallbacksAndMessages(null);

        updateCaptions(pageIndex);

        if (playerService != null) {
            playerService.pause();
            stopProgressUpdates();
        }
        //暂停bgm
        if (bgmPlayerService != null) {
            bgmPlayerService.pause();
        }

        // While the loading overlay is up, the rest is deferred. showLoading(false) clears
        // isLoading and calls this method again.
        if (isLoading) {
            return;
        }
        recordKey = bookId + "_screen_" + mFlipView.getCurrentPage();
        segmentDuration = 0;
        // A recording still running when the page changes was keyed to the previous page, so it is
        // stopped. pendingAdvance is set, the recording layout is shown, and recordedCount is
        // raised here as well.
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            RecordManager.getInstance().stop();
            pendingAdvance = true;
            updateUiState(112, pageIndex);
            recordedCount++;
        } else {
            if (pendingAdvance) {//新的页没有录音，准备开始录制
                //直接打开录制
                startRecording();
                pendingAdvance = false;
            } else {
                // Page 0 without a file shows the start layout. Any other page, or page 0 with a
                // file, shows state 113.
                if (pageIndex == 0 && !RecordService.hasRecord(recordKey)) {
                    updateUiState(111, pageIndex);
                } else {
                    updateUiState(113, pageIndex);
                }
            }
        }

        updateNextPageButton(pageIndex);
        updateDurationText(pageIndex);
    }

    /**
     * Reads the entry whose key is pageIndex. A page with no stored entry shows "00:00".
     */
    private void updateDurationText(int pageIndex) {
        AudioDetailData detailData = audioDetails.get(pageIndex);
        // Both a RecordService file under recordKey and an entry are required, so an entry whose
        // file was deleted by a re-record also shows "00:00".
        if (RecordService.hasRecord(recordKey) && detailData != null) {
            recordingDuration.setText(TimeFormatter.formatDuration(detailData.getDuration()));
        } else {
            recordingDuration.setText("00:00");
        }
    }

    /**
     * 只有当前页是最后录制的一页时才能点击下一页，最后一页隐藏下一页按钮
     */
    private void updateNextPageButton(int newPageIndex) {
        // Only the page at index recordedCount - 1 gets an enabled button. With recordedCount 3,
        // page 2 is enabled while pages 0, 1 and 3 are disabled; with recordedCount 0 every page
        // is disabled.
        if (recordedCount == 0) {
            imgRecordingNextPage.setImageResource(BookDrawables.recording_next_disabled);
            layoutRecordingNextPage.setEnabled(false);
        } else if (newPageIndex > recordedCount - 1) {
            imgRecordingNextPage.setImageResource(BookDrawables.recording_next_disabled);
            layoutRecordingNextPage.setEnabled(false);
        } else if (newPageIndex == recordedCount - 1) {
            imgRecordingNextPage.setImageResource(BookDrawables.recording_next_enabled);
            layoutRecordingNextPage.setEnabled(true);
        } else if ((recordedCount - 1) >= 0) {
            imgRecordingNextPage.setImageResource(BookDrawables.recording_next_disabled);
            layoutRecordingNextPage.setEnabled(false);
        }
        // The button is hidden on the last screen whatever its enabled state; with 6 screens that
        // is page 5.
        if (playData != null && playData.getScreens() != null) {
            if (newPageIndex == playData.getScreens().size() - 1) {
                layoutRecordingNextPage.setVisibility(View.INVISIBLE);
            } else {
                layoutRecordingNextPage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the text of the screen's first page when it is non-empty, otherwise the second page's
     * text if the screen has more than one page. If neither has text, the caption area is hidden.
     * The page variable ends up holding whichever page supplied the text.
     */
    private void updateCaptions(int pageIndex) {
        boolean show = false;
        BookScreen bookScreen = playData.getScreens().get(pageIndex);
        BookScreen.Page page = bookScreen.getPages().get(0);//一对一
        if (page != null && !StringUtils.isEmpty(page.getContent())) {
            show = true;
        }
        if (!show && bookScreen.getPages().size() > 1) {
            page = bookScreen.getPages().get(1);//一对多
            if (page != null && !StringUtils.isEmpty(page.getContent())) {
                show = true;
            }
        }
        if (show) {
            captionsScrollView.setVisibility(View.VISIBLE);
            txtRecordingAudioCaptions.setText(page.getContent());
        } else {
            txtRecordingAudioCaptions.setText("");
            captionsScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * ClickThrottle limits how often the edge toast appears while the user keeps over-flipping.
     */
    @Override
    public void onFirstPageOverFlip(FlipView flipView, OverFlipMode mode, boolean pinnedToEdge, float overFlipDistance, float velocity) {
        if (!ClickThrottle.isFastClick()) {
            ToastUtils.showShort(this, "已经是第一页啦");
        }
    }

    @Override
    public void onLastPageOverFlip(FlipView flipView, OverFlipMode mode, boolean pinnedToEdge, float overFlipDistance, float velocity) {
        if (!ClickThrottle.isFastClick()) {
            ToastUtils.showShort(this, "已经是最后一页啦");
        }
    }

    /**
     * Plays this screen's slice of the book narration. The source is loaded once, playback seeks
     * to the first page's begin time, and stopPlaybackTask is posted after the slice length from
     * getScreenDuration. For a begin of 12000 and a duration of 6500, playback runs from 12000 ms
     * and the stop task fires 6500 ms later. A screen without timing data only pauses playback.
     */
    private void playOriginal(int position) {
        isPlayingAudition = false;
        animRecordingAudition.setVisibility(View.GONE);
        imgRecordingAudition.setVisibility(View.VISIBLE);
        if (bgmPlayerService != null) {
            bgmPlayerService.pause();
        }
        BookScreen screen = playData.getScreens().get(position);
        BookScreen.Page page = screen.getPages().get(0);

        if (page.getPbaudioFormatTime() != null) {
            long dur = getScreenDuration(position);
            // A duration of -1, meaning no usable timing for the display mode, skips playback.
            if (dur != -1 && playerService != null) {
                segmentDuration = dur;
                startProgressUpdates(false);

                if (!hasPreparedSource) {
                    playerService.setSource(Uri.parse(resourceLoader.getLocalAudioPath(audioUrl)));
                    hasPreparedSource = true;
                }
                playerService.seekTo(StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1));
                playerService.play();
                isPlayingOriginal = true;
                resumeTimestamp = System.currentTimeMillis();
                // playedElapsed restarts here, and onPause adds to it from resumeTimestamp.
                playedElapsed = 0;
                handler.postDelayed(stopPlaybackTask, dur);
            }
        } else {
            if (playerService != null) {
                playerService.pause();
                stopProgressUpdates();
            }
        }
    }

    /**
     * Narration play-time bookkeeping: resumeTimestamp marks when playOriginal started, and
     * onPause adds the elapsed span to playedElapsed.
     */
    long playedElapsed = 0;
    long resumeTimestamp = 0;

    /**
     * Plays the current page's recording through the main player, cancelling any pending narration
     * stop. When a BGM is selected and its service is bound, the BGM plays from the point where
     * this page falls in the full recording.
     */
    private void playAudition(int position) {
        isPlayingOriginal = false;
        playerService.pause();
        animRecordingOriginal.setVisibility(View.GONE);
        imgRecordingOriginal.setVisibility(View.VISIBLE);
        handler.removeCallbacks(stopPlaybackTask);
        playerService.setSource(Uri.parse(RecordService.getRecordPath(recordKey)));
        // segmentDuration comes from the recording's own length, measured with a throwaway
        // MediaPlayer.
        segmentDuration = getAudioDuration(RecordService.getRecordPath(recordKey));
        // Cleared because the main player now holds the recording, so the next playOriginal has to
        // reload the narration.
        hasPreparedSource = false;
        playerService.play();
        isPlayingAudition = true;

        // selectedBgm is null when no track or the placeholder was chosen, so the audition then
        // plays without BGM.
        if (!isBgmBound || selectedBgm == null) {
            return;
        }
        bgmPlayerService.setSource(Uri.parse(selectedBgm.getVoice_url()));
        // BGM starts at the sum of durations for entries before position. For page 2 with
        // durations of 3000, 4000 and 5000 ms, it seeks to 7000 ms. Page 0 always starts at 0.
        long recordPositionPlaybackTime = 0;
        if (position == 0) {
            recordPositionPlaybackTime = 0;
            bgmPlayerService.seekTo(recordPositionPlaybackTime);
        } else {
            for (int i = 0; i < position; i++) {
                recordPositionPlaybackTime += audioDetails.valueAt(i).getDuration();
            }
            bgmPlayerService.seekTo(recordPositionPlaybackTime);
        }
        bgmPlayerService.play();


    }

    /**
     * Computes a screen's narration length in ms from its timing strings. In "two" mode it spans
     * from the first page's begin to the second page's end; a begin of "12000" and an end of
     * "18500" give 6500. In "one" mode it uses the first page's own end minus begin. Missing
     * timing, a "two" screen without a timed second page, or any other mode returns -1.
     */
    private long getScreenDuration(int pageIndex) {
        BookScreen.Page page = playData.getScreens().get(pageIndex).getPages().get(0);
        BookScreen.Page.PBAudioFormatTime audioFormatTime = page.getPbaudioFormatTime();
        long dur = -1;
        if (audioFormatTime == null) {
            return dur;
        }
        if (StringUtils.equals(playData.getScreens().get(pageIndex).getDisplayMode(), "two")) {
            if (playData.getScreens().get(pageIndex).getPages().size() > 1) {
                BookScreen.Page page1 = playData.getScreens().get(pageIndex).getPages().get(1);
                if (page1.getPbaudioFormatTime() != null) {
                    long end = StringUtils.toLong(page1.getPbaudioFormatTime().getEnd(), -1);
                    long begin = StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1);
                    dur = end - begin;
                }
            }

        } else if (StringUtils.equals(playData.getScreens().get(pageIndex).getDisplayMode(), "one")) {
            dur = StringUtils.toLong(page.getPbaudioFormatTime().getEnd(), -1) - StringUtils.toLong(page.getPbaudioFormatTime().getBegin(), -1);
        }
        return dur;
    }

    /**
     * Binds the narration player and the BGM player with the same book extras; BIND_AUTO_CREATE
     * creates each service if needed. The isPlayerBound and isBgmBound checks skip a service that
     * is already bound.
     */
    private void bindPlayerServices() {
        Intent playerService;
        if (!isPlayerBound) {
            playerService = new Intent(this, AudioExoPlayerService.class);
            playerService.putExtra("entity_id", bookId);
            playerService.putExtra("zipUrl", zipUrl);
            playerService.putExtra("audioUrl", audioUrl);
            bindService(playerService, playerConnection, Context.BIND_AUTO_CREATE);
        }
        if (!isBgmBound) {
            playerService = new Intent(this, AudioExoPlayerServiceBGM.class);
            playerService.putExtra("entity_id", bookId);
            playerService.putExtra("zipUrl", zipUrl);
            playerService.putExtra("audioUrl", audioUrl);
            bindService(playerService, bgmConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The playback listener is detached before unbinding, so the service no longer calls
     * onPlaybackCompleted on this activity. Both flags are cleared so a later bind can run.
     */
    private void unbindPlayerServices() {
        if (isPlayerBound) {
            if (playerService != null) {
                playerService.setPlaybackListener((AudioExoPlayerService.PlaybackListener) null);
            }
            unbindService(playerConnection);
            isPlayerBound = false;
        }
        if (isBgmBound) {
            unbindService(bgmConnection);
            isBgmBound = false;
        }
    }

    /**
     * Set when a flip target's image is not ready, returned for repeated attempts at the same
     * page, and cleared by showLoading(false).
     */
    private boolean flipBlocked = false;

    /**
     * Passed to both bindService and unbindService; Android requires the same connection instance
     * for both calls.
     */
    private ServiceConnection playerConnection = new MainPlayerServiceConnection(this);

    private ServiceConnection bgmConnection = new PlayerServiceConnection(this);

    boolean isRecording = false;

    /**
     * Timing base for durationUpdater; startProgressUpdates(false) resets both values.
     */
    long beginTime = 0;
    long elapsedTime = 0;

    private boolean isPlayingAudition = false;
    boolean isPlayingOriginal = false;

    /**
     * Posted by startProgressUpdates and removed by stopProgressUpdates or by any handler-wide
     * clear.
     */
    Runnable durationUpdater = new DurationUpdater(this);

    /**
     * The null check matters because onPause can run after loadIntentData returned early without
     * creating the handler.
     */
    final void stopProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(durationUpdater);
        }
    }

    /**
     * Exit confirmation used by onBackPressed; nothing is shown once the activity is finishing.
     */
    public void showConfirmDialog(DialogInterface.OnClickListener onConfirmListener, DialogInterface.OnClickListener onCancelListener) {
        if (!isFinishing()) {
            new CartoonCommonDialog.Builder(this)
                    .setMessage(ResourceUtil.getString(BookStrings.recording_exit_tip))
                    .setPositiveButton(ResourceUtil.getString(BookStrings.dialog_confirm), onConfirmListener).setNegativeButton(ResourceUtil.getString(BookStrings.dialog_cancel), onCancelListener)
                    .create().show();
        }
    }

    /**
     * Unfinished-recording prompt used by the done button. The negative button uses the
     * recording_continue string, and nothing is shown once the activity is finishing.
     */
    public void showDeleteDialog(DialogInterface.OnClickListener onConfirmListener, DialogInterface.OnClickListener onCancelListener) {
        if (!isFinishing()) {
            new CartoonCommonDialog.Builder(this)
                    .setMessage(ResourceUtil.getString(BookStrings.recording_unfinished_tip))
                    .setPositiveButton(ResourceUtil.getString(BookStrings.dialog_confirm), onConfirmListener).setNegativeButton(ResourceUtil.getString(BookStrings.recording_continue), onCancelListener)
                    .create().show();
        }
    }

    /**
     * The threshold is 200 * 1024 * 1024 = 209,715,200 bytes. Below it, a tips dialog appears and
     * closes itself after 2000 ms, and the caller gets false.
     */
    private boolean hasEnoughStorage() {
        boolean hasLeftStorage = StorageUtils.getAvailableSize() >= (200 * 1024 * 1024);
        if (!hasLeftStorage) {
            new CartoonCommonDialog.Builder(this).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setMessage(getString(PlayerStrings.storage_not_enough))
                    .setDismissDelay(2000).create().show();
        }
        return hasLeftStorage;
    }

    /**
     * Sends the music-list show pingbacks and records that stage as the source block. It then
     * shows a new popup anchored on the gray placeholder view with the shared bgmList, and
     * attaches a dismiss listener.
     */
    private void showBgmPopup() {
        Map<String, String> extraMap = new HashMap<>();

        extraMap.put("s2", BookPingbackState.sourcePage);
        extraMap.put("s3", BookPingbackState.sourceBlock);
        extraMap.put("aid", bookId);
        extraMap.put("bookt", "book");
        PingbackSender.sendShow("", "book_recording_musiclist", extraMap);
        BookPingbackState.sourceBlock = "book_recording_musiclist";
        PingbackSender.sendShow(getPingbackBean(), "book_recording_musiclist");
        bgmPopup = new RecordingBgmPopupWindow(this, getPingbackBean());
        bgmPopup.show(recordingGrayPopupHolder, bgmList);
        bgmPopup.setOnDismissListener(new BgmPopupDismissListener(this));
    }

    long playStartTime = 0;

    /**
     * With onlyShowCheck false, the timer base is reset to now; with true, the existing base is
     * kept. Removing before posting ensures only one durationUpdater chain runs.
     */
    private void startProgressUpdates(boolean onlyShowCheck) {
        if (!onlyShowCheck) {
            elapsedTime = 0;
            beginTime = System.currentTimeMillis();
        }
        handler.removeCallbacks(durationUpdater);
        handler.post(durationUpdater);
    }

    /**
     * Playback-listener callback for the main player. It resets the audition button and pauses the
     * BGM so it does not keep playing past the recording, and does nothing while the activity is
     * finishing.
     */
    @Override
    public void onPlaybackCompleted() {
        if (!isFinishing()) {
            stopProgressUpdates();
            isPlayingAudition = false;
            animRecordingAudition.setVisibility(View.GONE);
            imgRecordingAudition.setVisibility(View.VISIBLE);
            if (isBgmBound) {
                bgmPlayerService.pause();
            }
        }
    }

    /**
     * Stops any recording first, then asks for confirmation when page 0 has a recorded file;
     * otherwise it leaves directly.
     */
    @Override
    public void onBackPressed() {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            RecordManager.getInstance().stop();
            isRecording = false;
        }
        if (RecordService.hasRecord(bookId + "_screen_" + 0) || RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            showConfirmDialog(new LeaveConfirmListener(this), new LeaveCancelListener(this));
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Main-thread EventBus handler that dispatches on event id. Two ids update the preview and
     * selection state of bgmList, one continues the UGC download chain, one downloads the book's
     * audio package, and one ends the page-image loading overlay.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {
        if (eventMessage.getEventId() == 4136) {
            //切换背景音乐试听的播放状态
            if (!(eventMessage.getData() instanceof AudioBGM)) {
                return;
            }
            AudioBGM eventData = (AudioBGM) eventMessage.getData();
            // The entry matching by voice id toggles its playing flag, and every other entry is
            // marked as not playing.
            for (int i = 0; i < bgmList.size(); i++) {
                if (StringUtils.equals(eventData.getVoice_id(), bgmList.get(i).getVoice_id())) {
                    if (bgmList.get(i).isPlaying()) {
                        bgmList.get(i).setPlaying(false);
                        bgmPlayerService.pause();
                    } else {
                        // Starting a preview rewinds and pauses the BGM player before switching
                        // its source to the chosen track and playing it.
                        bgmList.get(i).setPlaying(true);
                        bgmPlayerService.seekTo(0L);
                        bgmPlayerService.pause();
                        bgmPlayerService.setSource(Uri.parse(eventData.getVoice_url()));
                        bgmPlayerService.play();
                    }
                } else {
                    bgmList.get(i).setPlaying(false);
                }
            }

            if (bgmPopup != null) {
                bgmPopup.refresh();
            }
        } else if (eventMessage.getEventId() == 4138) {
            if (!(eventMessage.getData() instanceof AudioBGM)) {
                return;
            }
            selectedBgm = (AudioBGM) eventMessage.getData();

            // Selection follows the voice id: the matching entry is flagged selected and all
            // others are cleared before the popup is refreshed.
            for (int i = 0; i < bgmList.size(); i++) {
                if (StringUtils.equals(selectedBgm.getVoice_id(), bgmList.get(i).getVoice_id())) {
                    bgmList.get(i).setSelected(true);
                } else {
                    bgmList.get(i).setSelected(false);
                }
            }

            if (bgmPopup != null) {
                bgmPopup.refresh();
            }
            // The placeholder is recognised by its display name, and choosing it turns BGM off by
            // clearing selectedBgm.
            if (StringUtils.equals(selectedBgm.getVoice_name(), getString(BookStrings.recording_no_bgm))) {
                selectedBgm = null;
                txtRecordingBgm.setText("背景音乐");
            } else {
                txtRecordingBgm.setText(selectedBgm.getVoice_name());
            }
        } else if (eventMessage.getEventId() == 4115) {
            //获取到UGC音频信息后下载
            UGCAudioRes ugcAudioRes = (UGCAudioRes) eventMessage.getData();
            // Downloads into the slot recorded by downloadAudioAt unless that item has already
            // been downloaded, then requests the next item not yet downloaded, which moves
            // currentDownloadIndex forward.
            if (!ugcAudios.get(currentDownloadIndex).isHasDownloaded()) {
                ugcAudios.get(currentDownloadIndex).setDownloading(true);
                downloadUgcAudio(ugcAudioRes.getUrl(), String.valueOf(ugcAudioRes.getId()), currentDownloadIndex);
            }
            requestNextUgcAudio(currentDownloadIndex + 1);
        } else if (eventMessage.getEventId() == 4114) {
            //绘本音频包下载
            showProgressLoading(false);
            // The payload is a JSONObject whose "zip_url" is downloaded; a missing key is only
            // printed.
            JSONObject extra = (JSONObject) eventMessage.getData();
            try {
                String url = extra.getString("zip_url");
                downloadZip(url, extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (eventMessage.getEventId() == 4197) {
            // Ends the loading overlay started by enterLoading, which in turn replays
            // onPageFlipped for the current page.
            showLoading(false);
        }
    }

    /**
     * Posted by playOriginal to end the narration slice after its duration. It is cancelled by
     * playAudition and by handler-wide clears.
     */
    Runnable stopPlaybackTask = new BgmStopTask(this);

    /**
     * Delegates to the resource loader with a callback that receives the url and the original
     * extra.
     */
    private void downloadZip(String zipUrl, JSONObject extra) {
        resourceLoader.downloadZip(zipUrl, new ZipDownloadCallback(this, zipUrl, extra));
    }


    /**
     * Records which slot the next 4115 event fills, then requests that item's audio info by its
     * id.
     */
    final void downloadAudioAt(int index) {
        String id = ugcAudios.get(index).getId();
        currentDownloadIndex = index;
        BookRequests.requestUgcAudio(getRequestTag(), id);
    }

    /**
     * Scans from index from up to size - 2 and requests the first item not yet downloaded. When
     * none is found, the chain stops.
     */
    private void requestNextUgcAudio(int from) {
        for (int i = from; i < ugcAudios.size() - 1; i++) {
            if (!ugcAudios.get(i).isHasDownloaded()) {
                downloadAudioAt(i);
                return;
            }
        }
    }

    /**
     * UGC副本下载
     *
     * @param ugcUrl
     */
    public void downloadUgcAudio(final String ugcUrl, final String ugcId, final int downloadIndex) {
        // The file name is the id plus the extension found in the url, with ".mp3" checked before
        // ".mp4"; id 7 with an mp3 url gives "7.mp3". The callback receives downloadIndex so it
        // can mark that slot.
        isDownloading = true;
        String fileName = "";
        if (ugcUrl.contains(".mp3")) {
            fileName = ugcId + ".mp3";
        } else if (ugcUrl.contains(".mp4")) {
            fileName = ugcId + ".mp4";
        }

        resourceLoader.downloadFile(bookId, ugcUrl, fileName, new AudioUploadCallback(this, downloadIndex));
    }


    /**
     * Cached result of checkRecordPermission; once true, it is not checked again.
     */
    private boolean hasRecordPermission = false;

    private boolean checkRecordPermission() {
        int recordPermissionState = PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO);
        // 2 需要申请权限，0 权限已被拒绝
        if (recordPermissionState == 2) {
            // Request code 10 is matched in onRequestPermissionsResult, which starts recording
            // when the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
            return false;
        } else if (recordPermissionState == 0) {
            ToastUtils.show(AppContext.getContext(), BookStrings.recording_permission_denied);
            return false;
        }
        return true;
    }


    Runnable bgmTask = new BgmStartTask(this);

    Runnable updateTask = new BgmUpdateTask(this);

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, since checkRecordPermission requests
        // RECORD_AUDIO alone under code 10.
        if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ToastUtils.show(this, getString(BookStrings.recording_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lets other code close this screen through the weak reference. It does nothing when the
     * activity was never created or has already been collected.
     */
    public static void finishRecordingActivity() {
        if (instance != null) {
            if (instance.get() != null) {
                instance.get().finish();
            }
        }
    }

    /**
     * Tag 2 marks an overlay opened here, and hiding acts only on that tag, so a hide without an
     * earlier show is ignored. Hiding clears isLoading and flipBlocked and replays onPageFlipped
     * for the current page to run the setup it skipped.
     */
    private void showLoading(boolean showLoading) {
        if (layoutMaskPicLoading == null) {
            return;
        }
        if (showLoading) {
            layoutMaskPicLoading.setTag(2);
            layoutMaskPicLoading.setVisibility(View.VISIBLE);
            animLoadingForAudio.setAnimResource(BookDrawables.recording_loading_anim);
            layoutLoadingForAudio.setBackground(null);
            animLoadingForAudio.startAnim();
        } else {
            if (layoutMaskPicLoading.getTag() != null && ((int) layoutMaskPicLoading.getTag() == 2)) {
                layoutMaskPicLoading.setTag(0);
                layoutMaskPicLoading.setVisibility(View.GONE);
                animLoadingForAudio.stopAnim();
                isLoading = false;
                flipBlocked = false;
                onPageFlipped(mFlipView, mFlipView.getCurrentPage(), mFlipView.getCurrentPage());
            }
        }
    }

    private boolean isLoading;

    /**
     * An index past the last screen counts as ready, so it never starts loading. Otherwise a page
     * is ready when the resource loader has the first page's local image.
     */
    private boolean isPageReady(int pageIndex) {
        if (playData.getScreens().size() <= pageIndex) {
            return true;
        }
        BookScreen bookScreen = playData.getScreens().get(pageIndex);
        String imgUrl = bookScreen.getPages().get(0).getLocalImage();
        return resourceLoader.isImageReady(imgUrl);
    }

    /**
     * Shows the overlay, pauses both players and clears every pending handler task, including
     * stopPlaybackTask and durationUpdater. isLoading makes onPageFlipped skip its page setup
     * until loading ends.
     */
    private void enterLoading() {
        isLoading = true;
        showLoading(true);
        pauseAllPlayers();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The null checks allow calls before either service connection has supplied its player.
     */
    private void pauseAllPlayers() {
        if (playerService != null) {
            playerService.pause();
        }
        if (bgmPlayerService != null) {
            bgmPlayerService.pause();
        }
    }
}
