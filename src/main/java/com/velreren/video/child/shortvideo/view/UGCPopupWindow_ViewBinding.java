/*
 * Assigns UGCPopupWindow's three view fields and routes the clear button's clicks to its onClick.
 * The constructor looks each id up in the source view and fails if one is missing or of the wrong
 * type; it keeps the clear view so unbind can detach its listener.
 */
package com.velreren.video.child.shortvideo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class UGCPopupWindow_ViewBinding<T extends UGCPopupWindow> implements Unbinder {
    protected T target;

    private View clearView;

    @UiThread
    public UGCPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ugc_mbw_clear, "field 'ugc_mbw_clear' and method 'onClick'");
        target.ugc_mbw_clear = Utils.castView(view, R.id.ugc_mbw_clear, "field 'ugc_mbw_clear'", ImageView.class);
        clearView = view;
        // DebouncingOnClickListener drops a click arriving right after another one, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerview_navigation = Utils.findRequiredViewAsType(source, R.id.recyclerview_navigation, "field 'recyclerview_navigation'", RecyclerView.class);
        target.recyclerview_model = Utils.findRequiredViewAsType(source, R.id.recyclerview_model, "field 'recyclerview_model'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ugc_mbw_clear = null;
        target.recyclerview_navigation = null;
        target.recyclerview_model = null;

        clearView.setOnClickListener(null);
        clearView = null;

        this.target = null;
    }
}
