package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.JsonBaseModel;
import com.iqiyi.valrovia.sdk.cloud.upload.http.parser.JsonParse;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.MainThreadImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

/**
 * Worker-thread parse of a non-empty answer by the request's type (JsonParse.dispatch). Parsed
 * data goes to onSuccess; an answer that parses without data goes to onSuccessWithJson with the
 * raw text and the parsed model (its code and message); an unreadable answer is a failure. The
 * adapter's finish comes last.
 */
class ResponseParser implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;
    private final String response;

    ResponseParser(HttpRequest.StringResponseAdapter adapter, String response) {
        this.adapter = adapter;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            final JsonBaseModel model = JsonParse.dispatch(adapter.requestType, response);
            if (model != null && model.getData() != null) {
                adapter.notifySuccess(model.getData());
            } else {
                MainThreadImpl.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.listener != null) {
                            adapter.listener.onSuccessWithJson(adapter.requestType, response, model);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.loge(HttpRequest.TAG, "parse error = " + e);
            adapter.notifyFailure();
        } finally {
            adapter.notifyFinish();
        }
    }
}
