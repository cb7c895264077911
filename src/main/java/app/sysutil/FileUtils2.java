/*
 * Static helpers that turn a decimal rate string into a numerator/denominator pair, close streams
 * and count a class's depth in its hierarchy. They also read a whole file as bytes or as text and
 * check the Android API level. Both readers close their streams through closeStream on each path
 * and report an exception by returning null; readText also logs through Logger2.
 */
package app.sysutil;

import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {


    /**
     * Returns {numerator, denominator}, where the denominator is 10 to the number of characters
     * after the first dot. For example, "0.25" gives cnt 2, denominator 100 and {25, 100}, while
     * ".5" gives {5, 10}.
     */
    public static int[] parsePercent(String rate) {
        int value = 100;
        int[] values = new int[]{0, value};
        try {
            double d = Double.parseDouble(rate);
            // Values outside 0..1 are clamped, so "2" gives {100, 100} and "-3" gives {0, 100}.
            if (d > 1.0d) {
                d = 1.0d;
            } else if (d < 0.0d) {
                d = 0.0d;
            }
            if (d == 1.0d) {
                values[0] = 100;
                values[1] = 100;
                return values;
            } else if (d == 0.0d) {
                values[0] = 0;
                values[1] = 100;
                return values;
            } else {
                int pos = rate.indexOf('.');
                int cnt = (rate.length() - pos) - 1;
                // A dot in the last position leaves cnt at 0 and no digits to scale by, so the
                // fallback {0, 100} is used.
                if (cnt <= 0) {
                    values[0] = 0;
                    values[1] = 100;
                    return values;
                }
                int denom = (int) Math.pow(10.0d, (double) cnt);
                values[1] = denom;
                values[0] = (int) (((double) denom) * d);
                return values;
            }
        } catch (Exception e) {
            values[0] = 0;
            values[1] = 100;
            return values;
        }
    }

    /**
     * Swallows IOException silently, unlike closeStream, which prints its stack trace.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Counts the class plus each superclass below Object. A class extending Object directly gives
     * 1, a class extending such a class gives 2, and null gives 1.
     */
    public static int classDepth(Class<?> clazz) {
        int depth = 1;
        while (true) {
            if (clazz != null && clazz.getSuperclass() != Object.class) {
                clazz = clazz.getSuperclass();
                depth++;
            } else {
                return depth;
            }
        }
    }

    /**
     * Copies the file into memory in 1024-byte chunks. Any Exception prints a stack trace and
     * returns null, while an Error is rethrown after the streams are closed.
     */
    public static byte[] readBytes(File file) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int len = fileInputStream.read(buf);
                if (len != -1) {
                    outputStream.write(buf, 0, len);
                } else {
                    byte[] tmp = outputStream.toByteArray();
                    closeStream(fileInputStream);
                    closeStream(outputStream);
                    return tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                closeStream(fileInputStream);
            }
            if (outputStream != null) {
                closeStream(outputStream);
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                closeStream(fileInputStream);
            }
            if (outputStream != null) {
                closeStream(outputStream);
            }
            throw th;
        }
    }

    /**
     * Returns null when the file does not exist or reading fails. Line breaks are dropped, so
     * lines "a" and "b" come back as "ab".
     */
    public static String readText(File file) {
        StringBuilder content = null;
        BufferedReader reader = null;
        try {
            if (!file.exists()) {
                return null;
            }
            reader = new BufferedReader(new FileReader(file));
            content = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                content.append(line);
            }
            closeStream(reader);
            return content.toString();
        } catch (Exception e) {
            Logger2.error("Utils", "get file content failed, " + file.getAbsolutePath());
            if (reader != null) {
                closeStream(reader);
            }
            return null;
        } catch (Throwable th) {
            if (reader != null) {
                closeStream(reader);
            }
            throw th;
        }
    }


    /**
     * True for API level 30 and below.
     */
    public static boolean isLegacySdk() {
        return Build.VERSION.SDK_INT <= 30;
    }

    /**
     * True only for API levels 24 through 30 inclusive.
     */
    public static boolean isMidSdk() {
        return Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 30;
    }

    public static void closeStream(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
