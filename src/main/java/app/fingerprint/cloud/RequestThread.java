/*
 * A thread that makes one HTTP request with the given body and hands the outcome to the listener.
 * run() makes the call with the final flag false, so start() is what moves it off the caller's
 * thread.
 */
package app.fingerprint.cloud;

import fingerprint.util.FpHelper;

public final class RequestThread extends Thread {

    public final String url;
    public final String body;
    public final ResponseListener listener;

    public RequestThread(String url, String body, ResponseListener listener) {
        super();
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        FpHelper.sendHttpRequest(url, body, listener, false);
    }
}
