/*
 * Eight mutable pieces that AesUtil joins into its default key and IV; changes made after first
 * use are ignored, because AesUtil caches both.
 */
package pay.crypto;

public class KeyParts {
    public static String keyPart1 = "X1";
    public static String keyPart2 = "X2";
    public static String keyPart3 = "X3";
    public static String keyPart4 = "X4";
    public static String keyPart5 = "X5";
    public static String keyPart6 = "X6";
    public static String keyPart7 = "X7";
    public static String keyPart8 = "X8";
}
