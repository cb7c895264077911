/*
 * Base for request parameters that can carry an interceptor, which is applied to each built
 * request.
 */
package app.net.request;

import org.velreren.net.dispatcher.IHttpInterceptor;

public abstract class RequestHolder
{
    public IHttpInterceptor interceptor;
}
