package app.pingback10;

/**
 * Base class for building Seat pingback requests.
 */
@Deprecated
public abstract class SeatPingbackBase extends BasePingback {

    /**
     * Type of pingback, always "22".
     * @see t
     */
    protected String type;

    /**
     * the rpage of current pages.
     * @see rpage
     */
    protected String refPage;

    /**
     * block name of this seat
     * @see s2
     */
    protected String slot2;

    /**
     * subblock name of this seat
     * @see s3
     */
    protected String slot3;

    /**
     * position name of this seat
     * @see s4
     */
    protected String slot4;
}
