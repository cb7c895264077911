/*
 * Fetches the upload card page and feeds it to an attached UploadView. requestData asks for page
 * variant "1" when the user is logged in and variant "2" otherwise, and an empty list from the
 * first request falls back to variant "2" once. onResponse shows the data and hides the loading
 * indicator, while loadMore follows the stored page's next_url. onResponse and onFailure expect
 * attachView to have been called first.
 */
package com.velreren.video.child.mvp.upload;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.net.CardRequestManager;
import com.velreren.video.child.net.PageDataRequester;
import com.velreren.video.child.net.RequestCallback;
import com.velreren.video.child.utils.InputValidator;
import logging.Logger;

import java.util.List;

import org.velreren.android.video.controllerlayer.utils.PassportUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class UploadPresentImpl implements RequestCallback, UploadPresenter {
    private Page page;
    private boolean isLoadingMore;
    private boolean isUploadRequested;
    private Context context;
    private UploadView view;

    public UploadPresentImpl(Context context) {
        this.context = context;
    }

    @Override
    public void requestData() {
        // Reset so that each new request may fall back to variant "2" again.
        isUploadRequested = false;
        if (PassportUtils.isLoggedIn()) {
            CardRequestManager.getInstance(context).requestPage(context, this, "upload", null, "1");
        } else {
            requestUploadData();
        }
    }

    private void requestUploadData() {
        isUploadRequested = true;
        CardRequestManager.getInstance(context).requestPage(context, this, "upload", null, "2");
    }

    @Override
    public void attachView(UploadView view) {
        this.view = view;
    }

    @Override
    public void loadMore() {
        Logger.log(UploadPresentImpl.class.getSimpleName(), "loadMore");
        // With no page yet or no further page nothing is sent, and while a load is in flight
        // repeated calls are ignored until a response clears isLoadingMore.
        if (page == null || !page.has_next) {
            isLoadingMore = false;
        } else {
            if (!isLoadingMore) {
                isLoadingMore = true;
                PageDataRequester.getInstance().requestPage(context, this, null, page.next_url);
            }
        }
    }

    @Override
    public void onListResponse(List list, Object[] object) {
    }

    @Override
    public void onTopCard(Object object) {
        if (view != null) {
            view.showTopCard(object);
        }
    }

    @Override
    public void onFailure(Object network) {
        view.showData(null, 0, false);
        isLoadingMore = false;
    }

    @Override
    public void onResponse(Object result, Page queryPage) {
        Logger.log(UploadPresentImpl.class.getSimpleName(), "onResponse page=" + queryPage);
        // A SimpleArrayMap result replaces the stored page, so loadMore then follows its next_url,
        // and its entry under key 0 is shown as the top card.
        if (result != null && result instanceof SimpleArrayMap) {
            final SimpleArrayMap cardMap = (SimpleArrayMap) result;
            this.page = queryPage;
            if (cardMap.size() > 0) {
                onTopCard((Card) cardMap.get(0));
            }
            view.showData(cardMap, 0, isLoadingMore);
        } else if (result != null && result instanceof List) {
            // An empty list from the first request triggers the variant "2" request and returns
            // without hiding the loading dialog; an empty list from that second request is shown
            // as it is.
            if (InputValidator.isEmpty((List) result) && !isUploadRequested) {
                requestUploadData();
                return;
            }
            view.showData(result, 0, isLoadingMore);
        } else {
            onFailure(null);
        }
        view.hideLoading();
        isLoadingMore = false;
    }
}
