package app.pingback10;

/**
 * Base class for building Block pingback requests.
 */
@Deprecated
public abstract class BlockPingbackBase extends BasePingback {

    /**
     * Type of pingback, always "30".
     * @see t
     */
    protected String type;

    /**
     * the rpage of current pages.
     * @see rpage
     */
    protected String refPage;

    /**
     * time of this pingback.
     * @see tm
     */
    protected String time;

}
