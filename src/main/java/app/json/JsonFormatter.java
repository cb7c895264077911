/*
 * Pretty-prints a JSON string by inserting a newline and spaces after each opening bracket or
 * comma and before each closing bracket, editing a copy while it scans the original text.
 */
package app.json;

import android.text.TextUtils;

public class JsonFormatter {
    public static String format(String json) {
        // Empty or null input gives null, not an empty string.
        if (TextUtils.isEmpty(json)) return null;
        int offset = 0;
        int indentLevel = 0;
        // offset counts the characters inserted so far, so original index i sits at i + offset in
        // the builder, and each insertion adds one newline plus indentLevel spaces. Example: for
        // {"a":1} the brace at 0 adds 5 characters, then the closing brace at 6 is written at 11,
        // giving {, newline, four spaces, "a":1, newline, }.
        StringBuilder sb = new StringBuilder(json);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '[' || c == '{') {
                int pos = i + offset;
                indentLevel += 4;
                offset += indentLevel + 1;
                sb.insert(pos + 1, "\n" + makeIndent(indentLevel));
            } else if (c == ']' || c == '}') {
                // The level drops before inserting so a closing bracket lines up with the line
                // that opened it.
                indentLevel -= 4;
                int pos = i + offset;
                offset += indentLevel + 1;
                sb.insert(pos, "\n" + makeIndent(indentLevel));
            } else if (c == ',') {
                int pos = i + offset + 1;
                offset += indentLevel + 1;
                sb.insert(pos, "\n" + makeIndent(indentLevel));
            }
        }
        return sb.toString();
    }

    /**
     * Zero or a negative length gives an empty string.
     */
    private static String makeIndent(int length) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < length; n++) {
            sb.append(" ");
        }
        return sb.toString();
    }
}
