/*
 * Shows a titled horizontal row of merchandise cards. The constructor finds the views and, on
 * large screens, switches to the pad card width and the pad title margin and text size. bindView
 * rebuilds the row on every bind: it clears the old cards, adds one ClubPrizeCardView per
 * MiniPageModel, stamps each model's rseat with its position and attaches a
 * ClubMerchItemClickListener. That listener later reads the rseat as the pingback seat.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.view.ClubPrizeCardView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.model.MiniPageModel;

import com.velreren.video.child.R;

import app.globals.AppContext;

import app.util6.DeviceUtils2;

import app.pingback3.PingbackHelper;

@ViewHolder(mLayout = "club_activity_merch_item_layout", mType = 1211)
public class ClubMerchItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    TextView titleText;
    LinearLayout merchContainer;

    /**
     * Card width in pixels, read when the holder is built. The constructor replaces it with the
     * pad width on large screens before any bind uses it.
     */
    private int itemWidth = AppContext.get().getResources()
            .getDimensionPixelSize(R.dimen.club_merch_card_width);

    public ClubMerchItemViewHolder(Context context, View itemView) {
        super(context, itemView);

        titleText = itemView.findViewById(R.id.tv_title);
        merchContainer = itemView.findViewById(R.id.merchLayout);
        if (DeviceUtils2.isLargeScreen()) {
            itemWidth = AppContext.get().getResources()
                    .getDimensionPixelSize(R.dimen.club_merch_card_width_pad);
        }
        if (DeviceUtils2.isLargeScreen()) {
            adjustTitleLayout();
        }
    }

    /**
     * Called only on large screens. The text size is set in raw pixels because getDimension
     * already returns pixels.
     */
    private void adjustTitleLayout() {
        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        titleLp.topMargin = AppContext.get().getResources().getDimensionPixelSize(
                R.dimen.club_merch_title_top_margin_pad);
        titleText.setLayoutParams(titleLp);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources()
                .getDimension(R.dimen.club_merch_title_size_pad));
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        titleText.setText(data.getTitle());
        //先移除，否则会导致新的view加到后面
        if (merchContainer.getChildCount() > 0) {
            merchContainer.removeAllViews();
        }

        if (data.getMerchandise() != null) {
            int index = 0;
            for (MiniPageModel merch : data.getMerchandise()) {
                // A fresh card is created for every item on every bind; no old card is reused.
                ClubPrizeCardView prizeCardView = new ClubPrizeCardView(mContext, mBabelStatics);
                ViewGroup.MarginLayoutParams lp =
                        new ViewGroup.MarginLayoutParams(itemWidth,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = mContext.getResources().getDimensionPixelSize(
                        R.dimen.club_merch_card_margin);
                merchContainer.addView(prizeCardView, lp);
                prizeCardView.bind(merch.getImg(), merch.getTitle());
                // The rseat is the zero-based position, so the third card gets "2". This changes
                // the model object held by the item data itself.
                merch.setRseat(String.valueOf(index));
                index ++;
                prizeCardView.setOnClickListener(new ClubMerchItemClickListener(this, merch));
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // A "goods" block pingback is sent each time the row is attached to the window.
        PingbackHelper.sendBlock(mBabelStatics, "goods");
    }
}
