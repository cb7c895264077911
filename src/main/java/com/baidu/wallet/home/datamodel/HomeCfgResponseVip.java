/*
 * Holds the home page configuration: banner, pay code, asset and life-service groups, a title
 * header, feedback entries and user data. combineResponse folds a newly fetched response into this
 * instance. It replaces or keeps each section, sorts groups and items by position, and records
 * banner and corner-badge state through DonglePage. doStoreResponse then writes the service
 * sections as JSON to service.cfg in the cache directory and, for a logged-in user, saves the
 * title and user through HomeCacheStore. checkResponseValidity accepts any non-null section, while
 * doCheckValidity needs a non-empty category array or a user.
 */
package com.baidu.wallet.home.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.base.datamodel.UserData.UserModel.Account;
import com.baidu.wallet.base.datamodel.UserData.UserModel.Score;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.beans.IBeanResponse;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.home.HomeCacheStore;
import com.baidu.wallet.home.storage.DonglePage;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HomeCfgResponseVip implements IBeanResponse {

    /**
     * Only the first entry of title_info3.data is used; a missing section, a null array or an
     * empty array all give null.
     */
    public GroupTitle getTitleInfo() {
        if (title_info3 == null || title_info3.data == null || title_info3.data.length <= 0) {
            return null;
        }
        return title_info3.data[0];
    }

    /**
     * Same rule as getTitleInfo: the first feedback entry, or null when the section or its array
     * is absent or empty.
     */
    public GroupFeedback getFeedback() {
        if (feedback3 == null || feedback3.data == null || feedback3.data.length <= 0) {
            return null;
        }
        return feedback3.data[0];
    }

    public static class User implements NoProguard {
        /**
         * doStoreResponse caches the user only when is_login equals IS_LOGIN_YES; any other value,
         * including null, skips that cache.
         */
        public static final String IS_LOGIN_NO = "0";
        public static final String IS_LOGIN_YES = "1";

        /**
         * 是否登陆 0：未登陆 1:已登陆
         */
        public String is_login;

        /**
         * 登陆信息
         */
        public String login_name;

        /**
         * 用户总余额
         */
        public Account balance;

        /**
         * 用户总积分信息
         */
        public Score score;

        /**
         * 优惠券信息
         */
        public CouponInfo coupon;

        public Alive alive;

        /**
         * 交易信息
         */
        public TransationInfo transation;

        /**
         * 卡信息
         */
        public int bind_card_num;

        /**
         * 返现信息
         */
        public CashBack cashback;
    }

    /**
     * Groups sort ascending by group_pos: group_pos 3 against 1 returns 2, so the first group goes
     * after the second.
     */
    public static class Group implements NoProguard, Comparable<Group> {
        public String group_name;
        public int group_pos;
        public Item[] list;

        @Override
        public int compareTo(Group another) {
            return group_pos - another.group_pos;
        }
    }

    /**
     * Items sort ascending by the inherited index; HAS_CORNER_NATIVE is the value combineResponse
     * writes into has_corner when a life-service item has no badge.
     */
    public static class Item extends BannerItem implements NoProguard, Comparable<Item> {

        public static final String HAS_CORNER_NATIVE = "-1";
        public static final String HAS_CORNER_TRUE = "1";
        public static final String HAS_CORNER_FALSE = "0";

        public static final String TYPE_H5_INNER = "1";
        public static final String TYPE_H5_OUTER = "2";
        public static final String TYPE_SDK = "3";

        public String logo;

        @Override
        public int compareTo(Item another) {
            return index - another.index;
        }
    }

    public static class GroupTitle implements NoProguard {

        public String type;
        public String link_addr;
        public String safe_title;
        public String bkImage;

        public String user_level;
        public String user_level_color;
        public String user_name;
        public String user_name_color;
        public String user_title;
        public String user_title_color;
    }

    public static class GroupFeedback implements NoProguard {

        public String name;

        /**
         * 是否可见
         */
        public String visible;

        public String type;

        public String link_addr;
    }

    /**
     * Wraps the title section; getTitleInfo reads only data[0].
     */
    public static class CategoryTitle implements NoProguard {

        public String fingerprint;

        public GroupTitle[] data;

        public boolean hasData() {
            return data != null && data.length != 0;
        }

        /**
         * A null new category returns null, dropping the old one. Because length >= 0 holds for
         * any array, a new category with a non-null data array replaces the old one even when that
         * array is empty. The old category survives only when the new one arrives with data ==
         * null.
         */
        public static CategoryTitle mergeTwo(CategoryTitle oldCategory, CategoryTitle newCategory) {
            if (newCategory == null) {
                return null;
            }
            if (newCategory.data != null && newCategory.data.length >= 0) {
                return newCategory;
            }
            return oldCategory;
        }
    }

    public static class CategoryFeedback implements NoProguard {

        public String fingerprint;

        public GroupFeedback[] data;

        /**
         * True when at least one entry is non-null, so an array holding only nulls counts as
         * empty.
         */
        public boolean hasData() {
            if (data == null || data.length == 0) {
                return false;
            }
            boolean hasC = false;
            for (GroupFeedback g : data) {
                if (g != null) {
                    hasC = true;
                }
            }
            return hasC;
        }

        public void sort() {
            if (data == null || data.length == 0) {
                return;
            }
            Arrays.sort(data);
        }

        public static CategoryFeedback mergeTwo(CategoryFeedback oldCategory, CategoryFeedback newCategory) {
            if (newCategory == null) {
                return null;
            }
            if (newCategory.data != null && newCategory.data.length >= 0) {
                return newCategory;
            }
            return oldCategory;
        }
    }

    public static class Category implements NoProguard {

        /**
         * 指纹
         */
        public String fingerprint;

        /**
         * 标签数据按组定义
         */
        public Group[] data;

        /**
         * True when at least one group has a non-empty list. For example, groups with lists of
         * sizes 0 and 2 give true, and groups with only null or empty lists give false.
         */
        public boolean hasData() {
            if (data == null || data.length == 0) {
                return false;
            }
            boolean hasC = false;
            for (Group g : data) {
                if (g.list != null && g.list.length > 0) {
                    hasC = true;
                }
            }
            return hasC;
        }

        /**
         * Groups are ordered by group_pos first, then the items inside each group by index; lists
         * shorter than two are already in order and are skipped.
         */
        public void sort() {
            if (data == null || data.length == 0) {
                return;
            }
            Arrays.sort(data);

            for (Group g : data) {
                if (g.list != null && g.list.length >= 2) {
                    Arrays.sort(g.list);
                }
            }
        }

        /**
         * Same replacement rule as CategoryTitle.mergeTwo: null new gives null, a non-null data
         * array wins, and a null data array keeps the old category.
         */
        public static Category mergeTwo(Category oldCategory, Category newCategory) {
            if (newCategory == null) {
                return null;
            }
            if (newCategory.data != null && newCategory.data.length >= 0) {
                return newCategory;
            }
            return oldCategory;
        }
    }

    /**
     * Base for Item; index decides item order inside a group when Category.sort runs.
     */
    public static class BannerItem implements NoProguard {

        public static final String TYPE_H5_INNER = "1";
        public static final String TYPE_H5_OUTER = "2";
        public static final String TYPE_SDK = "3";

        /**
         * 标签序号，排序时值越小越靠前
         */
        public int index;

        public String name;

        public String type;

        /**
         * 标签链接地址
         */
        public String link_addr;

        /**
         * 图片链接地址
         */
        public String pic_addr;

        /**
         * 角标，-1表示是native功能标签，1表示有角标，0表示没角标
         */
        public String has_corner;

        /**
         * 角标链接地址
         */
        public String corner_addr;

        /**
         * Only the exact string "1" counts as having a badge; "0", "-1", null and empty all give
         * false, and the isEmpty check keeps null away from equals.
         */
        public boolean hasCornor() {
            return !TextUtils.isEmpty(has_corner) && has_corner.equals("1");
        }
    }

    public static class CouponInfo implements NoProguard {
        public String coupon_count;
        public String coupon_count3;
        public String coupon_time;

    }

    public static class TransationInfo implements NoProguard {
        public String transation_count;
        public String transation_count3;
        public String receivebale_count;
    }

    public static class Alive implements NoProguard {
        public String days;
        public String unit;
    }

    public static class CashBack implements NoProguard {
        /**
         * 总金额，如果大于0，则有返现
         */
        public String total_amount;
        public String cashback_time;
        public String cashback_desc;

        /**
         * total_amount is parsed as a BigDecimal and must be strictly positive: "12.5" gives true,
         * "0.00" gives false, and a string that fails to parse, such as "abc", gives false through
         * the catch.
         */
        public boolean hasCashBack() {
            if (TextUtils.isEmpty(total_amount)) {
                return false;
            }
            boolean hasC;
            try {
                BigDecimal totalAmount = new BigDecimal(total_amount);
                hasC = totalAmount.compareTo(BigDecimal.ZERO) > 0;
            } catch (Exception e) {
                hasC = false;
            }

            return hasC;
        }
    }

    /**
     * combineResponse overwrites this only with a non-empty incoming value.
     */
    public String android_prefix;

    public CategoryFeedback feedback3;

    public CategoryTitle title_info3;

    /**
     * banner3, paycode3 and assets3 are merged with Category.mergeTwo and then sorted; sdk_life3
     * gets its own merge because of its corner badges.
     */
    public Category banner3;

    public Category paycode3;

    public Category assets3;

    public Category sdk_life3;

    public User user;

    @Override
    public boolean checkResponseValidity() {
        return title_info3 != null || banner3 != null || paycode3 != null
                || assets3 != null || sdk_life3 != null || user != null
                || feedback3 != null;
    }

    /**
     * Nothing is persisted here; writing to disk happens in doStoreResponse.
     */
    @Override
    public void storeResponse(Context context) {

    }

    /**
     * Fails only when all five category arrays are missing or empty and user is null; title_info3
     * is not checked, so a response carrying only a title fails here but passes
     * checkResponseValidity.
     */
    public boolean doCheckValidity() {
        if ((banner3 == null || banner3.data == null || banner3.data.length == 0)
                && (paycode3 == null || paycode3.data == null || paycode3.data.length == 0)
                && (assets3 == null || assets3.data == null || assets3.data.length == 0)
                && (sdk_life3 == null || sdk_life3.data == null || sdk_life3.data.length == 0)
                && (feedback3 == null || feedback3.data == null || feedback3.data.length == 0)
                && user == null) {

            return false;
        }
        return true;
    }

    public void doStoreResponse(Context context) {
        // 保存到file
        HomeCfgResponseVip bean = new HomeCfgResponseVip();
        // The copy leaves out title_info3 and user, so service.cfg holds only the prefix and the
        // service sections; title and user are cached separately below.
        bean.android_prefix = android_prefix;
        bean.assets3 = assets3;
        bean.banner3 = banner3;
        bean.paycode3 = paycode3;
        bean.sdk_life3 = sdk_life3;
        bean.feedback3 = feedback3;
        String json = JsonUtils.toJson(bean);
        if (!TextUtils.isEmpty(json)) {
            // The file sits directly in the app cache directory, and nothing is written when
            // serialization yields an empty string.
            File file = new File(context.getCacheDir() + "/service.cfg");
            FileCopyUtils.copyToFile(json, file);
        }
        // 保存user信息
        if (user != null && User.IS_LOGIN_YES.equals(user.is_login)) {
            // Title and user are cached together, and only for a logged-in user; for a logged-out
            // user this method leaves the user cache untouched.
            HomeCfgResponseVip userBean = new HomeCfgResponseVip();
            userBean.title_info3 = title_info3;
            userBean.user = user;
            String userJson = JsonUtils.toJson(userBean);
            if (!TextUtils.isEmpty(userJson)) {
                HomeCacheStore.saveUserCache(context, userJson);
            }
        }
    }

    /**
     * A null response leaves this instance unchanged. Otherwise each section is merged in turn, so
     * the result mixes kept old sections with replaced ones.
     */
    public void combineResponse(Context context, HomeCfgResponseVip respon) {
        if (respon == null) {
            return;
        }

        if (!TextUtils.isEmpty(respon.android_prefix)) {
            android_prefix = respon.android_prefix;
        }
        feedback3 = CategoryFeedback.mergeTwo(feedback3, respon.feedback3);
        // Unlike the merged sections, the title is replaced outright, so a response without it
        // clears the current title.
        title_info3 = respon.title_info3;

        // The merge result is held in a temporary so the old banner can still be inspected. When
        // it is replaced, an old banner with 3 groups calls updateBannerState with 2 and then with
        // 1, while a single group calls it only with 1.
        Category tempBanner = Category.mergeTwo(banner3, respon.banner3);
        if (banner3 != null && banner3 != tempBanner) {
            if (banner3.data != null) {
                if(banner3.data.length > 1){
                    DonglePage.updateBannerState(context, 0, 2);
                }

                if(banner3.data.length > 0){
                    DonglePage.updateBannerState(context, 0, 1);
                }
            }
        }

        banner3 = tempBanner;
        if (banner3 != null) {
            banner3.sort();
        }


        paycode3 = Category.mergeTwo(paycode3, respon.paycode3);
        if (paycode3 != null) {
            paycode3.sort();
        }
        assets3 = Category.mergeTwo(assets3, respon.assets3);
        if (assets3 != null) {
            assets3.sort();
        }
        // When the new life-service section has data, names of old items are collected first. New
        // items with badge "1" and a non-empty corner_addr record state 1. New items whose names
        // were not seen before get has_corner "-1" and state 0. Items already present keep their
        // badge and stored state. The new section then replaces the old one.
        if (respon.sdk_life3 != null && respon.sdk_life3.hasData()) {
            Set<String> oldCornerName = new HashSet<String>();
            if (sdk_life3 != null && sdk_life3.hasData()) {
                for (Group g : sdk_life3.data) {
                    if (g.list == null) {
                        continue;
                    }
                    for (Item item : g.list) {
                        if(item != null){
                            oldCornerName.add(item.name);
                        }
                    }
                }
            }
            for (Group g : respon.sdk_life3.data) {
                if (g.list == null) {
                    continue;
                }
                for (Item item : g.list) {
                    if (item == null) {
                        continue;
                    }
                    if (Item.HAS_CORNER_TRUE.equals(item.has_corner) && !TextUtils.isEmpty(item.corner_addr)) {
                        DonglePage.updateCornerState(context, item.name, 1);
                    } else if(!oldCornerName.contains(item.name)){
                        item.has_corner = Item.HAS_CORNER_NATIVE;   //没有角标状态
                        DonglePage.updateCornerState(context, item.name, 0);
                    }
                }
            }
            sdk_life3 = respon.sdk_life3;
        } else if (respon.sdk_life3 != null && respon.sdk_life3.data == null && sdk_life3 != null
                && sdk_life3.hasData()) {
            // Reached when the new section arrives with data == null and the old one has content:
            // the old items are kept, and their badges are refreshed from stored state. Stored
            // state 0 becomes "-1"; any other state becomes "0".
            for (Group g : sdk_life3.data) {
                if (g.list == null) {
                    continue;
                }
                for (Item item : g.list) {
                    if (item == null) {
                        continue;
                    }
                    if (Item.HAS_CORNER_TRUE.equals(item.has_corner) && !TextUtils.isEmpty(item.corner_addr)) {
                        //角标有更新
                        DonglePage.updateCornerState(context, item.name, 1);
                    } else {
                        //角标无更新,有角标设置为0,无角标设置为-1
                        if(DonglePage.getCornerState(context, item.name) == 0){
                            item.has_corner = Item.HAS_CORNER_NATIVE;
                        } else {
                            item.has_corner = Item.HAS_CORNER_FALSE;
                        }
                    }
                }
            }

        } else if (respon.sdk_life3 == null || (respon.sdk_life3.data != null && respon.sdk_life3.data.length == 0)) {
            // A missing new section, or one with an empty array, clears the life services. A new
            // array whose groups all have empty lists matches no branch and leaves sdk_life3 as it
            // was.
            sdk_life3 = null;
        }

        if (sdk_life3 != null) {
            sdk_life3.sort();
        }

        // The user is always taken from the new response, so a null user there clears it here.
        user = respon.user;
    }

}
