/*
 * Wires a CardSub611ViewHolder to the views inside a source view: the constructor looks up each
 * required view, stores it in a holder field, and sends clicks on two of them to the holder's
 * onClick. unbind reverses this once, clearing the holder's fields and then detaching the
 * listeners from the two views kept here.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub611ViewHolder_ViewBinding implements Unbinder {
    private CardSub611ViewHolder target;
    private View viewRlVideoWrapper;
    private View viewIvFullScreen;

    public CardSub611ViewHolder_ViewBinding(final CardSub611ViewHolder target, View source) {
        this.target = target;

        // Each findRequired call throws IllegalStateException if the ID is missing from the source
        // view or is of the wrong type, so a layout lacking any of these views fails during
        // construction. The quoted text is used only in that exception message.
        target.videoContainer = Utils.findRequiredViewAsType(source, 2131362499, "field 'card_view'", FrameLayout.class);
        View view = Utils.findRequiredView(source, 2131366314, "field 'rlVideoWrapper' and method 'onClick'");
        target.playerLayout = Utils.castView(view, 2131366314, "field 'rlVideoWrapper'", RelativeLayout.class);
        this.viewRlVideoWrapper = view;
        // The debouncing listener drops a click that arrives before the main thread has run the
        // re-enable step posted by the previous accepted click, so a fast double tap reaches
        // target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.coverView = Utils.findRequiredViewAsType(source, 2131362015, "field 'mPlayBtn'", ImageView.class);
        // Both clickable views call the same onClick, so the holder has to tell them apart by the
        // view it is passed.
        view = Utils.findRequiredView(source, 2131364064, "field 'ivFullScreen' and method 'onClick'");
        target.playButton = Utils.castView(view, 2131364064, "field 'ivFullScreen'", ImageView.class);
        this.viewIvFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'tvInfo'", TextView.class);
        target.errorImage = Utils.findRequiredViewAsType(source, 2131364008, "field 'iv_album_cover'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        CardSub611ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoContainer = null;
        target.playerLayout = null;
        target.coverView = null;
        target.playButton = null;
        target.loadingView = null;
        target.messageView = null;
        target.errorImage = null;

        // The listeners capture the constructor's target parameter, so removing them drops the
        // views' remaining references to the holder.
        viewRlVideoWrapper.setOnClickListener(null);
        viewRlVideoWrapper = null;
        viewIvFullScreen.setOnClickListener(null);
        viewIvFullScreen = null;
    }
}
