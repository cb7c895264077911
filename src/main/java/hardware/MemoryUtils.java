package hardware;

/**
 * Memory size conversions.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** Bytes as megabytes (1 MB = 1024 * 1024 bytes), with the fraction kept. */
    public static float bytesToMb(long bytes) {
        return bytes / (1024f * 1024f);
    }
}
