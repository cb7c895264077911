package com.velreren.video.child.widget;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import org.velreren.basecore.card.model.item._B;

import java.util.List;

/**
 * Expandable-list adapter for the episode download-add page: the items are split into groups, and
 * each child row keeps the views it drew so the page can restyle them all at once (download all).
 * The portrait and landscape adapters extend it.
 */
public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

    /** Takes the whole item list and regroups it. */
    public abstract void setData(List<_B> list);

    /** The views the child row at (groupPos, pos) drew, or null when the row was never drawn. */
    public abstract List<View> getChildConverView(int groupPos, int pos);

    /** Forgets the views kept for the child rows. */
    public abstract void clearViewMap();
}
