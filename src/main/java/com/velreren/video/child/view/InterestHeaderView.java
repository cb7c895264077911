/*
 * Inflates a header of four item containers, each holding a primary and a secondary image, and
 * sizes them from the screen width. The compact styleable attribute decides which set is visible:
 * the secondary images when true, the primary ones when false. A click on a container reads a _B
 * from its tag and passes it to the ad click handler with the statics field, so clicks do nothing
 * until a _B with a click_event is set as the tag.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.ui.ClickThrottle;
import app.util6.ScreenUtils;

import ad.click.AdClickHandler;

import java.util.Arrays;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

public class InterestHeaderView extends LinearLayout {

    /**
     * Index i in each list belongs to the same item slot, and updateItemLayout walks them together
     * by that index.
     */
    List<FrescoImageView> primaryImages, secondaryImages;
    List<LinearLayout> itemContainers;
    private BabelStatics statics;
    private Context context;
    private int itemHeight;
    private boolean compact;

    public InterestHeaderView(Context context) {
        this(context, null);
    }

    public InterestHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_interest_header, this, true);
        this.primaryImages = Arrays.asList(
                (FrescoImageView) root.findViewById(R.id.primary_pic_primary_1),
                (FrescoImageView) root.findViewById(R.id.primary_pic_primary_2),
                (FrescoImageView) root.findViewById(R.id.primary_pic_primary_3),
                (FrescoImageView) root.findViewById(R.id.primary_pic_primary_4));
        this.secondaryImages = Arrays.asList(
                (FrescoImageView) root.findViewById(R.id.primary_pic_interest_1),
                (FrescoImageView) root.findViewById(R.id.primary_pic_interest_2),
                (FrescoImageView) root.findViewById(R.id.primary_pic_interest_3),
                (FrescoImageView) root.findViewById(R.id.primary_pic_interest_4));
        this.itemContainers = Arrays.asList(
                (LinearLayout) root.findViewById(R.id.item_container_1),
                (LinearLayout) root.findViewById(R.id.item_container_2),
                (LinearLayout) root.findViewById(R.id.item_container_3),
                (LinearLayout) root.findViewById(R.id.item_container_4));
        this.itemContainers.get(0).setOnClickListener(this::onItemClick);
        this.itemContainers.get(1).setOnClickListener(this::onItemClick);
        this.itemContainers.get(2).setOnClickListener(this::onItemClick);
        this.itemContainers.get(3).setOnClickListener(this::onItemClick);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InterestHeaderView, defStyleAttr, 0);
        // Index 0 of the InterestHeaderView styleable; when absent it is false, and the primary
        // images are shown.
        this.compact = typedArray.getBoolean(0, false);
        try {
            // Recycle errors are printed, and layout setup continues.
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateItemLayout(this.compact);
    }

    /**
     * 动态更新item布局布局
     */
    private void updateItemLayout(boolean showSecondary) {
        // One LayoutParams object is reused for all four secondary images, so they all end up the
        // same size; the same holds for the primary images.
        LinearLayout.LayoutParams lpItem = (LinearLayout.LayoutParams) secondaryImages.get(0).getLayoutParams();
        // Screen width minus a side offset, split into four. E.g. a 1080 px screen with a 100 px
        // offset gives (1080 - 100) / 4 = 245 px wide and (int)(245 * 1.13) = 276 px high.
        lpItem.width = ScreenUtils.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.qb_px_92);
        lpItem.width = lpItem.width / 4;
        // Screens whose ratio exceeds 1.5 use the qb_px_113 offset instead of qb_px_92.
        if (ScreenUtils.getInstance().getScreenRatio() > 1.5) {
            lpItem.width = ScreenUtils.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.qb_px_113);
            lpItem.width = lpItem.width / 4;
        }
        // 宽：高 = 88：100
        lpItem.height = (int) (lpItem.width * 1.13);
        itemHeight = lpItem.height;
        // 宽：高 = 162:92
        LinearLayout.LayoutParams lpItemPrimary = (LinearLayout.LayoutParams) primaryImages.get(0).getLayoutParams();
        lpItemPrimary.width = ScreenUtils.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.qb_px_208);
        lpItemPrimary.width = lpItemPrimary.width / 4;
        // Primary height is width / 1.76: e.g. a 1080 px screen with a 200 px offset gives 220 px
        // wide and 125 px high.
        lpItemPrimary.height = (int) (lpItemPrimary.width / 1.76);
        for (int i = 0; i < secondaryImages.size(); i++) {
            secondaryImages.get(i).setLayoutParams(lpItem);
            primaryImages.get(i).setLayoutParams(lpItemPrimary);
            // Exactly one image per slot is visible, so toggling showSecondary swaps the whole
            // row.
            secondaryImages.get(i).setVisibility(showSecondary ? VISIBLE : GONE);
            primaryImages.get(i).setVisibility(showSecondary ? GONE : VISIBLE);
        }
    }

    void onItemClick(View v) {
        // Clicks that ClickThrottle.isRapidClick reports as rapid are ignored.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        _B tag = (_B) v.getTag();
        // Items without a tag, or whose tag has no click_event, are ignored.
        if (tag == null || tag.click_event == null) {
            return;
        }
        AdClickHandler.getInstance().getClickHandler().handleClick(context, tag, statics);
    }
}
