/*
 * Requests the pb_list data: requestBookFavor builds the URL, appends the common parameters and
 * sends it through the shared CartoonRequestManager under the view's request key, with a
 * NegativeClickListener built around this presenter as the callback. release only drops the view,
 * so requestBookFavor must not run after release or with a null view, since it reads
 * view.fetchRequestKey().
 */
package com.velreren.video.child.book.presenter;

import com.velreren.video.child.book.contract.BookContract;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import org.velreren.child.tools.CartoonUrlParamTools;

public class BookPresenter implements BookContract.IPresenter {
    public static final String TAG = "BookPresenter";
    BookContract.IView                               view;

    public BookPresenter(BookContract.IView view) {
        this.view = view;
    }


    @Override
    public void requestBookFavor() {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/pb_list");
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(view.fetchRequestKey(), request, new NegativeClickListener(this), new Object[0]);

    }


    @Override
    public void release() {
        view =null;
    }


}
