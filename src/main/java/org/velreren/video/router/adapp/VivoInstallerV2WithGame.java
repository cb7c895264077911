/*
 * Wraps a ServiceConnection that turns the connected binder into an IServiceInterface and keeps it
 * in service. Work stored in pendingAction before the connection arrives runs once on connect and
 * is then cleared. A disconnect sets service back to null.
 */
package org.velreren.video.router.adapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velreren.baselib.vivoinstaller.IServiceInterface;

public class VivoInstallerV2WithGame {

    private final String logTag = VivoInstallerV2WithGame.class.getSimpleName();
    IServiceInterface service;
    Context context;
    ServiceConnection serviceConnection;

    public VivoInstallerV2WithGame(Context context) {
        this.context = context;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VivoInstallerV2WithGame.this.service = IServiceInterface.Stub.asInterface(service);
                if (pendingAction != null) {
                    pendingAction.run();
                    // Cleared after running so a later reconnect does not repeat the same action.
                    pendingAction = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                VivoInstallerV2WithGame.this.service = null;
            }
        };
    }

    Runnable pendingAction;
}
