package org.velreren.video.router

import org.velreren.video.router.router.IRouterTableInitializer

class PlayerRouterTable : IRouterTableInitializer {
    /**
     * Player routes point to classes outside the com.velreren.video.child package. The strings must
     * follow those classes if they move.
     */
    override fun initRouterTable(router: MutableMap<String, String>) {
        router.put("iqiyi://router/comic/player", "org.teldetix.video.activity.PlayerActivity")
        router.put("iqiyi://router/comic/brief_player", "org.teldetix.video.activity.TeldeVioActivity")
        router.put("iqiyi://router/comic/phone_player", "org.teldetix.video.portrait.activity.PortPlayerActivity")
    }
    /**
     * Adds nothing to the mapping table and leaves the passed map unchanged.
     */
    override fun initMappingTable(mapping: MutableMap<String, String>) {
        
    }
}
