/*
 * Binds a card to up to four benefit tiles, a title and a background image. The constructor
 * collects the four tiles in a fixed order, sends their clicks and long clicks to the holder, and
 * sizes them once through initLayout. On each bindView, item i goes into tile i, and tiles with no
 * item are hidden. The title and the background URL are then bound. A layout-change listener on
 * the content layout keeps the background image's height equal to the content's height.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.PhoneBenefitsView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

/**
 * 展示四个tag，背景图高度与内容高度一致。
 */
@ViewHolder(mType = 945, mLayoutId = 2131558832)
public class CardSub945ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<PhoneBenefitsView> benefitsViews;
    PhoneCardTitle titleView;
    FrescoImageView backgroundImage;
    RelativeLayout contentLayout;

    public CardSub945ViewHolder(Context context, View view) {
        super(context, view);
        // The order in which views are added here decides which item each tile shows.
        benefitsViews = new ArrayList<>();
        benefitsViews.add((PhoneBenefitsView) view.findViewById(2131362339));
        benefitsViews.add((PhoneBenefitsView) view.findViewById(2131362340));
        benefitsViews.add((PhoneBenefitsView) view.findViewById(2131362341));
        benefitsViews.add((PhoneBenefitsView) view.findViewById(2131362342));
        titleView = (PhoneCardTitle) view.findViewById(2131362770);

        backgroundImage = (FrescoImageView) view.findViewById(R.id.card_background);
        contentLayout = view.findViewById(2131362761);
        for (PhoneBenefitsView benefitView : benefitsViews) {
            benefitView.setOnClickListener(this::onClick);
            benefitView.setOnLongClickListener(this::onLongClick);
        }
        initLayout(view);
    }

    private void bindItems(Card card) {
        // Copying into a new list turns a null bItems into an empty list, so every tile is hidden
        // and nothing is dereferenced.
        List<_B> items = new ArrayList<>();
        if (card.bItems != null) {
            items.addAll(card.bItems);
        }
        int size = items.size();
        int viewsSize = benefitsViews.size();
        // The loop runs over the views, not the items. With 2 items, tiles 0 and 1 are shown and
        // bound, while tiles 2 and 3 are set GONE. Items after the fourth are ignored.
        for (int i = 0; i < viewsSize; i++) {
            if (i >= size) {
                benefitsViews.get(i).setVisibility(View.GONE);
                continue;
            }
            benefitsViews.get(i).setVisibility(View.VISIBLE);
            // Each shown tile carries its item as its tag. Hidden tiles keep whatever tag they had
            // before.
            benefitsViews.get(i).setTag(items.get(i));
            benefitsViews.get(i).setBabelStatics(mBabelStatics);
            benefitsViews.get(i).bindItem(items.get(i));
        }

        //data binding
        titleView.bindCard(card, mBabelStatics, true);

        // A missing card_bg_phone value gives the empty-string default instead of null.
        backgroundImage.setImageUrl(card.getOtherStr("card_bg_phone", ""));
    }

    /**
     * 按两列计算子项宽高，并让背景高度与内容高度一致。
     */
    private void initLayout(final View view) {
        int size = benefitsViews.size();
        int outSpace = AppContext.getContext().getResources().getDimensionPixelOffset(2131166082);
        int innerSpace = AppContext.getContext().getResources().getDimensionPixelOffset(2131166081);
        int containerPadding = AppContext.getContext().getResources().getDimensionPixelOffset(2131166082) * 2;
        // Two columns share the width left after the container padding, both outer spaces and the
        // inner gap. The padding is the same dimension as outSpace, doubled. Example: screen 1080,
        // outer space 30 and inner space 20 give (1080 − 60 − 60 − 20) / 2 = 470 px per tile.
        int w = (int) ((float) (ScreenUtils.getInstance().getScreenWidth() - containerPadding - 2 * outSpace - innerSpace) / 2f);
        float ratioH = 1;
        // A ratioH of 1 makes the tiles square, so h equals w.
        int h = (int) (w * ratioH);
        for (int i = 0; i < size; i++) {
            benefitsViews.get(i).resizeChildren(w, h);
        }

        //背景布局 高度和内容高度一致
        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Returning when the height already matches stops the posted update from setting
                // off another layout change after each resize.
                if (backgroundImage.getLayoutParams().height == bottom - top) {
                    return;
                }
                // Posting moves the resize until after the current layout pass, instead of
                // changing params inside it. It uses the measured height as it stands at that
                // later time.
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
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
    }
}
