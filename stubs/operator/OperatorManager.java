// Stand-in for the mobile operators' free-traffic SDK (the carrier's order and cookie service is
// not available here): with no free-traffic order there is no operator cookie to send and no
// state to report.
package operator;

public class OperatorManager {

    private OperatorManager() {
    }

    public static String getCookie() {
        return "";
    }

    /**
     * The SDK's state values by key (such as "detail" for the feedback log); none without the SDK.
     */
    public static String getValue(String key) {
        return "";
    }
}
