package app.netutil;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class NameSanitizer {
    public static final NameSanitizer instance = new NameSanitizer();

    private NameSanitizer() {
    }

    /**
     * Null or empty (after the trim step) becomes "default"; otherwise every character outside
     * letters, digits, underscore and hyphen becomes an underscore, e.g. "a b.c" gives "a_b_c".
     */
    public final String sanitize(String name) {
        CharSequence text = name;
        if (name != null) {
            text = StringsKt.trim(name).toString();
        }

        Object result = text;
        if (text == null) {
            result = "";
        }

        if (((CharSequence) result).length() == 0) {
            result = "default";
        } else {
            result = (new Regex("[^A-Za-z0-9_\\-]")).replace((CharSequence) result, "_");
        }

        return (String) result;
    }
}
