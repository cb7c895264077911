/*
 * Binds the work list, the empty-state text and two clickable views of a MyScrawlWorksActivity
 * layout into the activity, and forwards both clicks to its onClick. Construction performs every
 * lookup immediately. unbind undoes it once, and a repeated call throws IllegalStateException.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MyScrawlWorksActivity_ViewBinding implements Unbinder {
    private MyScrawlWorksActivity target;
    private View traceEditBtnView;
    private View ivBackView;

    public MyScrawlWorksActivity_ViewBinding(MyScrawlWorksActivity target, View source) {
        this.target = target;
        // Layout ids and field names differ here: rv_work_list fills recyclerView, trace_edit_btn
        // fills deleteButton, and tv_empty fills emptyText.
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.rv_work_list, "field 'rv_work_list'", RecyclerView.class);
        View view = ViewFinder.findRequiredView(source, R.id.trace_edit_btn, "field 'trace_edit_btn' and method 'onClick'");
        target.deleteButton = ViewFinder.castView(view, R.id.trace_edit_btn, "field 'trace_edit_btn'", ImageView.class);
        this.traceEditBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        target.emptyText = ViewFinder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
        // The back view's id comes from an R class in another package than the rest of this file.
        // Only its listener is kept, with no activity field.
        View view2 = ViewFinder.findRequiredView(source, com.iqiyi.video.upload.R.id.iv_back, "method 'onClick'");
        this.ivBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
    }

    @Override
    public void unbind() {
        MyScrawlWorksActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            target.deleteButton = null;
            target.emptyText = null;
            // The listener views are detached after the activity fields are nulled. Both are
            // non-null here because the constructor set them and target was still set.
            this.traceEditBtnView.setOnClickListener(null);
            this.traceEditBtnView = null;
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
