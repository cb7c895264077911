package app.util5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers of the usage statistics: every value of a statistics record goes out URL-encoded,
 * and activities are recorded under their simple class name.
 */
public final class BankCardListView {

    private BankCardListView() {
    }

    /** The value URL-encoded as UTF-8; "" for null. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The activity's simple class name ("a.b.MainActivity" gives "MainActivity"); "" for null. */
    public static String formatActivity(String activityName) {
        if (activityName == null) {
            return "";
        }
        int dot = activityName.lastIndexOf('.');
        return dot >= 0 ? activityName.substring(dot + 1) : activityName;
    }
}
