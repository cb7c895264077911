/*
 * Binds a CardSub532ViewHolder to its view tree. Eleven holder fields are filled from lookups in
 * source. Four of those views, playerBtnPrevious, audioNewPlayBtn, playerBtnNext and card_content,
 * send clicks to the holder's onClick. unbind clears the fields, removes the four listeners and
 * throws on a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub532ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a null value makes a repeated unbind throw.
     */
    private CardSub532ViewHolder target;
    /**
     * Views that carry a listener, kept only so unbind can detach it.
     */
    private View view2131362086;
    private View view2131362490;
    private View view2131365454;
    private View view2131365457;

    public CardSub532ViewHolder_ViewBinding(final CardSub532ViewHolder target, View source) {
        this.target = target;
        target.audioTitle = ViewFinder.findRequiredViewAsType(source, 2131362098, "field 'audioTitle'", FontTextView.class);
        target.audioSubTitle = ViewFinder.findRequiredViewAsType(source, 2131362095, "field 'audioSubTitle'", FontTextView.class);
        target.videoPoster = ViewFinder.findRequiredViewAsType(source, 2131367969, "field 'videoPoster'", FrescoImageView.class);
        target.layoutLoadingMask = ViewFinder.findRequiredViewAsType(source, 2131364314, "field 'layoutLoadingMask'", RelativeLayout.class);
        target.boxMagnetic = ViewFinder.findRequiredViewAsType(source, 2131362277, "field 'boxMagnetic'", ImageView.class);
        target.layoutAudioPoster = ViewFinder.findRequiredViewAsType(source, 2131364272, "field 'layoutAudioPoster'", RelativeLayout.class);
        // Each clickable view is looked up once, cast for the holder field, and kept in this
        // object's own field so unbind can reach it.
        View btnPrevious = ViewFinder.findRequiredView(source, 2131365457, "field 'playerBtnPrevious' and method 'onClick'");
        target.playerBtnPrevious = ViewFinder.castView(btnPrevious, 2131365457, "field 'playerBtnPrevious'", ImageView.class);
        this.view2131365457 = btnPrevious;
        // ButterKnife's debouncing listener shares one flag across instances. A quick second tap
        // on any of the four views is ignored until the main thread re-enables clicks.
        btnPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View btnPlay = ViewFinder.findRequiredView(source, 2131362086, "field 'audioNewPlayBtn' and method 'onClick'");
        target.audioNewPlayBtn = ViewFinder.castView(btnPlay, 2131362086, "field 'audioNewPlayBtn'", ImageView.class);
        this.view2131362086 = btnPlay;
        btnPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View btnNext = ViewFinder.findRequiredView(source, 2131365454, "field 'playerBtnNext' and method 'onClick'");
        target.playerBtnNext = ViewFinder.castView(btnNext, 2131365454, "field 'playerBtnNext'", ImageView.class);
        this.view2131365454 = btnNext;
        btnNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.video_archor = ViewFinder.findRequiredViewAsType(source, 2131367947, "field 'video_archor'", RelativeLayout.class);
        // card_content gets its own listener too. All four listeners call the same onClick, so the
        // holder must use v to tell card_content from the three buttons.
        View cardContent = ViewFinder.findRequiredView(source, 2131362490, "field 'card_content' and method 'onClick'");
        target.card_content = ViewFinder.castView(cardContent, 2131362490, "field 'card_content'", RelativeLayout.class);
        this.view2131362490 = cardContent;
        cardContent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CardSub532ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this right after the check means a second unbind throws instead of clearing
        // twice.
        this.target = null;
        target.audioTitle = null;
        target.audioSubTitle = null;
        target.videoPoster = null;
        target.layoutLoadingMask = null;
        target.boxMagnetic = null;
        target.layoutAudioPoster = null;
        target.playerBtnPrevious = null;
        target.audioNewPlayBtn = null;
        target.playerBtnNext = null;
        target.video_archor = null;
        target.card_content = null;
        // Removing the listeners drops their captured reference to the holder, so views that
        // outlive it do not keep it in memory.
        this.view2131365457.setOnClickListener(null);
        this.view2131365457 = null;
        this.view2131362086.setOnClickListener(null);
        this.view2131362086 = null;
        this.view2131365454.setOnClickListener(null);
        this.view2131365454 = null;
        this.view2131362490.setOnClickListener(null);
        this.view2131362490 = null;
    }
}
