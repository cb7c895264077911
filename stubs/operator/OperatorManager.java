// Stand-in for the mobile operators' free-traffic SDK (the carrier's order and cookie service is
// not available here): with no free-traffic order there is no operator cookie to send.
package operator;

public class OperatorManager {

    private OperatorManager() {
    }

    public static String getCookie() {
        return "";
    }
}
