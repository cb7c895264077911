package dlna;

/**
 * The play position that the cast device last reported, kept for the session (the device's
 * status polls and heartbeat position queries hand it in).
 */
public final class MivoViaPreSubmitEvent {

    private static final MivoViaPreSubmitEvent INSTANCE = new MivoViaPreSubmitEvent();

    private volatile long position = -1L;

    private MivoViaPreSubmitEvent() {
    }

    public static MivoViaPreSubmitEvent getInstance() {
        return INSTANCE;
    }

    public void updatePosition(long position) {
        this.position = position;
    }
}
