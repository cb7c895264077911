/*
 * Turns resource names into Android resource ids at runtime. init stores the package name and
 * Resources once, and every lookup that misses a cache goes through Resources.getIdentifier with
 * them. Until init runs, lookups return -1. initResourcePool can fill per-type name-to-id maps by
 * reflecting over the app's generated R class. The string, id, layout, drawable, dimen and color
 * getters check those maps first, but only while resourcePoolLoaded is true.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import logging.DebugLog;

public class PlayerResourcesTool
{
	/**
	 * Guards only init, so a first-time setup does not happen twice at once. Lookups read
	 * packageName and resources without taking it.
	 */
	private static final Object lock = new Object();
	static String packageName;
	static Resources resources;
	private static boolean resourcePoolLoaded = false;

	/**
	 * Each map is keyed by the R field name, for example "app_name" for R.string.app_name.
	 */
	private static final Map<String, Integer> stringIds = new HashMap<String, Integer>(32);

	private static final Map<String, Integer> drawableIds = new HashMap<String, Integer>(32);

	private static final Map<String, Integer> colorIds = new HashMap<String, Integer>(32);

	private static final Map<String, Integer> layoutIds = new HashMap<String, Integer>(16);

	private static final Map<String, Integer> viewIds = new HashMap<String, Integer>(64);

	private static final Map<String, Integer> animIds = new HashMap<String, Integer>(64);

	private static final Map<String, Integer> dimenIds = new HashMap<String, Integer>(64);

	/**
	 * Only the first call sets the values. Later calls, even with another context, change nothing.
	 */
	public static void init(Context context)
	{
		synchronized (lock)
		{
			if (resources == null && TextUtils.isEmpty(packageName))
			{
				packageName = context.getPackageName();
				resources = context.getResources();
			}
		}
	}

	/**
	 * An empty name or uninitialized Resources gives -1. getIdentifier itself gives 0 when no
	 * resource has that name, so callers can tell the two cases apart.
	 */
	private static int lookupResourceId(String name, String type)
	{
		int id;
		if ((resources != null) && (!TextUtils.isEmpty(name)))
		{
			id = resources.getIdentifier(name, type, packageName);
		}
		else
		{
			DebugLog.v("dev_user", "getResourceId null");
			id = -1;
		}
		return id;
	}

	public static int getResourceIdForString(String name)
	{
		if(TextUtils.isEmpty(name))
		{
			// An empty name is replaced with a placeholder string name, so it does not go to
			// getIdentifier as empty.
			name = "emptey_string_res";
		}
		if(resourcePoolLoaded)
		{
			Integer id = stringIds.get(name);
			if(id != null)
			{
				return id;
			}
		}
		// lookupResourceId returns -1 when resources are not initialized.
		int result = lookupResourceId(name, "string");
		// A not-found 0 triggers the fallback; -1 (not initialized) is returned as is.
		if (result == 0)
		{
			result = lookupResourceId("emptey_string_res", "string");
		}
		return result;
	}

	/**
	 * There is no placeholder here, so an empty name gives -1 and an unknown name gives 0.
	 */
	public static int getResourceIdForID(String name)
	{
		if(resourcePoolLoaded)
		{
			Integer id = viewIds.get(name);
			if(id != null)
			{
				return id;
			}
		}
		return lookupResourceId(name, "id");
	}

	public static int getResourceIdForLayout(String name)
	{
		if(resourcePoolLoaded)
		{
			Integer id = layoutIds.get(name);
			if(id != null)
			{
				return id;
			}
		}
		return lookupResourceId(name, "layout");
	}

	public static @DrawableRes int getResourceIdForDrawable(String name)
	{
		if(TextUtils.isEmpty(name))
		{
			// An empty name falls back to the transparent placeholder drawable. An unknown
			// non-empty name still returns 0, with no fallback.
			name = "default_empty_drawable_transparent";
		}
		if(resourcePoolLoaded)
		{
			Integer id = drawableIds.get(name);
			if(id != null)
			{
				return id;
			}
		}
		return lookupResourceId(name, "drawable");
	}

	public static @DimenRes int getResourceIdForDimen(String name)
	{
		if(resourcePoolLoaded)
		{
			Integer id = dimenIds.get(name);
			if(id != null)
			{
				return id;
			}
		}
		return lookupResourceId(name, "dimen");
	}

	/**
	 * These type-specific getters always call getIdentifier directly and never read any cache.
	 */
	public static int getResourceIdForStyle(String name)
	{
		return lookupResourceId(name, "style");
	}

	public static int getResourceIdForAttr(String name)
	{
		return lookupResourceId(name, "attr");
	}

	public static int getResourceIdForColor(String name)
	{
		if(resourcePoolLoaded)
		{
			Integer id = colorIds.get(name);
			if(id != null)
			{
				return id;
			}
		}
		return lookupResourceId(name, "color");
	}

	public static int getResourceIdForRaw(String name)
	{
		return lookupResourceId(name, "raw");
	}

	/**
	 * This goes straight to getIdentifier without reading animIds.
	 */
	public static int getResourceForAnim(String str)
	{
		return lookupResourceId(str, "anim");
	}

	public static int getResourceForAttr(String str)
	{
		return lookupResourceId(str, "attr");
	}

	/**
	 * Unlike getResourceIdForDimen, this never checks dimenIds.
	 */
	public static int getResourceForDimen(String str)
	{
		return lookupResourceId(str, "dimen");
	}

	/**
	 * Only the maps are emptied, and resources, packageName and resourcePoolLoaded are kept. While
	 * the flag is set, later lookups miss the maps and fall back to getIdentifier.
	 */
	public static void clear()
	{
		drawableIds.clear();
		stringIds.clear();
		colorIds.clear();
		layoutIds.clear();
		viewIds.clear();
		animIds.clear();
		dimenIds.clear();
	}

	/**
	 * The R class is loaded by name from the context's package. If it is missing, the method
	 * returns and all maps keep their earlier contents.
	 */
	public static void initResourcePool(Context appContext)
	{
		Class<?> classType = null;
		StringBuilder builder = new StringBuilder();
		Class<?>[] resourecTypeClass = null;
		builder.append(appContext.getPackageName()).append(".R");
		try
		{
			classType = Class.forName(builder.toString());
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		// The inner classes of R, such as R$string and R$layout, hold one static int field for
		// each resource.
		resourecTypeClass = classType.getDeclaredClasses();
		for (Class<?> clz : resourecTypeClass)
		{
			// Inner classes are matched by name substring. Ones not listed here, such as style,
			// attr or raw, are skipped.
			if (clz.getName().contains("$string"))
			{
				loadResourceFields(clz, stringIds);
			}
			else if (clz.getName().contains("$drawable"))
			{
				loadResourceFields(clz, drawableIds);
			}
			else if (clz.getName().contains("$color"))
			{
				loadResourceFields(clz, colorIds);
			}
			else if (clz.getName().contains("$layout"))
			{
				loadResourceFields(clz, layoutIds);
			}
			else if (clz.getName().contains("$id"))
			{
				loadResourceFields(clz, viewIds);
			}
			else if (clz.getName().contains("$anim"))
			{
				loadResourceFields(clz, animIds);
			}
			else if (clz.getName().contains("$dimen"))
			{
				loadResourceFields(clz, dimenIds);
			}
		}
	}

	private static void loadResourceFields(Class<?> stringClz, Map<String, Integer> ids)
	{
		// The target map is cleared first, so reloading replaces the old entries instead of
		// merging with them.
		ids.clear();
		Field[] fields = stringClz.getDeclaredFields();
		// The try wraps the whole loop, so one failing field ends loading for this class. The
		// entries put before the failure are kept.
		try
		{
			if (fields != null)
			{
				for (Field field : fields)
				{
					field.setAccessible(true);
					// only public static final fields
					if (field.getModifiers() != 25)
						continue;
					ids.put(field.getName(), field.getInt(stringClz));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
