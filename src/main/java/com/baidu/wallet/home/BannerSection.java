/*
 * Builds the top block: an optional image banner above a two-column grid of pay-code entries.
 * renderPaycode clears the root group and adds the banner from the first data group of banner3
 * when bannerIndex allows it. It then inflates one grid cell per paycode3 item and adds a
 * separator after the grid. When paycode3 has no data, only the banner is added. Cells carry their
 * Item tag, so taps reach SectionBase.onClick, and reportItemClick records events for two link
 * codes.
 */
package com.baidu.wallet.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.DisplayUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Category;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.wallet.home.storage.HomePreferences;
import com.baidu.wallet.home.ui.widget.FocusImageViewGroup;
import com.baidu.wallet.home.ui.widget.GridLayout;

class BannerSection extends SectionBase {

    public BannerSection(WalletHomeActivityVip vip, Context context, ViewGroup rootViewGroup) {
        super(vip, context, rootViewGroup);
        this.vip = vip;
    }

    /**
     * The banner is inflated with a null Item, so the banner view itself gets no tag or click
     * listener from inflateItem.
     */
    private void addBannerView(HomeCfgResponseVip.Category category, String androidPreFixUrl) {
        if (bannerIndex(category) >= 0) {
            HomeCfgResponseVip.Item[] data = category.data[0].list;
            View bannerView = inflateItem("wallet_home_banner_vip",
                    getRootGroup(), null);
            FocusImageViewGroup fivg = (FocusImageViewGroup) bannerView
                    .findViewById(ResUtils.id(
                            getContext(), "wallet_home_banner_gallery"));
            final LinearLayout indicatorGroup = (LinearLayout) bannerView
                    .findViewById(ResUtils.id(
                            getContext(), "wallet_home_banner_indicators"));
            ImageView ivDel = (ImageView) bannerView
                    .findViewById(ResUtils.id(
                            getContext(), "wallet_home_banner_close"));
            // The close icon carries the whole banner view as its tag, and its listener is an
            // AmountTextWatcher built with this section.
            ivDel.setTag(bannerView);
            ivDel.setOnClickListener(new AmountTextWatcher(this));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fivg.getLayoutParams();
            int width = DisplayUtils
                    .getDisplayWidth(getContext());
            // The gallery height is 135/720 of the display width with integer division. For
            // example, 1080px wide gives 145800/720 = 202px.
            int height = width * 135 / 720;
            if (params == null) {
                params = new FrameLayout.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            fivg.setLayoutParams(params);
            fivg.setFocusConfigInfo(data, androidPreFixUrl);
            int indicatorRes = ResUtils.drawable(
                    getContext(), "wallet_home_indicators");
            android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(getContext(), 8),
                    DisplayUtils.dip2px(getContext(), 8));
            // Indicator dots appear only for two or more images. The first dot is selected.
            // leftMargin is set after the first add, so the first dot sits flush and each later
            // copy carries a 10dp left margin.
            if (data.length > 1) {

                for (int i = 0; i < data.length; i++) {
                    View child = new View(getContext());
                    child.setBackgroundResource(indicatorRes);
                    child.setSelected(i == 0);
                    indicatorGroup.addView(child, new android.widget.LinearLayout.LayoutParams(param));
                    param.leftMargin = DisplayUtils
                            .dip2px(getContext(), 10);
                }
                indicatorGroup.setVisibility(View.VISIBLE);
            } else {
                indicatorGroup.setVisibility(View.GONE);
            }
            // The gallery is given an AmountClearClickListener that holds the indicator group.
            fivg.setCurrFocusImagePos(new AmountClearClickListener(this,
                    indicatorGroup));
        }
    }

    /**
     * Returns data[0].group_pos, or -1 when banner slot 1 is stored as closed, the category has no
     * data, or the first group's list is null or empty. Callers treat any value >= 0 as "show", so
     * a server group_pos of -1 hides the banner just as closing it does.
     */
    private int bannerIndex(Category category) {
        int rs = -1;
        if (1 == HomePreferences.getBannerCloseState(getContext(),
                1)) {
            LogUtil.d(vip.LOG_TAG, this.getClass().getName() + ": banner is closed.");
            return rs;
        }
        if (!hasCategoryData(category)) {
            return rs;
        }
        if (category.data != null && category.data.length > 0 && category.data[0].list != null
                && (category.data[0].list == null || category.data[0].list.length != 0)) {
            rs = category.data[0].group_pos;
        }
        return rs;
    }

    /**
     * Only links "512" and "2048" produce events, and every other code is ignored.
     */
    @Override
    protected void reportItemClick(Item item) {
        Context ctx = getContext();
        if (item != null && ctx != null && !TextUtils.isEmpty(item.link_addr)) {
            String event = "";
            if (item.link_addr.equals(String.valueOf(512L))) {
                event = "newHomePageBScanC";
            }

            if (item.link_addr.equals(String.valueOf(2048L))) {
                event = "newHomePageQRCode";
            }

            if (!TextUtils.isEmpty(event)) {
                PayStatisticsUtil.onEvent(ctx, event);
            }
        }
    }

    public void renderPaycode(HomeCfgResponseVip response) {
        if (!validateVip(response)) {
            return;
        }
        // Clearing first keeps repeated renders from stacking banners and grids.
        getRootGroup().removeAllViews();
        if (!hasCategoryData(response.paycode3)) {
            // 只有banner的时候插入banner
            if (bannerIndex(response.banner3) >= 0) {
                addBannerView(response.banner3,
                        response.android_prefix);
            }
            return;
        }

        // Added before the grid so the banner sits above the pay-code cells.
        if (bannerIndex(response.banner3) >= 0) {
            addBannerView(response.banner3,
                    response.android_prefix);
        }

        // The background color shows through the 1px gaps as separator lines. Unused cells use the
        // normal item color, so 3 items leave one blank cell in the second row.
        GridLayout gridContainer = new GridLayout(getContext());
        gridContainer.setColumnCount(2);
        gridContainer.setHorizontalSpacing(1);
        gridContainer.setVerticalSpacing(1);
        gridContainer.setBackgroundColor(ResUtils.getColor(
                getContext(), "bd_wallet_home_inner_separator"));
        gridContainer.setEmptyAreaColor(ResUtils.getColor(
                getContext(), "bd_wallet_home_item_normal_bg"));
        getRootGroup().addView(gridContainer);

        // Inflated into the root after the grid, so the separator appears below it.
        inflateLayout("wallet_home_outer_horizontal_seperator");

        Item[] items = response.paycode3.data[0].list;
        for (int i = 0; i < items.length; i++) {
            Item it = items[i];
            // The bundled logo is set first. It remains as a placeholder, and stays in place when
            // the item has no logo path.
            View view = inflateItem("wallet_home_o2o_item_vip",
                    gridContainer, it);
            ((NetImageView) view.findViewById(ResUtils.id(
                    getContext(), "wallet_home_o2o_img"))).setImageResource(ResUtils.drawable(
                    getContext(), "wallet_home_img_logo"));
            if (!TextUtils.isEmpty(it.logo)) {
                ((NetImageView) view.findViewById(ResUtils.id(
                        getContext(), "wallet_home_o2o_img"))).setImageUrl(response.android_prefix
                        + it.logo);
            }
            if (!TextUtils.isEmpty(it.name)) {
                ((TextView) view.findViewById(ResUtils.id(
                        getContext(), "wallet_home_o2o_txt")))
                        .setText(it.name);
            }
        }
    }

    final WalletHomeActivityVip vip;
}
