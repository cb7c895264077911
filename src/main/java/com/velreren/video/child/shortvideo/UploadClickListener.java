package com.velreren.video.child.shortvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The publish page's upload button, bound by its binding: the tap goes to the page's onClick. */
class UploadClickListener extends DebouncingOnClickListener {
    private final ShortVideoPublishActivity target;

    UploadClickListener(ShortVideoPublishActivity_ViewBinding binding, ShortVideoPublishActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
