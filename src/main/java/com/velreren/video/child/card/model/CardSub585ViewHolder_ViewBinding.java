/*
 * Binds a CardSub585ViewHolder to its poster card: a container view, four poster images that
 * respond to input, two flag images and four text views. Each of the four posters is looked up
 * once, cast into one of firstImage to fourthImage, and kept uncast in this binder. All four send
 * clicks to the holder's onClick, but only the video poster and the first album poster also send
 * long presses to onLongClick. unbind must mirror exactly that split when it removes listeners,
 * and it nulls all eleven holder fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub585ViewHolder_ViewBinding implements Unbinder {
    private CardSub585ViewHolder target;
    private View albumPosterView1;
    private View albumPosterView2;
    private View ipPosterView;
    private View videoPosterView;

    public CardSub585ViewHolder_ViewBinding(final CardSub585ViewHolder target, View source) {
        this.target = target;

        // container is filled straight from findView with no cast, unlike every other field here.
        target.container = ViewFinder.findView(source, 2131362488, "field 'card_bg'");
        // Field names and saved references do not line up by name: this view goes to firstImage
        // and to ipPosterView.
        View view = ViewFinder.findView(source, 2131363958, "field 'ip_poster_img' and method " +
                "'onClick'");
        target.firstImage = ViewFinder.castView(view, 2131363958, "field 'ip_poster_img'"
                , FrescoImageView.class);
        this.ipPosterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Reusing view is fine because ipPosterView already holds the previous one; this second
        // poster becomes secondImage and videoPosterView.
        view = ViewFinder.findView(source, 2131367970, "field 'video_poster_img', " +
                "method 'onClick', and method 'onLongClick'");
        target.secondImage = ViewFinder.castView(view, 2131367970, "field " +
                        "'video_poster_img'",
                FrescoImageView.class);
        this.videoPosterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // albumPosterView1 and thirdImage share this view, which gets both click and long-press
        // handling.
        view = ViewFinder.findView(source, 2131362017, "field 'album_poster_img1', " +
                "method 'onClick', and method 'onLongClick'");
        target.thirdImage = ViewFinder.castView(view, 2131362017, "field " +
                        "'album_poster_img1'",
                FrescoImageView.class);
        this.albumPosterView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The last poster, fourthImage, gets a click listener only, so a long press on it does not
        // reach the holder.
        view = ViewFinder.findView(source, 2131362018,
                "field 'album_poster_img2' and method 'onClick'");
        target.fourthImage = ViewFinder.castView(view, 2131362018, "field 'album_poster_img2'",
                FrescoImageView.class);
        this.albumPosterView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The flag images and the four texts are display-only, and the binder does not keep them.
        target.trailerOne = ViewFinder.findViewAsType(source, 2131361985, "field 'album_flag_img'",
                FrescoImageView.class);
        target.trailerTwo = ViewFinder.findViewAsType(source, 2131361986, "field 'album_flag_img1'",
                FrescoImageView.class);
        target.firstTitle = ViewFinder.findViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        target.firstSubtitle = ViewFinder.findViewAsType(source, 2131362024, "field 'mTime'", TextView.class);
        target.thirdTitle = ViewFinder.findViewAsType(source, 2131361999, "field 'mNameTxt2'", TextView.class);
        target.thirdSubtitle = ViewFinder.findViewAsType(source, 2131362025, "field 'mTime2'", TextView.class);
    }

    @Override
    public void unbind() {
        CardSub585ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.container = null;
        target.firstImage = null;
        target.secondImage = null;
        target.thirdImage = null;
        target.fourthImage = null;
        target.trailerOne = null;
        target.trailerTwo = null;
        target.firstTitle = null;
        target.firstSubtitle = null;
        target.thirdTitle = null;
        target.thirdSubtitle = null;
        // Only ipPosterView and albumPosterView2 skip setOnLongClickListener(null), matching the
        // two views that never got a long-press listener.
        this.ipPosterView.setOnClickListener(null);
        this.ipPosterView = null;
        this.videoPosterView.setOnClickListener(null);
        this.videoPosterView.setOnLongClickListener(null);
        this.videoPosterView = null;
        this.albumPosterView1.setOnClickListener(null);
        this.albumPosterView1.setOnLongClickListener(null);
        this.albumPosterView1 = null;
        this.albumPosterView2.setOnClickListener(null);
        this.albumPosterView2 = null;
    }
}
