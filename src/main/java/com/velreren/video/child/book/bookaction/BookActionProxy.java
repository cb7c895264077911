package com.velreren.video.child.book.bookaction;

import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.utils.EventMessage;

import org.velreren.child.tools.CartoonUrlParamTools;

import app.util6.EventBusUtils;

/**
 * The picture book's server actions. requestReadClock asks for the user's 21-day reading clock
 * state (for a book, or with an empty id for the user); the answer text ({"status": n, ...}) is
 * posted as event 4112, which the book pages hand to their 21-day entrance.
 */
public class BookActionProxy {
    private static final BookActionProxy INSTANCE = new BookActionProxy();

    private BookActionProxy() {
    }

    public static BookActionProxy getInstance() {
        return INSTANCE;
    }

    public void requestReadClock(String bookId, int type) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer url = new StringBuffer("http://kids-api.example/");
        url.append(BaseInfaceTask.PB_READ_CLOCK).append('?');
        CartoonUrlParamTools.appendCommonParams(url);
        url.append("&book_id=").append(bookId == null ? "" : bookId).append("&type=").append(type);
        request.setUrl(url.toString());
        HttpManager.getInstance().sendRequest(this, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                EventBusUtils.post(new EventMessage<String>().setEventId(4112).setData(result));
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }
}
