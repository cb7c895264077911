package app.pingback10;

/**
 * Base class for building List pingback requests.
 */
@Deprecated
public abstract class ListPingbackBase extends BasePingback {

    /**
     * Type of pingback, always "21".
     * @see t
     */
    protected String type;

    /**
     * the rpage of current pages.
     * @see rpage
     */
    protected String refPage;

    /**
     * the block of item list.
     * @see block
     */
    protected String block;

    /**
     * position of target item in list.
     * @see position
     */
    protected String position;

    /**
     * the item list.
     * @see itemlist
     */
    protected String itemList;
}
