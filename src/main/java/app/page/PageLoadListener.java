/*
 * Load requests: the next page, or a page by URL with an append flag.
 */
package app.page;

public interface PageLoadListener {

    void loadNextPage();

    void loadPage(boolean appendMode, String url);
}
