/*
 * Base class for click listeners, which receive an integer click type.
 */
package webview.util;

public abstract class ButtonClickObserver {
    public static int MODE_PRIMARY = 1;
    public static int MODE_SECONDARY = 2;
    public static int MODE_NONE = 0;

    public abstract void onButtonClick(int type);

}
