/*
 * Connects the five widgets of a user info view to its fields through ButterKnife and clears them
 * again on unbind. The constructor looks up every widget in the given root view, so the layout
 * must contain all five. Unbind must follow construction and may run only once.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class UserInfoView_ViewBinding implements Unbinder {
    private UserInfoView target;

    public UserInfoView_ViewBinding(UserInfoView userInfoView, View view) {
        this.target = userInfoView;
        // Each lookup throws IllegalStateException, naming the quoted field, when the id is
        // missing or the widget has a different type.
        userInfoView.avatarView = Utils.findRequiredViewAsType(view, R.id.manage_head_portrait, "field 'manage_head_portrait'", FrescoImageView.class);
        userInfoView.avatarLayout = Utils.findRequiredViewAsType(view, R.id.manage_head_container, "field 'manage_head_container'", LinearLayout.class);
        userInfoView.nameView = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'user_name'", TextView.class);
        userInfoView.birthdayView = Utils.findRequiredViewAsType(view, R.id.user_age, "field 'user_age'", TextView.class);
        userInfoView.genderView = Utils.findRequiredViewAsType(view, R.id.user_gender, "field 'user_gender'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        UserInfoView userInfoView = this.target;
        // A null target means unbind already ran, so a second call ends in the exception below
        // instead of doing nothing.
        if (userInfoView != null) {
            this.target = null;
            userInfoView.avatarView = null;
            userInfoView.avatarLayout = null;
            userInfoView.nameView = null;
            userInfoView.birthdayView = null;
            userInfoView.genderView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
