/*
 * Integer resource identifiers for two layouts, kept as named constants.
 */
package payment.res;

public final class ResLayout {

    public static final int layoutMain = 2131558623;
    public static final int layoutSub = 2131560068;
}
