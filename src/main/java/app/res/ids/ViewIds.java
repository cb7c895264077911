/*
 * Exposes three generated view ids under generic constant names for reuse.
 */
package app.res.ids;

public final class ViewIds {

    public static final int VIEW_ID_ONE = R.id.rl_block_not_debug;
    public static final int VIEW_ID_TWO = R.id.rl_splash_ad;
    public static final int VIEW_ID_THREE = R.id.tv_course_name;

}
