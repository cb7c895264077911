/*
 * Loads a user's watch history and favorites for one page and hands them to a CardListCallback
 * view as display items, along with "guess you like" recommendations and audio records fetched
 * from the server. Type 3 selects history and type 4 selects favorites. Local loads read the play
 * record or collection module, drop blocked albums, and cache the result in historyList or
 * favorList. The delete methods work on those cached lists, so a load must run before refreshList
 * or refreshItemById can do anything. Favorites and audio records each keep their own paging
 * flags, which are reset on a fresh load and advanced in the network callbacks.
 */
package com.velreren.video.child.user_traces.mvp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.mode.CardAssembler;
import cardview.AudioHistoryModel;
import cardview.CardListCallback;
import collection2.CollectionManager;
import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import sync.CollectionOps;
import app.log5.ListUtils;
import logging.LogHolder;
import app.card.parser.ParserHolder;
import app.playrecord.AudioRecordController;
import app.playrecord.PhonePlayRecordController;
import lanmetra.RequestParams;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class HistoryPagePresenter {
    private Context context;
    /**
     * Every use checks this for null before calling it, including the network callbacks.
     */
    private CardListCallback view;
    private RecommendRequester recommendRequester;
    /**
     * Cards from the last recommendation request made with size 0. loadRecommend reuses them
     * instead of sending the request again.
     */
    private List<Card> recommendCards;

    /**
     * The history list from the most recent local load, with blocked albums already removed. The
     * delete methods act on this same list.
     */
    private List<RC> historyList;
    private AudioHistoryModel historyDataLoader;
    /**
     * The favorites list from the most recent local load, filtered the same way. refreshList and
     * refreshItemById delete from it.
     */
    private List<QidanInfor> favorList;
    private boolean padMode;

    /**
     * Audio paging state. A fresh "get" request resets it, and the success and failure callbacks
     * of requestAudioData move it forward or restore it.
     */
    boolean hasNextAudioPage = true;
    private int audioPageNum;
    private boolean audioLoading = false;

    private AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * resetPaging sets this to 1, and requestMoreFavorData increments it before sending. So the
     * first load-more after a reset asks for page 2 in pages of 50, which matches the 50-item
     * threshold in loadFavorPage.
     */
    private int favorPageNum = 0;
    private boolean hasMoreFavor = true;
    private boolean favorLoading = false;

    /**
     * The context is cast to Activity in loadRecommend, so callers that want recommendations must
     * pass an Activity.
     */
    HistoryPagePresenter(Context activity, CardListCallback view, boolean padMode) {
        context = activity;
        this.view = view;
        this.padMode = padMode;
        recommendRequester = new RecommendRequester();
        historyDataLoader = new AudioHistoryModel(view);
    }

    /**
     * Flattens the items of every card on the page into one list. The view is not called when the
     * page has no cards or when none of its cards contain items.
     */
    private void showPageCards(Page page, boolean isLoadedMore, int start, int end) {
        List<_B> itemlist = new ArrayList<>();
        if (StringUtils.isListEmpty(page.cards)) {
            return;
        }
        for (Card card : page.cards) {
            itemlist.addAll(card.bItems);
        }
        if (view != null && itemlist.size() > 0) {
            view.onCardsLoaded(itemlist, start, end, false, isLoadedMore, true);
        }
    }

    //云端同步收藏, 同步完成后再请求收藏,
    void syncFavorFromModule(int start, int end) {
        // Cloud sync only applies to a signed-in user. A signed-out caller gets no load here and
        // uses loadFavorPage directly, as loadData does.
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        // Paging is reset before the sync so that a later load-more starts again from page 2.
        resetPaging();
        ModuleManager.getInstance().getCollectionModule().sendDataToModule(CollectionExBean.obtain(202, AppContext.getContext()), new Callback<List>() {
            @Override
            public void onSuccess(List o) {
                loadFavorPage(start, end);
            }

            @Override
            public void onFail(Object data) {
                super.onFail(data);
                // The local favorites are loaded on both success and failure, so the page still
                // shows the stored data when the sync fails.
                loadFavorPage(start, end);
            }
        });
    }

    /**
     * refreshUI is passed through to deleteFavorAndSync and also decides whether the view is told
     * that the refresh is complete. A failure shows a toast in either case.
     */
    private void deleteFavorList(List<QidanInfor> favorites, boolean refreshUI, final int start, final int end) {
        CollectionManager.getInstance().deleteFavorAndSync(favorites, new CollectionOps.CollectionCallback() {
            @Override
            public void onSuccess() {
                if (refreshUI && view != null) {
                    view.onRefreshComplete();
                }
            }

            @Override
            public void onError() {
                ToastUtils.showShortRes(R.string.clear_history_failed);
            }
        }, refreshUI);
    }

    /**
     * Only the first record whose albumId equals playId is deleted. playId must not be null,
     * because equals is called on it.
     */
    private void removeHistoryItem(String playId) {
        if (StringUtils.isListEmpty(historyList)) {
            return;
        }
        for (RC item : historyList) {
            if (playId.equals(item.albumId)) {
                List<RC> record = new ArrayList<>();
                record.add(item);
                PhonePlayRecordController.deletePlayRecord(context, record, false);
                break;
            }
        }
    }

    /**
     * Clears the whole cached list for the page: favorites for type 4, history for any other type.
     * Nothing happens when that list is empty or was never loaded.
     */
    void refreshList(int type, int size) {
        if (type == 4 && !StringUtils.isListEmpty(favorList)) {
            deleteFavorList(favorList, true, type, size);
        } else if (type != 4 && !StringUtils.isListEmpty(historyList)) {
            PhonePlayRecordController.deletePlayRecord(context, historyList, true);
        }
    }

    /**
     * A favorite matches when either its albumId or its tvId equals sourceId. Only the first match
     * is deleted, without a UI refresh. Types other than 3 and 4 are ignored.
     */
    void refreshItemById(String sourceId, int type, int size) {
        if (type == 4 && !StringUtils.isListEmpty(favorList)) {
            for (QidanInfor favorItem : favorList) {
                if ((!TextUtils.isEmpty(favorItem.albumId) && favorItem.albumId.equals(sourceId)) || (!TextUtils.isEmpty(favorItem.tvId) && favorItem.tvId.equals(sourceId))) {
                    List<QidanInfor> favorInfors = new ArrayList<>();
                    favorInfors.add(favorItem);
                    deleteFavorList(favorInfors, false, type, size);
                    break;
                }
            }
        } else if (type == 3 && !StringUtils.isListEmpty(historyList)) {
            removeHistoryItem(sourceId);
        }
    }

    /**
     * For a signed-in user, favorites go through the cloud sync first. History only resets the
     * loader's paging and starts a sync, and nothing is loaded locally from here. Signed-out users
     * read local data directly.
     */
    void loadData(int type, int size) {
        if (type == 4) {
            if (CartoonPassportUtils.isLoggedIn()) {
                syncFavorFromModule(type, size);
            } else {
                loadFavorPage(type, size);
            }
        } else if (type == 3) {
            if (CartoonPassportUtils.isLoggedIn()) {
                historyDataLoader.resetPaging();
                PhonePlayRecordController.syncAfterLogin(AppContext.getContext());
            } else {
                loadHistoryPage(type, size);
            }
        }
    }

    /**
     * History load-more only runs for a signed-in user and goes through historyDataLoader.
     * Favorites load-more also needs a further page and no request already in flight, so repeated
     * scroll events send one request at a time.
     */
    void loadMore(int type, int size) {
        if (type == 3) {
            if (CartoonPassportUtils.isLoggedIn()) {
                historyDataLoader.loadPlayRecords(type, size);
            }
        } else if (type == 4) {
            if (hasMoreFavor && !favorLoading && CartoonPassportUtils.isLoggedIn()) {
                requestMoreFavorData(type, size);
            } else {
                LogHolder.info("HistoryPagePresentImpl", "requestMoreCartoonData: skip, hasMore=" + hasMoreFavor + ", loading=" + favorLoading + ", isLogin=" + CartoonPassportUtils.isLoggedIn());
            }
        }
    }

    /**
     * Removes entries in place through the iterator when UserManager reports their album as
     * blocked. Null entries are kept.
     */
    public static void filterHistory(List<RC> items) {
        if (StringUtils.isListEmpty(items)) {
            return;
        }
        Iterator<RC> iterator = items.iterator();
        while (iterator.hasNext()) {
            RC item = iterator.next();
            if (item != null && UserManager.getInstance().isAlbumBlocked(item.albumId)) {
                iterator.remove();
            }
        }
    }

    private List<_B> loadHistoryCards() {
        List<RC> items = ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));
        // The cached field holds the same list that is filtered next, so historyList also excludes
        // blocked albums.
        historyList = items;
        filterHistory(items);
        List<_B> itemList = new ArrayList<>();
        if (StringUtils.isListEmpty(items)) {
            // Returns null rather than an empty list when nothing is left after filtering, and
            // callers pass that on to the view.
            return null;
        }
        for (RC item : items) {
            itemList.add(CardAssembler.recordToBItem(item));
        }
        return itemList;
    }

    private void filterFavorites(List<QidanInfor> infors) {
        if (StringUtils.isListEmpty(infors)) {
            return;
        }
        Iterator<QidanInfor> iterator = infors.iterator();
        while (iterator.hasNext()) {
            QidanInfor infor = iterator.next();
            if (infor != null && UserManager.getInstance().isAlbumBlocked(infor.albumId)) {
                iterator.remove();
            }
        }
    }

    private List<_B> loadFavorCards() {
        // Same flow as loadHistoryCards: the list is cached, filtered in place, and null is
        // returned when it is empty.
        List<QidanInfor> qidanInfors = (List<QidanInfor>) ModuleManager.getInstance().getCollectionModule().getDataFromModule(CollectionExBean.obtain(101));
        favorList = qidanInfors;
        filterFavorites(qidanInfors);
        if (StringUtils.isListEmpty(qidanInfors)) {
            return null;
        }
        List<_B> itemList = new ArrayList<>();
        for (QidanInfor qidanInfor : qidanInfors) {
            itemList.add(CardAssembler.collectionToBItem(qidanInfor));
        }
        return itemList;
    }

    void loadFavorPage(int type, int size) {
        List<_B> itemList = loadFavorCards();
        int currentSize = itemList != null ? itemList.size() : 0;
        // More favorites are assumed only for a signed-in user with at least a full page stored
        // locally. For example, 50 items gives true and 49 gives false.
        hasMoreFavor = CartoonPassportUtils.isLoggedIn() && currentSize >= 50;
        if (view != null) {
            view.onCardsLoaded(itemList, type, size, true, false, hasMoreFavor);
        }
    }

    void loadHistoryPage(int type, int size) {
        List<_B> itemList = loadHistoryCards();
        //非平板测试版、且非手机重制或为大屏时，最多显示20条
        if (!CartoonConstants.pad_test && (!CartoonConstants.phone_rebuild || DeviceUtils2.isLargeScreen())) {
            // subList returns the first 20 items. historyList itself keeps its full size, and that
            // size is what the hasMore check below reads.
            if (!ListUtils.isEmpty(itemList) && itemList.size() > 20) {
                itemList = itemList.subList(0, 20);
            }
        }

        if (!ListUtils.isEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                _B item = itemList.get(i);
                String picUrl = item.img;
                // On screens that are not large, a cover URL ending in 120_160.jpg is switched to
                // the 480_270 suffix. The new URL is kept only when the replacement returns a
                // non-empty string.
                if (picUrl != null && picUrl.endsWith("120_160.jpg") && !DeviceUtils2.isLargeScreen()) {
                    picUrl = ImageUrlUtil.replaceImageSuffix(picUrl, "_480_270.jpg");
                    if (!StringUtils.isNullString(picUrl)) {
                        item.img = picUrl;
                    }
                }
            }
        }
        if (view != null) {
            // hasMore is true only when the stored history holds exactly 20 records. For example,
            // 20 records gives true, while 19 or 25 give false.
            boolean hasMore = CartoonPassportUtils.isLoggedIn() &&
                    ListUtils.size(historyList) == 20;
            view.onCardsLoaded(itemList, type, size, true, false, hasMore);
            // The loader's own load-more is enabled by the same rule, so the view and loadMore
            // stay consistent.
            historyDataLoader.setCanLoad(hasMore);
        }
    }

    void loadRecommend(String sourceType, final int type, final int size) {
        // A first-page request reuses the cached cards without sending anything. Any other size
        // always sends a new request.
        if (size == 0 && view != null && !StringUtils.isListEmpty(recommendCards)) {
            LogHolder.debug("wwqqrr", "1---loadRecommend");
            view.onCardsAppended(recommendCards, type, size);
        } else {
            Activity activity = (Activity) context;
            // After release() the context is null, so no request is sent for a presenter that has
            // been released or whose Activity is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            //type：3历史；4收藏
            int reqType = type == 4 ? 2 : 0;
            RecommendRequester.RecommendCallback recommendCallback = new RecommendRequester.RecommendCallback() {
                @Override
                public void updateRecommendContent(List<Card> cards) {
                    if (view != null) {
                        LogHolder.debug("wwqqrr", "2---updateRecommendContent");
                        view.onCardsAppended(cards, type, size);
                    }
                    // Only a first-page result is cached, and it replaces any previous cache. An
                    // empty list returned after a failure is cached too.
                    if (size != 0) {
                        return;
                    }
                    recommendCards = cards;
                }
            };

            //先检测是否是手机重制，再检测平板重制
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                recommendRequester.requestPhoneRecommend(sourceType, reqType, recommendCallback);
            } else {
                recommendRequester.requestRecommendCards(sourceType, reqType, recommendCallback, padMode);
            }
        }

    }

    /**
     * Sets the page to 1, not 0, because the local load counts as the first page.
     */
    void resetPaging() {
        favorPageNum = 1;
        hasMoreFavor = true;
        favorLoading = false;
        LogHolder.info("HistoryPagePresentImpl", "resetFavorPageState: pageNum=1");
    }

    /**
     * handleType "get" fetches a page, "delete" removes one audio record, and "deleteAll" clears
     * every record. Both delete kinds also remove local records before the request is sent. Types
     * other than 3 and 4 add no endpoint path. The response is parsed into cards only for handle
     * types other than the two delete kinds.
     */
    void requestAudioData(boolean isLoadMore, String handleType, String audioId, final int type, final int size) {
        // This branch runs only when the handle type is "get".
        if (CartoonConstants.pad_test && type == 3 && "get".equals(handleType)) {
            //Pad测试版请求音频云端记录
            historyDataLoader.requestAudioHistory(isLoadMore, type, size);
            return;
        }
        // A fresh "get" starts again from page 1. A load-more continues from whatever page the
        // last success left.
        if (!isLoadMore && "get".equals(handleType)) {
            audioPageNum = 1;
            hasNextAudioPage = true;
            audioLoading = false;
        }
        if ("get".equals(handleType) && !hasNextAudioPage) {
            return;
        }
        // Only load-more requests are guarded against overlapping, and only they set the loading
        // flag.
        if (isLoadMore && audioLoading) {
            LogHolder.info("HistoryPagePresentImpl", "requestAudioData: skip, already loading");
            return;
        }
        if (isLoadMore) {
            audioLoading = true;
        }
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        if (type == 4) {
            //手机重制收藏音频云端同步
            boolean isPhoneAudioCloud = CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() && "get".equals(handleType);
            //Pad测试版收藏音频云端同步
            boolean isPadAudioCloud = CartoonConstants.pad_test && "get".equals(handleType);
            // The phone cloud path carries no handleType parameter. The pad and default paths add
            // handleType as their first query parameter.
            if (isPhoneAudioCloud){
                url.append("ct_page_phone/audio_page/get_favorite");
            }else {
                url.append(isPadAudioCloud ? "ct_page_pad/audio_page/get_favorite" : "ct_page/audio/favorite");
                url.append("?handleType=").append(handleType);
            }

        } else if (type == 3) {
            boolean isPhoneAudioCloud = CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() && "get".equals(handleType);
            boolean isPadAudioCloud = CartoonConstants.pad_test && "get".equals(handleType);
            if (isPhoneAudioCloud){
                url.append("ct_page_phone/audio_page/get_history");
            }else {
                url.append(isPadAudioCloud ? "ct_page_pad/audio_page/get_history" : "ct_page/audio/history");
                url.append("?handleType=").append(handleType);
            }

        }
        UrlParamBuilder.appendDefaultParams(url);
        if (StringUtils.contentEquals(handleType, "delete")) {
            //删除单个音频记录
            url.append("&audioId=").append(audioId);
            // A local record is built with only albumId set from audioId, so local deletion can
            // match on that field.
            RC item = new RC();
            item.albumId = audioId;
            List<RC> items = new ArrayList<>();
            items.add(item);
            AudioRecordController.deleteLocalAudioRecords(items);
        }
        if (StringUtils.contentEquals(handleType, "deleteAll")) {
            //清空所有音频记录
            AudioRecordController.clearLocalAudioRecords();
        }
        if (type == 4) {
            // Both types request pages of 21 at the current audioPageNum.
            url.append("&pg_num=").append(audioPageNum).append("&pg_size=").append("21");
        } else if (type == 3) {
            url.append("&pg_num=").append(audioPageNum).append("&pg_size=").append("21");
        }

        params.setUrl(url.toString());
        // The request is keyed by this presenter's hashCode, so release() can cancel it.
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback() {
            @Override
            public void onFail(int compat, Object o) {
                // A failure clears the loading flag and allows another "get", but leaves
                // audioPageNum where it was, so a retry asks for the same page.
                audioLoading = false;
                hasNextAudioPage = true;
                LogHolder.info("HistoryPagePresentImpl", "requestAudioData onFail");
            }

            @Override
            public void onSuccess(int code, Object o) {
                // A deleteAll response only tells the view to finish refreshing. A delete response
                // gets no handling at all.
                if (StringUtils.contentEquals(handleType, "deleteAll")) {
                    if (view != null) {
                        view.onRefreshComplete();
                        return;
                    }
                } else if (!StringUtils.contentEquals(handleType, "delete")) {
                    // The response body is cast to String here, so this path expects a text
                    // payload.
                    Page page = ParserHolder.getInstance().parsePage((String) o);
                    // An unparseable page, a page with no cards, or a first card with no items
                    // ends the refresh without showing anything.
                    if (page == null || ListUtils.isEmpty(page.cards) || ListUtils.isEmpty(page.cards.get(0).bItems)) {
                        if (view != null) {
                            view.onRefreshComplete();
                            return;
                        }
                    } else {
                        showPageCards(page, isLoadMore, type, size);
                        // For example, a response for page 1 with has_next set moves to page 2. On
                        // the last page, the number goes back to 1 and further "get" calls return
                        // early until a fresh "get" resets the paging.
                        if (page.has_next) {
                            // 用于下次请求
                            audioPageNum++;
                            hasNextAudioPage = true;
                        } else {
                            // 没有下一页时页码重置为1
                            hasNextAudioPage = false;
                            audioPageNum = 1;
                        }
                        audioLoading = false;
                        return;
                    }
                }
            }
        });
    }

    /**
     * The loading flag and the page number change before the request is sent. On error the page
     * number is decremented, so the next attempt asks for the same page.
     */
    void requestMoreFavorData(final int type, final int size) {
        favorLoading = true;
        favorPageNum++;
        LogHolder.info("HistoryPagePresentImpl", "requestMoreFavorData: page=" + favorPageNum);
        CollectionOps.requestFavorPage(favorPageNum, 50, "1,2,7", new CollectionOps.PageCallback<QidanInfor>() {
            @Override
            public void onSuccess(List<QidanInfor> list, int pageNum, boolean hasMore) {
                hasMoreFavor = hasMore;
                LogHolder.info("HistoryPagePresentImpl", "requestMoreFavorData onSuccess: page=" + pageNum + ", size=" + (list != null ? list.size() : 0) + ", hasMore=" + hasMore);
                // An empty page still reaches the view, with hasMore false, so the view can stop
                // its load-more indicator.
                if (list == null || list.isEmpty()) {
                    if (view != null) {
                        view.onCardsLoaded(new ArrayList<>(), type, size, false, true, false);
                    }
                } else {
                    List<_B> result = new ArrayList<>();
                    for (QidanInfor qidanInfor : list) {
                        result.add(CardAssembler.collectionToBItem(qidanInfor));
                    }
                    if (view != null) {
                        view.onCardsLoaded(result, type, size, false, true, hasMoreFavor);
                    }
                }
                favorLoading = false;
            }

            @Override
            public void onError(boolean empty) {
                LogHolder.info("HistoryPagePresentImpl", "requestMoreFavorData onError");
                favorPageNum--;
                favorLoading = false;
                if (view != null) {
                    view.onLoadingStateChanged(false);
                }
            }
        });
    }

    /**
     * Cancels every request this presenter sent under its hashCode and drops the context and
     * cached cards. After this, loadRecommend returns early.
     */
    public void release() {
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
        context = null;
        recommendCards = null;
    }

    /**
     * Reports true to view.syncFavorFromModule only when the JSON field "result" equals "success".
     * An empty body, any other result and a JSON parse error all go through onFail and report
     * false.
     */
    public void syncPlayRecord() {
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_bus/3.0/cartoon/play_record_sync");
        UrlParamBuilder.appendDefaultParams(url);
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(this.hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String string) {
                if (StringUtils.isNullString(string)) {
                    onFail(-1, null);
                    return;
                }
                try {
                    JSONObject j = new JSONObject(string);
                    String result = j.optString("result");
                    if (StringUtils.contentEquals(result, "success")) {
                        if (view != null) {
                            view.syncFavorFromModule(true);
                        }
                    } else {
                        onFail(-1, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(-1, null);
                }
            }

            @Override
            public void onFail(int status, Object statusInfo) {
                if (view != null) {
                    view.syncFavorFromModule(false);
                }
            }
        });
    }
}
