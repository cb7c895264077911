package org.velreren.pluginlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * Finds resource ids by name in one package (the app's own, or a plugin's). By default names are
 * looked up through {@link Resources#getIdentifier}; with the reflection resolve type they are read
 * from the package's generated R class. Styleables always come from the R class, since Resources
 * does not know them. A name that is not found gives 0 (null for a styleable array).
 */
public class ResourcesToolForPlugin {

    private final Resources resources;
    private final String packageName;
    private boolean resolveByReflection;

    public ResourcesToolForPlugin(Context context) {
        this(context.getResources(), context.getPackageName());
    }

    public ResourcesToolForPlugin(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    /** true reads ids from the R class, false asks Resources. */
    public void setResolveType(boolean resolveByReflection) {
        this.resolveByReflection = resolveByReflection;
    }

    private int find(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if (resolveByReflection) {
            Object value = rField(type, name);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        if (resources == null) {
            return 0;
        }
        return resources.getIdentifier(name, type, packageName);
    }

    private Object rField(String type, String name) {
        try {
            Class<?> r = Class.forName(packageName + ".R$" + type);
            Field field = r.getField(name);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public int getResourceIdForString(String name) {
        return find(name, "string");
    }

    public int getResourceIdForID(String name) {
        return find(name, "id");
    }

    public int getResourceIdForDrawable(String name) {
        return find(name, "drawable");
    }

    public int getResourceIdForLayout(String name) {
        return find(name, "layout");
    }

    public int getResourceIdForStyle(String name) {
        return find(name, "style");
    }

    public int getResourceIdForColor(String name) {
        return find(name, "color");
    }

    public int getResourceIdForRaw(String name) {
        return find(name, "raw");
    }

    public int getResourceForAnim(String name) {
        return find(name, "anim");
    }

    public int getResourceForAnimator(String name) {
        return find(name, "animator");
    }

    public int getResourceForArray(String name) {
        return find(name, "array");
    }

    public int getResourceForAttr(String name) {
        return find(name, "attr");
    }

    public int getResourceForBool(String name) {
        return find(name, "bool");
    }

    public int getResourceForDimen(String name) {
        return find(name, "dimen");
    }

    public int getResourceForInteger(String name) {
        return find(name, "integer");
    }

    public int getResourceForInterpolator(String name) {
        return find(name, "interpolator");
    }

    public int getResourceForMenu(String name) {
        return find(name, "menu");
    }

    public int getResourceForTransition(String name) {
        return find(name, "transition");
    }

    public int getResourceForXml(String name) {
        return find(name, "xml");
    }

    /** The index of a styleable attribute, e.g. "MyView_textSize"; 0 when not found. */
    public int getResourceForStyleable(String name) {
        Object value = TextUtils.isEmpty(name) ? null : rField("styleable", name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** The attribute array of a styleable, e.g. "MyView"; null when not found. */
    public int[] getResourceForStyleables(String name) {
        Object value = TextUtils.isEmpty(name) ? null : rField("styleable", name);
        return value instanceof int[] ? (int[]) value : null;
    }
}
