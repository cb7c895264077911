/*
 * Fills the share dialog's title field and attaches a separate listener to each of the three
 * buttons; each listener is given both this binder and the dialog. The binder keeps the button
 * views so that unbind can detach their listeners. Only the first unbind succeeds.
 */
package com.velreren.video.child.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class WXShareDialog_ViewBinding implements Unbinder {
    private WXShareDialog target;

    private View circleButton;

    private View friendButton;

    private View closeButton;

    @UiThread
    public WXShareDialog_ViewBinding(WXShareDialog target, View source) {
        this.target = target;

        target.txtBookShareTitle = Utils.findRequiredViewAsType(source, R.id.txt_book_share_title, "field 'txtBookShareTitle'", FontTextView.class);
        // The description "method 'onViewClicked'" is what a missing-view error reports.
        View view = Utils.findRequiredView(source, R.id.btn_share_circle, "method 'onViewClicked'");
        circleButton = view;
        view.setOnClickListener(new ShareCircleClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_share_friend, "method 'onViewClicked'");
        friendButton = view;
        view.setOnClickListener(new ShareFriendClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_share_close, "method 'onViewClicked'");
        closeButton = view;
        view.setOnClickListener(new ShareCloseClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        WXShareDialog target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtBookShareTitle = null;

        // Each button's listener is detached before its reference is dropped, so the buttons no
        // longer refer to this binder or the dialog.
        circleButton.setOnClickListener(null);
        circleButton = null;

        friendButton.setOnClickListener(null);
        friendButton = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
