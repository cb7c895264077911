/*
 * Binds a title row in a works list that is laid out by StaggeredGridLayoutManager. The
 * constructor takes the three views from the image-card binding and sets the container's vertical
 * margins once. bindView then picks the title text and the draft icon from the item's title type.
 * One exposure value, read once per bind, gates the block pingbacks, and only the own-works title
 * shows the draft icon and sets its click handler.
 */
package com.velreren.video.child.elrenia.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.TYPE;
import com.velreren.video.child.annotation.ViewHolder;

import app.globals.AppContext;

import com.velreren.video.child.R;

import app.binding.ImageCardBinding;

import app.pingback3.PingbackHelper;

import app.ktv.entry.KtvRecordEntryHelper;

@ViewHolder(mLayout = "club_activity_works_title_layout", mType = 1225)
public class ClubMineWorkTitleItemViewHolder extends AbstractClubViewHolder<ClubMineItemData> {

    TextView titleText;

    RelativeLayout container;

    ImageView draftsIcon;

    public ClubMineWorkTitleItemViewHolder(Context context, View view) {
        super(context, view);
        ImageCardBinding binding = ImageCardBinding.bind(view);
        titleText = binding.captionText;
        container = binding.contentLayout;
        draftsIcon = binding.iconImage;

        // The cast throws ClassCastException unless the container's params are staggered-grid
        // params, so the container must be the item root placed by that layout manager.
        ViewGroup.MarginLayoutParams params = (StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams();
        params.topMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        params.bottomMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        container.setLayoutParams(params);
    }

    @Override
    public void bindView(ClubMineItemData data, int position) {
        // This is read into a local once, so the works and drafts exposure pingbacks below share
        // one answer.
        boolean hasExposure = data.consumeExposure();
        if (data.getTitleType() == TYPE.MINE_WORKS_TITLE) {
            if (hasExposure) {
                PingbackHelper.sendBlock(mBabelStatics, "activity_works");
            }
            titleText.setText("我的作品");
            draftsIcon.setVisibility(View.VISIBLE);
            if (hasExposure) {
                PingbackHelper.sendBlock(mBabelStatics, "drafts");
            }
            // The click pingback is sent even when the context is not an Activity; only opening
            // the draft box needs an Activity.
            draftsIcon.setOnClickListener(v -> {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "drafts", "drafts"));
                if (mContext instanceof Activity) {
                    KtvRecordEntryHelper.INSTANCE.openAiDraftBox((Activity)mContext, true);
                }
            });
        } else if (data.getTitleType() == TYPE.OTHER_WORKS_TITLE) {
            if (hasExposure) {
                PingbackHelper.sendBlock(mBabelStatics, "activity_works");
            }
            titleText.setText("TA的作品");
            draftsIcon.setVisibility(View.GONE);
        } else {
            // Any other title type only hides the icon and leaves the title text as it was.
            draftsIcon.setVisibility(View.GONE);
        }

    }
}
