/*
 * Carries a request for the plugin module across processes as a ModuleBean Parcelable. It holds an
 * action with the plugin module's bits added when it has none, a package name, a Bundle for the
 * result flag, any failure reason and passed data, and an optional binder. The constructors fix
 * the action, while setResult and setBundle fill the Bundle. writeToParcel and the Parcel
 * constructor move the base state, package name, Bundle and binder in that order.
 */
package org.velreren.video.module.plugin.exbean;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginExBean extends ModuleBean implements Parcelable {

    public static final String RESULT_KEY = "RESULT_KEY";
    public static final String REASON_KEY = "REASON_KEY";

    private String packageName;
    /**
     * Built with this class's loader so that Parcelables put into it can be unparcelled; setBundle
     * ignores null, so the setters never leave this field null.
     */
    private Bundle bundle = new Bundle(getClass().getClassLoader());
    private IBinder callBack;

    /**
     * 传入基准action值，未带模块标识时加上插件模块的基础值
     */
    public PluginExBean(int action) {
        // For example, action 3 has no bit in 0xFFC00000 and becomes 0x3c00003. Because 0x3c00000
        // lies inside that mask, passing the result back in keeps it unchanged.
        if (PluginExBean.checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x3c00000;
        }
    }

    /**
     * 传入基准action值，和预留数据
     */
    public PluginExBean(int action, String packageName) {
        if (PluginExBean.checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x3c00000;
        }
        // A null or empty name becomes "PluginReceiver". setResult(true, ...) stores RESULT_KEY
        // true and ignores the reason, so a new bean reports success until setResult(false, ...)
        // is called.
        this.packageName = TextUtils.isEmpty(packageName) ? "PluginReceiver" : packageName;
        setResult(true, "default_value");
    }

    /**
     * 设置结果，失败时记录原因
     */
    public void setResult(boolean result, String reason) {
        // A later setResult(true, ...) overwrites RESULT_KEY but leaves any earlier REASON_KEY in
        // the Bundle. setResult(false, "") stores the reason "unknow_error!".
        bundle.putBoolean(RESULT_KEY, result);
        if (!result) {
            reason = TextUtils.isEmpty(reason) ? "unknow_error!" : reason;
            bundle.putString(REASON_KEY, reason);
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置传递数据进来
     */
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
        }
    }

    private static boolean checkHasModule(int action) {
        // 检查action高位是否已带模块标识
        int myWant = (action & 0xFFC00000);
        return myWant > 0;
    }

    public void setCallBack(IBinder callBack) {
        this.callBack = callBack;
    }


    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(TextUtils.isEmpty(packageName) ? "" : packageName);
        buffer.append(", actionId: ");
        buffer.append(this.getAction());
        buffer.append(", data: ");
        buffer.append(bundle.toString());
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.packageName);
        dest.writeBundle(this.bundle);
        // writeStrongBinder passes the binder object itself rather than a copy, so the receiving
        // process gets a reference to the same object; null is written as an empty reference.
        dest.writeStrongBinder(this.callBack);
    }

    /**
     * Reads in the same order writeToParcel writes, giving the Bundle this class's loader as the
     * constructors do.
     */
    protected PluginExBean(Parcel in) {
        super(in);
        this.packageName = in.readString();
        this.bundle = in.readBundle(getClass().getClassLoader());
        this.callBack = in.readStrongBinder();
    }

    public static final Parcelable.Creator<PluginExBean> CREATOR =
            new Parcelable.Creator<PluginExBean>() {
                @Override
                public PluginExBean createFromParcel(Parcel source) {
                    return new PluginExBean(source);
                }

                @Override
                public PluginExBean[] newArray(int size) {
                    return new PluginExBean[size];
                }
            };
}
