/*
 * Shows the heading above a list of works and reports a block pingback when bound. initView runs
 * after the base setup and sets the container's top and bottom margins from dimension resources.
 * bindView chooses the heading text from the entity's title type.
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

@ViewHolder(mType = 1221, mLayoutId = 2131558777)
public class ClubMineWorkTitleItemViewHolder extends AbstractClubViewHolder<ClubMineItemData> {

    @BindView(R.id.tv_work_title)
    TextView tv_work_title;
    @BindView(2131365584)
    RelativeLayout container;

    public ClubMineWorkTitleItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View v) {
      super.initView(v);
      // The cast requires container's layout params to be StaggeredGridLayoutManager.LayoutParams;
      // any other params type throws ClassCastException.
      StaggeredGridLayoutManager.LayoutParams containerLp = (StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams();
      // getDimensionPixelOffset converts the dp resource to whole pixels for the current density,
      // dropping any fraction.
      containerLp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
      containerLp.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
      // Reassigning the params requests a new layout, so the changed margins take effect.
      container.setLayoutParams(containerLp);
    }

    @Override
    public void bindView(ClubMineItemData entity, int position) {
        // Only these two title types set the text and send the pingback. Any other value leaves
        // both untouched, so a reused holder keeps the text it last showed. The pingback is sent
        // again each time the item is rebound.
        if (entity.getTitleType() == TYPE.MINE_WORKS_TITLE) {
            PingbackSender.sendBlockPingback(mBabelStatics, "activity_works");
            tv_work_title.setText("我的作品");
        } else if (entity.getTitleType() == TYPE.OTHER_WORKS_TITLE) {
            PingbackSender.sendBlockPingback(mBabelStatics, "activity_works");
            tv_work_title.setText("TA的作品");
        }
    }
}
