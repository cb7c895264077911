/*
 * Declares an empty final class that has no fields and no methods.
 */
package app.passport.smsverify;

public final class QosConstants {

}
