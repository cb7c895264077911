/*
 * Stand-in for the upload-token request of the app's own upload server, which can't be had here.
 * Callers only construct it and hand it to CartoonRequestManager; it carries no address, so the
 * request fails and the callers take their token-failure path.
 */
package app.program;

import lanmetra.RequestParams;

public class AuthorizeUrlBuilder extends RequestParams<Object> {
}
