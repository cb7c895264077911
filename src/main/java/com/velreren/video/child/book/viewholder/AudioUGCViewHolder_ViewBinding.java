/*
 * Finds the three child views of an AudioUGCViewHolder and attaches the click listener for the
 * head image. unbind detaches that listener and clears every field.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class AudioUGCViewHolder_ViewBinding implements Unbinder {
    private AudioUGCViewHolder target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View headImgView;

    public AudioUGCViewHolder_ViewBinding(final AudioUGCViewHolder target, View source) {
        this.target = target;

        View view;
        // The untyped lookup is used here because the raw view is needed both for the cast and for
        // attaching the listener.
        view = Utils.findRequiredView(source, R.id.mHeadImg, "field 'mHeadImg' and method 'onClick'");
        target.mHeadImg = Utils.castView(view, R.id.mHeadImg, "field 'mHeadImg'", FrescoImageView.class);
        headImgView = view;
        view.setOnClickListener(new AudioUGCHeadImgClickListener(this, target));
        target.imgDownloadIndicator = Utils.findRequiredViewAsType(source, R.id.imgDownloadIndicator, "field 'imgDownloadIndicator'", FrescoImageView.class);
        target.tv_record_head = Utils.findRequiredViewAsType(source, R.id.tv_record_head, "field 'tv_record_head'", FontTextView.class);
    }

    @Override
    public void unbind() {
        AudioUGCViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeadImg = null;
        target.imgDownloadIndicator = null;
        target.tv_record_head = null;

        // Removing the listener drops its references to the holder and this binding. headImgView
        // is set whenever the constructor completes.
        headImgView.setOnClickListener(null);
        headImgView = null;
    }
}
