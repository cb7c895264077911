/*
 * Binds BookNewActivity's view fields from a root view and wires the back and search clicks, in
 * ButterKnife's binding form; unbind clears every field and both listeners. It must be constructed
 * after the layout is set, because every lookup is required. unbind can run only once, since it
 * clears target first and a second call throws.
 */
package com.velreren.video.child.book.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class BookNewActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as already cleared.
     */
    private BookNewActivity target;
    /**
     * Kept so unbind can remove the listener from the same view.
     */
    private View btnBackView;
    private View btnSearchView;

    public BookNewActivity_ViewBinding(final BookNewActivity target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws, using the given description, when the view is
        // missing or of the wrong type.
        target.bookContainer = Utils.findRequiredViewAsType(source, R.id.book_container, "field 'bookContainer'", FrameLayout.class);
        target.radioMain = Utils.findRequiredViewAsType(source, R.id.radio_main, "field 'radioMain'", RadioButton.class);
        target.radioEng = Utils.findRequiredViewAsType(source, R.id.radio_eng, "field 'radioEng'", RadioButton.class);
        target.radioFilter = Utils.findRequiredViewAsType(source, R.id.radio_filter, "field 'radioFilter'", RadioButton.class);
        target.radioMy = Utils.findRequiredViewAsType(source, R.id.radio_my, "field 'radioMy'", RadioButton.class);
        target.radiogroupByType = Utils.findRequiredViewAsType(source, R.id.radiogroup_by_type, "field 'radiogroupByType'", RadioGroup.class);
        target.activitySecdFrl = Utils.findRequiredViewAsType(source, R.id.activity_secd_frl, "field 'activitySecdFrl'", RelativeLayout.class);
        // Back and search are looked up as plain views first, so the same reference can be cast
        // into the field and given a click listener.
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        btnBackView = view;
        // The click listener receives both this binding and the target activity.
        view.setOnClickListener(new BtnBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
        btnSearchView = view;
        view.setOnClickListener(new BtnSearchClickListener(this, target));
        target.icNew = Utils.findRequiredViewAsType(source, R.id.ic_new, "field 'icNew'", ImageView.class);
        target.fl_type = Utils.findRequiredViewAsType(source, R.id.fl_type, "field 'fl_type'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BookNewActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeat call hits the guard above.
        this.target = null;

        target.bookContainer = null;
        target.radioMain = null;
        target.radioEng = null;
        target.radioFilter = null;
        target.radioMy = null;
        target.radiogroupByType = null;
        target.activitySecdFrl = null;
        target.btnBack = null;
        target.btnSearch = null;
        target.icNew = null;
        target.fl_type = null;

        // Removes the click listeners set in the constructor before dropping the view references.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
