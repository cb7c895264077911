/*
 * Wires the audio player screen's views into EduV2MessageImplNewAudioUI. The constructor looks up
 * each required view under the source root, casts it to its widget type and stores it on the
 * target; ten of them also get a debouncing click listener that forwards the tap to the same
 * target.onClick. unbind undoes this once: it clears target, nulls every view field the
 * constructor set, then detaches each of the ten listeners and drops its stored view.
 */
package org.teldetix.video.cartoon.eduv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class EduV2MessageImplNewAudioUI_ViewBinding implements Unbinder {
    private EduV2MessageImplNewAudioUI target;

    /**
     * One field per clickable view, kept only so unbind can remove its listener; views bound
     * without a click handler need no such field.
     */
    private View viewVideoModeTxt;
    private View viewPlayBtn;
    private View viewNextImg;
    private View viewPreviousImg;
    private View viewBabyLockTxt;
    private View viewAudioShare;
    private View viewSingleRecBtn;
    private View viewBackFullscreen;
    private View viewAudioTimer;
    private View viewAlbumFavourite;

    /**
     * The target parameter is final because each anonymous listener captures it; those listeners
     * therefore keep the UI object reachable until unbind detaches them, even after the target
     * field is cleared.
     */
    public EduV2MessageImplNewAudioUI_ViewBinding(final EduV2MessageImplNewAudioUI target, View source) {
        this.target = target;

        View view;
        // The class argument sets the expected widget type, here RelativeLayout for
        // mAudioContentLinearLayout.
        target.mAudioContentLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.audio_content, "field 'mAudioContentLinearLayout'", RelativeLayout.class);
        target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.audio_title, "field 'mTitleTxt'", TextView.class);
        target.mVideoPoster = ViewFinder.findRequiredViewAsType(source, R.id.video_poster, "field 'mVideoPoster'", FrescoImageView.class);
        target.mMagneticImg = ViewFinder.findRequiredViewAsType(source, R.id.magnetic_img, "field 'mMagneticImg'", ImageView.class);
        target.mSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        // For a clickable view the lookup and the cast are split: the plain View is needed both
        // for the typed field and for the listener field, so it is fetched once and reused.
        view = ViewFinder.findRequiredView(source, R.id.video_mode_txt, "field 'mVideoModeTxt' and method 'onClick'");
        target.mVideoModeTxt = ViewFinder.castView(view, R.id.video_mode_txt, "field 'mVideoModeTxt'", TextView.class);
        viewVideoModeTxt = view;
        // Butter Knife's DebouncingOnClickListener drops clicks on any debounced view until the
        // main thread re-enables them after the current one, so a fast double tap runs onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Progress labels are display-only and get no listener.
        target.mProgressTxtStarted = ViewFinder.findRequiredViewAsType(source, R.id.progress_txt_started, "field 'mProgressTxtStarted'", TextView.class);
        target.mProgressTxtAll = ViewFinder.findRequiredViewAsType(source, R.id.progress_txt_all, "field 'mProgressTxtAll'", TextView.class);
        // The play button's tap goes to the same target.onClick as every other clickable view
        // here; the clicked view passed in is the only thing that tells these taps apart.
        view = ViewFinder.findRequiredView(source, R.id.audio_play_btn, "field 'mPlayBtn' and method 'onClick'");
        target.mPlayBtn = ViewFinder.castView(view, R.id.audio_play_btn, "field 'mPlayBtn'", ImageView.class);
        viewPlayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Next and previous controls follow the same find, cast, store and listen sequence; the
        // stored view is the same object as the typed field.
        view = ViewFinder.findRequiredView(source, R.id.audio_next, "field 'mNextImg' and method 'onClick'");
        target.mNextImg = ViewFinder.castView(view, R.id.audio_next, "field 'mNextImg'", ImageView.class);
        viewNextImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.audio_previous, "field 'mPreviousImg' and method 'onClick'");
        target.mPreviousImg = ViewFinder.castView(view, R.id.audio_previous, "field 'mPreviousImg'", ImageView.class);
        viewPreviousImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.audio_baby_lock, "field 'mBabyLockTxt' and method 'onClick'");
        target.mBabyLockTxt = ViewFinder.castView(view, R.id.audio_baby_lock, "field 'mBabyLockTxt'", TextView.class);
        viewBabyLockTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.audio_share, "field 'mAudioShare' and method 'onClick'");
        target.mAudioShare = ViewFinder.castView(view, R.id.audio_share, "field 'mAudioShare'", TextView.class);
        viewAudioShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // audio_timeoff and mTimmerTxt are bound without listeners; the clickable timer element is
        // layout_audio_timer, bound further down.
        target.audio_timeoff = ViewFinder.findRequiredViewAsType(source, R.id.audio_timeoff, "field 'audio_timeoff'", TextView.class);
        target.mTimmerTxt = ViewFinder.findRequiredViewAsType(source, R.id.audio_timer_txt, "field 'mTimmerTxt'", TextView.class);
        // The single-rec control is a TextView with a listener, bound the same way as the image
        // buttons.
        view = ViewFinder.findRequiredView(source, R.id.audio_single_rec, "field 'mSingleRecBtn' and method 'onClick'");
        target.mSingleRecBtn = ViewFinder.castView(view, R.id.audio_single_rec, "field 'mSingleRecBtn'", TextView.class);
        viewSingleRecBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The album RecyclerView is only stored; no adapter or layout manager is set here.
        target.mAlbumContent = ViewFinder.findRequiredViewAsType(source, R.id.album_content, "field 'mAlbumContent'", RecyclerView.class);
        view = ViewFinder.findRequiredView(source, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen' and method 'onClick'");
        target.btn_back_fullscreen = ViewFinder.castView(view, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen'", ImageView.class);
        viewBackFullscreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.layout_loading_mask = ViewFinder.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'layout_loading_mask'", RelativeLayout.class);
        // A whole RelativeLayout, not a button, is the clickable timer target; its icon
        // img_audio_timer is bound separately without a listener.
        view = ViewFinder.findRequiredView(source, R.id.layout_audio_timer, "field 'layout_audio_timer' and method 'onClick'");
        target.layout_audio_timer = ViewFinder.castView(view, R.id.layout_audio_timer, "field 'layout_audio_timer'", RelativeLayout.class);
        viewAudioTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Container and layout views from here on are only stored; none of them gets a listener.
        target.layout_controls = ViewFinder.findRequiredViewAsType(source, R.id.layout_controls, "field 'layout_controls'", LinearLayout.class);
        target.audioStatusContent = ViewFinder.findRequiredViewAsType(source, R.id.audio_status_content, "field 'audioStatusContent'", RelativeLayout.class);
        target.audioPlayContent = ViewFinder.findRequiredViewAsType(source, R.id.audio_play_content, "field 'audioPlayContent'", RelativeLayout.class);
        target.layout_audio_play_or_pause = ViewFinder.findRequiredViewAsType(source, R.id.layout_audio_play_or_pause, "field 'layout_audio_play_or_pause'", RelativeLayout.class);
        target.img_audio_timer = ViewFinder.findRequiredViewAsType(source, R.id.img_audio_timer, "field 'img_audio_timer'", ImageView.class);
        target.mobile_data_hint = ViewFinder.findRequiredViewAsType(source, R.id.mobile_data_hint, "field 'mobile_data_hint'", FontTextView.class);
        target.layout_progress_control = ViewFinder.findRequiredViewAsType(source, R.id.layout_progress_control, "field 'layout_progress_control'", RelativeLayout.class);
        // The favourite label is the tenth and last view given a click listener.
        view = ViewFinder.findRequiredView(source, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite' and method 'onClick'");
        target.txt_audio_album_favourite = ViewFinder.castView(view, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite'", FontTextView.class);
        viewAlbumFavourite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The last two lookups are plain fields; the constructor ends once all thirty view fields
        // are set.
        target.txt_episode_name = ViewFinder.findRequiredViewAsType(source, R.id.txt_episode_name, "field 'txt_episode_name'", FontTextView.class);
        target.album_list_content = ViewFinder.findRequiredViewAsType(source, R.id.album_list_content, "field 'album_list_content'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EduV2MessageImplNewAudioUI target = this.target;
        // Reading target into a local and checking for null makes a second unbind throw
        // IllegalStateException instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The thirty view fields are nulled in the same order they were bound, so the UI object
        // stops holding the views of this layout.
        target.mAudioContentLinearLayout = null;
        target.mTitleTxt = null;
        target.mVideoPoster = null;
        target.mMagneticImg = null;
        target.mSeekBar = null;
        target.mVideoModeTxt = null;
        target.mProgressTxtStarted = null;
        target.mProgressTxtAll = null;
        target.mPlayBtn = null;
        target.mNextImg = null;
        target.mPreviousImg = null;
        target.mBabyLockTxt = null;
        target.mAudioShare = null;
        target.audio_timeoff = null;
        target.mTimmerTxt = null;
        target.mSingleRecBtn = null;
        target.mAlbumContent = null;
        target.btn_back_fullscreen = null;
        target.layout_loading_mask = null;
        target.layout_audio_timer = null;
        target.layout_controls = null;
        target.audioStatusContent = null;
        target.audioPlayContent = null;
        target.layout_audio_play_or_pause = null;
        target.img_audio_timer = null;
        target.mobile_data_hint = null;
        target.layout_progress_control = null;
        target.txt_audio_album_favourite = null;
        target.txt_episode_name = null;
        target.album_list_content = null;

        // Listeners are removed only after the fields are cleared; each stored view still holds
        // its listener, and through it the captured target, until this point.
        viewVideoModeTxt.setOnClickListener(null);
        viewVideoModeTxt = null;
        viewPlayBtn.setOnClickListener(null);
        viewPlayBtn = null;
        viewNextImg.setOnClickListener(null);
        viewNextImg = null;
        viewPreviousImg.setOnClickListener(null);
        viewPreviousImg = null;
        viewBabyLockTxt.setOnClickListener(null);
        viewBabyLockTxt = null;
        viewAudioShare.setOnClickListener(null);
        viewAudioShare = null;
        viewSingleRecBtn.setOnClickListener(null);
        viewSingleRecBtn = null;
        viewBackFullscreen.setOnClickListener(null);
        viewBackFullscreen = null;
        viewAudioTimer.setOnClickListener(null);
        viewAudioTimer = null;
        // The favourite label is the last view detached, matching the constructor's order; after
        // this the binding holds no views.
        viewAlbumFavourite.setOnClickListener(null);
        viewAlbumFavourite = null;
    }
}
