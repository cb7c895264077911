/*
 * Wraps a ModuleBean, its target module name and an optional callback binder so a module call can
 * cross processes as a Parcelable. Writing and reading use the same field order. The bean's
 * runtime class name is written ahead of the bean so the reader can get that class's loader before
 * unmarshalling. After each write the parcel size is checked, and oversized requests are logged
 * and reported.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.exception.MMLargeParcelDataException;

public class IPCRequest<T extends ModuleBean> implements Parcelable {
    private IBinder callbackAidl = null;// 回调使用
    private T moduleBean;
    private String toModule;

    /**
     * 获取内容描述
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public IBinder getCallbackAidl() {
        return callbackAidl;
    }

    public T getModuleBean() {
        return moduleBean;
    }

    public String getToModule() {
        return toModule;
    }

    public void setCallbackAidl(IBinder callbackAidl) {
        this.callbackAidl = callbackAidl;
    }

    public void setModuleBean(T moduleBean) {
        this.moduleBean = moduleBean;
    }

    public void setToModule(String module) {
        toModule = module;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators, and a null moduleBean throws here and falls back
        // to Object's default string.
        String str = "";
        try {
            str = "toModule:" + toModule
                    + "mAction:" + moduleBean.getAction()
                    + "className:" + moduleBean.getClass().getName();
        } catch (Exception e) {
            LogUtils.e("MM_IPCRequest", "error=", e);
            return super.toString();
        }
        return str;
    }

    /**
     * 将本类中的成员变量全部放进parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toModule);
        dest.writeStrongBinder(callbackAidl);
        if (moduleBean != null) {
            dest.writeString(moduleBean.getClass().getName());
            dest.writeParcelable(moduleBean, flags);
        }
        // dataSize is the whole parcel's size so far, so anything written to dest before this
        // request also counts toward the limit.
        reportLargeParcel(moduleBean, toModule, dest.dataSize());
    }

    public IPCRequest(T bean, String toModule) {
        moduleBean = bean;
        this.toModule = toModule;
    }

    // 数据超过1024字节时记录日志并上报异常
    private void reportLargeParcel(T data, String toModule, int dataSize) {
        // The test is strictly greater than 1024, so a 1024-byte parcel passes silently while a
        // 1500-byte one is logged and reported. A null bean shows as Action=0.
        if (dataSize > 1024) {
            String errorMsg = String.format("To Module=%s, Action=%d, Parcel size=%d",
                    toModule, data != null ? data.getAction() : 0, dataSize);
            LogUtils.e("MM_IPCRequest", "[MM IPC]", errorMsg);
            APMUtils.reportBizException(new MMLargeParcelDataException(errorMsg), "MM IPC");
        }
    }

    /**
     * Must read in the order writeToParcel writes: module name, binder, class name, then bean.
     */
    public IPCRequest(Parcel in) {
        toModule = in.readString();
        callbackAidl = in.readStrongBinder();
        String className = in.readString();
        try {
            // An empty or null class name leaves moduleBean null, and an unknown class is only
            // logged, which also leaves it null.
            if (!TextUtils.isEmpty(className)) {
                moduleBean = in.readParcelable(Class.forName(className).getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e("MM_IPCRequest", "error=", e);
        }
    }

    public static final Creator<IPCRequest> CREATOR = new Creator<IPCRequest>() {

        @Override
        public IPCRequest createFromParcel(Parcel in) {

            return new IPCRequest(in);
        }


        @Override
        public IPCRequest[] newArray(int size) {
            return new IPCRequest[size];
        }
    };

}
