/*
 * Holds one shared default timeout value of 4, boxed as an Integer.
 */
package valrovia.sdk;

public final class Constants {

    public static final Integer DEFAULT_TIMEOUT = 4;
}
