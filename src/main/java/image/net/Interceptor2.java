/*
 * Steps around an image request: each receives a chain, may pass on a changed request, and returns
 * the response.
 */
package image.net;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.net.Response;

public interface Interceptor2 {
    Response<InputStream> intercept(Chain chain) throws IOException;

    interface Chain {
        ImageRequest2 request();

        Response<InputStream> proceed2(ImageRequest2 request) throws IOException;

    }
}
