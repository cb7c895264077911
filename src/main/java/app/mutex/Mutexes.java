package app.mutex;

import concurrent.Token;

public final class Mutexes {
    /**
     * Fixed tokens shared by every caller; noOwner always returns the same instance.
     */
    private static final Token noOwnerToken = new Token("NO_OWNER");
    private static final Token alreadyLockedToken = new Token("ALREADY_LOCKED_BY_OWNER");

    public static final Semaphore2 createSemaphore(boolean locked) {
        return new SemaphoreImpl(locked);
    }

    // Bit 0 of mask set means "locked" was not given and falls back to false
    public static Semaphore2 createSemaphore(boolean locked, int mask, Object unused) {
        // Example: mask 1 with locked true still creates an unlocked semaphore; the last argument
        // is ignored.
        boolean actualLocked = (mask & 1) != 0 ? false : locked;
        return createSemaphore(actualLocked);
    }

    public static final Token noOwner() {
        return noOwnerToken;
    }
}
