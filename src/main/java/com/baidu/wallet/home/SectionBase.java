/*
 * Common base for the home sections. It holds the activity, context and root group, creates one
 * LayoutInflater on first use, and provides input checks shared by the render methods. Any view
 * inflated with an Item gets this class as its click listener. onClick reports the item through
 * the subclass's reportItemClick, updates stored read times for the balance ("32") and coupon
 * ("64") links from the activity's cachedConfig, and then navigates according to the item's type.
 */
package com.baidu.wallet.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.NetworkUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Category;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.wallet.home.storage.HomePreferences;
import com.baidu.wallet.paysdk.ui.LightappBrowseActivity;

abstract class SectionBase implements View.OnClickListener {
    private ViewGroup rootGroup;

    final WalletHomeActivityVip homeActivity;

    private Context context;

    private LayoutInflater inflater;

    public SectionBase(WalletHomeActivityVip vip, Context context, ViewGroup rootViewGroup) {
        this.homeActivity = vip;
        this.context = context;
        this.rootGroup = rootViewGroup;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Inflates without attaching, then adds the view to parentView, so the returned view is the
     * item root itself. A null bindData leaves the view without a tag and without this listener.
     */
    protected View inflateItem(String layoutName, ViewGroup parentView, Item bindData) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        View itemView = inflater.inflate(ResUtils.layout(context, layoutName), parentView, false);
        if (bindData != null) {
            itemView.setTag(bindData);
            itemView.setOnClickListener(this);
        }

        parentView.addView(itemView);
        return itemView;
    }

    protected abstract void reportItemClick(Item item);

    /**
     * Unlike inflateItem, this attaches directly to the root group and returns nothing.
     */
    protected void inflateLayout(String resName) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        inflater.inflate(ResUtils.layout(context, resName), getRootGroup());
    }

    /**
     * Returns false and logs for a null category. Otherwise the result follows category.hasData().
     */
    protected boolean hasCategoryData(Category category) {
        boolean rs = false;
        if (category == null) {
            LogUtil.errord(WalletHomeActivityVip.LOG_TAG, this.getClass().getName() + ": Category is null.");
            return rs;
        }

        if (category.hasData()) {
            rs = true;
        }

        return rs;
    }

    protected ViewGroup getRootGroup() {
        return rootGroup;
    }

    /**
     * Context, root group and response must all be non-null. Each failure is logged with the
     * subclass name and returns false.
     */
    protected boolean validateVip(HomeCfgResponseVip response) {
        boolean rs = false;
        if (context == null) {
            LogUtil.errord(WalletHomeActivityVip.LOG_TAG, this.getClass().getName() + ": mContext is null.");
            return rs;
        }

        if (rootGroup == null) {
            LogUtil.errord(WalletHomeActivityVip.LOG_TAG, this.getClass().getName() + ": mRootViewGroup is null.");
            return rs;
        }

        if (response == null) {
            LogUtil.errord(WalletHomeActivityVip.LOG_TAG, this.getClass().getName() + ": response is null.");
            return rs;
        }
        rs = true;
        return rs;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views tagged with anything other than an Item, such as the banner close icon tagged with
        // a View, do nothing here.
        if (tag != null) {
            LogUtil.d(WalletHomeActivityVip.LOG_TAG, this.getClass().getName() + ": onClick. " + "v = " + v + ", " + "tag = " + tag);
            if (tag != null && tag instanceof Item) {
                Item item = (Item) tag;
                boolean hasAction = false;

                reportItemClick(item);
                // Missing server times count as 0. Each click advances at most one stored marker
                // when something is new, and cashback is checked first. If both are newer, the
                // first tap clears the cashback badge and a second tap clears the balance badge.
                // If neither is newer, both are saved as they stand.
                if (!TextUtils.isEmpty(item.link_addr) && item.link_addr.equals(String.valueOf(32L))) {
                    long recvMs = 0;
                    long cashbackMs = 0;
                    if (homeActivity.cachedConfig != null && homeActivity.cachedConfig.user != null && homeActivity.cachedConfig.user.balance != null
                            && !TextUtils.isEmpty(homeActivity.cachedConfig.user.balance.recv_create_time)) {
                        recvMs = homeActivity.parseTime(homeActivity.cachedConfig.user.balance.recv_create_time);
                    }
                    if (homeActivity.cachedConfig != null && homeActivity.cachedConfig.user != null && homeActivity.cachedConfig.user.cashback != null
                            && !TextUtils.isEmpty(homeActivity.cachedConfig.user.cashback.cashback_time)) {
                        cashbackMs = homeActivity.parseTime(homeActivity.cachedConfig.user.cashback.cashback_time);
                    }

                    long newBackTime = HomePreferences.getCashbackReadTime(homeActivity.mAct);
                    long recTime = HomePreferences.getBalanceReadTime(homeActivity.mAct);

                    if (cashbackMs > newBackTime) {
                        HomePreferences.saveCashbackReadTime(context, cashbackMs);
                    } else if (recvMs > recTime) {
                        HomePreferences.saveBalanceReadTime(context, recvMs);
                    } else {
                        HomePreferences.saveCashbackReadTime(context, cashbackMs);
                        HomePreferences.saveBalanceReadTime(context, recvMs);
                    }
                } else if (!TextUtils.isEmpty(item.link_addr) && item.link_addr.equals(String.valueOf(64L))) {
                    // Stores the raw coupon_time string. AssetSection later parses it and compares
                    // it with the next coupon_time.
                    if (homeActivity.cachedConfig != null && homeActivity.cachedConfig.user != null && homeActivity.cachedConfig.user.coupon != null
                            && !TextUtils.isEmpty(homeActivity.cachedConfig.user.coupon.coupon_time)) {
                        HomePreferences.saveCouponReadTime(context, homeActivity.cachedConfig.user.coupon.coupon_time);
                    }
                }

                // Type "3" opens a wallet service by link code without a network check. Types "1"
                // (in-app browser with jump_url) and "2" (startPage) first require a network and
                // return with a toast otherwise, which also skips recording the click. Any other
                // type only reports the item and updates markers.
                if ("3".equals(item.type) && !TextUtils.isEmpty(item.link_addr)) {
                    BaiduWallet.getInstance().gotoWalletService(context, item.link_addr, "");
                    hasAction = true;
                } else if ("1".equals(item.type) && !TextUtils.isEmpty(item.link_addr)) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
                        return;
                    }
                    Intent intent = new Intent(context, LightappBrowseActivity.class);
                    intent.putExtra("jump_url", item.link_addr);
                    context.startActivity(intent);
                    hasAction = true;
                } else if ("2".equals(item.type) && !TextUtils.isEmpty(item.link_addr)) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
                        return;
                    }
                    BaiduWallet.getInstance().startPage(context, item.link_addr);
                    hasAction = true;
                }

                // The click is saved under item.name only when a navigation was actually started.
                if (hasAction) {
                    HomePreferences.saveItemClick(context, item.name, 1);
                }

            }
        }

    }
}
