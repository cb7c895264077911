/*
 * Shows one prize with its logo, three formatted text lines and an action button, and drives the
 * prize's receive flow from that button. bindView fills the views and passes the prize status to
 * updateActionButton, which sets the button's label, color, selected and enabled state. The
 * button's listener reads the prize back from the view tag and, depending on status, opens the
 * receive dialog or the detail screen. When the dialog reports success, both the button and the
 * prize object move to status 2, so the next click on that prize opens the detail screen.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;

import com.norvabex.cupid.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubMinePrizeData;
import com.velreren.video.child.elrenia.entities.ClubMinePrizeHolderItem;
import com.velreren.video.child.elrenia.view.PrizeDetailLauncher;
import com.velreren.video.child.elrenia.view.PrizeReceiveCallback;
import com.velreren.video.child.elrenia.view.PrizeReceiveDialog;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.view.FontTextView;

/**
 * 我的 tab 上奖品 itemviewholder
 */
@ViewHolder(mLayoutId = 2131558817, mType = 1208)
public class MinePrizeItemViewHolder extends AbstractClubViewHolder<ClubMinePrizeHolderItem> {

    @BindView(R.id.prize_logo)
    FrescoImageView prize_logo;
    @BindView(R.id.prize_name_txt)
    FontTextView prize_name_txt;
    @BindView(R.id.prize_activity_name_txt)
    FontTextView prize_activity_name_txt;
    @BindView(R.id.prize_works_txt)
    FontTextView prize_works_txt;
    /**
     * The only view given a listener here; bindView stores the bound ClubMinePrizeData in its tag.
     */
    @BindView(R.id.prize_action_btn)
    FontTextView prize_action_btn;

    public MinePrizeItemViewHolder(Context context, View mLayout) {
        super(context, mLayout);
    }

    /**
     *
     * @param status
     * 1：可领取状态（显示 立即领取）
     * 2：已领取状态（显示 查看详情）
     * 其他：过期状态（显示 过期未领取）
     */
    private void updateActionButton(int status) {
        // Status 1 sends a block-show pingback each time it is applied. The default branch covers
        // status 3 and every other unknown value, and disables the button so its click listener is
        // not called.
        switch (status) {
            case 1:
                //立即领取展示
                PingbackHelper.sendBlockShow(mBabelStatics, "award_receive");
                prize_action_btn.setText("立即领取");
                prize_action_btn.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(true);
                break;
            case 2:
                prize_action_btn.setText("查看详情");
                prize_action_btn.setTextColor(Color.parseColor("#0AC158"));
                prize_action_btn.setSelected(true);
                prize_action_btn.setEnabled(true);
                break;
            default:
                prize_action_btn.setText("过期未领取");
                prize_action_btn.setTextColor(AppContext.getContext().getResources().getColor(2131100728));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(false);
                break;
        }
    }

    //查看已领取奖品的详情
    private void openPrizeDetail(ClubMinePrizeData clubMinePrizeData) {
        // Reached from the click listener for status 2, which also covers a prize whose status was
        // set to 2 after a successful receive.
        PrizeDetailLauncher.launch(mContext, null, clubMinePrizeData);
    }

    private void receivePrize(ClubMinePrizeData clubMinePrizeData) {
        // The callback updates the button and then the prize object. The prize is the same
        // instance held in the button's tag, so its new status changes what the next click does.
        PrizeReceiveDialog.show(mContext, mBabelStatics, new PrizeReceiveCallback() {
            @Override
            public void onReceived() {
                updateActionButton(2);
                clubMinePrizeData.setStatus(2);
            }
        }, clubMinePrizeData);
    }

    @Override
    protected void initView(View mLayout) {
        super.initView(mLayout);
    }

    @Override
    protected void bindView(ClubMinePrizeHolderItem rowModel, int position) {
        super.bindView(rowModel, position);
        // getData() must not return null, since every view below reads from it.
        final ClubMinePrizeData clubMinePrizeData = rowModel.getData();
        prize_logo.setImageUrl(clubMinePrizeData.getPrizeLogo());
        // Each of these three lines formats one prize field into a string resource that takes a
        // single argument.
        prize_name_txt.setText(AppContext.getContext().getResources().getString(2131886472, clubMinePrizeData.getPrizeName()));
        prize_activity_name_txt.setText(AppContext.getContext().getResources().getString(2131886469, clubMinePrizeData.getActivityTitle()));
        prize_works_txt.setText(AppContext.getContext().getResources().getString(2131886473, clubMinePrizeData.getWorkTitle()));
        updateActionButton(clubMinePrizeData.getStatus());
        //领奖按钮点击事件
        prize_action_btn.setTag(clubMinePrizeData);
        prize_action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of any other type, including null, makes the click do nothing.
                final Object tag = v.getTag();
                if (!(tag instanceof ClubMinePrizeData)) {
                    return;
                }
                ClubMinePrizeData clubMinePrizeData = (ClubMinePrizeData) tag;
                // Status 3 and any other value take no action.
                switch (clubMinePrizeData.getStatus()) {
                    case 1:
                        //立即领取点击
                        PingbackHelper.sendClick(PingbackHelper.createClick(mBabelStatics, "award_receive"));
                        receivePrize(clubMinePrizeData);
                        break;
                    case 2:
                        openPrizeDetail(clubMinePrizeData);
                        break;
                    case 3:
                        break;
                }
            }
        });
    }
}
