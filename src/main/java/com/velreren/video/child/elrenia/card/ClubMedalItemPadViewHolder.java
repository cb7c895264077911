/*
 * Binds one medal tile in the large-screen medal grid and handles taps on it. bindView stores the
 * medal data and its position in its group as fields, sets the name and an optional session line,
 * and loads the medal image with a listener that adds the completed background once the image is
 * set. onMedalClick reads those same fields, so it acts on whichever item was bound last. It
 * reacts only inside an IMedalListActivity that is not showing the user's own list; there it sends
 * a pingback and opens the medal dialog.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMedalManager;
import com.velreren.video.child.elrenia.IMedalListActivity;
import com.velreren.video.child.elrenia.MedalObtainPadActivity;
import com.velreren.video.child.elrenia.dialog.GetMedalDialog;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import org.teldetix.video.cartoon.medal.ClubMedalData;

import app.util6.ParamBuilder;
import app.util6.EventBusUtils;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "vh_medal_pad_item", mType = 1254)
public class ClubMedalItemPadViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    ClubMedalData medalData;
    TextView nameText;
    TextView descText;

    FrescoImageView medalImage;
    FrameLayout medalContainer;

    /**
     * Zero-based position within the medal's group. Pingbacks report it plus one, so position 0 is
     * sent as 1.
     */
    int medalPosition = 0;

    public ClubMedalItemPadViewHolder(Context context, View rootView) {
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
        // Both fields are updated before this check, so after an early return onMedalClick sees
        // the current item's data rather than the previous item's.
        if (medalData == null || medalData.getShowMedalInfo() == null) {
            return;
        }

        // The background is cleared first because a recycled tile may still carry the completed
        // background from an earlier medal.
        medalContainer.setBackgroundResource(0);

        medalImage.setImageUrlWithListener(medalData.getShowMedalInfo().getMedalImg(), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(final String id, @Nullable final Object imageInfo, @Nullable final Animatable anim) {
                // The callback reads the medalData field when the image arrives. If the holder has
                // been rebound in the meantime, it uses the newer medal's completion flag.
                if (medalData != null && medalData.getShowMedalInfo() != null && medalData.getShowMedalInfo().getMedalComplete()) {
                    medalContainer.setBackgroundResource(R.drawable.medal_complete_bg);
                }
            }
        });

        nameText.setText(medalData.getShowMedalInfo().getMedalName());

        // The session line is shown only when that value is non-null, and hidden otherwise so
        // recycled tiles lose the old text.
        if (medalData.getShowMedalInfo().getChengyuGameSession() != null) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(medalData.getShowMedalInfo().getChengyuGameSession());
        } else {
            descText.setVisibility(View.GONE);
        }
    }


    public void onMedalClick() {
        if (medalData == null) {
            return;
        }

        // The host activity supplies both the list state and the pingback statistics, so taps in
        // any other host are ignored.
        if (!(mContext instanceof IMedalListActivity)) {
            return;
        }

        IMedalListActivity medalListActivity = (IMedalListActivity) mContext;
        if (!medalListActivity.isSelfMedalList()) {
            // In MedalObtainPadActivity the block is "badge" with the 1-based position. Elsewhere
            // it is the medal type, "_" and the position, so type T at position 2 gives T_3.
            // Without display info no pingback is sent, but the dialog below still opens.
            if (mContext instanceof MedalObtainPadActivity) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(medalListActivity.getBabelStatics3(), "badge", String.valueOf(medalPosition + 1)));
            } else if (medalData.getShowMedalInfo() != null) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(medalListActivity.getBabelStatics3(), medalData.getShowMedalInfo().getMedalType(), medalData.getShowMedalInfo().getMedalType() + "_" + (medalPosition + 1)));
            }
            // The dialog's icon callback forwards the icon to the event bus, wrapped in a
            // ParamBuilder with limit 4300.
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
