/*
 * Sends requests by submit or by execute, which returns an HttpResponse.
 */
package app.http3;

import com.velreren.net.adapter.HttpRequest;

public interface RequestDispatcher {

    <T> void submit(HttpRequest<T> request);

    <T> HttpResponse<T> execute(HttpRequest<T> request);

    <T> void cancel2(HttpRequest<T> request);
}
