/*
 * Shows a titled horizontal row of merchandise cards, rebuilt on every bind. The constructor fixes
 * one card width, narrower on pads. bindView clears the row and adds one MerchItemView per item,
 * numbering the items in order as their rseat. A card tap sends a pingback with that rseat and
 * stops if ActionPermissionChecker reports a restriction. Otherwise it opens a mini-program dialog
 * on pads, or on phones the mini program with its web URL.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubMerchData;
import com.velreren.video.child.elrenia.view.MerchItemView;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.utils.IntentRouter;

import org.teldetix.video.cartoon.common.ActionPermissionChecker;

@ViewHolder(mLayoutId = 2131558765, mType = 1208)
public class ClubMerchItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    @BindView(R.id.merch_layout)
    LinearLayout merchLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private int itemWidth;

    public ClubMerchItemViewHolder(Context context, View view) {
        super(context, view);
        // The phone width is the default and is replaced on pads, so every card in this holder
        // shares one width.
        itemWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_120dp);
        if (DeviceUtils.isPad()) {
            itemWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_90dp);
        }
        if (DeviceUtils.isPad()) {
            // adjustTitleLayout dereferences tv_title, so it relies on the views already being
            // bound at this point in the constructor.
            adjustTitleLayout();
        }
    }

    private void adjustTitleLayout() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        lp.topMargin = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
        tv_title.setLayoutParams(lp);
        // getDimension keeps the fractional pixel value, and the PX unit stops it being scaled
        // again.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.dimen_9dp));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onViewAttachedToWindow() {
        // This fires on every attach to the window, not once per bind.
        PingbackSender.sendShow(mBabelStatics, "goods");
    }

    @Override
    public void bindView(ClubListItemData clubListItemData, int position) {
        tv_title.setText(clubListItemData.getTitle());
        // Holders are recycled. Without this clear, cards from the previously bound item would
        // stay ahead of the new ones.
        if (merchLayout.getChildCount() > 0) {
            merchLayout.removeAllViews();
        }

        // A null merchandise list leaves the row empty, showing only the title.
        if (clubListItemData.getMerchandise() != null) {
            int index = 0;
            for (final ClubMerchData merch : clubListItemData.getMerchandise()) {
                // Cards are created fresh on each bind; none are reused.
                final MerchItemView item = new MerchItemView(mContext, mBabelStatics);
                int h = ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, h);
                params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                merchLayout.addView(item, params);
                item.setData(merch.getImg(), merch.getTitle());
                // The position is stored on the data item as a string (first card "0", second
                // "1"), and the click listener reads it back for its pingback.
                merch.setRseat(String.valueOf(index));
                index++;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.send(PingbackSender.createPingbackWithRseat(mBabelStatics, "goods", merch.getRseat()));
                        if (DeviceUtils.isPad()) {
                            // The restriction check comes after the pingback, so the pingback is
                            // sent even when the action is blocked.
                            if(ActionPermissionChecker.isRestricted(mContext, getBabelStatics())){
                                return;
                            }
                            IntentRouter.showMiniProgramDialog(mContext, merch.getDialog_title(),
                                    merch.getMini_username(), merch.getMini_path(), merch.getDialog_image(),
                                    merch.getTts(), mBabelStatics);
                        } else {
                            if (ActionPermissionChecker.isRestricted(mContext, getBabelStatics())) {
                                return;
                            }
                            IntentRouter.openMiniProgram(mContext, merch.getMini_username(),
                                    merch.getMini_path(), merch.getH5_url());
                        }
                    }
                });
            }
        }
    }
}
