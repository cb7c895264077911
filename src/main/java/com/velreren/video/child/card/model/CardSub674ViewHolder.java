/*
 * Lays out up to four of a card's items as image tiles, in rows of two, and rebuilds the rows on
 * every bind. bindView collapses the holder when the card has no items. Otherwise it calls
 * markActiveShown from the score-activity base and then bindRows, which clears the container and
 * builds each row. createItemView inflates one tile, sizes it, passes it to bindImage and sets
 * this holder as its click listener.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.score.NewScoreCenterActivity;

import app.log5.ListUtils;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 674, mLayoutId = R.layout.card_model_674_layout)
public class CardSub674ViewHolder extends ScoreActivityBaseViewHolder {
    LinearLayout rowContainer;

    public CardSub674ViewHolder(Context context, View rootView) {
        super(context, rootView);
        rowContainer = rootView.findViewById(R.id.row_container);
    }

    /**
     * Reads the dimension from the application context rather than mContext, and returns it as
     * whole pixels.
     */
    private int getDimensionSize(int id) {
        return AppContext.getContext().getResources().getDimensionPixelSize(id);
    }

    private void bindRows(Card card) {
        // Clearing the old rows first keeps a reused holder from stacking this card's rows under a
        // previous card's rows.
        rowContainer.removeAllViews();
        // At most four items are used, and rowCount rounds up. With 3 items, (3+1)/2 gives 2 rows
        // and the second row holds one tile; with 1 item there is 1 row.
        int total = Math.min(card.bItems.size(), 4);
        int rowCount = (total + 1) / 2;

        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(mContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Only rows after the first get a top margin, so the space falls between rows and not
            // above the first row.
            if (row > 0) {
                rowParams.topMargin = getDimensionSize(R.dimen.social_progressbar_width);
            }
            rowLayout.setLayoutParams(rowParams);

            for (int col = 0; col < 2; col++) {
                int index = row * 2 + col;
                // Ends the last row early when the item count is odd; for example, index 3 stops
                // the loop when total is 3.
                if (index >= total) {
                    break;
                }
                _B cardItem = card.bItems.get(index);
                View itemView = createItemView(cardItem, col);
                rowLayout.addView(itemView);
            }

            rowContainer.addView(rowLayout);
        }
    }

    private View createItemView(_B cardItem, int col) {
        FrescoImageView itemView = (FrescoImageView) LayoutInflater.from(mContext).inflate(R.layout.card_model_67x_item_layout, rowContainer, false);
        // The tile's height is taken from the item width that NewScoreCenterActivity supplies, and
        // its width wraps the content.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                NewScoreCenterActivity.Companion.getItemWidth()
        );
        // The second tile in a row gets a left margin, which forms the gap between the two
        // columns.
        if (col > 0) {
            itemParams.leftMargin = getDimensionSize(R.dimen.r8);
        }
        itemView.setLayoutParams(itemParams);
        bindImage(itemView, cardItem);
        itemView.setOnClickListener(this);
        itemView.setImageUrl(cardItem.img);
        return itemView;
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);

        // An empty card collapses the whole holder instead of leaving a blank space; the visible
        // branch below brings the view back when the holder is reused.
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        markActiveShown(card);
        bindRows(card);
    }
}
