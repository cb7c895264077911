package com.velreren.cartoon.imbase;

/**
 * Reads chat times written as text.
 */
public final class ChatTimeHelper {

    public static final ChatTimeHelper INSTANCE = new ChatTimeHelper();

    private ChatTimeHelper() {
    }

    /** The time (ms) the text holds as a number, or 0 when it holds none. */
    public long parseTime(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
