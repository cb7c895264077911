package org.velreren.video.router;

import java.util.Map;

import keep.KeepAnnotation;

@KeepAnnotation
public class GlobalRouterAutoRegister {
    /**
     * Both methods are empty: the map passed in is left unchanged, and null is never dereferenced.
     */
    public static void initRouterTable(Map<String, String> routerTable) {
    }

    public static void initMappingTable(Map<String, String> mappingTable) {
    }
}
