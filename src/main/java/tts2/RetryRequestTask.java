/*
 * Runs startRequest again with the same params object, whose retryCount onRequestFailed has
 * already raised.
 */
package tts2;

public class RetryRequestTask implements Runnable {

    public final OnlineTtsLoader loader;
    public final OnlineTtsLoader.RequestParams params;

    public RetryRequestTask(OnlineTtsLoader loader, OnlineTtsLoader.RequestParams params) {
        this.loader = loader;
        this.params = params;
    }

    @Override
    public void run() {
        loader.startRequest(params);
    }
}
