/*
 * Static lookups that fetch the search and share module implementations from ModuleManager, each
 * by its module name and the interface type expected back.
 */
package webview.util;

import org.velreren.video.module.api.IShareApi;
import org.velreren.video.module.api.search.IQYSearchApi;
import org.velreren.video.module.v2.ModuleManager;

public final class ApiModules {

    public static IQYSearchApi getSearchApi() {
        return ModuleManager.getModule("search", IQYSearchApi.class);
    }

    public static IShareApi getShareApi() {
        return ModuleManager.getModule("share", IShareApi.class);
    }
}
