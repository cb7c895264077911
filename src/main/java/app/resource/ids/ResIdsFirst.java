/*
 * Holds fixed integer resource ids for a title and a subtitle.
 */
package app.resource.ids;

public final class ResIdsFirst {
   public static final int titleId = 2131366952;
    public static final int subtitleId = 2131366953;
}
