/*
 * Request parameter whose body RequestExecutor attaches only when the HTTP method is POST.
 */
package app.net.request;

import app.http2.RequestBodySpec;

public abstract class BodyRequest
    extends RequestHolder
{
    public RequestBodySpec body;
}
