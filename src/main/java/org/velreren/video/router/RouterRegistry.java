/*
 * Fills one shared route map and one shared mapping map from three route tables, each writing in
 * turn: child, then player, then club.
 */
package org.velreren.video.router;

import java.util.Map;

public class RouterRegistry {

    public static void registerRouterTables(Map<String, String> routeTable) {
        new ChildRouterTable().initRouterTable(routeTable);
        new PlayerRouterTable().initRouterTable(routeTable);
        new ClubRouterTable().initRouterTable(routeTable);
    }

    public static void registerMappingTables(Map<String, String> mappingTable) {
        new ChildRouterTable().initMappingTable(mappingTable);
        new PlayerRouterTable().initMappingTable(mappingTable);
        new ClubRouterTable().initMappingTable(mappingTable);
    }
}
