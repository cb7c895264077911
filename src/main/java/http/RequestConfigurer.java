/*
 * Single-method hook for adjusting a request, with HttpConfig as the shared DEFAULT.
 */
package http;

import com.velreren.qytraffic.net.HttpRequest;

public interface RequestConfigurer
{
    RequestConfigurer DEFAULT = new HttpConfig();

    void configure(HttpRequest request);
}
