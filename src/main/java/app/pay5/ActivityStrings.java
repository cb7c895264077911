/*
 * Formats a string resource through the context's activity, returning null when either one is
 * missing.
 */
package app.pay5;

public class ActivityStrings {

    public static String getString(PayContext context, int resId, Object... formatArgs) {
        if (context == null || context.getActivity() == null) {
            return null;
        }
        return context.getActivity().getString(resId, formatArgs);

    }
}
