/*
 * Shows a card of up to eight fixed benefit item views over a background image, under a title. The
 * constructor collects the eight views in layout order and routes their clicks and long clicks to
 * the holder. It also sizes the views once from the screen width. Each bind fills the views in
 * order from the card's bItems and hides views beyond the data. An OnLayoutChangeListener keeps
 * the background's height equal to the content's height.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBenefitsItemView;
import com.velreren.video.child.widget.PadCardTitle;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_845, mType = 845)
public class CardSub845ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    /**
     * Holds the views item1 to item8 in that order; bItems index i binds to entry i.
     */
    List<PadBenefitsItemView> benefitItems;
    FrescoImageView backgroundImage;
    RelativeLayout contentLayout;
    PadCardTitle titleView;

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    public CardSub845ViewHolder(Context context, View rootView) {
        super(context, rootView);
        benefitItems = new ArrayList<>();
        benefitItems.add(rootView.findViewById(R.id.item1));
        benefitItems.add(rootView.findViewById(R.id.item2));
        benefitItems.add(rootView.findViewById(R.id.item3));
        benefitItems.add(rootView.findViewById(R.id.item4));
        benefitItems.add(rootView.findViewById(R.id.item5));
        benefitItems.add(rootView.findViewById(R.id.item6));
        benefitItems.add(rootView.findViewById(R.id.item7));
        benefitItems.add(rootView.findViewById(R.id.item8));

        titleView = rootView.findViewById(R.id.card_title);
        backgroundImage = rootView.findViewById(R.id.card_background);
        contentLayout = rootView.findViewById(R.id.content);

        for (PadBenefitsItemView item : benefitItems) {
            // Method references route presses to the holder's overrides, which only forward to the
            // base class.
            item.setOnClickListener(this::onClick);
            item.setOnLongClickListener(this::onLongClick);
        }
        // Sizing runs once here, using the screen width at construction time; binds do not resize.
        layoutItems(rootView);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
    }

    private void bindItems(Card data) {
        // Copying into a fresh list lets a null bItems behave as zero items, and then all eight
        // views are hidden.
        List<_B> items = new ArrayList<>();
        List<_B> sourceItems = data.bItems;
        if (sourceItems != null) {
            items.addAll(sourceItems);
        }
        int dataCount = items.size();
        int viewCount = benefitItems.size();
        for (int i = 0; i < viewCount; i++) {
            // Views past the data are GONE, so they take no space; with 3 items, views 3 to 7 are
            // hidden. Items past the eighth are never shown.
            if (i >= dataCount) {
                benefitItems.get(i).setVisibility(View.GONE);
            } else {
                benefitItems.get(i).setVisibility(View.VISIBLE);
                benefitItems.get(i).setTag(items.get(i));
                benefitItems.get(i).setBabelStatics(mBabelStatics);
                benefitItems.get(i).bindItem(items.get(i));
            }
        }
        titleView.bind(data, mBabelStatics);
        // Empty default when the card has no card_bg_pad value.
        backgroundImage.setImageUrl(data.getOtherStr("card_bg_pad", ""));
    }

    private void layoutItems(View rootView) {
        int itemCount = benefitItems.size();
        int sideMargins = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f70dp);
        int commonMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f23dp);
        // Four items and three gaps fit between two side margins. For example, a 2000 px screen
        // with 140 px margins and 46 px gaps gives (2000 − 280 − 138) / 4 = 395 px, with integer
        // division dropping the remainder.
        int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - sideMargins * 2 - commonMargin * 3) / 4;
        // Height equals width, so each item is square.
        int itemHeight = (int) (itemWidth * 1.0f);

        for (int i = 0; i < itemCount; i++) {
            benefitItems.get(i).resizeLayout(itemWidth, itemHeight);
        }

        // the background follows the content height whenever the content is laid out
        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Once the background already matches the content height nothing is posted, which
                // stops the update from repeating on every layout pass.
                if (backgroundImage.getLayoutParams().height == bottom - top) {
                    return;
                }
                // Deferred with post so the background's params change after the current layout
                // pass rather than inside it. The height is read from contentLayout's measured
                // height when the runnable runs.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                        layoutParams.height = contentLayout.getMeasuredHeight();
                        backgroundImage.setLayoutParams(layoutParams);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
