/*
 * Binds the views of a user-card item holder: each child view is found by id in the holder's root
 * view, type-checked and written into the holder's fields. Four clickable views get listener
 * objects built from this binding and the holder. unbind reverses all of it. It nulls the holder's
 * fields and detaches the listeners, and it may run only once per binding.
 */
package com.velreren.video.child.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class UserCtrAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder; null after unbind, which is how a repeated unbind is detected.
     */
    private UserCtrAdapter.ItemViewHolder target;
    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View closeView;
    private View editView;
    private View changeView;
    private View addContainerView;

    @UiThread
    public UserCtrAdapter$ItemViewHolder_ViewBinding(UserCtrAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // Each required lookup fails with an exception that carries the description string when
        // the id is absent from the layout. A missing view is therefore caught at bind time, not
        // later as a null.
        itemViewHolder.rootView = Utils.findRequiredView(view, R.id.user_item, "field 'rootView'");
        View view2 = Utils.findRequiredView(view, R.id.manage_close, "field 'manage_close' and method 'onClick'");
        // castView also throws if the found view is not of the requested class.
        itemViewHolder.manage_close = Utils.castView(view2, R.id.manage_close, "field 'manage_close'", ImageView.class);
        this.closeView = view2;
        view2.setOnClickListener(new AvatarZipSaveCallback(this, itemViewHolder));
        View view3 = Utils.findRequiredView(view, R.id.manage_edit, "field 'manage_edit' and method 'onClick'");
        itemViewHolder.manage_edit = Utils.castView(view3, R.id.manage_edit, "field 'manage_edit'", ImageView.class);
        this.editView = view3;
        view3.setOnClickListener(new ModifyIconCallback(this, itemViewHolder));
        itemViewHolder.user_name = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'user_name'", TextView.class);
        itemViewHolder.user_age = Utils.findRequiredViewAsType(view, R.id.user_age, "field 'user_age'", TextView.class);
        itemViewHolder.user_gender = Utils.findRequiredViewAsType(view, R.id.user_gender, "field 'user_gender'", ImageView.class);
        View view4 = Utils.findRequiredView(view, R.id.user_change, "field 'user_change' and method 'onClick'");
        itemViewHolder.user_change = Utils.castView(view4, R.id.user_change, "field 'user_change'", TextView.class);
        this.changeView = view4;
        view4.setOnClickListener(new ExitConfirmListener(this, itemViewHolder));
        itemViewHolder.user_current = Utils.findRequiredViewAsType(view, R.id.user_current, "field 'user_current'", ImageView.class);
        itemViewHolder.manage_head_portrait = Utils.findRequiredViewAsType(view, R.id.manage_head_portrait, "field 'manage_head_portrait'", FrescoImageView.class);
        itemViewHolder.manage_head_container = Utils.findRequiredViewAsType(view, R.id.manage_head_container, "field 'manage_head_container'", LinearLayout.class);
        itemViewHolder.add_img = Utils.findRequiredViewAsType(view, R.id.add_img, "field 'add_img'", ImageView.class);
        // This container has no holder field; only its click listener is wired.
        View view5 = Utils.findRequiredView(view, R.id.add_view_container, "method 'onClick'");
        this.addContainerView = view5;
        view5.setOnClickListener(new ExitCancelListener(this, itemViewHolder));
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCtrAdapter.ItemViewHolder itemViewHolder = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (itemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        itemViewHolder.rootView = null;
        itemViewHolder.manage_close = null;
        itemViewHolder.manage_edit = null;
        itemViewHolder.user_name = null;
        itemViewHolder.user_age = null;
        itemViewHolder.user_gender = null;
        itemViewHolder.user_change = null;
        itemViewHolder.user_current = null;
        itemViewHolder.manage_head_portrait = null;
        itemViewHolder.manage_head_container = null;
        itemViewHolder.add_img = null;
        // Removing the listeners drops the objects that were built with the holder, so the views
        // no longer reference it.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.editView.setOnClickListener(null);
        this.editView = null;
        this.changeView.setOnClickListener(null);
        this.changeView = null;
        this.addContainerView.setOnClickListener(null);
        this.addContainerView = null;
    }
}
