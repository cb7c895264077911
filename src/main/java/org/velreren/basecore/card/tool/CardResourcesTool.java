/*
 * Wraps the plugin resource tool obtained from ContextUtils and forwards each lookup by name to
 * it. When there is no plugin tool, each lookup returns 0, and the styleable-array lookup returns
 * null. Lookups for strings, ids, drawables, layouts and colors check a static map first, so a
 * name that has been resolved once is later answered without the delegate. Every other resource
 * type goes to the delegate on each call. setResolveType switches both the superclass and the
 * delegate.
 */
package org.velreren.basecore.card.tool;

import android.content.Context;

import java.util.HashMap;

import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Card resource loading tool.
 * Resolves resource ids through the plugin resource tool and caches
 * the string, id, drawable, layout and color ids it finds.
 */
public class CardResourcesTool extends ResourcesToolForPlugin {

    /**
     * This delegate does every real lookup and is fixed at construction. When it is null, the
     * uncached methods return 0 and the cached ones return 0 without storing anything.
     */
    private ResourcesToolForPlugin plugin;

    /**
     * The caches are static, so they are shared by every instance and every Context, and they
     * outlive each instance. Keys are raw resource names. Values can be 0 when the delegate
     * returned 0.
     */
    private static HashMap<String, Integer> layoutIdCache = new HashMap<String, Integer>(10);
    private static HashMap<String, Integer> stringIdCache = new HashMap<String, Integer>(10);
    private static HashMap<String, Integer> drawableIdCache = new HashMap<String, Integer>(10);
    private static HashMap<String, Integer> colorIdCache = new HashMap<String, Integer>(10);
    private static HashMap<String, Integer> idCache = new HashMap<String, Integer>(10);

    public CardResourcesTool(Context mContext) {
        super(mContext);
        this.plugin = ContextUtils.getResourceTool(mContext);
    }

    @Override
    public int getResourceIdForString(String stringName) {
        // A cache hit returns at once, including a cached 0.
        Integer ret = stringIdCache.get(stringName);
        if (ret != null) return ret.intValue();

        // On a miss, the delegate's answer is stored even if it is 0, so that name is never
        // retried. For example, a first call for "title" that resolves to some id stores it, and
        // the second call returns it from the map. With no delegate, nothing is stored, so a later
        // instance with a delegate can still resolve the name.
        ret = 0;
        if (plugin != null) {
            ret = plugin.getResourceIdForString(stringName);
            stringIdCache.put(stringName, ret);
        }
        return ret;
    }

    @Override
    public int getResourceIdForID(String idName) {
        // Same cache-then-delegate steps as the string lookup, using idCache.
        Integer ret = idCache.get(idName);
        if (ret != null) return ret.intValue();

        ret = 0;
        if (plugin != null) {
            ret = plugin.getResourceIdForID(idName);
            idCache.put(idName, ret);
        }
        return ret;
    }

    @Override
    public int getResourceIdForDrawable(String drawableName) {
        // Same cache-then-delegate steps, using drawableIdCache.
        Integer ret = drawableIdCache.get(drawableName);
        if (ret != null) return ret.intValue();

        ret = 0;
        if (plugin != null) {
            ret = plugin.getResourceIdForDrawable(drawableName);
            drawableIdCache.put(drawableName, ret);
        }
        return ret;
    }

    @Override
    public int getResourceIdForLayout(String layoutName) {
        // Same cache-then-delegate steps, using layoutIdCache.
        Integer ret = layoutIdCache.get(layoutName);
        if (ret != null) return ret.intValue();

        ret = 0;
        if (plugin != null) {
            ret = plugin.getResourceIdForLayout(layoutName);
            layoutIdCache.put(layoutName, ret);
        }
        return ret;
    }

    @Override
    public int getResourceIdForColor(String colorName) {
        // Same steps; here the cached Integer is auto-unboxed instead of calling intValue(), which
        // gives the same result.
        Integer ret = colorIdCache.get(colorName);
        if (ret != null) return ret;

        ret = 0;
        if (plugin != null) {
            ret = plugin.getResourceIdForColor(colorName);
            colorIdCache.put(colorName, ret);
        }
        return ret;
    }

    @Override
    public int getResourceForAnim(String animName) {
        // Uncached: each call goes to the delegate, and 0 stands for "not found" when there is
        // none.
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForAnim(animName);
    }

    @Override
    public int getResourceForAnimator(String animatorName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForAnimator(animatorName);
    }

    @Override
    public int getResourceForArray(String array) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForArray(array);
    }

    @Override
    public int getResourceForAttr(String attrName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForAttr(attrName);
    }

    @Override
    public int getResourceForBool(String boolName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForBool(boolName);
    }

    @Override
    public int getResourceForDimen(String dimenName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForDimen(dimenName);
    }

    @Override
    public int getResourceForInteger(String integerName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForInteger(integerName);
    }

    @Override
    public int getResourceForInterpolator(String interpolatorName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForInterpolator(interpolatorName);
    }

    @Override
    public int getResourceForMenu(String menuName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForMenu(menuName);
    }

    @Override
    public int getResourceForStyleable(String styleableName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForStyleable(styleableName);
    }

    @Override
    public int getResourceForTransition(String transitionName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForTransition(transitionName);
    }

    @Override
    public int getResourceForXml(String xmlName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceForXml(xmlName);
    }

    @Override
    public int getResourceIdForRaw(String rawName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceIdForRaw(rawName);
    }

    @Override
    public int getResourceIdForStyle(String styleName) {
        if (plugin == null) {
            return 0;
        }
        return plugin.getResourceIdForStyle(styleName);
    }
    
    @Override
    public int[] getResourceForStyleables(String styleableName) {
        if (plugin == null) {
            // Returns null rather than 0 because the result is an array, so callers must handle
            // null.
            return null;
        }
        return plugin.getResourceForStyleables(styleableName);
    }

    @Override
    public void setResolveType(boolean isPlugin) {
        // Keeps the superclass and the delegate in the same resolve mode. The caches are not
        // cleared, so ids cached under the earlier mode keep being returned.
        super.setResolveType(isPlugin);
        if (plugin != null) {
            plugin.setResolveType(isPlugin);
        }
    }

}
