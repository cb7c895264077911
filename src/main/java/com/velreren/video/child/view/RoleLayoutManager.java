package com.velreren.video.child.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager of a RoleMyRecyclerView: one vertical list in the view's context.
 */
final class RoleLayoutManager extends LinearLayoutManager {

    RoleLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
    }
}
