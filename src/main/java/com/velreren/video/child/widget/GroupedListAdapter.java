package com.velreren.video.child.widget;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

import org.velreren.basecore.card.model.item._B;

/**
 * Base of the episode lists of the child download-add page (portrait and landscape): episodes
 * grouped into ranges, each group expanding to its episodes. The page reads back the rows an
 * expanded group has drawn (getChildConverView) to refresh their states in place.
 */
public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

    /** Replaces the episodes shown. */
    public abstract void setData(List<_B> list);

    /** The row views drawn for the given child of the group since the last clearViewMap. */
    public abstract List<View> getChildConverView(int groupPosition, int childPosition);

    /** Forgets the row views recorded so far. */
    public abstract void clearViewMap();
}
