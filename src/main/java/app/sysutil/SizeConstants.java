/*
 * Byte multiples of 1024 held as ints; gb, 1024³, still fits an int.
 */
package app.sysutil;

public class SizeConstants {
    public static int kb = 1024;
    public static int mb = kb * kb;
    public static int gb = mb * kb;
}
