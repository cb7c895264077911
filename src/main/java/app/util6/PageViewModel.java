/*
 * Paging state kept as public fields; the static hasShown is shared by every instance.
 */
package app.util6;

public class PageViewModel extends androidx.lifecycle.ViewModel {
    public int currentPage;
    public boolean loading;
    public int pageCount;
    public static boolean hasShown;
}
