/*
 * Draws a placeholder row in one of two states, chosen by the item's title type. One state is an
 * empty notice with an image and text on a transparent background. The other is a retry prompt on
 * a tinted background. Tapping the retry text posts an event carrying the bound item.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.annotation.ViewHolder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.view.FontTextView;

@ViewHolder(mLayoutId = 2131558823, mType = 1225)
public class ClubMinePlaceHolderViewHolder extends AbstractClubViewHolder<ClubMineItemData> {
    @BindView(R.id.empty_view)
    ImageView empty_view;
    @BindView(R.id.empty_text)
    FontTextView empty_text;
    @BindView(R.id.retry_text)
    FontTextView retry_text;
    @BindView(R.id.container)
    RelativeLayout container;

    public ClubMinePlaceHolderViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * A single flag switches both groups at once, so the empty views and the retry text are never
     * visible together.
     */
    private void showEmptyState(boolean show) {
        empty_view.setVisibility(show ? View.VISIBLE : View.GONE);
        empty_text.setVisibility(show ? View.VISIBLE : View.GONE);
        retry_text.setVisibility(show ? View.GONE : View.VISIBLE);
        container.setBackgroundColor(show ? mContext.getResources().getColor(R.color.transparent)
                : Color.parseColor("#0DFF0000"));
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }

    @Override
    public void bindView(ClubMineItemData data, int position) {
        // Title types other than these two leave the views in whatever state they already had.
        switch (data.getTitleType()) {
            case PLACE_HOLDER_EMPTY_DEFAULT:
                showEmptyState(true);
                empty_text.setText("暂时没有作品哦～");
                break;
            case PLACE_HOLDER_RETRY:
                showEmptyState(false);
                break;
        }

        // The tag is set for every title type and is the value onClick forwards.
        retry_text.setTag(data);
    }

    @OnClick
    public void onClick(View view) {
        // Before the first bind the tag is unset and a click does nothing. After it, the click
        // posts event id 4264 with the item through EventBusUtils.
        if (retry_text.getTag() instanceof ClubMineItemData) {
            EventMessage<Object> msg = new EventMessage<>();
            msg.setEventId(4264);
            msg.setData(retry_text.getTag());

            EventBusUtils.post(msg);
        }
    }
}
