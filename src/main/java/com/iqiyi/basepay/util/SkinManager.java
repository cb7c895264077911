package com.iqiyi.basepay.util;

import android.content.Context;
import android.content.res.Configuration;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.peltetro.skin.VipSkinData;
import com.iqiyi.vipcashier.skin.VipSkinHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * The pay pages' skin lookup by name: colours and image urls come from the "common" skin of the
 * last valid VIP cashier skin answer (cached by VipSkinHelper), dark or light after the system
 * night mode. A colour name of the form color_[0x]LIGHT_[0x]DARK carries its own two ARGB values;
 * other names fall back to an app colour or drawable resource of that name.
 */
public final class SkinManager {
    private static final String COMMON_SKIN = "common";
    private static final SkinManager INSTANCE = new SkinManager();

    private String loadedJson;
    private VipSkinData.VipSkin skin;
    /** The page's own dark/light choice (VipSkinHelper.initSkin); null follows the system night mode. */
    private Boolean dark;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** The skin colour called name, or 0 (transparent) when nothing by that name is known. */
    public int getColor(String name) {
        if (name == null) {
            return 0;
        }
        VipSkinData.VipSkin current = currentSkin();
        if (current != null) {
            String value = pick(isDark() ? current.darkColors : current.lightColors, name);
            if (value == null) {
                value = pick(current.lightColors, name);
            }
            Integer parsed = parseColor(value);
            if (parsed != null) {
                return parsed;
            }
        }
        Integer encoded = encodedColor(name);
        if (encoded != null) {
            return encoded;
        }
        Context context = context();
        if (context != null) {
            int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
            if (id != 0) {
                return context.getResources().getColor(id);
            }
        }
        return 0;
    }

    /** Same lookup as getColor: the result screens name their configured colours this way. */
    public int getConfigColor(String name) {
        return getColor(name);
    }

    /** Same lookup as getColor. */
    public int getColorValue(String name) {
        return getColor(name);
    }

    /** The skin image url called name (dark list first in night mode), or "" when none. */
    public String getImageUrl(String name) {
        VipSkinData.VipSkin current = currentSkin();
        if (current == null || name == null) {
            return "";
        }
        String value = pick(isDark() ? current.darkUrls : current.lightUrls, name);
        if (value == null) {
            value = pick(current.lightUrls, name);
        }
        return value == null ? "" : value;
    }

    /** An icon of the skin is an image url like the others. */
    public String getIcon(String name) {
        return getImageUrl(name);
    }

    /** The app drawable resource called name (else the cashier theme's drawable map), or 0 when there is none. */
    public int getDrawableId(String name) {
        Context context = context();
        if (context == null || name == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            // The cashier theme's own drawable map, when the host has set one.
            int mapped = app.util8.ThemeReader.getInstance().getBaseDrawableId(name);
            resId = mapped > 0 ? mapped : 0;
        }
        return resId;
    }

    /** The mode the next lookups answer for, as the page chose it. */
    public void setDark(boolean dark) {
        this.dark = dark;
    }

    private static Context context() {
        return QYPayManager.getInstance().mContext;
    }

    private static boolean isDark() {
        if (INSTANCE.dark != null) {
            return INSTANCE.dark;
        }
        Context context = context();
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Reads the cached skin answer again only when it changed since the last read. */
    private synchronized VipSkinData.VipSkin currentSkin() {
        String json = SharedPreferencesUtil.get(null, VipSkinHelper.SKIN_CACHE_KEY, "", false);
        if (BaseCoreUtil.isEmpty(json)) {
            return null;
        }
        if (!json.equals(loadedJson)) {
            loadedJson = json;
            skin = null;
            try {
                VipSkinData data = new VipSkinData().parse(new JSONObject(json), true);
                if (data != null && data.vipMap != null) {
                    skin = data.vipMap.get(COMMON_SKIN);
                }
            } catch (Exception e) {
                skin = null;
            }
        }
        return skin;
    }

    private static String pick(Map<String, String> map, String name) {
        if (map == null) {
            return null;
        }
        String value = map.get(name);
        return BaseCoreUtil.isEmpty(value) ? null : value;
    }

    private static Integer parseColor(String value) {
        if (value == null) {
            return null;
        }
        try {
            return android.graphics.Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** color_0xff222222_0xdbffffff / color_ffff7e00_ffeb7f13: light value first, dark second ("fix": the same in both), as DrawableUtils reads them. */
    private static Integer encodedColor(String name) {
        String[] parts = name.split("_");
        if (parts.length != 3 || !"color".equals(parts[0])) {
            return null;
        }
        String hex = isDark() && !"fix".equals(parts[2]) ? parts[2] : parts[1];
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        if (hex.length() != 8) {
            return null;
        }
        try {
            return (int) Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
