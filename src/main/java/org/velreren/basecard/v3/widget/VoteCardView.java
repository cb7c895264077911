/*
 * A vote card that inflates its own layout, lists vote options in a RecyclerView through a
 * VoteAdapter, and forwards item clicks, expand changes and submissions to a VoteHandler. The
 * layout manager, item decoration, click listeners and animator listeners are each built around
 * this view. The list switches between collapsedItems and the full voteItems. Submitting builds a
 * comma-separated id list from the selected items; only when the handler reports success are the
 * local counts, the voted flags and the action area updated.
 */
package org.velreren.basecard.v3.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.velreren.basecard.v3.adapter.VoteAdapter;
import org.velreren.basecard.v3.adapter.VoteCardListener;
import org.velreren.basecard.v3.adapter.VoteInfo;
import org.velreren.basecard.v3.adapter.VoteItem;
import org.velreren.basecard.v3.adapter.VoteStatus;
import org.velreren.basecard.v3.params.VoteParams;
import org.velreren.card.v3.R;

public class VoteCardView extends LinearLayout implements VoteCardListener {
    private Context context;
    /**
     * While this is null, no submission is sent and voted keeps its previous value.
     */
    private VoteHandler voteHandler;
    private VoteParams voteParams;

    private TextView titleView;
    private TextView participantCountView;
    private TextView checkTypeView;
    private RecyclerView voteListView;
    private TextView actionView;
    private LinearLayout expandLayout;
    LinearLayout actionLayout;
    private TextView expandText;
    private ImageView expandIcon;
    private View marginView;

    /**
     * Carries the vote id, deadline, total count and voted flag used when submitting and
     * expanding.
     */
    private VoteStatus voteStatus;
    private VoteInfo voteInfo;
    private VoteAdapter adapter;
    /**
     * Only collapsedItems is initialized here. voteItems stays null until it is assigned
     * elsewhere; commitVotes does nothing while it is null.
     */
    private ArrayList<VoteItem> voteItems, collapsedItems = new ArrayList<>(4);


    float expandProgress;
    /**
     * Which list the adapter shows: false for collapsedItems, true for all voteItems.
     */
    private boolean expanded = false;
    /**
     * Result of the last handler submission; only commitVotes assigns it.
     */
    private boolean voted = false;
    private ValueAnimator expandAnimator;


    public VoteCardView(Context context) {
        this(context, null);
    }

