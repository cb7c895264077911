/*
 * Stand-in for the content-report (tip-off) request of the app's own servers, which can't be had
 * here. The report dialog only constructs it and hands it to CartoonRequestManager with the
 * report's block, source, type, e-mail and category; it carries no address, so no report is sent.
 */
package app.program;

import lanmetra.RequestParams;

public class TipoffUrlBuilder extends RequestParams<Object> {
}
