package app.pingback10;

/**
 * Base class for building Activity pingback requests.
 */
@Deprecated
public abstract class ActPingbackBase extends BasePingback {

    /**
     * Type of pingback, always "20".
     * @see t
     */
    protected String type;

    /**
     * the rpage of current pages.
     * @see rpage
     */
    protected String refPage;

    /**
     * the block of click area.
     * @see block
     */
    protected String block;

    /**
     * seat of area where user clicks on the screen.
     * @see rseat
     */
    protected String seat;

    /**
     * position of target item in list.
     * @see position
     */
    protected String position;

    /**
     * the referrer of this pingback.
     * @see r
     */
    protected String referrer;

}
