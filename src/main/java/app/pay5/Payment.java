package app.pay5;

import com.iqiyi.basepay.pingback.QosDataModel;

/**
 * A single payment attempt; start is expected once per instance, since the registry position is
 * never reset.
 */
public interface Payment<Arg, Result> {

    /**
     * Start pay.
     *
     * @param arg      payment argument
     * @param callback PayCallback
     */
    void start(Arg arg, QosDataModel qosDataModel, boolean needSendQos, PayCallback<Arg, Result> callback);

    /**
     * Dispatch data to payment.
     */
    void dispatch(Object arg);

    /**
     * return the payment is running
     */
    boolean isRunning();

    /**
     * Reset the payment.
     */
    void clear();

    /**
     * Exactly one of onSuccess or onFailure is delivered per BasePay run; onEvent may come any
     * number of times before.
     */
    interface PayCallback<Arg, Result> {

        /**
         * This will call when the payment is done.(success).
         */
        void onSuccess(Arg data, Result result, String message, String channelCode, QosDataModel qosDataModel);

        /**
         * This will call when the payment is done.(failure).
         */
        void onFailure(Arg data, PayError error);

        /**
         * pay event message.
         */
        void onEvent(Object data, String eventCode, String eventResult);
    }
}
