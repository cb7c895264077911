package app.device4;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceConnectionWaiter implements ServiceConnection {
    public boolean isWaited;
    public final LinkedBlockingQueue<IBinder> mBlockingQueue;

    public ServiceConnectionWaiter() {
        // Capacity 1: a later onServiceConnected call replaces a binder that has not yet been
        // taken.
        this.mBlockingQueue = new LinkedBlockingQueue<>(1);
        this.isWaited = false;
    }

    // Blocks until the service delivers its binder; may only be called once
    public IBinder waitForBinder() throws InterruptedException {
        if (!this.isWaited) {
            this.isWaited = true;
            return this.mBlockingQueue.take();
        }
        // A second call throws, even when the first call ended with an interruption.
        throw new IllegalStateException();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.mBlockingQueue.clear();
            this.mBlockingQueue.put(binder);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
