/*
 * Binds the works title row for the club_activity_works_title_layout_pad layout. It does this
 * through the icon-label binding and uses 10dp top and 6dp bottom container margins. bindView
 * chooses the title text and the draft icon from the item's title type, and a single exposure
 * value read per bind gates the block pingbacks. Only the own-works title shows the draft icon and
 * wires its click, which sends a pingback and opens the draft box.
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

import com.velreren.video.child.R;

import app.globals.AppContext;

import app.binding.IconLabelBinding;

import app.pingback3.PingbackHelper;

import app.ktv.entry.KtvRecordEntryHelper;

@ViewHolder(mLayout = "club_activity_works_title_layout_pad", mType = 1226)
public class ClubMineWorkTitleItemViewHolderPad extends AbstractClubViewHolder<ClubMineItemData> {

    TextView titleText;

    RelativeLayout container;

    ImageView draftsIcon;

    public ClubMineWorkTitleItemViewHolderPad(Context context, View view) {
        super(context, view);
        IconLabelBinding binding = IconLabelBinding.bind(view);
        titleText = binding.labelText;
        container = binding.contentLayout;
        draftsIcon = binding.iconImage;

        // This cast needs staggered-grid layout params on the container, so the container must be
        // the item root inside a RecyclerView using StaggeredGridLayoutManager; otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams();
        params.topMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        params.bottomMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
        container.setLayoutParams(params);

    }

    @Override
    public void bindView(ClubMineItemData data, int position) {
        // The value is kept in one local, so both exposure pingbacks in the own-works branch
        // depend on the same result.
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
            // The pingback fires on every tap, but the draft box opens only when the holder's
            // context is an Activity.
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
            // Unknown title types hide the icon without touching the title text.
            draftsIcon.setVisibility(View.GONE);
        }

    }
}
