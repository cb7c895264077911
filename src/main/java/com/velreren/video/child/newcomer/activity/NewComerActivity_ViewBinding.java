/*
 * Binds NewComerActivity's view fields to views found in a given root and sends clicks on the
 * back, refresh and get-book buttons to listeners built with the activity. Every lookup is
 * required, so a layout without any of the six ids fails during construction. The three clickable
 * views are kept so unbind can detach their listeners, and unbind clears the activity's fields and
 * works only once.
 */
package com.velreren.video.child.newcomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class NewComerActivity_ViewBinding implements Unbinder {
    private NewComerActivity mTarget;

    /**
     * Held only so that unbind can remove the click listener.
     */
    private View mBackBtnView;
    private View mRefreshBtnView;
    private View mGetBookBtnView;

    public NewComerActivity_ViewBinding(NewComerActivity target, View source) {
        this.mTarget = target;

        View view;
        // The description names the field and method and appears in the error if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onClick'");
        target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
        this.mBackBtnView = view;
        view.setOnClickListener(new BackClickListener (this, target));
        view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mRefreshBtn' and method 'onClick'");
        target.mRefreshBtn = Utils.castView(view, R.id.btn_refresh, "field 'mRefreshBtn'", FontTextView.class);
        this.mRefreshBtnView = view;
        view.setOnClickListener(new RefreshClickListener (this, target));
        view = Utils.findRequiredView(source, R.id.btn_get_book, "field 'mGetBookBtn' and method 'onClick'");
        target.mGetBookBtn = Utils.castView(view, R.id.btn_get_book, "field 'mGetBookBtn'", FontTextView.class);
        this.mGetBookBtnView = view;
        view.setOnClickListener(new GetBookClickListener (this, target));
        // These three are plain fields with no click handling, so a typed lookup is enough.
        target.mLLBookContainer = Utils.findRequiredViewAsType(source, R.id.ll_book_container, "field 'mLLBookContainer'", LinearLayout.class);
        target.topBG = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'topBG'", FrescoImageView.class);
        target.mPriceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'mPriceLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        NewComerActivity target = this.mTarget;
        // A second unbind finds mTarget already null and throws.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.mTarget = null;

        target.mBackBtn = null;
        target.mRefreshBtn = null;
        target.mGetBookBtn = null;
        target.mLLBookContainer = null;
        target.topBG = null;
        target.mPriceLabel = null;

        // Listeners are removed so these views no longer reach the activity through them.
        this.mBackBtnView.setOnClickListener(null);
        this.mBackBtnView = null;
        this.mRefreshBtnView.setOnClickListener(null);
        this.mRefreshBtnView = null;
        this.mGetBookBtnView.setOnClickListener(null);
        this.mGetBookBtnView = null;
    }
}
