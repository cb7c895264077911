package org.velreren.basecard.v3.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a vote card's option list. It holds the options shown (all of them, or the first few
 * while collapsed) and every option, whether the user has voted (rows then show results) and
 * whether the list is expanded; subclasses create and bind the option rows.
 */
public abstract class VoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<VoteItem> items = new ArrayList<>();
    protected List<VoteItem> allItems = new ArrayList<>();
    protected boolean voted;
    protected boolean expanded;

    public void setData(List<VoteItem> items, List<VoteItem> allItems) {
        this.items = items != null ? items : new ArrayList<VoteItem>();
        this.allItems = allItems != null ? allItems : new ArrayList<VoteItem>();
        notifyDataSetChanged();
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
