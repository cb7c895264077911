package pingback.events;

/**
 * @deprecated Use {@link BasePingbackRequest} instead of this
 */
@Deprecated
public abstract class LegacyPingbackRequest extends BasePingbackRequest {

    /**
     * Kept for subclasses. This class neither reads nor writes it.
     */
    protected String category;

    protected String subCategory;
}
