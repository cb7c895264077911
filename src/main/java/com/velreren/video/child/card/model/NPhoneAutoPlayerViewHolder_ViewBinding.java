/*
 * Fills eight view fields of an NPhoneAutoPlayerViewHolder from source, covering the player host,
 * overlay, images, texts and the watch button. No listeners are attached, so unbind only has to
 * null those eight fields, and only the first call succeeds.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R.ResourceIds;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class NPhoneAutoPlayerViewHolder_ViewBinding implements Unbinder {
    private NPhoneAutoPlayerViewHolder target;

    public NPhoneAutoPlayerViewHolder_ViewBinding(NPhoneAutoPlayerViewHolder target, View source) {
        this.target = target;
        // Every lookup uses findRequiredViewAsType, which finds the view and checks its type in
        // one call; no View references are kept on this binding.
        target.mPlayerHostView = ViewFinder.findRequiredViewAsType(source, 2131365470, "field 'mPlayerHostView'", RelativeLayout.class);
        target.mStaticOverlay = ViewFinder.findRequiredViewAsType(source, 2131363369, "field 'mStaticOverlay'", FrameLayout.class);
        target.mCoverFallback = ViewFinder.findRequiredViewAsType(source, 2131364048, "field 'mCoverFallback'", FrescoImageView.class);
        target.mVipMark = ViewFinder.findRequiredViewAsType(source, 2131364198, "field 'mVipMark'", FrescoImageView.class);
        target.mAlbumCover = ViewFinder.findRequiredViewAsType(source, 2131364008, "field 'mAlbumCover'", FrescoImageView.class);
        // Only mTitle takes its id from ResourceIds; the other seven lookups use number literals.
        target.mTitle = ViewFinder.findRequiredViewAsType(source, ResourceIds.tv_title, "field 'mTitle'", TextView.class);
        target.mTags = ViewFinder.findRequiredViewAsType(source, 2131367621, "field 'mTags'", TextView.class);
        target.mWatchBtn = ViewFinder.findRequiredViewAsType(source, 2131367663, "field 'mWatchBtn'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NPhoneAutoPlayerViewHolder target = this.target;
        // Clearing this.target first means a second unbind reaches the IllegalStateException
        // below.
        if (target != null) {
            this.target = null;
            target.mPlayerHostView = null;
            target.mStaticOverlay = null;
            target.mCoverFallback = null;
            target.mVipMark = null;
            target.mAlbumCover = null;
            target.mTitle = null;
            target.mTags = null;
            target.mWatchBtn = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