    public VoteCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.card_custom_vote_card_view, this);
        marginView = findViewById(R.id.card_view_vote_margin);

        titleView = (TextView) findViewById(R.id.card_view_vote_title);
        participantCountView = (TextView) findViewById(R.id.card_view_vote_participant_count_timeline);
        checkTypeView = (TextView) findViewById(R.id.card_view_vote_check_type);

        voteListView = (RecyclerView) findViewById(R.id.card_view_vote_list_view);
        voteListView.setLayoutManager(new VoteLayoutManager(this, context));
        voteListView.setVerticalScrollBarEnabled(false);
        voteListView.addItemDecoration(new VoteItemDecoration(this));

        actionView = (TextView) findViewById(R.id.card_view_vote_action_view);
        actionLayout = (LinearLayout) findViewById(R.id.card_view_vote_action_layout);
        expandLayout = (LinearLayout) findViewById(R.id.card_view_expand_layout);
        expandText = (TextView) expandLayout.findViewById(R.id.card_view_expand_layout_text);
        expandIcon = (ImageView) expandLayout.findViewById(R.id.card_view_expand_layout_icon);

        initAnimator();
        actionView.setOnClickListener(new VoteActionClickListener(this));
        // The action starts non-clickable; setVoteEnabled(true) is what makes it respond.
        actionView.setClickable(false);
        expandLayout.setOnClickListener(new VoteExpandClickListener(this));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void submitVote() {
        commitVotes();
        if(voted) {
            // When the expand row is visible and no animation is running, the 500 ms animation
            // starts and the action view is hidden with INVISIBLE, so it keeps its space.
            // Otherwise the action area is removed and the margin view is shown instead.
            if(expandLayout.getVisibility() == VISIBLE && !expandAnimator.isRunning()) {
                expandAnimator.start();
                actionView.setVisibility(INVISIBLE);
            } else {
                setActionVisibility(GONE);
                marginView.setVisibility(VISIBLE);
            }

            // The voted state is copied to the button, adapter and status before the list is
            // redrawn.
            actionView.setClickable(false);
            adapter.setVoted(true);
            voteStatus.setVoted(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void commitVotes() {
        if(voteItems == null) {
            return;
        }
        // Builds option ids with a trailing comma. Items with ids 5, 6 and 7, where only 5 and 7
        // have a select state above 0, give "5,7,".
        StringBuilder idBuilder = new StringBuilder();
        for(VoteItem item : voteItems) {
            if(item.getSelectState() > 0) {
                idBuilder.append(String.valueOf(item.getId())).append(",");
            }
        }

        String optionIds = idBuilder.toString();
        if(voteHandler != null) {
            voted = voteHandler.submitVote(optionIds, String.valueOf(voteStatus.getVoteId()), String.valueOf(voteInfo.getId()), actionView, voteParams);
        }


        // On success each selected item gains one vote and the total grows by one per selected
        // item, so two selections add 2 to the total.
        if(voted) {
            for(VoteItem item : voteItems) {
                item.setVoteCount(item.getSelectState() > 0 ? item.getVoteCount() + 1 : item.getVoteCount());
                voteStatus.setTotalCount(item.getSelectState() > 0 ? voteStatus.getTotalCount() + 1 : voteStatus.getTotalCount());
            }
        }

    }

    private void initAnimator() {
        // Animates from 0 to 1 linearly over 500 ms; the update and lifecycle listeners both
        // receive this view.
        expandAnimator = ValueAnimator.ofFloat(0, 1);
        expandAnimator.setDuration(500);
        expandAnimator.setInterpolator(new LinearInterpolator());

        expandAnimator.addUpdateListener(new VoteAnimatorUpdateListener(this));
        expandAnimator.addListener(new VoteAnimatorListener(this));

    }

    @Override
    public void setVoteEnabled(boolean enabled) {
        // Enabled shows green with white text and makes the action clickable; disabled shows grey
        // with #999999 text and blocks clicks.
        if(enabled) {
            actionView.setBackgroundResource(R.drawable.card_vote_card_view_bg_green);
            actionView.setTextColor(Color.parseColor("#ffffff"));
            actionView.setClickable(true);
        } else {
            actionView.setBackgroundResource(R.drawable.card_vote_card_view_bg_grey);
            actionView.setTextColor(Color.parseColor("#999999"));
            actionView.setClickable(false);
        }
    }

    @Override
    public void onItemClicked(View view, int position) {
        if(voteHandler != null) {
            voteHandler.onItemClick(view, voteParams, position);
        }

    }

    @Override
    public void toggleExpand() {
        // Nothing toggles until an adapter has been assigned.
        if(adapter == null) {
            return;
        }

        if(expanded) {
            // Collapsing passes collapsedItems along with the full list, hides the whole action
            // area, and labels the toggle with the option count; six options show the view-all
            // string followed by "(6)".
            adapter.setData(collapsedItems, voteItems);
            actionView.setVisibility(GONE);
            actionLayout.setVisibility(GONE);
            expandText.setText(context.getString(R.string.card_vote_view_all_choice_str) + "("+ voteItems.size() + ")");
            expandIcon.setBackgroundResource(R.drawable.card_vote_expand_icon);
            expanded = false;
        } else {
            adapter.setData(voteItems, voteItems);
            // The action area appears only while the deadline is positive and the user has not
            // voted; a deadline of 0 or less hides it.
            if(voteStatus.getDeadline() <= 0) {
                setActionVisibility(GONE);
            } else {
                setActionVisibility(voteStatus.isVoted() ? GONE : VISIBLE);
            }

            expandText.setText(R.string.card_vote_view_shut);
            expandIcon.setBackgroundResource(R.drawable.card_vote_collapse_icon);
            expanded = true;
        }

        // The adapter and handler are told the new state after the flag flips.
        adapter.setExpanded(expanded);
        voteHandler.onExpandChanged(expanded, voteParams);
    }

    /**
     * Applies one visibility to both the button and its container.
     */
    public void setActionVisibility(int visibility) {
        actionView.setVisibility(visibility);
        actionLayout.setVisibility(visibility);
    }



}
