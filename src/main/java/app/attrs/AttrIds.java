/*
 * Holds four named positions 0 to 3 and a parallel array of four integer ids that those positions
 * index.
 */
package app.attrs;

public final class AttrIds {
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;
    public static final int FOURTH_INDEX = 3;

    /**
     * Order matters: FIRST_INDEX through FOURTH_INDEX pick entries of this array by position.
     */
    public static final int[] ATTR_IDS =
            new int[]{
                    2130969630,
                    2130969631,
                    2130969632,
                    2130969633
            };
}
