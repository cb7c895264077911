/*
 * Fills a fixed set of prize cards taken from the layout with a row model's prize list, and opens
 * the prize detail screen from the show-all view. initView collects the cards once, hides them and
 * sizes each card to a third of the space left after fixed insets. bindView hides every card again
 * and fills the first ones, in order, from getPrizeData(). onClick is reached through
 * ClubMinePrizeItemViewHolder_ViewBinding, which wires only the show_all view.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.PrizeDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.ClubMinePrizeData;
import com.velreren.video.child.elrenia.view.MinePrizeItemRectangleView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

@ViewHolder(mLayoutId = 2131558815, mType = 1209)
public class ClubMinePrizeItemViewHolder extends AbstractClubViewHolder<ClubMineItemData> {

    /**
     * Filled once by initView in child order; bindView indexes it in step with the prize list.
     */
    List<MinePrizeItemRectangleView> prizeViews;

    public ClubMinePrizeItemViewHolder(Context context, View mLayout) {
        super(context, mLayout);
    }

    @Override
    protected void initView(View mLayout) {
        super.initView(mLayout);
        LinearLayout prizeViewParent = (LinearLayout) mLayout.findViewById(R.id.prize_item_view_parent);
        prizeViews = new ArrayList<>();
        for (int i = 0; i < prizeViewParent.getChildCount(); i++) {
            // A child that fails either cast is logged and left out of prizeViews; if only the
            // layout-params cast fails, that child has already been set GONE.
            try {
                MinePrizeItemRectangleView prizeView = (MinePrizeItemRectangleView) prizeViewParent.getChildAt(i);
                prizeView.setVisibility(View.GONE);
                // Screen width minus twice the 12dp dimension and four times the 20dp dimension,
                // split in three; e.g. 1080 px with 36 px and 60 px gives 1080 - 72 - 240 = 768,
                // so each card is 256 px wide.
                int itemWidth = DeviceScreenUtil.getInstance().getScreenWidth() - 2 * mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp) - 4 * mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
                int expectWidth = itemWidth / 3;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) prizeView.getLayoutParams();
                params.width = expectWidth;
                prizeView.setLayoutParams(params);
                prizeViews.add(prizeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindView(ClubMineItemData rowModel, int position) {
        List<ClubMinePrizeData> receivedPrize = rowModel.getPrizeData();
        // Hiding every card first means a repeat bind with fewer prizes, or a null list, leaves no
        // card from an earlier bind visible.
        for (MinePrizeItemRectangleView view : prizeViews) {
            view.setVisibility(View.GONE);
        }
        if (receivedPrize != null) {
            // Binds only the overlap of cards and prizes; cards past the prize count stay GONE.
            for (int i = 0; i < Math.min(prizeViews.size(), receivedPrize.size()); i++) {
                MinePrizeItemRectangleView prizeView = prizeViews.get(i);
                prizeView.setVisibility(View.VISIBLE);
                ClubMinePrizeData prizeData = receivedPrize.get(i);
                // The activity title gets a leading '#' before it reaches the card; status and
                // mBabelStatics are passed through for the card to use.
                prizeView.bind(prizeData, prizeData.getPrizeLogo(), prizeData.getPrizeName(), "#"+prizeData.getActivityTitle(), prizeData.getStatus(), mBabelStatics);
            }
        }
        // Sent on every bind, including when the prize list is null and no card shows.
        PingbackHelper.sendBlockShow(mBabelStatics, "award");
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.show_all) {
            if (null != mContext) {
                //奖品卡片查看全部点击
                PingbackHelper.sendClick(PingbackHelper.createSeatClick(mBabelStatics, "award", "all"));
                Intent i = new Intent(mContext, PrizeDetailActivity.class);
                mContext.startActivity(i);
            }
        }
    }

}
