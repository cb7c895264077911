/*
 * Resolves Android resource IDs by name for plugin code, delegating to the resources tool obtained
 * from the context and memoizing layout, string, drawable, color and id lookups in static maps.
 * Each cached getter checks its map first, asks the delegate on a miss and stores whatever comes
 * back, including 0, so later calls skip the delegate. Other resource kinds are forwarded
 * uncached. When no delegate was obtained, every getter returns 0, or null for styleables, and
 * nothing is cached. setResolveType keeps this tool and the delegate in step.
 */
package org.velreren.basecard.common.statics;

import android.content.Context;

import java.util.HashMap;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 卡片资源工具：通过插件资源工具查找资源ID，并缓存layout、string、drawable、color、id的结果
 * */
public class CardResourcesTool extends ResourcesToolForPlugin {
    /**
     * Static, so every instance shares these maps and their entries for as long as the class is
     * loaded; keys are bare resource names.
     */
    private static HashMap<String, Integer> layoutIdCache = new HashMap<>(10);
    private static HashMap<String, Integer> stringIdCache = new HashMap<>(10);
    private static HashMap<String, Integer> drawableIdCache = new HashMap<>(10);
    private static HashMap<String, Integer> colorIdCache = new HashMap<>(10);
    private static HashMap<String, Integer> idCache = new HashMap<>(10);

    private ResourcesToolForPlugin resourcesTool;

    public CardResourcesTool(Context context) {
        super(context);
        // May yield null; every lookup below checks for that.
        resourcesTool = org.velreren.pluginlibrary.utils.ContextUtils.getResourcesTool(context);
    }

    /**
     * Applies the flag to both the superclass state and the delegate, since the lookups go to the
     * delegate.
     */
    @Override
    public void setResolveType(boolean resolveType) {
        super.setResolveType(resolveType);

        if (null != resourcesTool) {
            resourcesTool.setResolveType(resolveType);
        }
    }


    @Override
    public int getResourceIdForString(String resourceName) {
        // Whatever the delegate first returned for this name, 0 included, is reused without asking
        // it again.
        Integer result = stringIdCache.get(resourceName);

        // On a miss with no delegate the result is 0 and nothing is stored, so another instance
        // that does have a delegate still performs the real lookup.
        if(null == result) {
            result = 0;
            if(null != resourcesTool) {
                result = resourcesTool.getResourceIdForString(resourceName);
                stringIdCache.put(resourceName, result);
            }
        }

        return result;
    }

    @Override
    public int getResourceIdForID(String resourceName) {
        // Uses idCache, the map for view IDs, which is kept apart from the others so equal names
        // of different kinds don't collide.
        Integer result = idCache.get(resourceName);

        if(null == result) {
            result = 0;
            if(null != resourcesTool) {
                result = resourcesTool.getResourceIdForID(resourceName);
                idCache.put(resourceName, result);
            }
        }

        return result;
    }

    @Override
    public int getResourceIdForDrawable(String resourceName) {
        Integer result = drawableIdCache.get(resourceName);

        if(null == result) {
            result = 0;
            if(null != resourcesTool) {
                result = resourcesTool.getResourceIdForDrawable(resourceName);
                drawableIdCache.put(resourceName, result);
            }
        }

        return result;
    }

    @Override
    public int getResourceIdForLayout(String resourceName) {
        // Same check-delegate-store pattern as the string lookup, using the layout map; the first
        // "layout_share_item" request calls the delegate, and later ones read the map.
        Integer result = layoutIdCache.get(resourceName);

        if(null == result) {
            result = 0;
            if(null != resourcesTool) {
                result = resourcesTool.getResourceIdForLayout(resourceName);
                layoutIdCache.put(resourceName, result);
            }
        }

        return result;
    }

    @Override
    public int getResourceIdForColor(String resourceName) {
        Integer result = colorIdCache.get(resourceName);

        if(null == result) {
            result = 0;
            if(null != resourcesTool) {
                result = resourcesTool.getResourceIdForColor(resourceName);
                colorIdCache.put(resourceName, result);
            }
        }

        return result;
    }

    @Override
    public int getResourceIdForRaw(String resourceName) {
        // Raw, style, styleable and the remaining kinds below bypass the caches and reach the
        // delegate on every call.
        return null != resourcesTool ? resourcesTool.getResourceIdForRaw(resourceName) : 0;
    }

    @Override
    public int getResourceIdForStyle(String resourceName) {
        return null != resourcesTool ? resourcesTool.getResourceIdForStyle(resourceName) : 0;
    }

    @Override
    public int getResourceForStyleable(String resourceName) {
        return null != resourcesTool ? resourcesTool.getResourceForStyleable(resourceName) : 0;
    }

    @Override
    public int[] getResourceForStyleables(String resourceName) {
        // Falls back to null, not an empty array, when no delegate exists.
        return null != resourcesTool ? resourcesTool.getResourceForStyleables(resourceName) : null;
    }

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

    @Override
    public int getResourceForTransition(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForTransition(id) : 0;
    }

    @Override
    public int getResourceForXml(String id) {
        return null != resourcesTool ? resourcesTool.getResourceForXml(id) : 0;
    }
}
