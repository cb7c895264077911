package com.velreren.net.adapter;

/**
 * Runs the adapter's requests on the network stack that NetworkManager holds: execute answers
 * synchronously, sendRequest delivers to the request's callback, cancel stops a request in flight.
 */
public interface INetworkOperator {

    <T> HttpResponse<T> execute(HttpRequest<T> request);

    <T> void sendRequest(HttpRequest<T> request);

    <T> void cancel(HttpRequest<T> request);
}
