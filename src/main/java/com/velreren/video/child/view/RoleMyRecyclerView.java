/*
 * Recycler view that sets a RoleLayoutManager when built from XML and treats upward scrolling as
 * possible while the first child is still partly above the top.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RoleMyRecyclerView extends RecyclerView {




    public RoleMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new RoleLayoutManager(this));
    }

    public RoleMyRecyclerView(Context context) {
        super(context, null);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // Read as (not original and first child top below 0) or original. Example: super says
            // false but child 0 has top -12, so it returns true.
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        }
        return super.canScrollVertically(direction);
    }



}
