/*
 * Fetches the ad page from the pop home URL, parses it into a Page and rebuilds the static ad
 * caches held in AdJsonParser before telling the caller through ApiCallback. Each card's
 * internal_name decides where its ads go. Known names are stored under fixed numeric keys in
 * adItemsById, and other non-empty names are stored in adItemsByName. The launch_screen_ad card's
 * first item is written to launchAd.dat instead. Both maps and that file are reset on every
 * successful parse, so they reflect only the latest response. The page flags has_pet and
 * is_new_device are also copied into static fields on AdJsonParser.
 */
package app.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import ads.AdJsonParser;
import lanmetra.RequestParams;
import app.globals.AppContext;
import logging.DebugLog;
import app.card.parser.ParserHolder;
import app.mode.PrefsStore;
import app.url2.UrlParamBuilder;
import app.util6.FileUtils2;
import app.util6.ScreenUtils;

import java.io.File;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.storage.StorageUtil;

/**
 * ad util
 */

public class AdManager {

    /**
     * Lazily created single instance; it is only read and written inside the class lock in
     * getInstance.
     */
    private static AdManager instance;

    private AdManager() {

    }

    /*
    * get AdManager instance;
    * */
    public static AdManager getInstance() {
        // Every call takes the lock, not just the first one, so concurrent first callers all get
        // the same instance.
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }
            return instance;
        }
    }

    /**
     * 请求广告位信息并缓存
     */
    public void requestAds(int targetTag, final CartoonApi.ApiCallback callback) {
        // The base URL is copied into a mutable buffer so appendDefaultParams can add the shared
        // query parameters in place before the buffer becomes the request URL.
        StringBuffer url = new StringBuffer(getPageUrl());
        UrlParamBuilder.appendDefaultParams(url);
        RequestParams<String> requestParams = new RequestParams();
        requestParams.setUrl(url.toString());

        // targetTag is passed straight to the request manager together with the params, and the
        // callback below handles the manager's result.
        CartoonRequestManager.getInstance().send(targetTag, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String obj) {
                // A null body falls through without calling either callback method, so the caller
                // hears nothing in that case.
                if (obj != null) {
                    Page page = ParserHolder.getInstance().parsePage(obj);
                    // An unparsable body is routed into onFail with code 0 and an empty string, so
                    // the caller's onError receives "".
                    if (page == null) {
                        onFail(0, "");
                        return;
                    }
                    // The caches are rebuilt before the caller is told, so code run from onResult
                    // already sees the new ad slots.
                    AdManager.this.cacheAds(page);
                    if (callback != null) {
                        callback.onResult(true, page);
                    }
                }
            }

            @Override
            public void onFail(int requestCode, Object obj) {
                if (callback != null) {
                    callback.onError(obj);
                }
            }
        });
    }

    /**
     * Overridable so a subclass can fetch the ad page from another endpoint; the default is the
     * pop home URL.
     */
    protected String getPageUrl() {
        return CartoonApi.popHomeUrl();
    }

    /**
     * 按 internal_name 缓存各广告位的数据
     */
    private void cacheAds(Page page) {
        // Nothing is cleared when the page or its cards are null, so such a response keeps the
        // previous ads. Otherwise both static maps are emptied first, so slots missing from this
        // response do not survive from an earlier one.
        if (page != null && page.cards != null) {
            AdJsonParser.adItemsById.clear();
            AdJsonParser.adItemsByName.clear();
            if (page.kvpairsMap != null) {
                // optInt yields 0 when has_pet is absent.
                AdJsonParser.hasPet = page.kvpairsMap.optInt("has_pet");
                // isNewDevice is assigned only while no start time is stored (-1). Otherwise the
                // && short-circuits and the flag keeps its earlier value. When it is assigned
                // true, the new-user start time is recorded.
                if (PrefsStore.getNewUserStartTime() == -1 && (AdJsonParser.isNewDevice = page.kvpairsMap.optBoolean("is_new_device"))) {//是否是新设备
                    PrefsStore.recordNewUserStartTime();
                }
            }
            // The launch ad file is removed on every refresh and rewritten only when the page
            // carries launch_screen_ad, so a response without that card leaves no launch ad on
            // disk.
            deleteLaunchAdFile();
            for (Card card : page.cards) {
                // Cards with no ads, or whose first ad is null, are skipped entirely, even if
                // later entries are present.
                if (card.adItems != null && !card.adItems.isEmpty()) {
                    _AD firstItem = card.adItems.get(0);
                    if (firstItem != null) {
                        DebugLog.log("IfaceAds", "internal_name:", card.internal_name);
                        // Each known name stores the card's whole ad list under its fixed numeric
                        // key; for example, a card named home_pop ends up under 452 in
                        // adItemsById.
                        if ("home_banner".equals(card.internal_name)) {//首页顶部的广告
                            AdJsonParser.adItemsById.append(451, card.adItems);
                        } else if ("home_pop".equals(card.internal_name)) {//首页弹窗
                            AdJsonParser.adItemsById.append(452, card.adItems);
                        } else if ("vip_pop".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(453, card.adItems);
                        } else if ("config_pop".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(454, card.adItems);
                        } else if ("login_pop".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(455, card.adItems);
                        } else if ("update_alert_vip".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(464, card.adItems);
                        } else if ("tv_banner".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(465, card.adItems);
                        } else if ("home_vip_guide".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(467, card.adItems);
                        } else if ("checkout_counter_ad".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(538, card.adItems);
                        } else if ("player_mem_expiration_reminder".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(551, card.adItems);
                        } else if ("player_bottom_vip".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(552, card.adItems);
                        } else if ("player_side_vip".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(553, card.adItems);
                        } else if ("player_vip_tag".equals(card.internal_name)) {
                            AdJsonParser.adItemsById.append(554, card.adItems);
                        } else if ("player_promotions_activity".equals(card.internal_name)) {//播放页活动广告
                            AdJsonParser.adItemsById.append(547, card.adItems);
                        } else if ("home_dynamic_buoy".equals(card.internal_name)) {//服务浮标
                            AdJsonParser.adItemsById.append(738, card.adItems);
                        } else if ("new_person_task_homepage".equals(card.internal_name)) {//新人任务——首页
                            AdJsonParser.adItemsById.append(501, card.adItems);
                        } else if ("new_person_task_playpage_top".equals(card.internal_name)) {//播放页的新人任务栏
                            AdJsonParser.adItemsById.append(502, card.adItems);
                        } else if ("new_member_welfare_homepage".equals(card.internal_name)) {//新人福利广告——首页
                            AdJsonParser.adItemsById.append(504, card.adItems);
                        } else if ("new_member_welfare_playpage_top".equals(card.internal_name)) {//播放页的新人福利
                            AdJsonParser.adItemsById.append(505, card.adItems);
                        } else if ("new_person_task_playpage_pop".equals(card.internal_name)) {//新人任务 - 播放页弹窗
                            AdJsonParser.adItemsById.append(503, card.adItems);
                        } else if ("parent_center_button".equals(card.internal_name)) {//育儿中心按钮
                            AdJsonParser.adItemsById.append(506, card.adItems);
                        } else if ("parent_center_ad2".equals(card.internal_name)) {//育儿中心广告
                            AdJsonParser.adItemsById.append(2712, card.adItems);
                        } else if ("parent_center_ad1".equals(card.internal_name)) {//育儿中心广告
                            AdJsonParser.adItemsById.append(2711, card.adItems);
                        } else if ("parent_center_ad3".equals(card.internal_name)) {//育儿中心广告
                            AdJsonParser.adItemsById.append(2713, card.adItems);
                        } else if ("player_member_tip".equals(card.internal_name)) {//播放页会员提示
                            AdJsonParser.adItemsById.append(457, card.adItems);
                        } else if ("member_open_button_tip".equals(card.internal_name)) {//开通会员按钮提示
                            AdJsonParser.adItemsById.append(458, card.adItems);
                        } else if ("vip_float".equals(card.internal_name)) {//会员浮窗广告
                            AdJsonParser.adItemsById.append(459, card.adItems);
                        } else if ("audio_second_part_ad".equals(card.internal_name)) {//音频二级页广告
                            AdJsonParser.adItemsById.append(473, card.adItems);
                        } else if ("learn_second_part_ad".equals(card.internal_name)) {//亲子二级页广告
                            AdJsonParser.adItemsById.append(474, card.adItems);
                        } else if ("book_second_part_ad".equals(card.internal_name)) {//阅子二级页广告
                            AdJsonParser.adItemsById.append(475, card.adItems);
                        } else if ("vip_second_page_ad".equals(card.internal_name)) {//我的页二级页
                            AdJsonParser.adItemsById.append(476, card.adItems);
                        } else if (TextUtils.equals("launch_screen_ad", card.internal_name)) {//启动页广告页
                            cacheLaunchAd(firstItem);
                        } else if ("play_tabs_ad".equals(card.internal_name)) {//播放页下tab切换栏下的广告
                            AdJsonParser.adItemsById.append(472, card.adItems);
                        } else if ("ad_timing_close".equals(card.internal_name)) {//定时关闭
                            AdJsonParser.adItemsById.append(507, card.adItems);
                        } else if ("search_page_bottom_ad".equals(card.internal_name)) {//搜索页底部广告
                            AdJsonParser.adItemsById.append(184, card.adItems);
                        } else if ("player_tabs_videos_header".equals(card.internal_name)) {//相选视频部分的相关头部广告
                            AdJsonParser.adItemsById.append(185, card.adItems);
                        } else if ("home_menu_pop".equals(card.internal_name)) {//用户中心的菜单页弹框
                            // This slot's key comes from a shared constant rather than a literal
                            // number.
                            AdJsonParser.adItemsById.append(CartoonConstants.HOME_USER_HEAD_AD_ID, card.adItems);
                        } else if ("home_history_ad".equals(card.internal_name)) {//浏览历史的广告
                            AdJsonParser.adItemsById.append(477, card.adItems);
                        } else if ("user_card_ad".equals(card.internal_name)) {//用户卡片广告
                            AdJsonParser.adItemsById.append(508, card.adItems);
                        } else if ("knowledge_bag".equals(card.internal_name)) {//知识袋
                            AdJsonParser.adItemsById.append(460, card.adItems);
                        } else if ("player_tab_pad_top_left".equals(card.internal_name)) {//播放页的二级页pad左上角海报
                            AdJsonParser.adItemsById.append(509, card.adItems);
                        } else if ("home_pad_vip".equals(card.internal_name)) {//首页pad会员图标
                            AdJsonParser.adItemsById.append(510, card.adItems);
                        } else if (!TextUtils.isEmpty(card.internal_name)) {
                            AdJsonParser.adItemsByName.put(card.internal_name, card.adItems);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the same storage-root path that cacheLaunchAd writes to; the result of delete is not
     * checked.
     */
    private void deleteLaunchAdFile() {
        File file = new File(StorageUtil.getStorageDir(AppContext.getContext(), "").getAbsolutePath(),
                "launchAd.dat");
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private void cacheLaunchAd(_AD adItem) {
        File file = new File(StorageUtil.getStorageDir(AppContext.getContext(), "").getAbsolutePath(),
                "launchAd.dat");
        // Writes to the path that deleteLaunchAdFile clears at the start of cacheAds, so the file
        // holds the launch ad from the latest response only.
        FileUtils2.writeObjectFile(file, adItem);
        // The picture chosen for this screen is checked before it is prefetched, since it may be
        // empty.
        // Screens denser than 1.5 warm banner_pic, all others warm b_icon.
        String prefetchUrl = ScreenUtils.getInstance().getDensity() > 1.5 ? adItem.banner_pic : adItem.b_icon;
        if (!TextUtils.isEmpty(prefetchUrl)) {
            ImageLoader.prefetchImage(Uri.parse(prefetchUrl));
        }
    }
}
