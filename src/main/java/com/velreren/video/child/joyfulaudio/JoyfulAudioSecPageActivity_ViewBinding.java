/*
 * Binds the activity's view fields from the layout and connects clicks on the back and search
 * buttons to the activity through BackImgClickListener and SearchBtnClickListener; unbind undoes
 * both. The two clickable views are kept in fields of their own, because unbind nulls the
 * activity's fields but still has to detach the listeners from those views. Every lookup is
 * required, so a layout missing any of these ids fails at bind time.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class JoyfulAudioSecPageActivity_ViewBinding implements Unbinder {
    private JoyfulAudioSecPageActivity mTarget;

    private View mBackImgView;
    private View mSearchView;

    public JoyfulAudioSecPageActivity_ViewBinding(final JoyfulAudioSecPageActivity target, View source) {
        mTarget = target;

        target.joyfulContainer = Utils.findRequiredViewAsType(source, R.id.joyful_container, "field 'joyfulContainer'", RelativeLayout.class);
        View view;
        // The description names both the field and the onClick method, so a failed lookup reports
        // which binding needed the view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.iv_back, "field 'mBackImg'", ImageView.class);
        mBackImgView = view;
        view.setOnClickListener(new BackImgClickListener(this, target));
        target.radioMain = Utils.findRequiredViewAsType(source, R.id.radio_main, "field 'radioMain'", RadioButton.class);
        target.radioFilter = Utils.findRequiredViewAsType(source, R.id.radio_filter, "field 'radioFilter'", RadioButton.class);
        target.radioMy = Utils.findRequiredViewAsType(source, R.id.radio_my, "field 'radioMy'", RadioButton.class);
        target.radiogroupByType = Utils.findRequiredViewAsType(source, R.id.radiogroup_by_type, "field 'radiogroupByType'", RadioGroup.class);
        target.secPageContainer = Utils.findRequiredViewAsType(source, R.id.joyful_sec_page_container, "field 'secPageContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
        mSearchView = view;
        view.setOnClickListener(new SearchBtnClickListener(this, target));
    }

    @Override
    public void unbind() {
        JoyfulAudioSecPageActivity target = mTarget;
        // A second unbind throws, because the first one has already cleared mTarget.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.joyfulContainer = null;
        target.mBackImg = null;
        target.radioMain = null;
        target.radioFilter = null;
        target.radioMy = null;
        target.radiogroupByType = null;
        target.secPageContainer = null;
        target.btnSearch = null;

        // Removing the click listeners releases the references they hold to this binding and the
        // activity.
        mBackImgView.setOnClickListener(null);
        mBackImgView = null;
        mSearchView.setOnClickListener(null);
        mSearchView = null;
    }
}
