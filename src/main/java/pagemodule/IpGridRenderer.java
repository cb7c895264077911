package pagemodule;

/**
 * A page's trace that the page module collects (collectPagePribeNo).
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface IpGridRenderer {
}
