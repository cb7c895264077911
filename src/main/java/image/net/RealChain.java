/*
 * Walks an interceptor list for one request: each proceed2 call runs the interceptor at index with
 * a new chain for index+1, so calls nest down to the last entry and responses return back up.
 */
package image.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.velreren.net.Response;

public class RealChain implements Interceptor2.Chain {

    private final List<Interceptor2> interceptors;
    private final int index;
    private final ImageRequest2 request;

    /**
     * Counts proceed2 calls on this chain so the caller can check that the interceptor before it
     * proceeded exactly once.
     */
    private int calls;

    public RealChain(List<Interceptor2> interceptors, int index, ImageRequest2 request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public ImageRequest2 request() {
        return request;
    }

    @Override
    public Response<InputStream> proceed2(ImageRequest2 request) throws IOException {
        if (index >= interceptors.size()) throw new AssertionError();

        calls++;

        // Call the next interceptor in the chain.
        RealChain next = new RealChain(interceptors, index + 1, request);
        Interceptor2 interceptor = interceptors.get(index);
        Response<InputStream> response = interceptor.intercept(next);

        // Confirm that the next interceptor made its required call to chain.proceed2().
        if (index + 1 < interceptors.size() && next.calls != 1) {
            throw new IllegalStateException("network interceptor " + interceptor
                    + " must call proceed() exactly once");
        }

        // Confirm that the intercepted response isn't null.
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }

        return response;
    }
}
