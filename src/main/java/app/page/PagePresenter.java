/*
 * Loads a card page for the view and appends further pages on demand. loadPage builds the URL,
 * drops it when it repeats the last request, and sends it through CartoonRequestManager. The
 * callback parses the reply into a Page and hands its cards to PageView. The loading flag marks an
 * append load in flight, so hasNextPage refuses a second one until success or reset clears it. The
 * stored Page supplies has_next and next_url for the next call.
 */
package app.page;

import android.app.Activity;
import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.util6.TextHelper;

import lanmetra.RequestParams;

import org.velreren.basecore.card.model.Page;

public class PagePresenter implements PageLoadListener {
    protected Activity activity;
    protected PageView view;
    protected Page page;
    /**
     * True only while an append load runs; a first-page load leaves it false.
     */
    protected boolean loading;
    /**
     * Created on first use by isNewRequest and then reused; its URL is the one last sent, and it
     * is used to drop repeated requests.
     */
    protected RequestParams request;

    public PagePresenter(Activity activity, PageView view) {
        this.activity = activity;
        this.view = view;
    }

    private void appendParam(StringBuffer stringBuffer, String param) {
        if (stringBuffer.indexOf("?") >= 0) {
            stringBuffer.append("&");
        } else {
            stringBuffer.append("?");
        }
        stringBuffer.append(param);
    }

    @Override
    public void loadNextPage() {
        if (hasNextPage()) {
            view.showLoadMore(true);
            String url = getNextUrl();
            loadPage(true, url);
        }
    }

    @Override
    public void loadPage(boolean appendMode, String reqUrl) {
        // Set before any check so that showResult later knows whether to append the cards; every
        // early exit below calls reset, which clears it again.
        loading = appendMode;
        if (!appendMode) {
            view.showLoading(true);
        }

        String url = buildUrl(appendMode, reqUrl);

        if (TextHelper.isNullString(url)) {
            reset();
            return;
        }

        // Repeating the last URL in append mode is dropped here, for example a second scroll that
        // carries the same next_url.
        if (!isNewRequest(url, appendMode)) {
            reset();
            return;
        }

        requestPage(url, appendMode);
    }

    protected String buildUrl(boolean appendMode, String reqUrl) {
        if (appendMode) {
            if (TextUtils.isEmpty(reqUrl)) {
                reqUrl = "";
            }
        } else {
            // A refresh ignores reqUrl and always starts from the fixed first-page endpoint.
            reqUrl = CartoonApi.baseUrl() + "ct_page/vip_second_page";
        }

        if (TextHelper.isNullString(reqUrl)) {
            return "";
        }

        StringBuffer urlBuffer = new StringBuffer(reqUrl);

        appendParam(urlBuffer,  "test_hit=buy");

        UrlParamBuilder.appendDefaultParams(urlBuffer);
        return urlBuffer.toString();
    }

    protected boolean hasNextPage() {
        if (!loading && page != null && page.has_next) {
            return true;
        }
        return false;
    }

    protected ResponseCallback<String> createCallback() {
        return new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String resData) {
                onRequestSuccess(code, resData);
            }

            @Override
            public void onFail(int code, Object failedObj) {
                onRequestFail(code, failedObj);
            }
        };
    }

    protected String getNextUrl() {
        return  page != null ? page.next_url : "";
    }

    protected void onRequestFail(int code, Object failedObj) {
        reset();
    }

    protected void onRequestSuccess(int code, String resData) {
        if (AppUtil.isActivityGone(activity)) {
            loading = false;
            return;
        }

        view.showLoading(false);

        Page page = parsePage(resData);

        if (page == null || ListUtils.isEmpty(page.cards)) {
            reset();
            return;
        }

        // Stored only after the cards check, so an empty reply keeps the previous page and its
        // next_url.
        this.page = page;

        // loading is still set at this point so showResult can tell an append from a refresh; it
        // is cleared only afterwards.
        showResult(page);

        loading = false;
    }

    protected void showResult(Page page) {
        if (!loading) {
            view.showPage(page);
        }
        view.showLoadMore(false);
        view.showCards(page.cards, loading);
    }

    public void reset() {
        loading = false;
        view.showLoadMore(false);
        view.showLoading(false);
    }

    protected Page parsePage(String resData) {
        return ParserHolder.getInstance().parsePage(resData);
    }

    protected void requestPage(String url, boolean appendMode) {
        request.setUrl(url);

        CartoonRequestManager.getInstance().send(hashCode(), request, createCallback());
    }

    protected boolean isNewRequest(String url, boolean appendMode) {
        if (request == null) {
            request = new RequestParams<>();
        }

        if (!TextUtils.equals(url, request.getUrl())
                || (!appendMode && request.isReady())) {
            return true;
        }

        return false;
    }
}
