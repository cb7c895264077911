/*
 * Connects MessageCenterActivity to its view. Six activity fields are filled from source. The back
 * and go-to-login views forward clicks through debouncing listeners to the activity's onClick,
 * which must tell them apart by id. unbind nulls the six fields and detaches both listeners, then
 * refuses a second call.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;
    private View backView;
    /**
     * Holds the login view so its listener can be cleared in unbind, whatever has happened to
     * loginButton.
     */
    private View loginView;

    public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
        this.target = target;

        View btnBack = ViewFinder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.backButton = ViewFinder.castView(btnBack, R.id.btn_back, "field 'btn_back'", ImageView.class);
        this.backView = btnBack;
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Display-only: the list gets no listener from this binder.
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, 2131362565, "field 'mRecyclerView'", RecyclerView.class);

        // The same pattern as the back button: one lookup, a cast to TextView for loginButton, and
        // the same object kept in loginView.
        View btnGoToLogin = ViewFinder.findRequiredView(source, 2131362345, "field 'btn_go_to_login' and method 'onClick'");
        target.loginButton = ViewFinder.castView(btnGoToLogin, 2131362345, "field 'btn_go_to_login'", TextView.class);
        this.loginView = btnGoToLogin;
        btnGoToLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The remaining three views get no listener. The title id is read from a second package's
        // R.id.
        target.emptyImage = ViewFinder.findRequiredViewAsType(source, 2131364918, "field 'no_msg'", ImageView.class);
        target.emptyView = ViewFinder.findRequiredViewAsType(source, 2131364919, "field 'no_msg_tip'", TextView.class);
        target.titleView = ViewFinder.findRequiredViewAsType(source, com.norvabex.cupid.R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageCenterActivity target = this.target;
        // The first unbind nulls target, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.recyclerView = null;
        target.loginButton = null;
        target.emptyImage = null;
        target.emptyView = null;
        target.titleView = null;

        backView.setOnClickListener(null);
        backView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
