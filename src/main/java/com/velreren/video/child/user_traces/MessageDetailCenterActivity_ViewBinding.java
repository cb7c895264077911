/*
 * Connects MessageDetailCenterActivity to its view. The back view fills the backButton field and
 * gets a debouncing listener that forwards to onClick. The list and page-title fields are also
 * filled from source. unbind clears all three fields and the listener, and may run only once.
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

public class MessageDetailCenterActivity_ViewBinding implements Unbinder {
    private MessageDetailCenterActivity target;
    private View backView;

    public MessageDetailCenterActivity_ViewBinding(final MessageDetailCenterActivity target, View source) {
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

        // Display-only views with no listener. The title id comes from R.id.page_title rather than
        // a number.
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, 2131364826, "field 'mRecyclerView'", RecyclerView.class);
        target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.page_title, "field 'page_title'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageDetailCenterActivity target = this.target;
        // target is null only after an earlier unbind, so a repeat call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.recyclerView = null;
        target.titleView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
