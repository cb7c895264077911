package app.condition;

/**
 * View model describing a single episode of the interactive episode list.
 */
public final class EpisodeEntry {
    /** Stable key — typically the tv id. */
    public String key;
    /** Album id. */
    public String albumId;
    /** Episode title. */
    public String title;
    /** Episode cover image. */
    public String image;
    /** Ordering index. */
    public int order;
    /** Whether this episode is selected. */
    public boolean selected;
}
