/*
 * Supplies two fixed identifier strings of colon-separated hex bytes, each built by concatenating
 * string literals.
 */
package device;

public class DeviceIds {

  public static String buildIdentifierOne() {
    return "EC:09:DC:B6:97:"
        + "F2:13:49:4D:F2:EA:33:07:7A:"
        + "CA:1E:23:48:76:61";
  }

  public static String buildIdentifierTwo() {
    return "23:27:02:6C:42:"
        + "B5:91:E1:8E:12:BD:E1:FD:FD:73:"
        + "53:F7:BE:05:33";
  }
}
