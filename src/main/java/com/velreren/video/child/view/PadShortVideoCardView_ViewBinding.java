package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

/**
 * Binds the card's child views into the target's fields and clears them again on unbind.
 */
public class PadShortVideoCardView_ViewBinding implements Unbinder {

    private PadShortVideoCardView target;

    public PadShortVideoCardView_ViewBinding(PadShortVideoCardView target, View view) {
        this.target = target;
        target.user_icon = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'user_icon'", FrescoImageView.class);
        target.nickname_tv = Utils.findRequiredViewAsType(view, R.id.nickname_tv, "field 'nickname_tv'", FontTextView.class);
        target.recommend_words = Utils.findRequiredViewAsType(view, R.id.recommend_words, "field 'recommend_words'", FontTextView.class);
        target.thumb_num= Utils.findRequiredViewAsType(view, R.id.thumb_num, "field 'thumb_num'", FontTextView.class);
        // The field is album_poster_img but the view id looked up is video_poster_img.
        target.album_poster_img = Utils.findRequiredViewAsType(view, R.id.video_poster_img, "field 'album_poster_img'", FrescoImageView.class);
        target.mNameTxt = Utils.findRequiredViewAsType(view, R.id.name_txt, "field 'mNameTxt'", FontTextView.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is nulled here on the first call.
        PadShortVideoCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.user_icon = null;
        target.nickname_tv = null;
        target.recommend_words = null;
        target.thumb_num = null;
        target.album_poster_img = null;
        target.mNameTxt = null;
    }
}
