package com.velreren.video.child.baseview;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the dialog fragments whose fields are bound by their _ViewBinding class: the layout and
 * the optional statics come from {@link BaseBabelFragment}; the views are bound as soon as the
 * layout is made, so a subclass's onViewCreated (after super) finds its fields set.
 */
public abstract class BaseDialogFragment extends BaseBabelFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
