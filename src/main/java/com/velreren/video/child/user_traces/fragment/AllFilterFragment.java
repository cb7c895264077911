/*
 * Fragment that only supplies the all-filter layout to its base fragment.
 */
package com.velreren.video.child.user_traces.fragment;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;

public class AllFilterFragment extends BaseNewFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_filter;
    }
}
