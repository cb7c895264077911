/*
 * Connects PlayerFullScrWatchAreaUIMgr to its layout. The constructor looks up each bound view by
 * resource id, stores it in the target's field with a type check, and gives six views a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses this by nulling the
 * target's view fields and removing those listeners. It must run at most once per binding; after
 * it, the target's view fields are null.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.imbase.emoj.GroupEmotionLayout;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.ImWatchReclcyerView;

public class PlayerFullScrWatchAreaUIMgr_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PlayerFullScrWatchAreaUIMgr target;
    /**
     * The six click views are kept here, apart from the target's fields, so unbind can still
     * remove their listeners after nulling the target.
     */
    private View playBtnClickView;
    private View nextBtnClickView;
    private View emojiBtnClickView;
    private View backBtnClickView;
    private View emoContainerClickView;
    private View guideMaskClickView;

    /**
     * findRequiredView and findRequiredViewAsType fail when the id is missing from source; the
     * description strings only feed that failure message.
     */
    public PlayerFullScrWatchAreaUIMgr_ViewBinding(PlayerFullScrWatchAreaUIMgr target, View source) {
        this.target = target;

        target.player_progress_txt_cur = Utils.findRequiredViewAsType(source, R.id.player_progress_txt_cur, "field 'player_progress_txt_cur'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.player_progress_bar, "field 'mSeekBar'", SeekBar.class);
        target.player_progress_txt_total = Utils.findRequiredViewAsType(source, R.id.player_progress_txt_total, "field 'player_progress_txt_total'", TextView.class);
        // A view with both a field and a click handler is looked up once as a View, cast to the
        // field type, and then given a listener.
        View player_btn_play = Utils.findRequiredView(source, R.id.player_btn_play, "field 'player_btn_play' and method 'onClick'");
        target.player_btn_play = Utils.castView(player_btn_play, R.id.player_btn_play, "field 'player_btn_play'", ImageView.class);
        playBtnClickView = player_btn_play;
        // DebouncingOnClickListener filters a repeat click that arrives before the previous one
        // was handled, then calls doClick; each handler forwards to the same target.onClick, which
        // tells the views apart by id.
        player_btn_play.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        View player_pad_btn_next = Utils.findRequiredView(source, R.id.player_pad_btn_next, "field 'player_pad_btn_next' and method 'onClick'");
        target.player_pad_btn_next = Utils.castView(player_pad_btn_next, R.id.player_pad_btn_next, "field 'player_pad_btn_next'", ImageView.class);
        nextBtnClickView = player_pad_btn_next;
        player_pad_btn_next.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        View id_iv_emoji = Utils.findRequiredView(source, R.id.id_iv_emoji, "field 'id_iv_emoji' and method 'onClick'");
        target.id_iv_emoji = Utils.castView(id_iv_emoji, R.id.id_iv_emoji, "field 'id_iv_emoji'", ImageView.class);
        emojiBtnClickView = id_iv_emoji;
        id_iv_emoji.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        // id_iv_speech gets no listener here; initViews hands it to GroupChatSpeechHelper.
        target.id_iv_speech = Utils.findRequiredViewAsType(source, R.id.id_iv_speech, "field 'id_iv_speech'", ImageView.class);
        View btn_back_fullscreen = Utils.findRequiredView(source, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen' and method 'onClick'");
        target.btn_back_fullscreen = Utils.castView(btn_back_fullscreen, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen'", ImageView.class);
        backBtnClickView = btn_back_fullscreen;
        btn_back_fullscreen.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", FontTextView.class);
        target.id_ll_panel_top = Utils.findRequiredViewAsType(source, R.id.id_ll_panel_top, "field 'id_ll_panel_top'", RelativeLayout.class);
        target.id_ll_watch_controller = Utils.findRequiredViewAsType(source, R.id.id_ll_watch_controller, "field 'id_ll_watch_controller'", LinearLayout.class);
        target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", ImWatchReclcyerView.class);
        target.emotion_layout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotion_layout'", GroupEmotionLayout.class);
        // emo_container is clickable as a whole, which is how onClick closes the emoji panel.
        View emo_container = Utils.findRequiredView(source, R.id.emo_container, "field 'emo_container' and method 'onClick'");
        target.emo_container = Utils.castView(emo_container, R.id.emo_container, "field 'emo_container'", RelativeLayout.class);
        emoContainerClickView = emo_container;
        emo_container.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        View guide_mask = Utils.findRequiredView(source, R.id.guide_mask, "field 'guide_mask' and method 'onClick'");
        target.guide_mask = Utils.castView(guide_mask, R.id.guide_mask, "field 'guide_mask'", ImageView.class);
        guideMaskClickView = guide_mask;
        guide_mask.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    @Override
    public void unbind() {
        PlayerFullScrWatchAreaUIMgr target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before doing the work means a second unbind call throws at the
        // check above.
        this.target = null;

        // The target's view fields are nulled; setPlayButtonState and setProgressText check for
        // this.
        target.player_progress_txt_cur = null;
        target.mSeekBar = null;
        target.player_progress_txt_total = null;
        target.player_btn_play = null;
        target.player_pad_btn_next = null;
        target.id_iv_emoji = null;
        target.id_iv_speech = null;
        target.btn_back_fullscreen = null;
        target.video_title = null;
        target.id_ll_panel_top = null;
        target.id_ll_watch_controller = null;
        target.content_rv = null;
        target.emotion_layout = null;
        target.emo_container = null;
        target.guide_mask = null;

        // Removing each listener drops the anonymous classes that hold a reference to the target.
        playBtnClickView.setOnClickListener(null);
        playBtnClickView = null;
        nextBtnClickView.setOnClickListener(null);
        nextBtnClickView = null;
        emojiBtnClickView.setOnClickListener(null);
        emojiBtnClickView = null;
        backBtnClickView.setOnClickListener(null);
        backBtnClickView = null;
        emoContainerClickView.setOnClickListener(null);
        emoContainerClickView = null;
        guideMaskClickView.setOnClickListener(null);
        guideMaskClickView = null;
    }
}
