/*
 * Builds a process-wide text log in memory, each append adding a line made of the current date,
 * the title and the text.
 */
package app.log7;

import android.text.TextUtils;

import java.util.Date;

public class LogBuffer {

    private static String buffer = "";

    public static void append(String title,String text){
        if(TextUtils.isEmpty(buffer)){
            buffer = "";
        }
        // Each call rebuilds the whole string, so the cost grows with the log's length, and
        // nothing here ever trims the buffer.
        buffer = buffer + new Date() + " " + title + "," + text + "\n";
    }
}
