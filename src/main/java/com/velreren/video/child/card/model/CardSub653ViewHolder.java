/*
 * Binds a growth card that shows a cover image, an ability polygon chart and an icon, with the
 * chart and icon sized and placed relative to the card's measured height. The constructor looks up
 * the views and wires the root click. On large screens it also adds a bottom margin. Each bindView
 * first sets the cover aspect ratio and registers a one-shot pre-draw listener. It then reads the
 * first item and the card's other fields to fill the image, the chart values and the joinPlan
 * flag. The listener runs at the next draw, after bindView returns, so it sees the joinPlan value
 * set later in the same bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.growthplan.view.PolygonAbilityView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.child.growth.GrowthConstants;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;

@ViewHolder(mLayoutId = 2131558752, mType = 653)
public class CardSub653ViewHolder extends BaseNewViewHolder<Card> {
    View rootView;
    PolygonAbilityView polygonView;
    FrescoImageView coverImage;

    ImageView iconView;

    /**
     * Set in bindView from the card's join_plan field together with login state, and read by the
     * pre-draw listener to choose top margins. It stays false until the first bind with items, and
     * keeps its last value when a bind returns early.
     */
    boolean joinPlan = false;

    public CardSub653ViewHolder(Context mContext, View contentView) {
        super(mContext, contentView);

        rootView = contentView.findViewById(R.id.root);
        polygonView =(PolygonAbilityView)contentView.findViewById(R.id.polygon_view);
        coverImage = (FrescoImageView)contentView.findViewById(2131362760);
        iconView = (ImageView) contentView.findViewById(R.id.growth_plan_icon);
        rootView.setOnClickListener(this::onClick);

        applyPadBottomMargin();
    }

    /**
     * Only large screens get the dimension-based bottom margin; on other screens the layout's own
     * margin is kept. The root's layout params must be MarginLayoutParams, or the cast throws.
     */
    private void applyPadBottomMargin() {
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.MarginLayoutParams lpRoot = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            lpRoot.bottomMargin = mContext.getResources().getDimensionPixelOffset(2131165714);
            rootView.setLayoutParams(lpRoot);
        }
    }

    /**
     * Picks the cover aspect ratio by screen type. Sizing of the chart and icon is deferred to the
     * next pre-draw, when itemView has a measured height. The boolean argument is not read; the
     * screen check is done inside.
     */
    private void updateLayoutSizes(boolean isLargeScreen) {

        if(DeviceUtils2.isLargeScreen()){
            coverImage.setAspectRatio(0.68f);
        }else{
            coverImage.setAspectRatio(0.9f);
        }

        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing itself makes the listener run once per registration, and each bindView
                // adds a new one. The isAlive check avoids calling remove on a dead observer,
                // which throws.
                if (itemView.getViewTreeObserver().isAlive()) {
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // size and place the ability chart and the icon relative to the measured card height
                int newHeight = itemView.getMeasuredHeight();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) polygonView.getLayoutParams();
                // The chart is square. Example: with a measured height of 1000 px, the side is 310
                // on large screens and 263 on others.
                lp.width = lp.height = (int) (newHeight * (DeviceUtils2.isLargeScreen() ? 0.31 : 0.263));
                int topMargin = (int) (newHeight * 0.374);
                int widthTopMargin = (int) (newHeight * 0.35);
                int padWhideTopMargin = (int) (newHeight * 0.36);
                int padTopMargin = (int) (newHeight * 0.315);
                // Chart top margin: joined on a large screen uses 0.36 of the height, and joined
                // elsewhere keeps 0.374. Not joined uses 0.315 on large screens and 0.35
                // elsewhere. For 1000 px that gives 360, 374, 315 or 350.
                if (joinPlan) {
                    if (DeviceUtils2.isLargeScreen()) {
                        topMargin = padWhideTopMargin;
                    }
                } else {
                    if (DeviceUtils2.isLargeScreen()) {
                        topMargin = padTopMargin;
                    } else {
                        topMargin = widthTopMargin;
                    }
                }
                lp.topMargin = topMargin;
                polygonView.setLayoutParams(lp);

                // The icon uses the same selection with its own ratios: joined large 0.297, joined
                // other 0.3, not joined large 0.25, not joined other 0.28. Its square side is 0.4
                // or 0.378 of the height.
                topMargin =  (int) (newHeight * 0.3);
                widthTopMargin = (int) (newHeight * 0.28);
                padWhideTopMargin = (int) (newHeight * 0.297);
                padTopMargin = (int) (newHeight * 0.25);
                lp = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
                lp.width = lp.height = (int) (newHeight * (DeviceUtils2.isLargeScreen() ? 0.4 : 0.378));
                if (joinPlan) {
                    if (DeviceUtils2.isLargeScreen()) {
                        topMargin = padWhideTopMargin;
                    }
                } else {
                    if (DeviceUtils2.isLargeScreen()) {
                        topMargin = padTopMargin;
                    } else {
                        topMargin = widthTopMargin;
                    }
                }
                lp.topMargin = topMargin;

                iconView.setLayoutParams(lp);
                // Returning true lets the pending draw go ahead with the new layout params.
                return true;
            }
        });
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams lp) {
        // Replaces the base pad spacing with fixed left and right margins from dimensions; the
        // float from getDimension is truncated by the cast.
        int defaultLeft = (int) AppContext.getContext().getResources().getDimension(2131165868);
        int defaultRight = (int) AppContext.getContext().getResources().getDimension(2131165871);
        lp.leftMargin =  defaultLeft;
        lp.rightMargin = defaultRight;
    }

    @Override
    public void bindView(Card card, int position) {

        // Runs before the empty check, so a pre-draw pass is scheduled even for a card without
        // items.
        updateLayoutSizes(true);

        if (card.bItems == null || card.bItems.size() == 0 ) {
            return;
        }
        super.bindView(card,position);
        _B item = card.bItems.get(0);
        // With no cover URL the image is cleared and the rest of the card is still bound.
        if (TextUtils.isEmpty(item.img)) {
            coverImage.setImageUrl("");
        } else {
            coverImage.setImageUrl(item.img);
        }
        rootView.setTag(item);

        // One chart value is read per tag, in the order GrowthConstants gives, and a missing entry
        // defaults to 10. The three level thresholds default to 110, 150 and 200 and go to the
        // chart with the values.
        int[] values = new int[GrowthConstants.instance.getTagOrder().size()];
        for (int i = 0; i < GrowthConstants.instance.getTagOrder().size(); i++) {
            values[i] = card.getOtherInt(GrowthConstants.instance.getTagOrder().get(i), 10);
        }
        int level1 = card.getOtherInt("level1", 110);
        int level2 = card.getOtherInt("level2", 150);
        int level3 = card.getOtherInt("level3", 200);
        // True only when the field is exactly "true" and the user is logged in; the default
        // "false" or any other text gives false.
        joinPlan = TextHelper.contentEquals(card.getOtherStr("join_plan", "false"), "true") && CartoonPassportUtils.isLoggedIn();
        polygonView.setLabelTextSize(mContext.getResources().getDimensionPixelOffset(2131165744));
        polygonView.setDotRadius(mContext.getResources().getDimensionPixelOffset(2131165547));
        polygonView.setData(values, new int[] {level1, level2, level3}, true);
    }
}
