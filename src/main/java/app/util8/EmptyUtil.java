package app.util8;

/** Utility class for empty utility operations. */
public class EmptyUtil {
    public static String emptyText(){
        return "";
    }
}
