/*
 * Connects BookLv2Fragment to its inflated layout by looking up the views in source, writing them
 * into the fragment's fields and attaching a click listener to each clickable view. unbind
 * reverses this: it clears the fields and detaches the listeners, and a second call throws.
 */
package com.velreren.video.child.book.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

public class BookLv2Fragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind detectable.
     */
    private BookLv2Fragment target;

    /**
     * Clickable views are held here so unbind can detach their listeners.
     */
    private View editBtnView;
    private View loginBtnView;
    private View closeView;
    private View moreView;

    @UiThread
    public BookLv2Fragment_ViewBinding(final BookLv2Fragment target, View source) {
        this.target = target;

        // ButterKnife's findRequired* helpers throw when the id is missing or has the wrong type,
        // so an incomplete layout fails here.
        target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleTips, "field 'mTitleTips'", TextView.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.editBtn, "field 'mEditBtn' and method 'onClick'");
        target.mEditBtn = butterknife.internal.Utils.castView(view, R.id.editBtn, "field 'mEditBtn'", ImageView.class);
        editBtnView = view;
        view.setOnClickListener(new EditBtnClickListener(this, target));
        view = butterknife.internal.Utils.findRequiredView(source, R.id.loginBtn, "field 'mLoginBtn' and method 'onClick'");
        target.mLoginBtn = butterknife.internal.Utils.castView(view, R.id.loginBtn, "field 'mLoginBtn'", TextView.class);
        loginBtnView = view;
        view.setOnClickListener(new PendantChosenTask(this, target));
        target.mRvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'mRvContent'", RecyclerView.class);
        // closeBtn and moreBtn have no fragment field; they are looked up only to attach
        // listeners.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.closeBtn, "method 'onClick'");
        this.closeView = view;
        view.setOnClickListener(new CloseBtnClickListener(this, target));
        view = butterknife.internal.Utils.findRequiredView(source, R.id.moreBtn, "method 'onClick'");
        this.moreView = view;
        view.setOnClickListener(new AvatarLoadCallback(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        BookLv2Fragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mTitleTips = null;
        target.mEditBtn = null;
        target.mLoginBtn = null;
        target.mRvContent = null;

        // Detaching listeners stops the views from keeping the binding and fragment reachable
        // through them.
        this.editBtnView.setOnClickListener(null);
        this.editBtnView = null;
        this.loginBtnView.setOnClickListener(null);
        this.loginBtnView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.moreView.setOnClickListener(null);
        this.moreView = null;
    }
}
