/*
 * Connects a TaskSignFragment to its inflated view tree. The constructor finds each required view
 * by id, casts it, writes it into the fragment's package-visible fields, and wires the box image
 * and the close button to the fragment's onClick. The two clickable views are kept so that unbind
 * can later detach their listeners after clearing every bound field.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class TaskSignFragment_ViewBinding implements Unbinder {
    private TaskSignFragment target;

    private View closeView;
    private View signBoxView;

    /**
     * Each lookup throws if the id is missing from source or the view has another type, so the
     * layout must contain all of these ids.
     */
    public TaskSignFragment_ViewBinding(final TaskSignFragment target, View source) {
        this.target = target;

        View view;
        target.rl_sign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
        target.iv_route = Utils.findRequiredViewAsType(source, R.id.iv_route, "field 'iv_route'", ImageView.class);
        // This id comes from a different R class than the others; the view found is whichever view
        // in this layout carries that id value.
        target.tv_title = Utils.findRequiredViewAsType(source, com.iqiyi.video.upload.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        // The same view serves as both a field and a click target, so it is found once and cast
        // separately.
        view = Utils.findRequiredView(source, R.id.iv_sign_box, "field 'iv_sign_box' and method 'onClick'");
        target.iv_sign_box = Utils.castView(view, R.id.iv_sign_box, "field 'iv_sign_box'", ImageView.class);
        signBoxView = view;
        // The debouncing listener drops a second click that arrives before its posted re-enable
        // runs, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_sign_index = Utils.findRequiredViewAsType(source, R.id.iv_sign_index, "field 'iv_sign_index'", ImageView.class);
        target.tv_sign_add = Utils.findRequiredViewAsType(source, R.id.tv_sign_add, "field 'tv_sign_add'", TextView.class);
        target.iv_route_end = Utils.findRequiredViewAsType(source, R.id.iv_route_end, "field 'iv_route_end'", ImageView.class);
        // The close button has no field; the view is kept only so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The order tv_num1 to tv_num8 becomes indices 0 to 7 in the fragment; each lookup is
        // required and never yields null, so the list always holds all eight.
        target.tvNumList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num4, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num5, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num6, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num7, "field 'tvNumList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_num8, "field 'tvNumList'", TextView.class));
    }

    /**
     * A second call throws because target is cleared on the first; after unbinding, the fragment's
     * view fields are null and must not be used.
     */
    @Override
    public void unbind() {
        TaskSignFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_sign = null;
        target.iv_route = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.iv_sign_box = null;
        target.iv_sign_index = null;
        target.tv_sign_add = null;
        target.iv_route_end = null;
        target.tvNumList = null;

        // Removing the listeners drops the anonymous classes' references back to the fragment.
        signBoxView.setOnClickListener(null);
        signBoxView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
