/*
 * Static share fields with no instance state; the strings start empty and pathStack starts null.
 */
package app.share2;

import java.util.Stack;

public class ShareState {
    public static String shareTitle = "";
    public static String shareDescription = "";
    public static String shareImage = "";

    public static String lastUrl = "";

    public static Stack<String> pathStack;
}
