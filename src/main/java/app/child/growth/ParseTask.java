/*
 * A background job that parses one response body, extracting the page extras only for needDataType
 * 1. It then posts a DeliverTask so the result is delivered on the main thread.
 */
package app.child.growth;

import com.velreren.video.child.httpmanager.MainThreadExecutor;

class ParseTask implements Runnable {

    final PageParseCallback callback;
    final String body;
    final int code;

    ParseTask(PageParseCallback callback, String body, int code) {
        this.callback = callback;
        this.body = body;
        this.code = code;
    }

    @Override
    public void run() {
        PlayerDataManager.ParseResult result = PlayerDataManager.parsePageResult(body, callback.needDataType == 1);

        MainThreadExecutor.getInstance().post(new DeliverTask(this, result));
    }
}
