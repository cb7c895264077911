/*
 * Shows a horizontal strip of dubbing rank entries and a "more" link to the full rank page. On
 * every bind, bindView builds a fresh horizontal LinearLayoutManager and a DubRankAdapter over the
 * item's rank list, then tags the list with the bound item. The link sends a "rank" pingback, then
 * starts ClubDubRankActivity with the current activity id from DubRepo and the category "dubbing".
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.dubbing.model.DubHomeRankEntity;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import app.dubbing.ui.DubRankAdapter;
import app.dubbing.DubRepo;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;

import java.util.List;

@ViewHolder(mLayout = "dub_home_rank_item", mType = 1242)
public class ClubDubHomeRankItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    RecyclerView rankList;

    public ClubDubHomeRankItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rankList = (RecyclerView) view.findViewById(R.id.rank_recycler);
        view.findViewById(R.id.rank_more).setOnClickListener(v -> {
            openRankPage();
        });
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        // A new manager and a new adapter are created on each bind, so nothing from the previous
        // item's list carries over.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rankList.setLayoutManager(layoutManager);

        List<DubHomeRankEntity> dubHomeRandIconList = data.getDubHomeRandIconList();
        DubRankAdapter adapter = new DubRankAdapter(mContext, getBabelStatics(), dubHomeRandIconList);
        rankList.setAdapter(adapter);

        // The list view's tag holds the bound item for code that reads it later.
        rankList.setTag(data);
    }

    public void openRankPage() {
        // The pingback goes out before the activity is started.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "rank"));
        Intent intent = new Intent(mContext, ClubDubRankActivity.class);
        intent.putExtra("extra_activity_id", DubRepo.INSTANCE.getActivityId());
        intent.putExtra("extra_category", "dubbing");
        mContext.startActivity(intent);
    }
}
