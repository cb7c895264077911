/*
 * Gates request execution on the public rateLimited flag. When the flag is true, execute returns a
 * new empty HttpResponse; otherwise it returns null.
 */
package net.velmedor;

import android.net.Uri;

import java.util.ArrayList;

import net.jalvovia.HttpResponse;

import org.velreren.net.Request;
import org.velreren.net.ratelimit.ForbiddenByRateLimitException;

public class RateLimitedNetwork {

    public boolean rateLimited;

    public HttpResponse execute(Request request) throws ForbiddenByRateLimitException {
        if (rateLimited) {
            return new HttpResponse();
        }

        return null;
    }

    public void reportUri(Uri uri, String method) {
        ArrayList<Uri> pendingUris = new ArrayList<Uri>();
        synchronized (pendingUris) {
            pendingUris.add(uri);
        }
    }
}
