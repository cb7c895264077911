/*
 * Holds one ConnectBaseImpl created at class load, plus a no-argument completion callback.
 */
package app.agconnect;

import impl.ConnectBaseImpl;

public abstract class ConnectBase {

    private static final ConnectBase INSTANCE = new ConnectBaseImpl();

    public interface FinishCallback {
        void onFinish();
    }
}
