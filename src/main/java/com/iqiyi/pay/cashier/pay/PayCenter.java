/*
 * Central entry point for a payment session: init() picks a pay factory from the integer pay type,
 * keeps the activity and view, and registers extra service objects by class. doPay() checks the
 * request, refuses a duplicate while a pay is running, creates the IPay for the string pay type
 * and starts it with a wrapped callback. The center also acts as the IPayContext from which pays
 * read the activity, the view and the services. The static currentCenter lets setReInvokeData()
 * store data for the next reInvoke(), and clear() drops all session state.
 */
package com.iqiyi.pay.cashier.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.factory.CommonPayFactory;
import com.iqiyi.pay.cashier.factory.VipPayFactory;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.video.pay.R;

/**
 * 支付统一场所
 */
public class PayCenter implements IPayContext {
    /**
     * Time of the last doPay call that started a pay or was rejected as a duplicate. It is 0 after
     * clear().
     */
    long lastPayTime;
    private Activity activity;
    protected IPay mCurrentPay;
    private IPayFactory payFactory;
    private boolean initialized;
    /**
     * Stored by the static setReInvokeData() and handed to the current pay only when reInvoke() is
     * called.
     */
    private Object reInvokeData;
    private int payType;
    /**
     * Keyed by each object's concrete class, so of two objects with the same class only the later
     * one is kept.
     */
    private Map<Class, Object> extraServices;
    private IPayView payView;

    private PayCenter() {
    }

    /**
     * Set only through setCurPayCenter(); doPay() nulls it whenever it rejects a request.
     */
    static PayCenter currentCenter;
    public static void setCurPayCenter(PayCenter curPayCenter) {
        currentCenter = curPayCenter;
    }
    public static PayCenter newInstance(int payType, Activity activity, IPayView payView, Object... objects) {
        PayCenter payCenter = new PayCenter();
        payCenter.init(payType, activity,payView, objects);
        return payCenter;
    }

    public static void setReInvokeData(Object data) {
        if(currentCenter != null) {
            currentCenter.storeReInvokeData(data);
        }
    }

    protected PayCenter init(int payType, Activity activity, IPayView payView, Object... objects) {
        // Clearing first ends any previous pay and drops the earlier services before the new
        // session is set up.
        clear();
        this.payType = payType;
        this.payFactory = getFactory(payType);
        this.activity = activity;
        this.payView = payView;
        this.initialized = true;
        if (objects != null) {
            if (this.extraServices == null) {
                this.extraServices = new HashMap<Class, Object>();
            }
            for (Object o : objects) {
                if (o != null) {
                    this.extraServices.put(o.getClass(), o);
                }
            }
        }
        return this;
    }

    protected boolean isInitedInternal() {
        return initialized;
    }

    public synchronized void doPay(final String payType, final Object arg, final IPay.IPayCallback callback) {
        // Nothing happens before init() or after clear(), and the callback is not called.
        if (!initialized) {
            currentCenter = null;
            return;
        }
        // An empty pay type is the only rejection that reaches the callback, which receives a
        // prepare error.
        if(TextUtils.isEmpty(payType)){
            if(callback != null) {
                callback.onActionError(arg, PayErrorInfo.prepareError().reportInfo("PaytypeNull").errorMsg(activity.getString(R.string.p_select_paymethod)).build());
            }
            currentCenter = null;
            return;
        }
        // A null argument is dropped without any callback.
        if(arg == null){
            currentCenter = null;
            return;
        }
        // A new pay is refused while the current one is running and the last pay started or was
        // rejected within the last 3000 ms. Each rejection moves the window forward. Example:
        // rejections at t=1000 and t=3500 push the window to end at t=6500.
        if (mCurrentPay != null && mCurrentPay.isRunning()) {
            long now = System.currentTimeMillis();
            if (lastPayTime != 0 && now - lastPayTime < 3000) {
                lastPayTime = now;
                currentCenter = null;
                return;
            }
        }
        lastPayTime = System.currentTimeMillis();
        // getPayByPayType never returns null, so pay() is always called on some IPay.
        mCurrentPay = getPayByPayType(payType);
        mCurrentPay.pay(arg, new PayCallbackWrapper(this, callback));
    }

    private void storeReInvokeData( Object data) {
        reInvokeData = data;
    }

    public void reInvoke() {
        reInvokeCurrent(reInvokeData);
    }

    private void reInvokeCurrent(Object data) {
        if (mCurrentPay != null) {
            mCurrentPay.reInvoke(data);
        }
    }

    public synchronized boolean isRunning() {
        return mCurrentPay != null && mCurrentPay.isRunning();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public <T> T getExtraService(Class<T> requiredClass) {
        // An exact class match wins. Otherwise the first assignable service found in the scan is
        // returned, and HashMap iteration order decides among several. Example: a registered
        // ArrayList requested as List misses the exact lookup and is found by the scan.
        if (this.extraServices != null) {
            Object o = this.extraServices.get(requiredClass);
            if (o != null && requiredClass.isAssignableFrom(o.getClass())) {
                return (T) o;
            }

            for (Object item : this.extraServices.values()) {
                if (item != null && requiredClass.isAssignableFrom(item.getClass())) {
                    return (T) item;
                }
            }
        }
        return null;
    }

    @Override
    public IPayView getPayView() {
        // Without a view, each call builds a new DefaultPayView on this center.
        return payView == null ? new DefaultPayView(this) : payView;
    }

    protected IPay getPayByPayType(String payType) {
        IPay iPay;
        if (payFactory == null) {
            iPay = new EmptyPay();
        } else {
            iPay = payFactory.generate(payType);
        }
        // An unknown type and a missing factory both fall back to EmptyPay, which reports an error
        // at once.
        return iPay == null ? new EmptyPay() : iPay;
    }

    protected IPayFactory getFactory(int payType) {
        // 1 selects the vip factory and 2 the common one; any other value leaves no factory.
        switch (payType) {
            case 1:
                return new VipPayFactory(this);
            case 2:
                return new CommonPayFactory(this);
            default:
                return null;
        }
    }

    public synchronized void clear() {
        payFactory = null;
        if (mCurrentPay != null) {
            mCurrentPay.clear();
            mCurrentPay = null;
        }
        initialized = false;
        activity = null;
        reInvokeData = null;
        payView = null;
        // With the time at zero, the next doPay() is never refused as a duplicate.
        lastPayTime = 0;
        if (this.extraServices != null) {
            this.extraServices.clear();
            this.extraServices = null;
        }
    }
}
