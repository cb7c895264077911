/*
 * Renders the home screen's four asset tiles (balance, bank cards, coupons and transactions) from
 * a config response. renderAssets first rebuilds a map from link code to display text and two
 * badge sets from the response's user block in updateAssetState. It then binds each configured
 * item to the tile at the same index and looks up the tile's text by the item's link_addr. The
 * link codes "32", "4", "64" and "16" tie the tiles, the maps and the click handling together. A
 * badge appears when a server timestamp is newer than a read time stored in HomePreferences, and
 * SectionBase.onClick advances those stored times when a tile is tapped.
 */
package com.baidu.wallet.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.User;
import com.baidu.wallet.home.storage.HomePreferences;
import com.baidu.wallet.paysdk.storage.DonglePage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AssetSection extends SectionBase {
    /**
     * Layout id names of the tile containers. renderAssets binds item i of the config list to the
     * view resolved from entry i, so this order is the on-screen fill order.
     */
    private final String[] assetKeys =
            new String[]{
                    "wallet_home_asset_balance",
                    "wallet_home_asset_bankcard",
                    "wallet_home_asset_discount",
                    "wallet_home_asset_history"};
    /**
     * Sized from assetKeys so the two arrays stay parallel. Each slot is filled once, in the
     * constructor.
     */
    private ViewGroup[] assetViews = new ViewGroup[assetKeys.length];

    private boolean firstLoad = true;
    private String emptyText = "";
    final WalletHomeActivityVip vip;

    public AssetSection(WalletHomeActivityVip vip, Context context, ViewGroup rootViewGroup) {
        super(vip, context, rootViewGroup);
        this.vip = vip;
        for (int i = 0; i < assetKeys.length; i++) {
            // Every id must resolve under rootViewGroup, because hideAssetItem and bindAssetItem
            // use each slot without a null check.
            assetViews[i] = (ViewGroup) rootViewGroup.findViewById(ResUtils.id(getContext(), assetKeys[i]));
        }

        emptyText = ResUtils.getString(getContext(), "wallet_home_none");
    }

    /**
     * Returns defRs for null or empty input and when Long.valueOf throws, after printing the stack
     * trace. For example, "12" gives 12 and "12a" gives defRs. All callers pass 0, so any
     * unparseable count or time behaves like zero.
     */
    private long parseLongOr(String numStr, long defRs) {
        long numLong = defRs;
        if (!TextUtils.isEmpty(numStr)) {
            try {
                numLong = Long.valueOf(numStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return numLong;
    }

    /**
     * renderAssets calls this on every tile before binding, so tiles with no matching config item
     * stay blank.
     */
    private void hideAssetItem(ViewGroup assetItem) {
        TextView titleView = (TextView) assetItem.findViewById(ResUtils.id(getContext(), "wallet_home_asset_title"));
        TextView valueView = (TextView) assetItem.findViewById(ResUtils.id(getContext(), "wallet_home_asset_value_bg"));
        NetImageView assetNew = (NetImageView) assetItem.findViewById(ResUtils.id(getContext(), "wallet_asset_new"));
        titleView.setVisibility(View.GONE);
        assetNew.setVisibility(View.GONE);
        valueView.setVisibility(View.GONE);
    }

    /**
     * Turns on all three child views, then sets the badge and value style. When both flags are
     * set, the cashback badge takes precedence over the balance badge.
     */
    private void bindAssetItem(ViewGroup assetItem, String title, String valueStr, boolean showBalanceNew, boolean showNewCashBack,
            String tagUrl) {
        LogUtil.d(vip.LOG_TAG, "Update Asset Config View: " + assetItem.toString() + " title: " + title + " valueStr: " + valueStr
                + " showBalanceNew :" + showBalanceNew + " showNewCashBack: " + showNewCashBack);

        TextView titleView = (TextView) assetItem.findViewById(ResUtils.id(getContext(), "wallet_home_asset_title"));
        TextView value = (TextView) assetItem.findViewById(ResUtils.id(getContext(), "wallet_home_asset_value_bg"));
        NetImageView assetNew = (NetImageView) assetItem.findViewById(ResUtils.id(getContext(), "wallet_asset_new"));
        titleView.setVisibility(View.VISIBLE);
        value.setVisibility(View.VISIBLE);
        assetNew.setVisibility(View.VISIBLE);
        titleView.setText(title);
        // The badge was just made visible. These branches choose its image or hide it again, so a
        // tile with neither flag shows no badge.
        if (showNewCashBack) {
            assetNew.setVisibility(View.VISIBLE);
            assetNew.setImageResource(ResUtils.drawable(vip.mAct, "wallet_home_cashbacknew"));
        } else if (showBalanceNew) {
            assetNew.setVisibility(View.VISIBLE);
            assetNew.setImageResource(ResUtils.drawable(vip.mAct, "wallet_home_balancenew"));
        } else {
            assetNew.setVisibility(View.GONE);
        }

        // These are the exact prompt strings that updateAssetState stores for the card and
        // transaction tiles. Such prompts get 14sp red text, and real values get 20sp text that is
        // grey while amounts are hidden.
        if (ResUtils.getString(getContext(), "wallet_home_bindcard").equals(valueStr)
                || ResUtils.getString(getContext(), "wallet_home_receiveble").equals(valueStr)) {
            value.setTextSize(14);
            value.setTextColor(Color.parseColor("#e71f19"));
        } else {
            value.setTextSize(20);
            if (DonglePage.isAmountHidden(getContext())) {
                value.setTextColor(Color.parseColor("#999999"));
            } else {
                value.setTextColor(Color.parseColor("#222222"));
            }
        }

        // valueStr is null when the item's link_addr has no entry in assetValues, for example an
        // unknown code. The value then shows as empty text.
        if (TextUtils.isEmpty(valueStr)) {
            value.setText("");
        } else {
            value.setText(valueStr);
        }

    }

    /**
     * Maps a link code string to the text shown on that tile. This map and the two sets below are
     * cleared and refilled on every updateAssetState call.
     */
    private final Map assetValues = new HashMap();
    /**
     * Link codes whose tile should show the balance-style "new" badge.
     */
    private final Set pointAssets = new HashSet();

    /**
     * Link codes whose tile should show the cashback badge. Only "32" is ever added.
     */
    private final Set cashbackAssets = new HashSet();

    /**
     * 根据用户信息更新资产显示数据
     *
     * @param user
     */
    private void updateAssetState(User user) {
        // Clearing first keeps values and badges from an earlier response out of this render.
        if (!assetValues.isEmpty()) {
            assetValues.clear();
        }

        if (pointAssets != null) {
            pointAssets.clear();
        }

        if (cashbackAssets != null) {
            cashbackAssets.clear();
        }

        // There are three cases. A logged-in user with visible amounts gets defaults overwritten
        // by real values. A logged-in user with hidden amounts gets "****" everywhere, but badges
        // are still computed. Anyone else gets "0" on every tile and no badges.
        if (user != null && "1".equals(user.is_login)) {
            // Defaults come first. For example, with bind_card_num 0 the card tile keeps the
            // wallet_home_bindcard prompt, which bindAssetItem styles red.
            if (!DonglePage.isAmountHidden(getContext())) {
                // balance
                assetValues.put(String.valueOf(32L), String.valueOf("0"));
                // bindcard
                assetValues.put(String.valueOf(4L),
                        ResUtils.getString(getContext(), "wallet_home_bindcard"));
                // coupon
                assetValues.put(String.valueOf(64L), "0");
                // transaction
                assetValues.put(String.valueOf(16L), "0");

                // parseTime yields milliseconds, or 0 for an empty or unparseable time. The
                // balance tile gets the cashback badge only when that value is strictly later than
                // the stored cashback read time.
                if (user.cashback != null && user.cashback.hasCashBack()
                        && vip.parseTime(user.cashback.cashback_time) > HomePreferences.getCashbackReadTime(vip.mAct)) {
                    cashbackAssets.add(String.valueOf(String.valueOf(32L)));
                }

                // can_amount3 replaces the "0" default only when non-empty. The balance badge
                // depends on recv_create_time being newer than the stored balance read time.
                if (user.balance != null && user.balance.hasCanAmount()) {
                    if (!TextUtils.isEmpty(user.balance.can_amount3)) {
                        assetValues.put(String.valueOf(32L), user.balance.can_amount3);
                    }
                    long recvTime = vip.parseTime(user.balance.recv_create_time);
                    if (recvTime > HomePreferences.getBalanceReadTime(vip.mAct)) {
                        pointAssets.add(String.valueOf(32L));
                    }
                }

                // A count of zero or less keeps the bind-card prompt instead of a number.
                if (user.bind_card_num > 0) {
                    assetValues.put(String.valueOf(4L), user.bind_card_num + "");
                }

                // Coupon times are compared as plain longs, unlike the balance times that go
                // through parseTime. For example, a stored "100" and a coupon_time of "150" set
                // the badge, while a missing stored value parses as 0.
                if (user.coupon != null) {
                    long cuponCount = parseLongOr(user.coupon.coupon_count, 0);
                    if (cuponCount > 0) {
                        if (!TextUtils.isEmpty(user.coupon.coupon_count3)) {
                            assetValues.put(String.valueOf(64L), user.coupon.coupon_count3);
                        }

                        if (!TextUtils.isEmpty(user.coupon.coupon_time)) {
                            long cuponTime = parseLongOr(HomePreferences.getCouponReadTime(getContext()), 0);
                            long cuponNewTime = parseLongOr(user.coupon.coupon_time, 0);
                            if (cuponTime < cuponNewTime) {
                                pointAssets.add(String.valueOf(64L));
                            }

                        }

                    }
                }

                if (user.transation != null) {
                    long receivebaleCount = parseLongOr(user.transation.receivebale_count, 0);
                    long transationCount = parseLongOr(user.transation.transation_count, 0);
                    // A positive receivable count wins and shows the receivable prompt. Otherwise
                    // transation_count3 is shown only when the count is positive and the text is
                    // non-empty, and "0" remains in every other case.
                    if (receivebaleCount > 0) {
                        assetValues.put(String.valueOf(16L),
                                ResUtils.getString(getContext(), "wallet_home_receiveble"));
                    } else {
                        if (transationCount > 0 && !TextUtils.isEmpty(user.transation.transation_count3)) {
                            assetValues.put(String.valueOf(16L), user.transation.transation_count3);
                        }
                    }
                }
            } else {
                // balance
                assetValues.put(String.valueOf(32L), "****");
                // bindcard
                assetValues.put(String.valueOf(4L), "****");
                // coupon
                assetValues.put(String.valueOf(64L), "****");
                // transaction
                assetValues.put(String.valueOf(16L), "****");

                // The badge logic matches the visible branch, so new items are still flagged while
                // every amount reads "****". The amount overrides are skipped.
                if (user.cashback != null && user.cashback.hasCashBack()
                        && vip.parseTime(user.cashback.cashback_time) > HomePreferences.getCashbackReadTime(vip.mAct)) {
                    cashbackAssets.add(String.valueOf(String.valueOf(32L)));
                }

                if (user.balance != null && user.balance.hasCanAmount()) {
                    long recvTime = vip.parseTime(user.balance.recv_create_time);
                    if (recvTime > HomePreferences.getBalanceReadTime(vip.mAct)) {
                        pointAssets.add(String.valueOf(32L));
                    }
                }

                if (user.coupon != null) {
                    long cuponCount = parseLongOr(user.coupon.coupon_count, 0);
                    if (cuponCount > 0) {
                        if (!TextUtils.isEmpty(user.coupon.coupon_time)) {
                            long cuponTime = parseLongOr(HomePreferences.getCouponReadTime(getContext()), 0);
                            long cuponNewTime = parseLongOr(user.coupon.coupon_time, 0);
                            if (cuponTime < cuponNewTime) {
                                pointAssets.add(String.valueOf(64L));
                            }

                        }

                    }
                }
            }

        } else {
            // balance
            assetValues.put(String.valueOf(32L), String.valueOf("0"));
            // bindcard
            assetValues.put(String.valueOf(4L), String.valueOf("0"));

            // coupon
            assetValues.put(String.valueOf(64L), String.valueOf("0"));

            // transaction
            assetValues.put(String.valueOf(16L), String.valueOf("0"));
        }

        // Only the balance/coupon badge set is logged, not the cashback set.
        LogUtil.d(vip.LOG_TAG, "mAssetPoints :" + pointAssets.toString());
    }

    /**
     * Maps link codes to statistics event names, and unknown codes send nothing. Code "8192" has
     * no tile value here but still gets a cashback event.
     */
    @Override
    protected void reportItemClick(Item item) {
        Context ctx = getContext();
        if (item != null && ctx != null && !TextUtils.isEmpty(item.link_addr)) {
            String event = "";
            if (item.link_addr.equals(String.valueOf(32L))) {
                event = "newHomeClickBalance";
            }

            if (item.link_addr.equals(String.valueOf(4L))) {
                event = "newHomeClickCards";
            }

            if (item.link_addr.equals(String.valueOf(8192L))) {
                event = "newHomeClickCashBack";
            }

            if (item.link_addr.equals(String.valueOf(64L))) {
                event = "newHomeClickCoupon";
            }

            if (item.link_addr.equals(String.valueOf(16L))) {
                event = "newHomeClickTradeList";
            }

            if (!TextUtils.isEmpty(event)) {
                PayStatisticsUtil.onEvent(ctx, event);
            }
        }
    }

    /**
     * Hiding the root first means any early return leaves the section hidden. updateAssetState
     * runs before the category check so the state matches this response. Only data[0] is used.
     * Items beyond the tile count are ignored, and with fewer items, for example 3, the fourth
     * tile stays hidden inside a visible section.
     */
    public void renderAssets(HomeCfgResponseVip response) {
        getRootGroup().setVisibility(View.GONE);
        if (!validateVip(response)) {
            return;
        }

        updateAssetState(response.user);

        if (!hasCategoryData(response.assets3)) {
            return;
        }

        getRootGroup().setVisibility(View.VISIBLE);
        Item[] items = response.assets3.data[0].list;
        for (int i = 0; i < assetViews.length; i++) {
            hideAssetItem(assetViews[i]);
        }

        for (int i = 0; i < items.length && i < assetViews.length; i++) {
            String title = items[i].name;
            String valueStr = (String) assetValues.get(items[i].link_addr);
            String tagUrl = items[i].corner_addr;
            bindAssetItem(assetViews[i], title, valueStr, pointAssets.contains(items[i].link_addr),
                    cashbackAssets.contains(items[i].link_addr), tagUrl);
            // The Item tag is what SectionBase.onClick reads to get link_addr and type.
            assetViews[i].setTag(items[i]);
            assetViews[i].setOnClickListener(this);
        }

        firstLoad = false;
    }

}
