package app.pay5;

/**
 * base payment interceptor. the payment main process be composed of interceptors.
 */
public interface Interceptor {

    /**
     * attach callback
     */
    void attachCallback(InterceptorCallback callback);

    /**
     * Receives data forwarded while this interceptor is the current one.
     */
    void dispatch(Object arg);


    /**
     * payment interceptor callback, handed to the interceptor.
     */
    interface InterceptorCallback {

        /**
         * this interface will be called when you want to continue.
         */
        void process();


        /**
         * pay event callback.
         */
        void onEvent(Object data, String eventCode, String eventResult);

        /**
         * this interface will be called when error report.
         */
        void onFailure(PayError error);
    }
}
