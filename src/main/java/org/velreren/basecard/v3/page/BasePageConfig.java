/*
 * Per-page configuration that keeps a page's card list and its cache-expiry data in the shared
 * PageDataHolder, keyed by page URL, and loads page data through the project's Request builder.
 * setPageUrl fixes the key that getCardModels and setCacheCardModels use. setExpireTime stores an
 * expiry in minutes under url + "expired", and setCacheTime stores an absolute deadline under the
 * URL itself; getExpiredTime and isUpdateNeeded read these back. loadPageData turns the stored
 * minutes into the cache window of a cache-and-network request, while subclasses supply the parser
 * and may override the URL, key and cache-mode hooks. A data-change receiver is registered at most
 * once and unregistered in release.
 */
package org.velreren.basecard.v3.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.common.callback.DataCallback;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import logging.DebugLog;
import org.velreren.basecore.utils.PageDataHolder;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.convert.IResponseConvert;

public abstract class BasePageConfig<T, B> implements Serializable {

    private static final long serialVersionUID = -9018844823888295127L;

    public static final int SHOULD_UPDATE_OCCASION_SCROLL_IDLE = 0;

    public static final int SHOULD_UPDATE_OCCASION_RESUME = 1;

    private static final String TAG = BasePageConfig.class.getSimpleName();

    public static final int DEFAULT_PRELOAD_IMAGE_CARD_NUM = 2;

    public int pageType;
    public String pageTitle;//页面标题
    protected boolean isChange;//数据变更标识
    private String mRefreshUrl;//刷新请求的url
    private String nextUrl;//翻页的请求url
    private String rpage = "";
    public int firstVisibleItem;
    public int firstVisibleItemTop;

    protected int preloadImageCardNum = 0;

    private boolean mRefreshPV = false;


    public transient BroadcastReceiver receiver;

    public transient IntentFilter filter;

    /**
     * Guards registReceiver and release, so the receiver is registered at most once and
     * unregistered only after it was registered.
     */
    private boolean hasRegist;
    public String page_t;

    public boolean hasFootModel;

    /**
     * 获取缓存的卡片
     */
    public List getCardModels() {
        // Looks up by mRefreshUrl, so the result follows the URL last passed to setPageUrl.
        return PageDataHolder.getInstance().getList(mRefreshUrl);
    }

    /**
     * 设置缓存的card
     */
    public void setCacheCardModels(List cell) {

        // Passing null removes the entry instead of storing null.
        if (cell != null) {
            PageDataHolder.getInstance().put(mRefreshUrl, cell);
        } else {
            PageDataHolder.getInstance().remove(mRefreshUrl);
        }
    }

    public void addCacheCardModels(int index, List cardModels) {
        if (cardModels == null) {
            return;
        }

        List cell = getCardModels();
        // With no cached list yet, the new list itself becomes the cache and the index is ignored.
        if (cell == null) {
            setCacheCardModels(cardModels);
            return;
        }

        // Clamps the insert position into 0..size. For a cached list of 3 cards, index 5 gives 3
        // (append) and index -2 gives 0.
        int location = 0;
        if (index < 0) {
            location = 0;
        } else if (CollectionUtils.isNullOrEmpty(cell)) {
            location = 0;
        } else if (index > cell.size()) {
            location = cell.size();
        } else {
            location = index;
        }
        cell.addAll(location, cardModels);

        setCacheCardModels(cell);
        CardLog.log(TAG, new Object[]{});
    }

    public BasePageConfig() {
    }

    public void onChanged(PageContext pageContext) {

    }

    public void setDataSetObserver(PageDataSetObserver dataObserver) {

    }

    public void onCardClicked() {

    }

    public void onPagePause() {

    }

