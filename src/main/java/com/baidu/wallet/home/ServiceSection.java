/*
 * Renders the service area as one four-column grid per sdk_life3 group, then a separator, then an
 * optional second banner built from the second data group of banner3. renderServices clears the
 * root each time. When sdk_life3 has no data, it shows the banner if allowed, and otherwise just
 * the separator. Grids are padded to full rows with empty cells. Real cells carry their Item so
 * SectionBase.onClick handles taps, and reportItemClick sends the service name as a statistics
 * label.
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
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Group;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.wallet.home.storage.HomePreferences;
import com.baidu.wallet.home.ui.widget.FocusImageViewGroup;
import com.baidu.wallet.home.ui.widget.GridLayout;

class ServiceSection extends SectionBase {


    public ServiceSection(WalletHomeActivityVip vip, Context context, ViewGroup rootViewGroup) {
        super(vip, context, rootViewGroup);
        this.vip = vip;
    }

    private void addSecondBanner(HomeCfgResponseVip.Category category, String androidPreFixUrl) {
        // Any non-negative group_pos builds the banner, matching the check in renderServices.
        if (secondBannerIndex(category) >= 0) {
            // Builds the banner the same way BannerSection does, but from data[1] and closed-state
            // slot 2. The close icon gets an EmailDialogOkListener and the gallery a
            // PhoneSafeDialogOkListener. The height is width*135/720, so 720px wide gives 135px.
            HomeCfgResponseVip.Item[] data = category.data[1].list;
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
            ivDel.setTag(bannerView);
            ivDel.setOnClickListener(new EmailDialogOkListener(this));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fivg.getLayoutParams();
            int width = DisplayUtils
                    .getDisplayWidth(getContext());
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
            fivg.setCurrFocusImagePos(new PhoneSafeDialogOkListener(this,
                    indicatorGroup));
        }
    }

    /**
     * The grid spans the full root width. Its items are padded with nulls to a multiple of four so
     * every row is full.
     */
    private void addServiceGroup(Group sGroup, String androidPreFixUrl) {
        GridLayout gridContainer = new GridLayout(getContext());
        gridContainer.setColumnCount(4);
        gridContainer.setHorizontalSpacing(1);
        gridContainer.setVerticalSpacing(1);
        gridContainer.setBackgroundColor(ResUtils.getColor(
                getContext(), "bd_wallet_home_inner_separator"));
        gridContainer.setEmptyAreaColor(ResUtils.getColor(
                getContext(), "bd_wallet_home_item_normal_bg"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getRootGroup().addView(gridContainer, layoutParams);
        // 填充item至4的倍数
        Item[] tmpItems = padItems(sGroup.list);
        for (int i = 0; i < tmpItems.length; i++) {
            Item item = tmpItems[i];
            View appView = inflateItem(
                    "wallet_home_service_item_vip", gridContainer, item);
            // Padding cells are inflated with a null Item, so they get no click listener. Their
            // icon, label and badge are hidden to leave a blank cell.
            if (item == null) {
                ((NetImageView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_icon")))
                        .setVisibility(View.GONE);
                ((TextView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_type")))
                        .setVisibility(View.GONE);
                View newIcon = appView.findViewById(ResUtils
                        .id(getContext(), "wallet_service_new"));
                newIcon.setVisibility(View.GONE);

                continue;
            }
            // With an empty logo path, the icon keeps whatever the layout provides.
            if (!TextUtils.isEmpty(item.logo)) {
                ((NetImageView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_icon")))
                        .setImageResource(ResUtils.drawable(
                                getContext(), "wallet_home_img_logo"));
                ((NetImageView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_icon")))
                        .setImageUrl(androidPreFixUrl
                                + item.logo);
            }
            if (!TextUtils.isEmpty(item.name)) {
                ((TextView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_type")))
                        .setText(item.name);
            }
            // corner_addr内有地址显示图片，has_corner为-1时显示new
            if ("1".equals(item.has_corner)
                    && !TextUtils.isEmpty(item.corner_addr)) {
                ((NetImageView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_new")))
                        .setImageUrl(androidPreFixUrl + item.corner_addr);
                appView.findViewById(
                        ResUtils.id(getContext(),
                                "wallet_service_new")).setVisibility(
                        View.VISIBLE);
            } else if ("-1".equals(item.has_corner)) {
                ((NetImageView) appView.findViewById(ResUtils.id(
                        getContext(), "wallet_service_new")))
                        .setImageResource(ResUtils.drawable(
                                getContext(), "wallet_home_service_new"));
                appView.findViewById(
                        ResUtils.id(getContext(),
                                "wallet_service_new")).setVisibility(
                        View.VISIBLE);
            } else {
                appView.findViewById(
                        ResUtils.id(getContext(),
                                "wallet_service_new")).setVisibility(
                        View.GONE);
            }
        }
    }

    /**
     * Rounds the length up to a multiple of 4 and copies the items to the front, leaving trailing
     * slots null. For example, 6 items give 8 slots with slots 6 and 7 null, and 8 items give 8
     * slots. A null array gives size 0, so the loop never reads items.
     */
    private HomeCfgResponseVip.Item[] padItems(Item[] items) {
        int size = 0;
        if (items != null) {
            if (items.length % 4 == 0) {
                size = items.length / 4 * 4;
            } else {
                size = (items.length / 4 + 1) * 4;
            }

        }
        Item[] rs = new Item[size];

        for (int i = 0; i < size; i++) {
            if (i < items.length) {
                rs[i] = items[i];
            }

        }
        return rs;
    }

    /**
     * Returns -1 when banner slot 2 is stored as closed, the category has no data, there are fewer
     * than two groups, or data[1].list is null or empty. Otherwise it returns data[1].group_pos.
     */
    private int secondBannerIndex(Category category) {
        int rs = -1;
        if (1 == HomePreferences.getBannerCloseState(getContext(),
                2)) {
            LogUtil.d(vip.LOG_TAG, this.getClass().getName() + ": banner is closed.");
            return rs;
        }

        if (!hasCategoryData(category)) {
            return rs;
        }

        if (category.data != null && category.data.length > 1 && category.data[1].list != null
                && (category.data[1].list == null || category.data[1].list.length != 0)) {
            rs = category.data[1].group_pos;
        }

        return rs;
    }

    /**
     * Every named service reports the same event with its name as the label, and unnamed items are
     * not reported.
     */
    @Override
    protected void reportItemClick(Item item) {
        Context ctx = getContext();
        if (item != null && ctx != null && !TextUtils.isEmpty(item.name)) {
            PayStatisticsUtil.onEvent(ctx, "newHomePageService", null, item.name);
        }
    }

    public void renderServices(HomeCfgResponseVip response) {
        if (!validateVip(response)) {
            return;
        }
        // Clearing first keeps re-renders from duplicating grids, separators or banners.
        getRootGroup().removeAllViews();
        if (!hasCategoryData(response.sdk_life3)) {
            if (secondBannerIndex(response.banner3) >= 0) {
                addSecondBanner(response.banner3, response.android_prefix);
            } else {
                //需要下划线的
                inflateLayout("wallet_home_outer_horizontal_seperator");
            }
            return;
        }

        Group[] groups = response.sdk_life3.data;

        // The guard skips index groups.length, so one grid is added per group in server order.
        for (int i = 0; i <= groups.length; i++) {
            if (i < groups.length) {
                addServiceGroup(groups[i], response.android_prefix);
            }

        }
        //需要下划线的
        inflateLayout("wallet_home_outer_horizontal_seperator");
        if (secondBannerIndex(response.banner3) >= 0) {
            addSecondBanner(response.banner3,
                    response.android_prefix);
        }

    }

    final WalletHomeActivityVip vip;
}
