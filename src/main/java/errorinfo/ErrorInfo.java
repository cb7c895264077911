package errorinfo;

/**
 * An error to be collected for reporting.
 */
public final class ErrorInfo {

    private ErrorInfo() {
    }

    /** Gives the error's message when the collector reports it, so an unsent report costs nothing. */
    public interface MessageSource {
        String getMessage();
    }
}
