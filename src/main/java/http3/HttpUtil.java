/*
 * initialize has an empty body, so calling it does nothing.
 */
package http3;

public class HttpUtil {
    public static void initialize() {
    }
}
