package com.mob.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Base of the vendor OAID readers. A vendor either overrides queryOaid (content providers,
 * reflection) or names its id service through createIntent and reads the answer from the bound
 * binder in parseBinder. The OAID read first is cached; cacheOaid replaces it when the vendor
 * reports a change.
 */
public abstract class DeviceIdProvider {

    /** The application context the provider reads through. */
    protected Context activity;

    /** The calling package, filled by the providers whose service wants it. */
    protected String packageName;

    private volatile String cachedOaid;

    public DeviceIdProvider(Context context) {
        this.activity = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** The cached OAID, or a fresh read when none is cached yet; null when none can be read. */
    public String getOaid() {
        String oaid = cachedOaid;
        if (oaid != null && oaid.length() > 0) {
            return oaid;
        }
        try {
            IdResult result = queryOaid();
            if (result != null) {
                cacheOaid(result.oaid);
                return result.oaid;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    protected void cacheOaid(String oaid) {
        cachedOaid = oaid;
    }

    /** The vendor's id service to bind, or null for providers that read it another way. */
    protected Intent createIntent() {
        return null;
    }

    /** How long to wait for the id service to connect. */
    protected long getTimeoutMillis() {
        return 1000L;
    }

    /** Reads the result from the connected id service's binder. */
    protected IdResult parseBinder(IBinder binder) {
        return null;
    }

    /**
     * Binds the service of createIntent, waits up to getTimeoutMillis for its binder, hands it to
     * parseBinder and unbinds; null when there is no service or it does not connect in time.
     */
    protected IdResult queryOaid() {
        Intent intent = createIntent();
        if (intent == null || activity == null) {
            return null;
        }
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return null;
            }
            IBinder binder = binders.poll(getTimeoutMillis(), TimeUnit.MILLISECONDS);
            return binder != null ? parseBinder(binder) : null;
        } catch (Throwable t) {
            return null;
        } finally {
            try {
                activity.unbindService(connection);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * One AIDL call on the id service: the interface token, then the string arguments, then
     * transaction code; the answer's string, or null when the call fails. name only labels the
     * call.
     */
    protected String callService(String name, IBinder binder, String descriptor, int code, String... args) {
        if (binder == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (args != null) {
                for (String arg : args) {
                    data.writeString(arg);
                }
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable t) {
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
