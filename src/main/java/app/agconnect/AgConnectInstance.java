/*
 * Static entry point that hands instance lookup and the one-time initialize call to
 * AgConnectInstanceImpl; initialize is synchronized on the class and logs before delegating, and
 * concrete instances must supply their options and Android context.
 */
package app.agconnect;

import android.content.Context;
import android.util.Log;

import impl.AgConnectInstanceImpl;

public abstract class AgConnectInstance {

    public static AgConnectInstance getDefaultInstance() {
        return AgConnectInstanceImpl.getDefaultInstance();
    }

    public static AgConnectInstance getInstance(AgConnectOptions options) {
        return AgConnectInstanceImpl.getInstance(options);
    }

    public static synchronized void initialize(final Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        AgConnectInstanceImpl.initialize(context);
    }

    public abstract AgConnectOptions getOptions();

    public abstract Context getContext();
}
