/*
 * Connects each annotated field of the user info view to its inflated view and sends clicks from
 * seven views to the view's single onClick. The constructor looks up and casts every view and
 * attaches debouncing listeners. unbind nulls the fields, detaches all seven listeners and may run
 * only once.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ChildCenterUserInfoView_ViewBinding implements Unbinder {
    private ChildCenterUserInfoView target;

    /**
     * These seven references exist only so unbind can remove each click listener. Five views also
     * back a target field; first_click and second_click do not.
     */
    private View headImgView;
    private View loginBtnView;
    private View ageSettingTipView;
    private View myWorksNumView;
    private View userInfoView;
    private View firstClickView;
    private View secondClickView;

    public ChildCenterUserInfoView_ViewBinding(final ChildCenterUserInfoView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and castView throws when the view is not
        // the expected type. The message names both the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
        target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", VipHeadView.class);
        headImgView = view;
        // Each listener is a debouncing one, so quick repeat taps are dropped before onClick's own
        // 600 ms throttle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and cast in one call and are not kept for
        // unbind.
        target.ftUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'ftUserName'", FontTextView.class);
        target.ftUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'ftUserAge'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", FontTextView.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fiVip = Utils.findRequiredViewAsType(source, R.id.fi_vip, "field 'fiVip'", FrescoImageView.class);
        target.fiGender = Utils.findRequiredViewAsType(source, R.id.fi_gender, "field 'fiGender'", FrescoImageView.class);
        target.mMultiDevicesSyncTip = Utils.findRequiredViewAsType(source, R.id.multi_device_sync_tip, "field 'mMultiDevicesSyncTip'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.mAgeSettingTip, "field 'mAgeSettingTip' and method 'onClick'");
        target.mAgeSettingTip = Utils.castView(view, R.id.mAgeSettingTip, "field 'mAgeSettingTip'", FontTextView.class);
        ageSettingTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mMyWorksNum, "field 'mMyWorksNum' and method 'onClick'");
        target.mMyWorksNum = Utils.castView(view, R.id.mMyWorksNum, "field 'mMyWorksNum'", TextView.class);
        myWorksNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_rl, "field 'user_info_rl' and method 'onClick'");
        target.user_info_rl = Utils.castView(view, R.id.user_info_rl, "field 'user_info_rl'", RelativeLayout.class);
        userInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // first_click has no target field. It is looked up only to receive the click listener.
        view = Utils.findRequiredView(source, R.id.first_click, "method 'onClick'");
        firstClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // second_click is likewise wired only for clicks. onClick handles it together with the
        // login button and avatar.
        view = Utils.findRequiredView(source, R.id.second_click, "method 'onClick'");
        secondClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChildCenterUserInfoView target = this.target;
        // The second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled on the target first, then each stored view loses its listener and
        // reference.
        target.headImg = null;
        target.ftUserName = null;
        target.ftUserAge = null;
        target.loginBtn = null;
        target.fiVip = null;
        target.fiGender = null;
        target.mMultiDevicesSyncTip = null;
        target.mAgeSettingTip = null;
        target.mMyWorksNum = null;
        target.user_info_rl = null;

        headImgView.setOnClickListener(null);
        headImgView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        ageSettingTipView.setOnClickListener(null);
        ageSettingTipView = null;
        myWorksNumView.setOnClickListener(null);
        myWorksNumView = null;
        userInfoView.setOnClickListener(null);
        userInfoView = null;
        firstClickView.setOnClickListener(null);
        firstClickView = null;
        secondClickView.setOnClickListener(null);
        secondClickView = null;
    }
}
