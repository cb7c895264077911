/*
 * Declares a factory that builds an HttpStack from a context and a manager builder.
 */
package net.jalvovia;

import android.content.Context;

import org.velreren.net.HttpManager;

public interface HttpStackFactory {
    HttpStack create(Context context, HttpManager.Builder configBuilder);
}
