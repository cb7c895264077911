/*
 * Renders the prize section of an event page: a banner or title, a rules button and up to three
 * prize tiles. bindView hides the whole row when there are neither prizes nor rules. Otherwise it
 * sets up the title area, the rules button and then the prize list, in that order. Tapping rules
 * joins the rule strings into one dialog message and sends a statistics event. Tapping a prize
 * opens an image preview from the logo's window position. Tiles are inflated into prizeContainer,
 * which is cleared on every bind that gets past the empty checks.
 */
package com.velreren.video.child.elrenia.v2.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ImagePreviewActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubPrizeData;
import com.velreren.video.child.elrenia.entities.DraggableImageInfo;
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.customdialog.ButtonStyle;
import com.velreren.video.child.customdialog.ImageTipsStyle;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import keep.KeepAnnotation;

import java.util.ArrayList;
import java.util.List;


import app.globals.AppContext;

import app.dialog5.ImageCenterDialogBuilder;

import com.velreren.video.child.R;

import logging.Logger2;

import app.pingback3.PingbackHelper;

@ViewHolder(mType = 1272, mLayout = "club_prize_item_layout_v2")
public class EventPrizeItemViewHolderV2 extends AbstractClubViewHolder<ClubListItemData> {

    private LinearLayout prizeContainer;
    private TextView rulesButton;
    private TextView titleText;
    private FrescoImageView styleImage;
    private View divider;
    // Prize logo sizes
    private static final int prizeSizeSmall = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.prizeSizeSmall);
    /**
     * Both sizes are read once, through the application context, when the class is initialised.
     * One and two prizes use the small size. With three prizes, the middle tile uses the small
     * size and the two outer tiles use the large size.
     */
    private static final int prizeSizeLarge = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.prizeSizeLarge);
    @KeepAnnotation
    public EventPrizeItemViewHolderV2(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // bindView uses prizeContainer without a null check, so the layout must contain it; the
        // other views are checked before use.
        prizeContainer = (LinearLayout) rootView.findViewById(R.id.prizeContainer);
        rulesButton = (TextView) rootView.findViewById(R.id.rulesButton);
        titleText = (TextView) rootView.findViewById(R.id.title);
        styleImage = (FrescoImageView) rootView.findViewById(R.id.titleImage);
        divider = rootView.findViewById(R.id.divider);
    }

    @Override
    protected void bindView(ClubListItemData itemData, int j) {
        super.bindView(itemData, j);
        if (itemData == null) {
            Logger2.warn("EventPrizeItemHolderV2", "bindView: itemData is null");
            // A recycled row can be hidden here; a later successful bind sets it visible again.
            itemView.setVisibility(View.GONE);
            return;
        }
        List<ClubPrizeData> prizeList = itemData.getPrize();
        List<String> ruleDescList = itemData.getPrizeDesc();
        // Hide entire module if both prize and rules are empty
        boolean hasPrize = prizeList != null && !prizeList.isEmpty();
        boolean hasRules = ruleDescList != null && !ruleDescList.isEmpty();
        if (!hasPrize && !hasRules) {
            Logger2.warn("EventPrizeItemHolderV2", "bindView: both prize and rules are empty");
            itemView.setVisibility(View.GONE);
            return;
        }
        // Restores visibility for a reused row that an earlier bind hid.
        itemView.setVisibility(View.VISIBLE);
        Logger2.info("EventPrizeItemHolderV2", "bindView: prizeCount=" + (prizeList != null ? prizeList.size() : 0));
        // Setup title and banner visibility
        if (titleText != null) {
            String title = itemData.getTitle();
            // A null style config or an empty banner URL both mean no banner.
            String styleImageUrl = (itemData.getStyleConfig() != null) ? itemData.getStyleConfig().getPrizeBanner() : null;
            boolean hasStyleImage = styleImageUrl != null && !styleImageUrl.isEmpty();
            // Show banner image if available, otherwise show title text
            if (styleImage != null) {
                styleImage.setVisibility(hasStyleImage ? View.VISIBLE : View.GONE);
                if (hasStyleImage) {
                    styleImage.setImageUrl(styleImageUrl);
                }
            }
            // Banner and title text are shown one at a time. With a banner, the text is hidden but
            // still updated.
            titleText.setVisibility(hasStyleImage ? View.GONE : View.VISIBLE);
            if (title != null && !title.isEmpty()) {
                titleText.setText(title);
            } else {
                titleText.setText("");
            }
            // Apply headFontColor if no style image
            if (!hasStyleImage) {
                String headFontColor = itemData.getHeadFontColor();
                // The colour is only ever set here, never reset, so an item without a valid colour
                // keeps whatever colour the TextView last had.
                if (headFontColor != null && !headFontColor.isEmpty()) {
                    try {
                        int color = Color.parseColor(headFontColor);
                        titleText.setTextColor(color);
                        Logger2.info("EventPrizeItemHolderV2", "bindView: applied headFontColor=" + headFontColor);
                    } catch (Exception e) {
                        Logger2.warn("EventPrizeItemHolderV2", "bindView: invalid headFontColor=" + headFontColor);
                    }
                }
            }
        }
        // Setup rules button
        if (rulesButton != null && ruleDescList != null && !ruleDescList.isEmpty()) {
            rulesButton.setVisibility(View.VISIBLE);
            rulesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRules(ruleDescList, v);
                }
            });
        } else if (rulesButton != null) {
            rulesButton.setVisibility(View.GONE);
            rulesButton.setOnClickListener(null);
        }
        // Render prize list
        prizeContainer.removeAllViews();
        if (prizeList == null || prizeList.isEmpty()) {
            // Hide only prize list when empty, keep rules visible
            Logger2.info("EventPrizeItemHolderV2", "bindView: no prizes, hiding prize container");
            prizeContainer.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            setBottomMargin(mContext.getResources().getDimensionPixelSize(R.dimen.noPrizeBottomMargin));
            return;
        }
        // Show prize container and divider
        prizeContainer.setVisibility(View.VISIBLE);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        setBottomMargin(mContext.getResources().getDimensionPixelSize(R.dimen.prizeBottomMargin));
        // Only the first three prizes are shown; for example, five prizes render three tiles.
        int prizeCount = Math.min(prizeList.size(), 3);
        int dividerDefaultWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dividerWidth);
        if (divider != null) {
            ViewGroup.LayoutParams dividerLp = divider.getLayoutParams();
            // With one prize, the divider takes the fixed dividerWidth; with two or three, it
            // spans the full width.
            if (prizeCount == 1) {
                dividerLp.width = dividerDefaultWidth;
            } else {
                dividerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            divider.setLayoutParams(dividerLp);
        }
        int prizeDp5 = mContext.getResources().getDimensionPixelSize(R.dimen.smallSpacing);
        // The gap between two tiles reuses the prizeBottomMargin dimension, while three tiles use
        // smallSpacing.
        int prizeMargin = mContext.getResources().getDimensionPixelSize(R.dimen.prizeBottomMargin);
        switch (prizeCount) {
            case 1:
                // Single prize
                addPrizeView(prizeList.get(0), 0, prizeSizeSmall, 0);
                break;
            case 2:
                // Two prizes
                addPrizeView(prizeList.get(0), 0, prizeSizeSmall, 0);
                addPrizeView(prizeList.get(1), 1, prizeSizeSmall, prizeMargin);
                break;
            case 3:
                // Three prizes, ordered: [2nd] [1st] [3rd]
                addPrizeView(prizeList.get(1), 1, prizeSizeLarge, 0);
                addPrizeView(prizeList.get(0), 0, prizeSizeSmall, prizeDp5);
                addPrizeView(prizeList.get(2), 2, prizeSizeLarge, prizeDp5);
                break;
        }
    }
    /**
     * The first tile in each layout is passed a marginStart of 0 and keeps the inflated layout
     * params unchanged. Inflating with the container as parent but without attaching lets the
     * layout params come from the LinearLayout. The tile is added only at the end.
     */
    private void addPrizeView(ClubPrizeData prize, int index, int size, int marginStart) {
        View prizeView = LayoutInflater.from(mContext).inflate(R.layout.prizeItemLayout, prizeContainer, false);
        FrescoImageView logoImage = (FrescoImageView) prizeView.findViewById(R.id.prizeLogo);
        TextView prizeName = (TextView) prizeView.findViewById(R.id.prizeName);
        // Set size
        ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        logoImage.setLayoutParams(layoutParams);
        // Set corner radius
        float borderRadius = AppContext.getContext().getResources().getDimension(R.dimen.prizeCornerRadius);
        logoImage.setCornersRadius2(borderRadius);
        // Set image and name
        logoImage.setImageUrl(prize.getLogo());
        prizeName.setText(prize.getName());

        // Tapping a prize opens a preview of its logo
        prizeView.setOnClickListener(view -> {
            String logoUrl = prize.getLogo();
            if(logoUrl == null) return;
            ArrayList<DraggableImageInfo> list = new ArrayList<>();
            DraggableImageInfo info = new DraggableImageInfo();
            info.setOriginImg(logoUrl);
            int[] location = new int[2];
            // The logo's current window position and size go into the drag parameters of a
            // one-image list, opened at index 0.
            logoImage.getLocationInWindow(location);
            info.setDraggableInfo(new DraggableParamsInfo(location[0], location[1], logoImage.getWidth(), logoImage.getHeight()));
            list.add(info);
            ImagePreviewActivity.Launcher.start(mContext,list,0);
        });
        // Set spacing: apply margins to LayoutParams
        if (marginStart > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prizeView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            lp.setMarginStart(marginStart);
            prizeView.setLayoutParams(lp);
        }
        prizeContainer.addView(prizeView);
    }
    /**
     * Joins the rules with a blank line between entries, none after the last; for example, ["a",
     * "b", "c"] becomes "a\n\nb\n\nc".
     */
    private void showRules(List<String> ruleDescList, View anchorView) {
        Logger2.info("EventPrizeItemHolderV2", "onRulesClick: ruleDescList.size=" + ruleDescList.size());
        StringBuilder ruleBuilder = new StringBuilder();
        for (int i = 0; i < ruleDescList.size(); i++) {
            ruleBuilder.append(ruleDescList.get(i));
            if (i < ruleDescList.size() - 1) {
                ruleBuilder.append("\n\n");
            }
        }
        // The dialog appears only when the context is a FragmentActivity, but the statistics event
        // below is sent either way.
        if (mContext instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            new ImageCenterDialogBuilder(fragmentManager)
                .setImageStyle(ImageTipsStyle.POSITIVE)
                .setTitle("活动规则")
                .setMessage(ruleBuilder.toString())
                .setShowCloseButton(true)
                .setShowPrimaryIcon(false)
                .setPrimaryButton("好的",ButtonStyle.PRIMARY,new DialogOkListener(this))
                .setTag("ActivityRulesDialog")
                .show();
        }
        // 发送活动规则弹窗点击事件
        BabelStatics babelStatics = PingbackHelper.cloneWithPageAndBlock(this.mBabelStatics, "activity_rule", "activity_rule");
        PingbackHelper.sendEventWithRandom(babelStatics);
    }
    /**
     * Changes the row's bottom margin only when its layout params support margins; otherwise the
     * call does nothing.
     */
    private void setBottomMargin(int bottomMarginPx) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMarginPx;
            itemView.setLayoutParams(lp);
        }
    }
}
