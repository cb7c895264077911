/*
 * Binds the six child views of a PadShortVideoCardView from an inflated card layout and clears
 * them again. The constructor looks up each id in the given view and stores it, cast to its image
 * or text view class, in a field of the target. unbind later nulls those same fields, so it may
 * run only once per binding.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

public class PadShortVideoCardView_ViewBinding implements Unbinder {

    private PadShortVideoCardView target;

    /**
     * Each required lookup throws if the id is missing from the layout, and the quoted description
     * is what the error names.
     */
    public PadShortVideoCardView_ViewBinding(PadShortVideoCardView target, View view) {
        this.target = target;
        target.avatarImage = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'user_icon'", FrescoImageView.class);
        target.nicknameText = Utils.findRequiredViewAsType(view, R.id.nickname_tv, "field 'nickname_tv'", FontTextView.class);
        target.metaText = Utils.findRequiredViewAsType(view, R.id.recommend_words, "field 'recommend_words'", FontTextView.class);
        target.likeCountText= Utils.findRequiredViewAsType(view, R.id.thumb_num, "field 'thumb_num'", FontTextView.class);
        target.coverImage = Utils.findRequiredViewAsType(view, R.id.video_poster_img, "field 'album_poster_img'", FrescoImageView.class);
        target.nameText = Utils.findRequiredViewAsType(view, R.id.name_txt, "field 'mNameTxt'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PadShortVideoCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so a second unbind call reaches the exception
        // above.
        this.target = null;

        target.avatarImage = null;
        target.nicknameText = null;
        target.metaText = null;
        target.likeCountText = null;
        target.coverImage = null;
        target.nameText = null;
    }
}
