/*
 * Shows a placeholder row in the club mine list in one of two states, chosen by the item's title
 * type. The empty state shows an icon and a message; the retry state shows a retry link. Tapping
 * retry posts the bound item on the event bus for a subscriber to act on.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.view.FontTextView;

import app.util6.ParamBuilder;
import app.util6.EventBusUtils;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "club_mine_placeholder_layout", mType = 1229)
public class ClubMinePlaceHolderViewHolder extends AbstractClubViewHolder<ClubMineItemData> {

    ImageView emptyIcon;
    FontTextView emptyText;
    FontTextView retryText;
    RelativeLayout container;

    public ClubMinePlaceHolderViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * When empty is true, the icon and text show over a transparent background. When it is false,
     * only the retry text shows, over a fixed tinted color parsed from a string.
     */
    private void updateState(boolean empty){
        emptyIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        retryText.setVisibility(empty ? View.GONE : View.VISIBLE);
        container.setBackgroundColor(empty ?
                mContext.getResources().getColor(android.R.color.transparent) :
                Color.parseColor("#0DFF0000"));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_text);
        retryText = view.findViewById(R.id.retry_text);
        container = view.findViewById(R.id.placeholder_container);
        retryText.setOnClickListener(this::onClick);
    }

    public void onClick(View view) {
        // The tag is the item from the latest bind. Before any bind it is not a ClubMineItemData,
        // so the tap does nothing.
        if (retryText.getTag() instanceof ClubMineItemData) {
            // The event is built with a fixed limit code and carries the bound item as its value.
            EventBusUtils.post(new ParamBuilder<>()
                    .setLimit(4267)
                    .setValue(retryText.getTag()));
        }
    }

    @Override
    public void bindView(ClubMineItemData data, int position) {
        // Title types other than these two match no case, so the previous visibility state stays
        // in place.
        switch (data.getTitleType()) {
            case PLACE_HOLDER_EMPTY_DEFAULT:
                updateState(true);
                emptyText.setText("暂时没有作品哦～");
                break;
            case PLACE_HOLDER_RETRY:
                updateState(false);
                break;
        }
        // The tag is set for every title type, so a retry always posts the item from the current
        // bind.
        retryText.setTag(data);
    }
}
