/*
 * Requests the pb_ugc_record data: requestBookFavor builds the URL, appends the common parameters
 * and sends it through the shared CartoonRequestManager under the view's request key, with a
 * ClubRequestCallback holding this presenter and the request. release only drops the view, so
 * requestBookFavor must not run after release.
 */
package com.velreren.video.child.book.presenter;

import com.velreren.video.child.book.contract.BookContract;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import org.velreren.child.tools.CartoonUrlParamTools;

public class BookMyAudioRecordPresenter implements BookContract.IPresenter {

    public BookMyAudioRecordPresenter(BookContract.IView view) {
        this.view = view;
    }

    /**
     * TAG holds the same string as BookPresenter's TAG.
     */
    public static final String TAG = "BookPresenter";
    BookContract.IView view;

    @Override
    public void requestBookFavor() {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/pb_ugc_record");
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(view.fetchRequestKey(), request, new ClubRequestCallback(this, request), new Object[0]);
    }

    @Override
    public void release() {
        view = null;
    }
}
