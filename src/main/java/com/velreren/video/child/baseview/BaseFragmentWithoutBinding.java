/*
 * Returning null from createBinding makes BaseFragment.onCreateView inflate getLayoutResId()
 * instead of a view binding.
 */
package com.velreren.video.child.baseview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseFragmentWithoutBinding extends BaseFragment {

    @Override
    protected androidx.viewbinding.ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
