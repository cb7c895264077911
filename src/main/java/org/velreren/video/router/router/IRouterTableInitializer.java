/*
 * Each method adds string-to-string entries to the map passed in instead of returning a new map.
 */
package org.velreren.video.router.router;

import java.util.Map;

import keep.KeepAnnotation;

@KeepAnnotation
public interface IRouterTableInitializer {
    void initRouterTable(Map<String, String> routerTable);

    void initMappingTable(Map<String, String> mappingTable);
}
