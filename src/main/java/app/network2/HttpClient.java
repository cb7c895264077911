/*
 * Executes a Request2 and returns its Response2, failing with IOException.
 */
package app.network2;

import java.io.IOException;

public interface HttpClient {
    Response2 execute(Request2 request) throws IOException;
}
