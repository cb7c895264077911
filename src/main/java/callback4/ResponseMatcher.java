/*
 * Declares a check that decides whether an HTTP response, together with its metadata, is accepted.
 */
package callback4;

import okhttp3.Response;

public interface ResponseMatcher {
	boolean accept(Response response, MetadataHolder metadata) throws Exception;
}
