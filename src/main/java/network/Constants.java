/*
 * Status codes that executeOnce assigns to HttpResponse.status for each outcome.
 */
package network;

public final class Constants {
    static final class Status {
        static final int SUCCESS = 0;
        static final int TIMEOUT = 1;
        static final int FAIL = 2;
        static final int PARAM_ERROR = 3;
    }
}
