/*
 * Maps a string id to a WebContainerPlugin subclass through one shared registry, created on the
 * first getInstance call. register returns false and changes nothing when either argument is null
 * or the id already has a class. getPlugin returns the registered class, or null for an unknown
 * id.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;

/**
* 注册WebCotanierPlugin相关实现
**/
public class PluginRegistry
{
    private HashMap<String, Class<? extends WebContainerPlugin>> plugins = null;
    
    private static PluginRegistry instance = null;
    
    public static synchronized PluginRegistry getInstance() { 
        if (instance == null) { 
            instance = new PluginRegistry(); 
        }
        return instance;
    }

    public PluginRegistry()
    {
        plugins = new HashMap<String, Class<? extends WebContainerPlugin>>();
    }

    public boolean register(String id, Class<? extends WebContainerPlugin> plugin)
    {
        if (id == null || plugin == null)
            return false;

        // The first plugin registered for an id wins, and later attempts are rejected.
        if (plugins.get(id) != null)
            return false;

        plugins.put(id, plugin);
        return true;
    }

    public Class<? extends WebContainerPlugin> getPlugin(String id)
    {
        return plugins.get(id);
    }
}
