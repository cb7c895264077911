package app.events2;

/**
 * Defaults of the nexus (IM) connection.
 */
public final class NexusDefaults {

    /** Packets a collector keeps before dropping the oldest (this project's choice). */
    private static final int PACKET_COLLECTOR_SIZE = 5000;

    private NexusDefaults() {
    }

    public static int getPacketCollectorSize() {
        return PACKET_COLLECTOR_SIZE;
    }
}
