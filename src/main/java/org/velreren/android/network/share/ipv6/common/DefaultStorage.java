package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.content.SharedPreferences;

import ipv6core.Gradient;

public class DefaultStorage implements Gradient, IStorage, app.ipv6.Storage2 {

    private Context context;

    public DefaultStorage(Context context) {
        // Keeps the application context so a short-lived Activity is not held by the background
        // thread.
        this.context = context.getApplicationContext();
    }

    @Override
    public void save(final String key, final String value) {
        // apply() updates the preferences in memory at once, in call order, and writes to disk in
        // the background.
        Runnable dataLayer = new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.apply();
            }
        };
        dataLayer.run();
    }

    /** Reads what save stored under the key ("default" preferences), or null. */
    @Override
    public String read(String key) {
        SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }
}
