/*
 * Binds LoginSignFragment's views from an inflated root and routes taps on the close image and the
 * login button to its onClick. The constructor fills each target field and keeps the two clickable
 * views, so that unbind can detach their listeners. unbind clears every field and listener and may
 * run only once.
 */
package com.velreren.video.child.elrenia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public class LoginSignFragment_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value here marks the bindings as released.
     */
    private LoginSignFragment target;

    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View closeImgView;

    private View loginBtnView;


    public LoginSignFragment_ViewBinding(final LoginSignFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the root; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.sign_close_img, "field 'mCloseImg' and method 'onClick'");
        target.mCloseImg = Utils.castView(view, R.id.sign_close_img, "field 'mCloseImg'", ImageView.class);
        closeImgView = view;
        // The debouncing listener drops rapid repeated taps, then forwards the clicked view so
        // onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.sign_login_btn, "field 'mLoginBtn' and method 'onClick'");
        target.mLoginBtn = Utils.castView(view, R.id.sign_login_btn, "field 'mLoginBtn'", FontTextView.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mLoginSignLayout = Utils.findRequiredViewAsType(source, R.id.login_sign_root_layout, "field 'mLoginSignLayout'", LinearLayout.class);
        target.mLoginSignSubTitle = Utils.findRequiredViewAsType(source, R.id.login_sign_sub_title, "field 'mLoginSignSubTitle'", FontTextView.class);
        // The day cells are listed in day1 to day7 order, which the fragment relies on when it
        // indexes 0 to 6.
        target.signDays = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.sign_day1, "field 'signDays'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.sign_day2, "field 'signDays'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.sign_day3, "field 'signDays'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.sign_day4, "field 'signDays'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.sign_day5, "field 'signDays'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.sign_day6, "field 'signDays'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.sign_day7, "field 'signDays'", FontTextView.class)
        );
    }

    @Override
    public void unbind() {
        LoginSignFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCloseImg = null;
        target.mLoginBtn = null;
        target.mLoginSignLayout = null;
        target.mLoginSignSubTitle = null;
        target.signDays = null;

        closeImgView.setOnClickListener(null);
        closeImgView = null;

        loginBtnView.setOnClickListener(null);
        loginBtnView = null;

    }
}
