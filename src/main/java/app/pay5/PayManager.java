/*
 * Starts a payment for one pay type and relays its result. create builds a fresh manager, and init
 * picks a factory from the numeric pay type. startPay checks its inputs and drops repeated
 * requests while a pay runs. It then creates a Payment through the factory and wraps the caller's
 * callback. A static instance set by the caller lets setPendingData store data that resendPayData
 * later dispatches to the current pay; each rejected request and each finish clears that instance.
 */
package app.pay5;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.velreren.video.child.R;
import pay.channel.CardChannelRouter;
import pay.channel.CashierChannelRouter;
import pay.channel.PayErrorRouter;

import java.util.HashMap;
import java.util.Map;

public class PayManager implements PayContext {

    protected Payment currentPay;
    private PayFactory factory;
    private int payType;
    private Activity activity;
    private boolean active;
    private PayUi ui;
    /**
     * Extras are keyed by their runtime class, so a later extra of the same class replaces an
     * earlier one.
     */
    private Map<Class, Object> extras;
    private static PayManager instance;
    private Object payData;
    private long lastRequestTime = 0;

    private PayManager() {
    }

    public static PayManager create(int payType, Activity activity, PayUi ui, Object... extras) {
        PayManager payApi = new PayManager();
        payApi.init(payType, activity, ui, extras);
        return payApi;
    }

    private void dispatchToPay(Object arg) {
        if (currentPay != null) {
            currentPay.dispatch(arg);
        }
    }

    public static void setInstance(PayManager instance) {
        PayManager.instance = instance;
    }

    public static void setPendingData(Object data) {
        if (instance != null) {
            instance.setPayData(data);
        }
    }

    private void setPayData(Object data) {
        this.payData = data;
    }

    @Override
    public PayUi getPayUi() {
        // With no UI set, a new no-op PayUi is returned on each call, so callers never get null.
        if (ui == null) {
            return new PayUi() {

                @Override
                public void onStart() {

                }

                @Override
                public void onStep(int index) {

                }

                @Override
                public void onFinish(String payType, String payCode, Stage stage) {
                }
            };
        }
        return ui;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Pay types 2, 3 and 4 map to routers. Any other type leaves the factory null, so every pay
     * falls back to EmptyPayment.
     */
    protected PayFactory createFactory(int payType) {

        switch (payType) {
            case 2:
                return new CashierChannelRouter(this);
            case 3:
                return new PayErrorRouter(this);
            case 4:
             return new CardChannelRouter(this);
            default:
                return null;
        }
    }

    /**
     * Falls back to EmptyPayment both when no factory exists and when the factory returns null, so
     * the result is never null.
     */
    protected Payment createPay(String payMethod) {
        Payment payment = null;
        if (factory == null) {
            payment = new EmptyPayment();
        } else {
            payment = factory.create(payMethod);
        }
        if (payment == null) {
            payment = new EmptyPayment();
        }

        return payment;
    }

    protected PayManager init(int payType, Activity activity, PayUi ui, Object... extras) {

        // reset clears any previous pay and its extras first, so a reused manager keeps nothing
        // from its last pay.
        reset();

        this.payType = payType;
        this.factory = createFactory(payType);
        this.activity = activity;
        this.ui = ui;
        this.active = true;

        if (extras != null) {
            if (this.extras == null) {
                this.extras = new HashMap<>();
            }
            for (Object object : extras) {
                if (object != null) {
                    this.extras.put(object.getClass(), object);
                }
            }
        }

        return this;
    }

    /**
     * Clears the current pay and sets active to false. After this, startPay returns at once until
     * init runs again.
     */
    public synchronized void reset() {
        factory = null;
        if (currentPay != null) {
            currentPay.clear();
            currentPay = null;
        }
        active = false;
        activity = null;
        payData = null;
        ui = null;
        lastRequestTime = 0;

        if (extras != null) {
            extras.clear();
            extras = null;
        }
    }

    public synchronized void startPay(final String paymentMethod,
                                     final Object arg,
                                     QosDataModel qosDataModel,
                                     boolean needSendQos,
                                     final Payment.PayCallback callback) {

        // An inactive manager ignores the request without calling back.
        if (!active) {
            setInstance(null);
            return;
        }

        if (TextUtils.isEmpty(paymentMethod)) {
            if (callback != null) {
                callback.onFailure(arg, PayError.info().setReportInfo("PaytypeNull").setErrorMsg(activity.getString(R.string.payTypeEmpty)).build());
            }

            setInstance(null);
            return;
        }

        // A null argument is dropped without calling back, unlike an empty pay method, which
        // reports a type 1 error.
        if (arg == null) {
            setInstance(null);
            return;
        }

        // lastRequestTime is set on each request that passes and reset to 0 when a pay ends; each
        // drop moves the window on by another 3000 ms.
        if (currentPay != null && currentPay.isRunning()) {
            // A pay is running: drop the request if the last recorded one came within 3 seconds
            long currentTime = System.currentTimeMillis();
            if (lastRequestTime != 0 && currentTime - lastRequestTime < 3000) {
                lastRequestTime = currentTime;
                setInstance(null);
                return;
            }
        }

        // Recorded before start because the pay may finish synchronously, as EmptyPayment does,
        // and the callback must then be able to reset the time to 0.
        lastRequestTime = System.currentTimeMillis();
        currentPay = createPay(paymentMethod);
        // On either finish the wrapper clears the static instance and the throttle time before
        // passing the result on; events pass straight through.
        currentPay.start(arg, qosDataModel, needSendQos, new Payment.PayCallback() {

            public void onSuccess(Object data, Object result, String message, String channelCode, QosDataModel qosDataModel) {
                setInstance(null);
                lastRequestTime = 0;
                if (callback != null) {
                    callback.onSuccess(data, result, message, channelCode, qosDataModel);
                }
            }

            public void onFailure(Object data, PayError error) {
                setInstance(null);
                lastRequestTime = 0;
                if (callback != null) {
                    callback.onFailure(data, error);
                }
            }

            public void onEvent(Object data, String eventCode, String eventResult) {
                if (callback != null) {
                    callback.onEvent(data, eventCode, eventResult);
                }
            }
        });
    }

    /**
     * Sends the data stored by setPendingData to the current pay; a BasePay forwards it only while
     * it is running.
     */
    public void resendPayData() {
        dispatchToPay(payData);
    }

}
