/*
 * Declares an HTTP transport that performs a request with extra headers and returns a response,
 * and reports its own name.
 */
package net.jalvovia;

import java.io.IOException;
import java.util.Map;

import net.base.HttpResponse;
import org.velreren.net.Request;
import org.velreren.net.exception.AuthFailureException;

public interface HttpStack {
    HttpResponse perform(Request<?> request, Map<String, String> headers) throws IOException, AuthFailureException;

    String getName();
}
