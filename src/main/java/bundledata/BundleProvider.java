package bundledata;

import java.util.List;

/** Gives the bundles delivered for a page's block (for example "webview", "jssdk"). */
public interface BundleProvider {
    List<ConfigEntry> query(String page, String block);
}
