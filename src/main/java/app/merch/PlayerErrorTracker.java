package app.merch;

import com.velreren.video.child.utils.StringUtils;

import passport.util.ExceptionLogger;

/**
 * Keeps the last error and latches a flag once an error code of 15 has been seen.
 */
public class PlayerErrorTracker {
    private PlayerErrorV2 lastError;
    private boolean flagged;
    private boolean pending;

    /**
     * Returns the first "-" segment as an int, or -1 if it is empty or not numeric. For example,
     * "15-3-x" gives 15.
     */
    public static int parseErrorCode(String str) {
        str = splitSegment(str, 0, 3);
        if (StringUtils.isNotEmpty(str)) {
            try {
                return Integer.valueOf(str);
            } catch (NumberFormatException numberFormatException) {
                ExceptionLogger.log(numberFormatException);
                return -1;
            }
        }
        return -1;
    }

    // Returns the segment at the given index after splitting on "-", or "" if absent
    private static String splitSegment(String value, int index, int limit) {
        String string = "";
        // The limit caps the number of pieces, so with 3 the third piece keeps any further
        // dashes.
        if (!(StringUtils.isEmpty(value) || (value.split("-", limit)).length <= index)) {
            string = (value.split("-", limit))[index];
        }
        return string;
    }

    public void setError(PlayerErrorV2 playerErrorV2) {
        this.lastError = playerErrorV2;
        // An error only ever sets the flag, never clears it, so a later error does not reset it.
        if (playerErrorV2 != null && parseErrorCode(playerErrorV2.getCodeString()) == 15) {
            this.flagged = true;
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    /** Cleared once the user plays on past the network error layer. */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public PlayerErrorTracker() {
        this.flagged = false;
        this.pending = false;
    }
}
