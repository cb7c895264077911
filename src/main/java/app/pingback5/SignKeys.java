/*
 * Holds the parameter-name lists PingbackFactory passes to setSignatureKeys for each pingback
 * kind.
 */
package app.pingback5;

final class SignKeys {
    static final String[] qosKeys = new String[]{"t", "ct"};
    static final String[] basicKeys = new String[]{"t"};
    static final String[] eventKeys = new String[]{"ct"};
    static final String[] fullKeys = new String[]{"t", "rpage", "block", "rseat"};
}
