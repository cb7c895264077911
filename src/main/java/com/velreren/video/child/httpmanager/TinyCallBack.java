package com.velreren.video.child.httpmanager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.card.parser.ParserHolder;

import org.velreren.basecore.card.model.Page;

/**
 * An HttpManager callback that is told only the result: onSuccess with the answer (parsed into a
 * Page when the callback is declared for a Page, e.g. new TinyCallBack&lt;Page&gt;() {...}), onFail
 * with the failure.
 */
public abstract class TinyCallBack<T> implements HttpCallback<Object> {

    public abstract void onSuccess(T result);

    public abstract void onFail(Exception e);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int code, Object response) {
        if (response instanceof String && resultType() == Page.class) {
            response = ParserHolder.getInstance().parsePage((String) response);
        }
        onSuccess((T) response);
    }

    @Override
    public void onFail(int code, Object exception) {
        onFail(exception instanceof Exception ? (Exception) exception : new Exception(String.valueOf(exception)));
    }

    private Type resultType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }
}
