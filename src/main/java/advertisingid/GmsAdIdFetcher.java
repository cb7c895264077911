/*
 * Reads the advertising ID over a raw binder connection to a service in the com.google.android.gms
 * package, without linking that library. fetchAdvertisingInfo binds with an explicit intent and
 * blocks in GmsServiceConnection until onServiceConnected passes the IBinder through a one-slot
 * queue. It then wraps the binder in AdIdServiceProxy, which builds Parcel transactions by hand
 * under the service's interface token. Results come back as an AdIdInfo, and after a successful
 * bind the service is unbound on both success and failure.
 */
package advertisingid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import device2.DeviceIdCollector;
import logging.Logger;

/**
 * 通过 Google play 的后台服务获取gaId和limit ad tracking
 */
public class GmsAdIdFetcher{

    /**
     * Must run off the main thread because awaitBinder blocks. It throws IOException when
     * bindService refuses, and rethrows any failure from the binder calls only after unbinding.
     */
    public static  AdIdInfo fetchAdvertisingInfo(Context context) throws  Exception{

        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw  new IllegalStateException("Cannot be called from the main thread");
        }

        GmsServiceConnection connection = new GmsServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            AdIdServiceProxy aidlServiceProxy = new AdIdServiceProxy(connection.awaitBinder());
            return new AdIdInfo(aidlServiceProxy.getAdvertisingId(), aidlServiceProxy.checkAdTrackingLimited(true));
        } catch (Exception exception) {
            throw exception;
        } finally {
            context.unbindService(connection);
        }
    }

    public static final class  AdIdInfo{

        private final String adId;
        private  final boolean adTrackingLimited;

        AdIdInfo(String adId, boolean adTrackingLimited) {
            this.adId = adId;
            this.adTrackingLimited = adTrackingLimited;
        }

        //gaId
        public String getAdId() {
            return adId;
        }
    }

    private static final class GmsServiceConnection implements ServiceConnection {

        boolean bound;

        private final LinkedBlockingQueue<IBinder> binderQueue;

        private GmsServiceConnection(){
            bound = false;
            // Capacity one: onServiceConnected clears the queue before put, so a reconnect
            // replaces a binder that is still waiting instead of blocking the callback.
            binderQueue = new LinkedBlockingQueue<>(1);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                binderQueue.clear();
                binderQueue.put(service);
            } catch (InterruptedException exception) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name){

        }

        /**
         * Single use: a second call throws IllegalStateException. When DeviceIdCollector reports
         * initialized, it waits at most 300 ms and returns null if no binder has arrived;
         * otherwise it waits with no limit.
         */
        public IBinder awaitBinder() throws InterruptedException{
            if (bound){
                throw new  IllegalStateException();
            }
            bound = true;
            boolean isSetGaidTimeout = DeviceIdCollector.isInitialized();
            Logger.log("QyContext_IQSDK_DeviceId","isSetGaidTimeout:",isSetGaidTimeout);
            if (isSetGaidTimeout){
                return binderQueue.poll(300,TimeUnit.MILLISECONDS);
            }
            return binderQueue.take();
        }
    }

    private static final class  AdIdServiceProxy implements IInterface{

        private  IBinder binder;

        public AdIdServiceProxy(IBinder binder){
            this.binder = binder;
        }

        @Override
        public  IBinder asBinder(){
            return this.binder;
        }

        public String  getAdvertisingId() throws RemoteException{
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, _data, _reply, 0);
                // readException rethrows an exception the remote side wrote into the reply, before
                // the string is read.
                _reply.readException();
                return _reply.readString();
            } finally {
                // Both parcels come from Parcel's pool and are returned in finally, even when
                // transact or readException throws.
                _reply.recycle();
                _data.recycle();
            }
        }

        public boolean checkAdTrackingLimited(boolean flag) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
                _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                _data.writeInt(flag ? 1 : 0);//不要漏掉这一行
                this.binder.transact(2, _data, _reply, 0);
                _reply.readException();
                // Any non-zero int in the reply counts as true.
                _result = 0 != _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

    }
}
