package org.velreren.video.router;

import java.util.Map;

import keep.KeepAnnotation;

@KeepAnnotation
public class GlobalRouterAutoRegister {
    /**
     * Fills the maps passed in with the route tables the tree declares: the app's own tables
     * (child, player, club, merged by RouterRegistry) and the passport UI module's table.
     */
    public static void initRouterTable(Map<String, String> routerTable) {
        RouterRegistry.registerRouterTables(routerTable);
        new RouterTableInitializerQYPassportUI().initRouterTable(routerTable);
    }

    public static void initMappingTable(Map<String, String> mappingTable) {
        RouterRegistry.registerMappingTables(mappingTable);
        new RouterTableInitializerQYPassportUI().initMappingTable(mappingTable);
    }
}
