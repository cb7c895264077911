/*
 * Connects ChildrenMallActivity to its views. The constructor looks up and casts every bound
 * field, and gives the back, profile and cart icons click listeners that call the activity's
 * onClick. unbind clears the fields, detaches those three listeners, and throws if it is called a
 * second time.
 */
package com.velreren.video.child.children_mall;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ChildrenMallActivity_ViewBinding implements Unbinder {
    private ChildrenMallActivity target;

    private View childGenderView;
    private View mallGwcView;
    private View childInfoBackView;

    public ChildrenMallActivity_ViewBinding(final ChildrenMallActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw if the id is absent or the view is not of the given type, so the
        // layout must contain every one of them.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'container'", NestedScrollLayout2.class);
        view = Utils.findRequiredView(source, R.id.iv_child_gender, "field 'iv_child_gender' and method 'onClick'");
        target.iv_child_gender = Utils.castView(view, R.id.iv_child_gender, "field 'iv_child_gender'", ImageView.class);
        childGenderView = view;
        // The debounced listener forwards to the package-private onClick, which this class can
        // call because it shares the activity's package.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mall_gwc, "field 'iv_mall_gwc' and method 'onClick'");
        target.iv_mall_gwc = Utils.castView(view, R.id.iv_mall_gwc, "field 'iv_mall_gwc'", ImageView.class);
        mallGwcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.child_info_back, "field 'child_info_back' and method 'onClick'");
        target.child_info_back = Utils.castView(view, R.id.child_info_back, "field 'child_info_back'", ImageView.class);
        childInfoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The popup anchor is only looked up and gets no listener, so no reference to it is kept
        // for unbind.
        target.gray_popup_holder = Utils.findRequiredViewAsType(source, R.id.gray_popup_holder, "field 'gray_popup_holder'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChildrenMallActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.container = null;
        target.iv_child_gender = null;
        target.iv_mall_gwc = null;
        target.child_info_back = null;
        target.gray_popup_holder = null;

        // Listeners are removed from the kept views so they stop calling into the activity.
        childGenderView.setOnClickListener(null);
        childGenderView = null;
        mallGwcView.setOnClickListener(null);
        mallGwcView = null;
        childInfoBackView.setOnClickListener(null);
        childInfoBackView = null;
    }
}
