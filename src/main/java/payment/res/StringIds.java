/*
 * Holds one integer resource identifier, named styleTheme, as a constant.
 */
package payment.res;

public final class StringIds {

    public static final int styleTheme = 2131821620;
}
