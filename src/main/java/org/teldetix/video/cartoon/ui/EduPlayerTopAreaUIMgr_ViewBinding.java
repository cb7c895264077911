/*
 * Connects the top bar's views to EduPlayerTopAreaUIMgr's fields and routes taps on the more, cast
 * and back buttons to its single onClick through debouncing listeners. The constructor does all
 * the lookups and listener wiring at once. unbind reverses this by clearing the target's fields
 * and removing each listener. A second unbind throws.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

public class EduPlayerTopAreaUIMgr_ViewBinding implements Unbinder {
    /**
     * The three clickable views are also kept here so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private EduPlayerTopAreaUIMgr target;
    private View ivPlayerBtnMore;
    private View iv_player_btn_dlna;
    private View video_back;

    public EduPlayerTopAreaUIMgr_ViewBinding(EduPlayerTopAreaUIMgr eduPlayerTopAreaUIMgr, View view) {
        target = eduPlayerTopAreaUIMgr;
        eduPlayerTopAreaUIMgr.video_title = ViewFinder.findRequiredViewAsType(view, R.id.video_title, "field 'video_title'", TextView.class);
        View onClickListener = ViewFinder.findRequiredView(view, R.id.iv_player_btn_more, "field 'iv_player_btn_more' and method 'onClick'");
        eduPlayerTopAreaUIMgr.iv_player_btn_more = ViewFinder.castView(onClickListener, R.id.iv_player_btn_more, "field 'iv_player_btn_more'", ImageView.class);
        ivPlayerBtnMore = onClickListener;
        // DebouncingOnClickListener sits between the view and onClick, so rapid repeat taps are
        // filtered before they reach it.
        onClickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                eduPlayerTopAreaUIMgr.onClick(view);
            }
        });
        // The cast button gets the same debounced wiring as the more button.
        View onClickListener2 = ViewFinder.findRequiredView(view, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna' and method 'onClick'");
        eduPlayerTopAreaUIMgr.iv_player_btn_dlna = ViewFinder.castView(onClickListener2, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna'", ImageView.class);
        iv_player_btn_dlna = onClickListener2;
        onClickListener2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                eduPlayerTopAreaUIMgr.onClick(view);
            }
        });
        // audioImg is bound without a listener here; updateAudioButton attaches or removes its
        // listener later.
        eduPlayerTopAreaUIMgr.audioImg = ViewFinder.findRequiredViewAsType(view, R.id.audio_img, "field 'audioImg'", ImageView.class);
        View onClickListener3 = ViewFinder.findRequiredView(view, R.id.video_back, "field 'mBack' and method 'onClick'");
        eduPlayerTopAreaUIMgr.mBack = ViewFinder.castView(onClickListener3, R.id.video_back, "field 'mBack'", ImageView.class);
        video_back = onClickListener3;
        // The back button's debounced listener also goes to the shared onClick, which tells the
        // three views apart by id.
        onClickListener3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                eduPlayerTopAreaUIMgr.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        EduPlayerTopAreaUIMgr eduPlayerTopAreaUIMgr = target;
        if (eduPlayerTopAreaUIMgr != null) {
            // target is cleared first, so a second unbind call reaches the exception below.
            target = null;
            eduPlayerTopAreaUIMgr.video_title = null;
            eduPlayerTopAreaUIMgr.iv_player_btn_more = null;
            eduPlayerTopAreaUIMgr.iv_player_btn_dlna = null;
            eduPlayerTopAreaUIMgr.audioImg = null;
            eduPlayerTopAreaUIMgr.mBack = null;
            // Removing the listeners stops the views from calling into the target after unbinding.
            ivPlayerBtnMore.setOnClickListener(null);
            ivPlayerBtnMore = null;
            iv_player_btn_dlna.setOnClickListener(null);
            iv_player_btn_dlna = null;
            video_back.setOnClickListener(null);
            video_back = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
