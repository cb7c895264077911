/*
 * Shows a block of competition prize entries as a fixed set of slots filled from the item's prize
 * list, plus a button that opens the full competition screen. initView hides every slot. Each
 * bindView sends a block-show pingback, then collapses the whole row to zero height when there are
 * no prizes. Otherwise it restores the height saved in mExpandedHeight and fills the slots in
 * order. The collapse and restore steps share that field, so the saved height carries over from
 * one bind to the next.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import app.log5.ListUtils;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.CompetitionDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.view.ClubMineCompetitionView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.List;

@ViewHolder(mLayoutId = 2131558819, mType = 1220)
public class ClubMineCompetitionItemViewHolder extends AbstractClubViewHolder<ClubMineItemData> {
    /**
     * This is the height to restore when a collapsed row gets prizes again. It starts as
     * WRAP_CONTENT and is replaced with the row's last non-zero height each time the row
     * collapses.
     */
    private int mExpandedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ClubMineCompetitionItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.parent_linearlayout);
        // Every child starts hidden, so a slot appears only when bindView makes it visible for a
        // prize. A failure on one child is printed and the loop moves on to the next.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            try {
                linearLayout.getChildAt(i).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindView(ClubMineItemData data, int position) {
        // The pingback is sent on every bind, including binds that collapse the row.
        PingbackSender.sendBlockShow(mBabelStatics, "award_record");
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.parent_linearlayout);
        List<ClubMineCompetitionData> objects = data.getPrizeData();

        // Example: a row at WRAP_CONTENT bound with no prizes saves WRAP_CONTENT, then drops to
        // height 0. The non-zero check keeps a second empty bind from overwriting the saved value
        // with 0.
        if (ListUtils.isEmpty(objects)) {
            ViewGroup.LayoutParams param = itemView.getLayoutParams();
            if (param.height != 0) {
                mExpandedHeight = param.height;
            }
            param.height = 0;
            itemView.setLayoutParams(param);
            return;
        }

        // A row collapsed earlier gets back the saved height, while a row that never collapsed
        // keeps its current params.
        ViewGroup.LayoutParams rowParam = itemView.getLayoutParams();
        if (rowParam != null && rowParam.height == 0) {
            rowParam.height = mExpandedHeight;
            itemView.setLayoutParams(rowParam);
        }

        if (objects != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                linearLayout.getChildAt(i).setVisibility(View.GONE);
            }
            // The slot count caps the entries. For example, 3 slots and 5 prizes show the first 3,
            // while 1 prize leaves slots 2 and 3 hidden by the reset above.
            for (int i = 0; i < Math.min(linearLayout.getChildCount(), objects.size()); i++) {
                ClubMineCompetitionView competitionView = (ClubMineCompetitionView) linearLayout.getChildAt(i);
                ClubMineCompetitionData competitionData = objects.get(i);
                // Entries with status 5 are still bound and still use up a slot, but they stay
                // hidden from the reset above. For example, statuses 1, 5, 2 in three slots show
                // only the first and third.
                if (objects.get(i).getStatus() != 5) {
                    competitionView.setVisibility(View.VISIBLE);
                }
                competitionView.bind(competitionData, mBabelStatics, true);
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        // The annotation names no id, and the binding attaches this method only to the
        // all-competitions button. A null context skips both the pingback and the navigation.
        if (view.getId() == R.id.btn_all_competition && mContext != null) {
            PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "award_record", "check"));
            mContext.startActivity(new Intent(mContext, CompetitionDetailActivity.class));
        }
    }
}
