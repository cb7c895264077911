/*
 * Checks for and reads text files in the app's private files directory, resolved through a
 * statically held application context. Both methods catch every failure, log it through Logger2
 * and return a neutral value (false or an empty string), so a caller cannot tell a missing file
 * from an unreadable one.
 */
package cupid;

import com.norvabex.unionsdk.QiUnion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileUtil2 {
    public static boolean fileExists2(String str) {
        try {
            // The name is resolved relative to getFilesDir(), so a nested name such as "a/b.txt"
            // points into a subfolder there.
            return new File(QiUnion.appContext.getFilesDir(), str).exists();
        } catch (Exception e) {
            Logger2.logException("fileExists():", e);
            return false;
        }
    }
    public static String readFile(String str) {
        try {
            File file = new File(QiUnion.appContext.getFilesDir(), str);
            if (!file.exists()) {
                return "";
            }
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                try {
                    StringBuilder sb = new StringBuilder();
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        sb.append(line);
                        // Every line, the last included, gets "\n" appended, so a file holding
                        // "a\r\nb" comes back as "a\nb\n".
                        sb.append("\n");
                        line = bufferedReader.readLine();
                    }
                    String content = sb.toString();
                    bufferedReader.close();
                    return content;
                } catch (Throwable error) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            } catch (Exception e) {
                Logger2.logException("bufferedWriterMethod():", e);
                return "";
            }
        } catch (Throwable throwable) {
            Logger2.logException("bufferedWriterMethod():", throwable);
            return "";
        }
    }
}
