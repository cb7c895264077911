/*
 * Fragment subclass whose only addition is reporting a layout id of zero.
 */
package com.velreren.video.child.book.fragment;

import com.velreren.video.child.baseview.BaseNewFragment;

public class BookFilterFragment extends BaseNewFragment {


    @Override
    protected int getLayoutId() {
        return 0;
    }
}
