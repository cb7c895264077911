package responseparser;

import app.http3.ValidatingParser;

/**
 * A parser that decides itself which answers are success data and can also produce its value
 * from the request's url and method alone, without an answer body (the adapter hands it on as a
 * LoadableConverter).
 */
public interface ResponseParser<T> extends ValidatingParser<T> {

    /** The value for the url and method without a body; failures are thrown. */
    T loadData(String url, String method) throws Exception;
}
