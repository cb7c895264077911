package com.velreren.video.child.elrenia.presenter;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.url2.UrlParamBuilder;

import com.velreren.video.child.elrenia.contract.SubjectPresenter;
import com.velreren.video.child.elrenia.contract.SubjectView;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import lanmetra.RequestParams;

import org.velreren.basecore.card.model.Page;

import app.globals.AppContext;

/**
 * Requests the subject list (the second page with page_st "subject_list") and hands the parsed
 * page to the view; a failed request or an unreadable answer shows the error message.
 */
public class SubjectPresenterImpl implements SubjectPresenter {
    private SubjectView view;

    public SubjectPresenterImpl(SubjectView view) {
        this.view = view;
    }

    @Override
    public void start() {
        StringBuffer sb = new StringBuffer(CartoonApi.secondPageUrl());
        UrlParamBuilder.appendHomeParams(sb, AppContext.getContext(), "subject_list");
        UrlParamBuilder.appendDefaultParams(sb);
        RequestParams<String> request = new RequestParams<>();
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (view == null) {
                    return;
                }
                Page page = ParserHolder.getInstance().parsePage(response);
                if (page == null) {
                    view.showMessage("");
                    return;
                }
                view.showPage(page);
            }

            @Override
            public void onFail(int code, Object msg) {
                if (view != null) {
                    view.showMessage("");
                }
            }
        });
    }

    @Override
    public void release() {
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
        view = null;
    }
}
