/*
 * Binds a pad-layout audio player screen to its inflated layout through ButterKnife. The
 * constructor finds thirty views by id and stores each in a field of the target. Ten of them also
 * get a debounced click listener that forwards to the target's single onClick(View), so that
 * method must tell the controls apart by the view it receives. The binding keeps its own
 * references to those ten views so that unbind() can remove their listeners. unbind() then clears
 * every field it set and may run only once; the target must not use these fields after unbinding.
 */
package org.teldetix.video.cartoon.paduiv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class PadV2MessageImplNewAudioUI_ViewBinding implements Unbinder {
    private PadV2MessageImplNewAudioUI target;
    /**
     * The fields from here to favouriteView hold the clickable views themselves, not the target's
     * typed fields, so unbind can reach them after the target is cleared and call
     * setOnClickListener(null).
     */
    private View videoModeTxtView;
    private View playBtnView;
    private View nextBtnView;
    private View previousBtnView;
    private View babyLockView;
    private View audioShareView;
    private View singleRecBtnView;
    private View backFullscreenView;
    private View audioTimerView;
    private View favouriteView;

    /**
     * The target fields must be assignable and the layout must contain every id used here. A
     * missing id or a view of the wrong class throws at once with the quoted field description, so
     * a partly bound screen is never left behind.
     */
    public PadV2MessageImplNewAudioUI_ViewBinding(PadV2MessageImplNewAudioUI padV2MessageImplNewAudioUI, View view) {
        this.target = padV2MessageImplNewAudioUI;
        // The quoted text names the target field only for the error message; renaming a field
        // without updating it only changes that message.
        padV2MessageImplNewAudioUI.mAudioContentLinearLayout = Utils.findRequiredViewAsType(view, R.id.audio_content, "field 'mAudioContentLinearLayout'", RelativeLayout.class);
        padV2MessageImplNewAudioUI.mTitleTxt = Utils.findRequiredViewAsType(view, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        padV2MessageImplNewAudioUI.mVideoPoster = Utils.findRequiredViewAsType(view, R.id.video_poster, "field 'mVideoPoster'", FrescoImageView.class);
        padV2MessageImplNewAudioUI.mMagneticImg = Utils.findRequiredViewAsType(view, R.id.magnetic_img, "field 'mMagneticImg'", ImageView.class);
        padV2MessageImplNewAudioUI.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        // Views that also take a click are found untyped first, so the same View object can be
        // both cast into the field and kept for the listener. The description mentions the method
        // because it appears in the missing-view error.
        View videoMode = Utils.findRequiredView(view, R.id.video_mode_txt, "field 'mVideoModeTxt' and method 'onClick'");
        // castView checks the class separately; here the layout element must be a TextView or a
        // subclass of it.
        padV2MessageImplNewAudioUI.mVideoModeTxt = Utils.castView(videoMode, R.id.video_mode_txt, "field 'mVideoModeTxt'", TextView.class);
        this.videoModeTxtView = videoMode;
        // The anonymous listener captures the target through the constructor parameter, so the
        // view keeps the screen reachable until unbind removes the listener. ButterKnife's
        // debouncing drops a click that arrives before the previous click's re-enable post has run
        // on the main thread.
        videoMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        // Text fields for the elapsed and total playback times are plain bindings with no click
        // handling.
        padV2MessageImplNewAudioUI.mProgressTxtStarted = Utils.findRequiredViewAsType(view, R.id.progress_txt_started, "field 'mProgressTxtStarted'", TextView.class);
        padV2MessageImplNewAudioUI.mProgressTxtAll = Utils.findRequiredViewAsType(view, R.id.progress_txt_all, "field 'mProgressTxtAll'", TextView.class);
        // The play button, next and previous images below follow the same pattern; all three
        // forward to the same onClick, which must branch on v's id.
        View play = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
        padV2MessageImplNewAudioUI.mPlayBtn = Utils.castView(play, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        this.playBtnView = play;
        play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        View next = Utils.findRequiredView(view, R.id.next_img, "field 'mNextImg' and method 'onClick'");
        padV2MessageImplNewAudioUI.mNextImg = Utils.castView(next, R.id.next_img, "field 'mNextImg'", ImageView.class);
        this.nextBtnView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        View previous = Utils.findRequiredView(view, R.id.previous_img, "field 'mPreviousImg' and method 'onClick'");
        padV2MessageImplNewAudioUI.mPreviousImg = Utils.castView(previous, R.id.previous_img, "field 'mPreviousImg'", ImageView.class);
        this.previousBtnView = previous;
        previous.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        View babyLock = Utils.findRequiredView(view, R.id.baby_lock_txt, "field 'mBabyLockTxt' and method 'onClick'");
        padV2MessageImplNewAudioUI.mBabyLockTxt = Utils.castView(babyLock, R.id.baby_lock_txt, "field 'mBabyLockTxt'", TextView.class);
        this.babyLockView = babyLock;
        babyLock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        View audioShare = Utils.findRequiredView(view, R.id.audio_share, "field 'mAudioShare' and method 'onClick'");
        padV2MessageImplNewAudioUI.mAudioShare = Utils.castView(audioShare, R.id.audio_share, "field 'mAudioShare'", TextView.class);
        this.audioShareView = audioShare;
        audioShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        // audio_timeoff and timer_txt are bound only as TextViews; the clickable timer control is
        // layout_audio_timer further down.
        padV2MessageImplNewAudioUI.audio_timeoff = Utils.findRequiredViewAsType(view, R.id.audio_timeoff, "field 'audio_timeoff'", TextView.class);
        padV2MessageImplNewAudioUI.mTimmerTxt = Utils.findRequiredViewAsType(view, R.id.timer_txt, "field 'mTimmerTxt'", TextView.class);
        View singleRec = Utils.findRequiredView(view, R.id.single_rec_btn, "field 'mSingleRecBtn' and method 'onClick'");
        padV2MessageImplNewAudioUI.mSingleRecBtn = Utils.castView(singleRec, R.id.single_rec_btn, "field 'mSingleRecBtn'", TextView.class);
        this.singleRecBtnView = singleRec;
        singleRec.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        // The album list is bound as a RecyclerView; setting its adapter and layout manager is
        // left to the target.
        padV2MessageImplNewAudioUI.mAlbumContent = Utils.findRequiredViewAsType(view, R.id.album_content, "field 'mAlbumContent'", RecyclerView.class);
        // Here the field name and the description both use btn_back_fullscreen, so the error text
        // matches the field as declared.
        View backFullscreen = Utils.findRequiredView(view, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen' and method 'onClick'");
        padV2MessageImplNewAudioUI.btn_back_fullscreen = Utils.castView(backFullscreen, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen'", ImageView.class);
        this.backFullscreenView = backFullscreen;
        backFullscreen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        // A whole RelativeLayout can be clickable too; layout_audio_timer below routes its taps to
        // onClick like the buttons do.
        padV2MessageImplNewAudioUI.layout_loading_mask = Utils.findRequiredViewAsType(view, R.id.layout_loading_mask, "field 'layout_loading_mask'", RelativeLayout.class);
        View audioTimer = Utils.findRequiredView(view, R.id.layout_audio_timer, "field 'layout_audio_timer' and method 'onClick'");
        padV2MessageImplNewAudioUI.layout_audio_timer = Utils.castView(audioTimer, R.id.layout_audio_timer, "field 'layout_audio_timer'", RelativeLayout.class);
        this.audioTimerView = audioTimer;
        audioTimer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        // These container and hint views are bound without listeners; mobile_data_hint and
        // txt_episode_name use the app's FontTextView type, so castView fails if the layout uses a
        // plain TextView.
        padV2MessageImplNewAudioUI.layout_controls = Utils.findRequiredViewAsType(view, R.id.layout_controls, "field 'layout_controls'", LinearLayout.class);
        padV2MessageImplNewAudioUI.audioStatusContent = Utils.findRequiredViewAsType(view, R.id.audio_status_content, "field 'audioStatusContent'", RelativeLayout.class);
        padV2MessageImplNewAudioUI.audioPlayContent = Utils.findRequiredViewAsType(view, R.id.audio_play_content, "field 'audioPlayContent'", RelativeLayout.class);
        padV2MessageImplNewAudioUI.layout_audio_play_or_pause = Utils.findRequiredViewAsType(view, R.id.layout_audio_play_or_pause, "field 'layout_audio_play_or_pause'", RelativeLayout.class);
        padV2MessageImplNewAudioUI.img_audio_timer = Utils.findRequiredViewAsType(view, R.id.img_audio_timer, "field 'img_audio_timer'", ImageView.class);
        padV2MessageImplNewAudioUI.mobile_data_hint = Utils.findRequiredViewAsType(view, R.id.mobile_data_hint, "field 'mobile_data_hint'", FontTextView.class);
        padV2MessageImplNewAudioUI.layout_progress_control = Utils.findRequiredViewAsType(view, R.id.layout_progress_control, "field 'layout_progress_control'", RelativeLayout.class);
        // The favourite control is the tenth and last clickable view; its id must also be handled
        // in the target's onClick.
        View favourite = Utils.findRequiredView(view, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite' and method 'onClick'");
        padV2MessageImplNewAudioUI.txt_audio_album_favourite = Utils.castView(favourite, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite'", FontTextView.class);
        this.favouriteView = favourite;
        favourite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                padV2MessageImplNewAudioUI.onClick(v);
            }
        });
        padV2MessageImplNewAudioUI.txt_episode_name = Utils.findRequiredViewAsType(view, R.id.txt_episode_name, "field 'txt_episode_name'", FontTextView.class);
        padV2MessageImplNewAudioUI.album_list_content = Utils.findRequiredViewAsType(view, R.id.album_list_content, "field 'album_list_content'", RelativeLayout.class);
    }

    /**
     * Call once, when the target's views are torn down; afterwards the target's bound fields are
     * null and must not be touched.
     */
    @Override
    public void unbind() {
        PadV2MessageImplNewAudioUI padV2MessageImplNewAudioUI = this.target;
        // A null target means unbind already ran, since the constructor always sets it; the
        // exception reports the repeated call rather than clearing twice.
        if (padV2MessageImplNewAudioUI == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first guarantees a second call hits the check above, even if a later line
        // throws.
        this.target = null;
        // The thirty assignments below mirror the thirty assignments in the constructor; a field
        // added there must also be cleared here.
        padV2MessageImplNewAudioUI.mAudioContentLinearLayout = null;
        padV2MessageImplNewAudioUI.mTitleTxt = null;
        padV2MessageImplNewAudioUI.mVideoPoster = null;
        padV2MessageImplNewAudioUI.mMagneticImg = null;
        padV2MessageImplNewAudioUI.mSeekBar = null;
        padV2MessageImplNewAudioUI.mVideoModeTxt = null;
        padV2MessageImplNewAudioUI.mProgressTxtStarted = null;
        padV2MessageImplNewAudioUI.mProgressTxtAll = null;
        padV2MessageImplNewAudioUI.mPlayBtn = null;
        padV2MessageImplNewAudioUI.mNextImg = null;
        padV2MessageImplNewAudioUI.mPreviousImg = null;
        padV2MessageImplNewAudioUI.mBabyLockTxt = null;
        padV2MessageImplNewAudioUI.mAudioShare = null;
        padV2MessageImplNewAudioUI.audio_timeoff = null;
        padV2MessageImplNewAudioUI.mTimmerTxt = null;
        padV2MessageImplNewAudioUI.mSingleRecBtn = null;
        padV2MessageImplNewAudioUI.mAlbumContent = null;
        padV2MessageImplNewAudioUI.btn_back_fullscreen = null;
        padV2MessageImplNewAudioUI.layout_loading_mask = null;
        padV2MessageImplNewAudioUI.layout_audio_timer = null;
        padV2MessageImplNewAudioUI.layout_controls = null;
        padV2MessageImplNewAudioUI.audioStatusContent = null;
        padV2MessageImplNewAudioUI.audioPlayContent = null;
        padV2MessageImplNewAudioUI.layout_audio_play_or_pause = null;
        padV2MessageImplNewAudioUI.img_audio_timer = null;
        padV2MessageImplNewAudioUI.mobile_data_hint = null;
        padV2MessageImplNewAudioUI.layout_progress_control = null;
        padV2MessageImplNewAudioUI.txt_audio_album_favourite = null;
        padV2MessageImplNewAudioUI.txt_episode_name = null;
        padV2MessageImplNewAudioUI.album_list_content = null;
        // Removing each listener breaks the view-to-listener-to-target chain, so a view that
        // outlives the screen does not keep the target alive. The stored view reference is then
        // dropped as well.
        this.videoModeTxtView.setOnClickListener(null);
        this.videoModeTxtView = null;
        this.playBtnView.setOnClickListener(null);
        this.playBtnView = null;
        this.nextBtnView.setOnClickListener(null);
        this.nextBtnView = null;
        this.previousBtnView.setOnClickListener(null);
        this.previousBtnView = null;
        this.babyLockView.setOnClickListener(null);
        this.babyLockView = null;
        this.audioShareView.setOnClickListener(null);
        this.audioShareView = null;
        this.singleRecBtnView.setOnClickListener(null);
        this.singleRecBtnView = null;
        this.backFullscreenView.setOnClickListener(null);
        this.backFullscreenView = null;
        this.audioTimerView.setOnClickListener(null);
        this.audioTimerView = null;
        // The ten listener removals match the ten setOnClickListener calls in the constructor one
        // for one.
        this.favouriteView.setOnClickListener(null);
        this.favouriteView = null;
    }
}