    public String getPageUrl() {
        return mRefreshUrl;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setPageUrl(String url) {
        // The URL passes through the initWithLocal hook, and nextUrl is cleared so a paging URL
        // from the previous page is not reused.
        this.mRefreshUrl = initWithLocal(url);
        //翻页url暂不初始化
        nextUrl = null;
    }

    protected String initWithLocal(String url) {
        return url;
    }

    public void setNextUrl(String url) {
        this.nextUrl = initWithLocal(url);
    }

    public String getPageRpage() {

        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public boolean canScrollToFirstItemWhileUpdate() {
        return true;
    }

    public void setScrollToFirstItemWhileUpdate(boolean can) {

    }

    public void setCacheTime(String pageUrl, CacheConfig data) {
        // Only a config without a cache timestamp gets a deadline computed here. A non-null config
        // that already has a timestamp leaves both entries untouched.
        if (data != null && data.getCacheTimestamp() == 0) {
            long expireTime = data.getExpireTime(); //只存过期时间的本地数据，进行时间戳处理
            setExpireTime(pageUrl, data);

            // Absolute deadline in epoch millis: an expireTime of 10 minutes gives now + 10 * 60 *
            // 1000 = now + 600000.
            long cacheTime = System.currentTimeMillis() +
                    expireTime * 60 * 1000;
            PageDataHolder.getInstance().put(pageUrl, cacheTime);
        } else if (data == null) { //不缓存的处理
            setExpireTime(pageUrl, null);
            // -1 as a deadline always lies in the past, so isUpdateNeeded reports true for this
            // URL.
            PageDataHolder.getInstance().put(pageUrl, (long) -1);
        }

    }

    /**
     * 如果当前离过期时间小于0 则需要重新刷新
     */
    public boolean isUpdateNeeded(String pageUrl) {
        // With the 0 default, a URL that has no stored deadline also counts as past, so it needs
        // an update.
        long enableTime = StringUtils.toLong(PageDataHolder.getInstance().get(pageUrl), 0L);
        long currentTime = System.currentTimeMillis();
        long interval = enableTime - currentTime;
        return interval < 0;

    }

    /**
     * in minutes
     */
    public long getExpiredTime(String url) {
        // When DebugLog reports debug mode, the expiry is forced to 1 minute. Otherwise the value
        // saved by setExpireTime is read, falling back to -1 when none was stored.
        long expiredTime = DebugLog.isDebug() ? 1 : StringUtils.toLong(PageDataHolder.getInstance().get(getExpiredTimeKey(url)), -1);
        return expiredTime;
    }

    private String getExpiredTimeKey(String pageUrl) {
        // The suffix keeps the minutes value apart from the deadline that setCacheTime stores
        // under the bare URL.
        return pageUrl + "expired";
    }

    public void setExpireTime(String pageUrl, CacheConfig data) {
        // -1 means no expiry is configured; loadPageData turns any negative value into a
        // Long.MIN_VALUE window.
        int expiredTime = -1;
        if (data != null) {
            expiredTime = data.getExpireTime();
        }
        String key = getExpiredTimeKey(pageUrl);
        CardLog.log(TAG, new Object[]{});
        PageDataHolder.getInstance().put(key, expiredTime);
    }

    public boolean shouldResetPage(String pageUrl) {
        // A null URL always forces a reset; otherwise a reset is needed whenever the URL differs
        // from the current refresh URL.
        return pageUrl == null || !TextUtils.equals(mRefreshUrl, pageUrl);

    }

    public void initCache() {
    }

    public void onPageStatisticsStart(PageContext pageContext, Context context, T statistics) {

    }

    public void onPageStatisticsEnd(PageContext pageContext, Context context, T statistics) {

    }

    /**
     * 加载原始数据
     */
    public void loadPageData(Context context, String url, DataCallback<T> dataCallback, Class<T> proxyClass) {

        // The request goes to the possibly rewritten URL, while the cache key and tag use the URL
        // as passed in, so resetQuery with that URL can cancel it by tag.
        String interceptUrl = preBuildUrl(context, url);
        String cacheKey = getCacheKey(url);
        long expiredTime = getExpiredTime(url);
        // Minutes to millis: 5 minutes gives 300000, while the default -1 gives -60000, which the
        // next branch replaces with Long.MIN_VALUE.
        long expiredMillis = expiredTime * 60L * 1000L;
        if (expiredMillis < 0) {
            expiredMillis = Long.MIN_VALUE;
        }
        Request request = new Request.Builder<T>()
                .url(interceptUrl)
                .cacheMode(getCacheMode(expiredMillis), cacheKey, expiredMillis)
                .parser(getPageParser())
                .maxRetry(1)
                .tag(url)
                .build(proxyClass);
        request.setModule("home");
        request.sendRequest(new PageDataCallback(this, dataCallback, request, url, context, proxyClass));
    }

    protected String getCacheKey(String url) {
        return url;
    }

    protected Request.CACHE_MODE getCacheMode(long expiredMillis) {
        return Request.CACHE_MODE.CACHE_AND_NET;
    }

    protected abstract IResponseConvert<T> getPageParser();

    protected void loadDataFromCache(Context context, String url, DataCallback<T> dataCallback, Class<T> proxyClass) {
        String interceptUrl = preBuildUrl(context, url);
        String cacheKey = getCacheKey(url);
        // Reads only the local cache, with Integer.MAX_VALUE as the age limit, and reports through
        // CacheLoadCallback rather than the network callback.
        Request<T> request = new Request.Builder<T>().url(interceptUrl)
                .cacheMode(Request.CACHE_MODE.ONLY_CACHE, cacheKey, Integer.MAX_VALUE).parser(getPageParser())
                .build(proxyClass);
        request.setModule("home");
        request.sendRequest(new CacheLoadCallback(this, dataCallback));
    }

    protected String preBuildUrl(Context context, String url) {
        return url;
    }

    public void resetQuery(String pageUrl) {
        HttpManager.getInstance().cancelRequestByTag(pageUrl);
    }

    protected IntentFilter initDataChangeFilter() {
        // Returns the transient filter field, which is null unless assigned; while it is null,
        // registReceiver registers nothing.
        return filter;
    }

    private BroadcastReceiver initReceiver() {
        if (receiver == null) {
            receiver = new PageDataChangeReceiver(this);
        }
        return receiver;

    }

    protected void registReceiver(T statistics) {
        // initDataChangeFilter is invoked twice here, once for the check and once for the
        // registration, so an override that builds a new filter on each call runs twice.
        if (!hasRegist && initDataChangeFilter() != null) {
            // Registration is on the application context, so only release undoes it.
            AppContext.appContext.registerReceiver(initReceiver(), initDataChangeFilter());
            hasRegist = true;
        }
    }

    public void release(PageContext pageContext) {
        if (hasRegist && receiver != null) {
            AppContext.appContext.unregisterReceiver(receiver);
            hasRegist = false;
        }
    }

    public void setDataChange(boolean isChange) {
        this.isChange = isChange;
        if (isChange) {
            // Marking data as changed stores -1 minutes as the current page's expiry, so outside
            // debug mode the next loadPageData uses a Long.MIN_VALUE window; clearing the flag
            // leaves the expiry as it is.
            setExpireTime(getPageUrl(), null);
        }


    }

    public void setPageRpage(String rpage) {
        // Unlike setRpage, an empty value is ignored and the previous rpage is kept.
        if (!StringUtils.isEmpty(rpage)) {
            this.rpage = rpage;
        }
    }

    public boolean refreshPV() {
        return mRefreshPV;
    }

    public void setRefreshPV(boolean refreshPV) {
        this.mRefreshPV = refreshPV;
    }

    public boolean sendPVOnLeave() {
        return false;
    }

    public void setPreloadImageCardNum(int preloadImageCardNum) {
        this.preloadImageCardNum = preloadImageCardNum;
    }

    public int getPageType() {
        // Returns the constant 1, independent of the public pageType field; the V3 subclass
        // returns 2.
        return 1;
    }
}
