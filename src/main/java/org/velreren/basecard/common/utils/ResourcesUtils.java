/*
 * Resolves resource IDs by name through the plugin resources tool taken from the context,
 * memoizing layout, string, drawable, color, id and styleable lookups in static maps. A cached
 * getter consults its map, calls the delegate on a miss and stores the returned value, 0 included,
 * so each name reaches the delegate once while the class stays loaded. Remaining kinds pass
 * straight through. Without a delegate, getters return 0, or an empty array for styleables, and
 * store nothing. setResolveType updates both this object and the delegate.
 */
package org.velreren.basecard.common.utils;

import android.content.Context;

import java.util.HashMap;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Resources Tool Util
 */
public class ResourcesUtils extends ResourcesToolForPlugin {
    /**
     * Static maps shared by all instances and separate from CardResourcesTool's caches, even for
     * the same name; idCache starts larger than the rest.
     */
    private static HashMap<String, Integer> layoutIdCache = new HashMap<>(128);
    private static HashMap<String, Integer> stringIdCache = new HashMap<>(128);
    private static HashMap<String, Integer> drawableIdCache = new HashMap<>(128);
    private static HashMap<String, Integer> colorIdCache = new HashMap<>(128);
    private static HashMap<String, Integer> styleableIdCache = new HashMap<>(128);
    private static HashMap<String, Integer> idCache = new HashMap<>(256);

    private ResourcesToolForPlugin resourcesTool;
    public ResourcesUtils(Context context) {
        super(context);
        // Can be null, in which case every lookup below returns its fallback value.
        resourcesTool = org.velreren.pluginlibrary.utils.ContextUtils.getResourcesTool(context);
    }

    @Override
    public int getResourceIdForString(String sStringKey) {
        // The first call for a name misses, asks the delegate and stores its answer; every later
        // call for that name returns the stored answer without the delegate.
        Integer iRet = stringIdCache.get(sStringKey);
        if(null == iRet) {
            // Default when there is no delegate; it is not stored, so such misses repeat.
            iRet = 0;
            if(null != resourcesTool) {
                iRet = resourcesTool.getResourceIdForString(sStringKey);
                stringIdCache.put(sStringKey, iRet);
            }
        }
        return iRet;
    }

    @Override
    public int getResourceIdForID(String sIdKey) {
        // View IDs go in their own map, so an id and a string that share a name keep separate
        // entries.
        Integer iRet = idCache.get(sIdKey);
        if(null == iRet) {
            iRet = 0;
            if(null != resourcesTool) {
                iRet = resourcesTool.getResourceIdForID(sIdKey);
                idCache.put(sIdKey, iRet);
            }
        }

        return iRet;
    }

    @Override
    public int getResourceIdForDrawable(String sDrawableKey) {
        Integer iRet = drawableIdCache.get(sDrawableKey);

        if(null == iRet) {
            iRet = 0;
            if(null != resourcesTool) {
                iRet = resourcesTool.getResourceIdForDrawable(sDrawableKey);
                drawableIdCache.put(sDrawableKey, iRet);
            }
        }

        return iRet;
    }

    @Override
    public int getResourceIdForLayout(String sLayoutKey) {
        // Layout names use the same miss-then-store pattern in layoutIdCache.
        Integer iRet = layoutIdCache.get(sLayoutKey);
        if(null == iRet) {
            iRet = 0;
            if(null != resourcesTool) {
                iRet = resourcesTool.getResourceIdForLayout(sLayoutKey);
                layoutIdCache.put(sLayoutKey, iRet);
            }
        }

        return iRet;
    }

    @Override
    public int getResourceIdForColor(String resourceName) {
        // Colors work the same way; only the parameter name differs from the other cached getters.
        Integer iRet = colorIdCache.get(resourceName);
        if(null == iRet) {
            iRet = 0;
            if(null != resourcesTool) {
                iRet = resourcesTool.getResourceIdForColor(resourceName);
                colorIdCache.put(resourceName, iRet);
            }
        }

        return iRet;
    }

    /**
     * This kind, and the others without a map, reaches the delegate on every call.
     */
    @Override
    public int getResourceForAnim(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForAnim(id) : 0;
    }

    @Override
    public int getResourceForAnimator(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForAnimator(id) : 0;
    }

    @Override
    public int getResourceForArray(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForArray(id) : 0;
    }

    @Override
    public int getResourceForAttr(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForAttr(id) : 0;
    }

    @Override
    public int getResourceForBool(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForBool(id) : 0;
    }

    @Override
    public int getResourceForDimen(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForDimen(id) : 0;
    }

    @Override
    public int getResourceForInteger(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForInteger(id) : 0;
    }

    @Override
    public int getResourceForInterpolator(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForInterpolator(id) : 0;
    }


    @Override
    public int getResourceForMenu(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForMenu(id) : 0;
    }

    /**
     * Unlike CardResourcesTool, this class caches styleable lookups, in styleableIdCache.
     */
    @Override
    public int getResourceForStyleable(String id) {
        Integer iRet = styleableIdCache.get(id);
        if(null == iRet) {
            iRet = 0;
            if(null != resourcesTool) {
                iRet = resourcesTool.getResourceForStyleable(id);
                styleableIdCache.put(id, iRet);
            }
        }

        return iRet;
    }

    @Override
    public int getResourceForTransition(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForTransition(id) : 0;
    }

    @Override
    public int getResourceForXml(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForXml(id) : 0;
    }

    @Override
    public int getResourceIdForRaw(String resourceName) {
        return null != resourcesTool ? resourcesTool.getResourceIdForRaw(resourceName) : 0;
    }

    @Override
    public int getResourceIdForStyle(String resourceName) {
        return null != resourcesTool ? resourcesTool.getResourceIdForStyle(resourceName) : 0;
    }

    @Override
    public int[] getResourceForStyleables(String resourceName) {
        // Returns an empty array rather than null when no delegate exists, so callers can iterate
        // the result directly.
        return null != resourcesTool ? resourcesTool.getResourceForStyleables(resourceName) : new int[0];
    }

    /**
     * Sets the superclass first and then the delegate, so both resolve with the same flag.
     */
    @Override
    public void setResolveType(boolean resolveType) {
        super.setResolveType(resolveType);

        if (null != resourcesTool) {
            resourcesTool.setResolveType(resolveType);
        }

    }
}
