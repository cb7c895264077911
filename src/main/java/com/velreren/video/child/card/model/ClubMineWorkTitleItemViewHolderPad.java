/*
 * Shows the heading above a list of works and sends a block pingback on bind. initView adds top
 * and bottom margins to the container from dimension resources after the base setup. bindView
 * picks the heading text from the entity's title type.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.TYPE;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;

@ViewHolder(mType = 1222, mLayoutId = 2131558778)
public class ClubMineWorkTitleItemViewHolderPad extends AbstractClubViewHolder<ClubMineItemData> {

    @BindView(R.id.tv_work_title)
    TextView tv_work_title;
    @BindView(2131365584)
    RelativeLayout container;

    public ClubMineWorkTitleItemViewHolderPad(Context context, View rootView) {
        super(context, rootView);
    }


    @Override
    protected void initView(View v) {
      super.initView(v);
      // container's layout params must be StaggeredGridLayoutManager.LayoutParams, or this cast
      // throws ClassCastException.
      StaggeredGridLayoutManager.LayoutParams containerLp = (StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams();
      // getDimensionPixelOffset turns each dp resource into an integer pixel count for the screen
      // density, truncating fractions.
      containerLp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
      containerLp.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
      // Setting the params again triggers a relayout so the new margins apply.
      container.setLayoutParams(containerLp);

    }

    @Override
    public void bindView(ClubMineItemData entity, int position) {
        // Title types other than these two change neither the text nor the pingback, so a recycled
        // view keeps its previous heading. Every bind of a matching type sends the pingback again.
        if (entity.getTitleType() == TYPE.MINE_WORKS_TITLE) {
            PingbackSender.sendBlockPingback(mBabelStatics, "activity_works");
            tv_work_title.setText("我的作品");

        } else if (entity.getTitleType() == TYPE.OTHER_WORKS_TITLE) {
            PingbackSender.sendBlockPingback(mBabelStatics, "activity_works");
            tv_work_title.setText("TA的作品");

        }
    }


}
