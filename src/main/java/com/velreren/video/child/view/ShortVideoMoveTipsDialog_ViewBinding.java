/*
 * Binds the dialog's container, title, tip text and go button by id. It attaches click listeners
 * to the go and close views; both call the dialog's onClick, which tells them apart by id. The
 * title id comes from a different R class than the other named ids. unbind clears the fields and
 * removes both listeners, and it may be called only once.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ShortVideoMoveTipsDialog_ViewBinding implements Unbinder {
    private ShortVideoMoveTipsDialog target;

    private View viewGo;

    private View viewClose;

    public ShortVideoMoveTipsDialog_ViewBinding(final ShortVideoMoveTipsDialog target, View source) {
        this.target = target;

        View view;
        target.container = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.title = ViewFinder.findRequiredViewAsType(source, com.norvabex.cupid.R.id.title, "field 'title'", TextView.class);
        target.tip_info = ViewFinder.findRequiredViewAsType(source, 2131367109, "field 'tip_info'", TextView.class);
        // The go view is looked up once and used both as the btn_go field and as the click target,
        // so both refer to the same view.
        view = ViewFinder.findRequiredView(source, 2131362343, "field 'btn_go' and method 'onClick'");
        target.btn_go = ViewFinder.castView(view, 2131362343, "field 'btn_go'", TextView.class);
        viewGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The close view has no field in the dialog; it is kept here only so unbind can detach its
        // listener.
        view = ViewFinder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShortVideoMoveTipsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.title = null;
        target.tip_info = null;
        target.btn_go = null;

        // Listeners are removed so the views no longer call into the dialog after unbinding.
        viewGo.setOnClickListener(null);
        viewGo = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
