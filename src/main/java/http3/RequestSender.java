/*
 * Implementations receive one fully configured HttpRequest2 through request.
 */
package http3;

public interface RequestSender {
    <T> void request(HttpRequest2 request);
}
