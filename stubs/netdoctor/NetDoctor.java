package netdoctor;

/**
 * Stand-in for the network diagnosis SDK (NetDoctor, a native engine not in the sources): no
 * diagnosis has run, so getDiagnosis() answers null and no diagnosis tip is offered.
 */
public final class NetDoctor {

    private static final NetDoctor INSTANCE = new NetDoctor();

    private NetDoctor() {
    }

    public static NetDoctor getInstance() {
        return INSTANCE;
    }

    /** The last diagnosis; none without the engine. */
    public Diagnosis getDiagnosis() {
        return null;
    }

    /** A diagnosis result: its error type (1001..1007). */
    public static final class Diagnosis {
        private int errorType;

        public int getErrorType() {
            return errorType;
        }
    }
}
