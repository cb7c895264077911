/*
 * Binds one medal tile in the phone medal grid and handles taps on it. bindView stores the medal
 * data and its group position as fields, sizes the image as a square from the screen width, then
 * sets the image, name and an optional session line. onMedalClick reads the same fields, and
 * reacts only in an IMedalListActivity that is not showing the user's own list. There it sends a
 * pingback and opens the medal dialog.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMedalManager;
import com.velreren.video.child.elrenia.IMedalListActivity;
import com.velreren.video.child.elrenia.MedalObtainActivity;
import com.velreren.video.child.elrenia.dialog.GetMedalDialog;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import org.teldetix.video.cartoon.medal.ClubMedalData;

import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "vh_medal_item", mType = 1247)
public class ClubMedalItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    ClubMedalData medalData;
    TextView nameText;
    TextView descText;

    FrescoImageView medalImage;
    FrameLayout medalContainer;

    /**
     * Zero-based position within the group. Pingbacks add one, so position 0 is reported as 1.
     */
    int medalPosition = 0;

    public ClubMedalItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initView(View rootViewH) {
        super.initView(rootViewH);

        nameText = rootViewH.findViewById(R.id.medal_name);
        descText = rootViewH.findViewById(R.id.medal_desc);
        medalImage = (FrescoImageView) rootViewH.findViewById(R.id.medal_image);
        medalContainer = (FrameLayout) rootViewH.findViewById(R.id.medal_container);

        medalImage.setOnClickListener(v -> onMedalClick());
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        medalData = data.getMedalData();
        medalPosition = data.getMedalPosInGroup();
        // Both fields are assigned before this check, so a tap after an early return sees this
        // item's data, not the previous item's.
        if (medalData == null || medalData.getShowMedalInfo() == null) {
            return;
        }

        // The tile is a square whose side is 71% of the screen width split three ways. On a 1080
        // px screen that is 1080 × 0.71 / 3 = 255.6, truncated to 255 px.
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) medalImage.getLayoutParams();
        lp.height = lp.width = (int) ((screenWidth * 0.71) / 3.0);

        medalImage.setLayoutParams(lp);
        // Cleared on every bind so a recycled tile does not keep a background from earlier use.
        // Nothing in this holder sets it again.
        medalContainer.setBackgroundResource(0);

        medalImage.setImageUrl(medalData.getShowMedalInfo().getMedalImg());

        nameText.setText(medalData.getShowMedalInfo().getMedalName());

        if (medalData.getShowMedalInfo().getChengyuGameSession() != null) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(medalData.getShowMedalInfo().getChengyuGameSession());
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    public void onMedalClick() {
        // Unlike the pad holder, a medal without display info is ignored entirely, so the
        // type-based pingback below can read it without a further check.
        if (medalData == null || medalData.getShowMedalInfo() == null) {
            return;
        }
        if (!(mContext instanceof IMedalListActivity)) {
            return;
        }

        IMedalListActivity medalListActivity = (IMedalListActivity) mContext;
        if (!medalListActivity.isSelfMedalList()) {
            // In MedalObtainActivity the block is "badge" with the 1-based position. Otherwise it
            // is the medal type, "_" and the position, so type T at position 0 gives T_1.
            if (mContext instanceof MedalObtainActivity) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(medalListActivity.getBabelStatics3(), "badge", String.valueOf(medalPosition + 1)));
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(medalListActivity.getBabelStatics3(), medalData.getShowMedalInfo().getMedalType(), medalData.getShowMedalInfo().getMedalType() + "_" + (medalPosition + 1)));
            }
            // The dialog's icon callback posts the icon on the event bus inside a ParamBuilder
            // with limit 4300.
            ClubMedalManager.INSTANCE.showMedalDialog(mContext, medalData, medalListActivity.getBabelStatics3(), new GetMedalDialog.MedalIconCallback() {
                        @Override
                        public void onIconReady(String medalIcon) {
                            EventBusUtils.post(new ParamBuilder<String>().setLimit(4300).setValue(medalIcon));
                        }
                    }
            );
        }
    }
}
