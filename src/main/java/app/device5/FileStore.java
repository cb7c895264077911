/*
 * readFile answers an empty string for every name; writeFile has an empty body.
 */
package app.device5;

import android.content.Context;

public class FileStore {

    public static String readFile(Context context, String name) {
        return "";
    }

    public static void writeFile(Context context, String name, String value) {

    }


}
