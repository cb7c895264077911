package app.codec3;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Device description and lookup helpers for codec selection and its log lines.
 */
public class CodecUtils {

    /******
     * 设备型号
     */
    public static final String device = Build.DEVICE;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;

    /**
     * Read once at class load; empty when the property is absent or the lookup fails.
     */
    public static final String marketName = getSystemProperty("ro.product.marketname");
    public static final String socModel = getSystemProperty("ro.soc.model");


    public static final String cpuModel = readCpuModel();

    /*****
     * 设备总览
     */
    public static final String deviceSummary = device + ", " + model + ", " + manufacturer + ", " + marketName + ", " + socModel + ", " + cpuModel + ", " + Build.VERSION.SDK_INT;

    /**
     * Set to -1 here and not read by any code shown.
     */
    private static int checkState = -1;


    /**
     * SystemProperties is reached by reflection; any failure yields an empty string, never null.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            return (String) method.invoke(clazz, key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the text after the colon of the first "Processor" line, untrimmed; empty if there is
     * none, or the line has more than one colon, or the file cannot be read.
     */
    private static String readCpuModel() {
        String line = "";
        BufferedReader bufferedReader = null;
        String cpum = "";
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("Processor")) {
                    String[] array = line.split(":");
                    if (array.length == 2) {
                        cpum = array[1];
                    }
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpum;
    }


    public static boolean isVideoType(String mine) {
        return "video".equals(getMediaType(mine));
    }


    /**
     * Unlisted values map to "res-unknow"; the gaps between listed values are not named.
     */
    public static String resolutionName(int resolution) {
        if (7 == resolution) {
            return "8k";
        }
        if (6 == resolution) {
            return "4k";
        }
        if (4 == resolution) {
            return "1080p";
        }
        if (3 == resolution) {
            return "720p";
        }
        return "res-unknow";
    }

    /**
     * Values group by codec family: 0-2, 11-12, 21-22, 31-32, with 8-bit and 10-bit variants.
     */
    public static String codecName(int codec) {
        if (0 == codec) {
            return "h264-8bit";
        }
        if (1 == codec) {
            return "h265-8bit";
        }
        if (2 == codec) {
            return "h265-10bit";
        }
        if (11 == codec) {
            return "av1-8bit";
        }
        if (12 == codec) {
            return "av1-10bit";
        }
        if (21 == codec) {
            return "vp9-8bit";
        }
        if (22 == codec) {
            return "vp9-10bit";
        }
        if (31 == codec) {
            return "h266-8bit";
        }
        if (32 == codec) {
            return "h266-10bit";
        }
        return "codec-unknow";
    }

    public static String fpsName(int fpsType) {
        if (1 == fpsType) {
            return "25fps";
        }
        if (2 == fpsType) {
            return "60fps";
        }
        return "fps-unknow";
    }


    // Interval arithmetic.

    /**
     * Returns {@code ceil(x / y)}.
     *
     * @param x The numerator (any number).
     * @param y The denominator (any positive number).
     * @return The ceiling of the quotient.
     */
    public static int ceilDiv(int x, int y) {
        // Valid only for y > 0 and x >= 0 without overflow; e.g. ceilDiv(1080, 16) = (1080+15)/16
        // = 68. Negative x rounds toward zero, not up.
        return ((x + y) - 1) / y;
    }


    // Text formatting.

    /**
     * Converts the ASCII upper-case letters of a string to lower case.
     *
     * @param str The string to convert.
     * @return The converted string, or {@code str} itself if it has no upper-case ASCII letter.
     */
    public static String toLowerCaseAscii(String str) {
        // Copies the string only once an upper-case letter is found, so strings already in lower
        // case are returned as the same instance.
        int stringLength = str.length();
        for (int i = 0; i < stringLength; i++) {
            if (isUpperCaseLetter(str.charAt(i))) {
                char[] charArray = str.toCharArray();
                for (; i < stringLength; i++) {
                    char charAtI = charArray[i];
                    if (isUpperCaseLetter(charAtI)) {
                        // Flipping bit 0x20 turns 'A'..'Z' into 'a'..'z'; safe only because the
                        // check above limits it to those letters.
                        charArray[i] = (char) (charAtI ^ 0x20);
                    }
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Returns whether {@code c} is an ASCII upper-case letter.
     */
    public static boolean isUpperCaseLetter(char c) {
        return (c >= 'A' && c <= 'Z');
    }

    /**
     * Returns the media type for the provided {@code mimeType}, or {@code null} if {@code mimeType}
     * is null or is not of the form {@code "{type}/{sub-type}"}. For example, "video/avc" will
     * return "video".
     *
     * @param mimeType The mimeType from which to extract the type.
     */
    private static String getMediaType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int indexOfSlash = mimeType.indexOf('/');
        if (indexOfSlash == -1) {
            return null;
        }
        return mimeType.substring(0, indexOfSlash);
    }

    /**
     * Returns whether the top-level type of the provided {@code mimeType} is "audio".
     *
     * @param mimeType A mimeType in the form {@code "{type}/{sub-type}"}.
     */
    public static boolean isAudioType(String mimeType) {
        return "audio".equals(getMediaType(mimeType));
    }

}
