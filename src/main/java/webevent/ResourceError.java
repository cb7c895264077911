package webevent;

/**
 * A failed resource load: the web view's error code and its description.
 */
public class ResourceError {

    private final int errorCode;

    private final String description;

    public ResourceError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
