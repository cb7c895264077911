/*
 * Exposes the module system to other processes through a binder: onBind hands out a
 * ModuleManagerAidl stub whose two calls look up the target module in ModuleManager and forward
 * the request's bean to it. Results and callback payloads are wrapped in an IPCResponse, as
 * Parcelable data when possible and otherwise as Serializable data. Callbacks travel back over a
 * CallbackAidl binder carried inside the request. The overridden onTransact is the entry point for
 * every incoming call, so runtime failures in either method end up in its handler.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import keep.KeepAnnotation;

import java.io.Serializable;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

/**
 * HostService是和其他进程的通信桥梁，核心实现为ModuleManager
 */
@KeepAnnotation
public class HostService extends Service{

    private final static String TAG="HostService";

    /**
     * Creates a new stub object on every call; nothing here caches it.
     */
    private ModuleManagerAidl.Stub initBinder(){
        return new ModuleManagerAidl.Stub() {
            @Override
            public IPCResponse getDataFromModule(final IPCRequest request) throws RemoteException {
                // The module is fetched with false as the second argument and used directly; a
                // null result from the module leaves the response empty rather than failing.
                Object r = ModuleManager.getInstance().getModule(request.getToModule(), false).getDataFromModule(request.getModuleBean());
                IPCResponse response = new IPCResponse<>();
                if (r != null) {
                    // Parcelable is tested first, so a result that is both Parcelable and
                    // Serializable is sent as parcel data.
                    if (r instanceof Parcelable) {
                        response.setParcelData((Parcelable) r);
                    } else if (r instanceof Serializable) {
                        response.setSerializeableData((Serializable) r);
                    } else {
                        // This exception is caught by the onTransact override below, reported, and
                        // rethrown only in debug builds.
                        throw new IllegalArgumentException("getDataFromModule not support result...");
                    }
                }
                return response;
            }

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
            {
                // Any RuntimeException from the dispatched methods is sent to APM. In debug builds
                // it is rethrown so the failure stays visible; otherwise the call simply returns
                // false instead.
                boolean ret = true;
                try{
                    ret = super.onTransact(code, data, reply, flags);
                }catch(RuntimeException e){
                    APMUtils.reportBizException(e, "onTransact error");
                    if(LogUtils.isDebug()){
                        throw e;
                    }else {
                        ret = false;
                    }
                }
                return ret;
            }

            @Override
            public void sendDataToModule(final IPCRequest request) throws RemoteException {
                // A null request is logged and dropped, and the caller gets no error.
                if (request == null) {
                    LogUtils.v(TAG, "sendDataToModule but mRequest is null");
                    return;
                }
                LogUtils.v(TAG, "sendDataToModule:", request.toString());
                // Without a callback binder the request is fire-and-forget: the module gets only
                // the bean.
                if (request.getCallbackAidl() == null) {
                    ModuleManager.getInstance().getModule(request.getToModule(), false).sendDataToModule(request.getModuleBean());
                    return;
                }
                // The binder from the request is turned into a CallbackAidl; across processes this
                // is a proxy, so each onFail or onSuccess below is a binder call back into the
                // requesting process.
                final CallbackAidl callbackAidl = CallbackAidl.Stub.asInterface(request.getCallbackAidl());
                ModuleManager.getInstance().getModule(request.getToModule(), false).sendDataToModule(request.getModuleBean(), new Callback<Object>() {
                    @Override
                    public void onFail(Object error) {
                        IPCResponse response = new IPCResponse<>();
                        try {
                            // Errors are flattened to their toString text, and a null error
                            // becomes the fixed text "unknow error!", so the other side always
                            // receives a Serializable string here.
                            response.setSerializeableData(error != null ? error.toString() : "unknow error!");
                            callbackAidl.onError(response);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "error=", e);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (callbackAidl != null) {
                            IPCResponse response = new IPCResponse<>();
                            // A null result still produces a call to the remote onSuccess, with an
                            // empty IPCResponse.
                            if (result != null) {
                                if (result instanceof Parcelable) {
                                    response.setParcelData((Parcelable) result);
                                } else if (result instanceof Serializable) {
                                    response.setSerializeableData((Serializable) result);
                                } else {
                                    LogUtils.e(TAG, "sendDataToModule not support result...", request.toString());
                                    // This throw leaves onSuccess on whichever thread the module
                                    // invoked the callback, and the remote onSuccess is then not
                                    // called for this request.
                                    throw new IllegalArgumentException("sendDataToModule not support result...");
                                }
                            }
                            // A RemoteException from the callback is only logged; the module is
                            // not told.
                            try {
                                callbackAidl.onSuccess(response);
                            } catch (RemoteException e) {
                                LogUtils.e(TAG, "error=", e);
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v(TAG,"HostService onBind....");
        return initBinder();
    }
}
