/*
 * Builds a new OkHttpStack, with its own OkHttp client, from the given context and manager builder
 * on each call to create().
 */
package app.network3;

import android.content.Context;

import net.jalvovia.HttpStack;
import net.jalvovia.HttpStackFactory;

import org.velreren.net.HttpManager;

/**
 * OkHttp3 HTTP stack factory.
 */
public class OkHttpStackFactory implements HttpStackFactory {

    @Override
    public HttpStack create(Context ctx, HttpManager.Builder intentBuilder) {
        return new OkHttpStack(ctx, intentBuilder);
    }
}
