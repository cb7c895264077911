/*
 * Collects error code strings, including -1, in one public static array shared by all callers.
 */
package app.pay.channel;

public class ErrorCodes {

    public static final String[] errorCodes = {"84", "404", "408", "414", "413", "412", "474", "426", "437",  "64",
        "380", "65", "427", "95", "477", "32", "378", "436", "70", "458", "459", "471", "478", "489", "-1"};

}
