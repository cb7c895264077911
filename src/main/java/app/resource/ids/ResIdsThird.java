/*
 * Holds fixed integer resource ids for a message and two buttons.
 */
package app.resource.ids;

public final class ResIdsThird {
    public static final int messageId = 2131886936;

    public static final int positiveButtonId = 2131887094;

    public static final int negativeButtonId = 2131887124;
}
