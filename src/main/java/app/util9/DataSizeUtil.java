/*
 * Turns a byte count into a short size label. Anything up to 1 MiB shows as "1M", up to 1 GiB as
 * whole megabytes, and above that as gigabytes with one decimal; zero or negative input gives an
 * empty string.
 */
package app.util9;

import java.text.DecimalFormat;

public class DataSizeUtil {
    public static String formatFileSize(long length) {
        if (length > 0) {
            if (length<=1048576) {
                return "1M";
            } else if (length > 1048576 && length <= 1073741824) {
                // Integer division truncates, so 3,500,000 bytes gives 3M.
                return length / 1048576 + "M";
            } else if (length>1073741824) {
                float gb = length / Float.valueOf("1073741824");
                return new DecimalFormat("#.0").format(gb) + "G";
            }
        }
        return "";
    }
}
