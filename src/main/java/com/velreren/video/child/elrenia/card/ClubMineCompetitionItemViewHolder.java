/*
 * Shows the user's competition award records using ClubMineCompetitionView children that already
 * exist in the layout. initView hides every child and wires the detail button, which opens
 * CompetitionDetailActivity. When there is no prize data, bindView collapses the whole row to
 * height 0 and saves its height so a later bind with data can restore it. Otherwise bindView shows
 * and binds one child per record, up to the number of children.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.CompetitionDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.view.ClubMineCompetitionView;
import com.velreren.video.child.annotation.ViewHolder;

import app.pingback3.PingbackHelper;

import java.util.List;

import app.ui.ClickThrottle;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "club_mine_activity_contest_item_layout", mType = 1224)
public class ClubMineCompetitionItemViewHolder extends
        AbstractClubViewHolder<ClubMineItemData> {
    /**
     * The height to restore after a collapse. It starts as WRAP_CONTENT and is updated from the
     * row whenever the row collapses from a nonzero height.
     */
    private int expandedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ClubMineCompetitionItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        View topDetail = view.findViewById(R.id.check_detail);
        topDetail.setOnClickListener(this::onClick);
        //子项先全部隐藏
        LinearLayout container = view.findViewById(R.id.competition_container);
        for (int i = 0; i < container.getChildCount(); i ++) {
            try {
                container.getChildAt(i).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void onClick(View view) {
        if (view.getId() == R.id.check_detail) {
            // A tap that ClickThrottle counts as rapid within 500 ms is dropped.
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            if (mContext == null) {
                return;
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "award_record",
                    "check"));
            Intent intent = new Intent(mContext, CompetitionDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void bindView(ClubMineItemData data, int position) {
        // This flag decides whether this bind sends the exposure pingback, and the same flag is
        // passed to every child's bind.
        boolean consumeExposure = data.consumeExposure();
        if (consumeExposure) {
            PingbackHelper.sendBlock(mBabelStatics, "award_record");
        }

        LinearLayout container = itemView.findViewById(R.id.competition_container);
        List<ClubMineCompetitionData> competitionData = data.getPrizeData();
        //没有数据的情况
        if (CollectionUtils2.isEmpty(competitionData)) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The height is saved only when it is nonzero, so a second empty bind does not
            // overwrite the saved value with 0.
            if (lp.height != 0) {
                expandedHeight = lp.height;
            }
            lp.height = 0;
            itemView.setLayoutParams(lp);
            return;
        }

        ViewGroup.LayoutParams rowLp = itemView.getLayoutParams();
        // The saved height is restored only when the row is collapsed. For example, a WRAP_CONTENT
        // row collapsed to 0 comes back as WRAP_CONTENT.
        if (rowLp != null && rowLp.height == 0) {
            rowLp.height = expandedHeight;
            itemView.setLayoutParams(rowLp);
        }

        if (competitionData != null) {
            // All children are hidden first so that those beyond the new record count do not stay
            // visible from an earlier bind.
            for (int index = 0; index < container.getChildCount(); index ++) {
                container.getChildAt(index).setVisibility(View.GONE);
            }
            // This binds min(children, records) entries, so with 3 children and 5 records only the
            // first 3 records appear. The cast requires each child to be a
            // ClubMineCompetitionView.
            for (int index = 0; index < Math.min(container.getChildCount(), competitionData.size());index ++) {
                ClubMineCompetitionView childAt = (ClubMineCompetitionView) container
                        .getChildAt(index);
                ClubMineCompetitionData competitionItem = competitionData.get(index);
                //状态为5时不设为可见
                if (competitionData.get(index).getStatus() != 5) {
                    childAt.setVisibility(View.VISIBLE);
                }
                // Records with status 5 are still bound; they just stay hidden.
                childAt.bind(competitionItem, mBabelStatics, consumeExposure);
            }
        }
    }

}
