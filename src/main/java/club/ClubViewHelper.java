/*
 * Static helper with an attachView entry point that takes a UserControlView delegate.
 */
package club;

public final class ClubViewHelper {

    public static void attachView(UserControlView delegate) {
    }
}
