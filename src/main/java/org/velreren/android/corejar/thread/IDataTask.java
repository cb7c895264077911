package org.velreren.android.corejar.thread;

/**
 * A data request task of the core library: it builds its request URL from the caller's values,
 * sends it, and hands the server's answer to an {@link AbsOnAnyTimeCallBack}.
 */
public interface IDataTask {

    /**
     * Hears one request's outcome: the raw response on success, the error on failure.
     */
    abstract class AbsOnAnyTimeCallBack {

        /**
         * The request answered; params[0] is the response body as text.
         */
        public abstract void onPostExecuteCallBack(Object... params);

        /**
         * The request failed; params carries the error when there is one. Ignored by default.
         */
        public void onNetWorkException(Object... params) {
        }
    }
}
