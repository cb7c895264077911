/*
 * Contract for the send policies: two boolean checks on a request, one against a failure and one
 * without, decide whether a policy applies, and two hooks then adjust the OkHttp client and
 * request builders.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

/**
 * <pre>
 *       作用：发送策略的接口。
 * </pre>
 */

public interface SendPolicy {
    boolean matchesError(Request req, HttpException error);

    void configureClient(Request req, OkHttpClient.Builder clientBuilder);

    void configureRequest(Request req, okhttp3.Request.Builder requestBuilder);

    boolean isAvailable(Request req);
}
