package pingback;

/**
 * Arguments of the app's first-screen hooks: FIRST_UI_SHOW_ARG is the display case passed to
 * IClientApi.postInFirstUIShow by screens that queue work until the first UI has been shown.
 */
public final class PingbackManager {

    /** Run the queued job once the first UI (the main card page) is shown. */
    public static final int FIRST_UI_SHOW_ARG = 1;

    private PingbackManager() {
    }
}
