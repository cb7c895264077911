package org.velreren.basecard.v3.style;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import org.velreren.basecard.v3.style.attribute.AbsStyle;

/**
 * css文件内部自定义格式的属性集合
 */
public class StyleSet implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String mCssName;
    protected String mCssText;
    /**
     * Created lazily on the first valid style, so it stays null for an empty set.
     */
    protected EnumMap<StyleType, AbsStyle> mStyleMap;

    public StyleSet(String cssName, String cssText) {
        mCssName = cssName;
        mCssText = cssText;
    }

    public String getCssName() {
        return mCssName;
    }

    public String getCssText() {
        return mCssText;
    }

    public void setCssText(String cssText) {
        mCssText = cssText;
    }

    public void addStyle(StyleType type, AbsStyle style) {
        // Invalid styles, for example ones whose value failed to parse, are dropped. A null style
        // throws.
        if (style.valid()) {
            if (mStyleMap == null) {
                mStyleMap = new EnumMap<>(StyleType.class);
            }
            mStyleMap.put(type, style);
        }
    }

    /**
     * Copies every style from the other set, overwriting entries of the same type in this set.
     */
    public void addStyle(StyleSet set) {
        if (set != null) {
            if (set.mStyleMap != null) {
                if (mStyleMap == null) {
                    mStyleMap = new EnumMap<>(StyleType.class);
                }
                mStyleMap.putAll(set.mStyleMap);
            }
        }
    }

    /**
     * 合并样式
     *
     * @param styleSet 新样式
     */
    public void margeStyle(StyleSet styleSet) {
        // Unlike addStyle(StyleSet), existing entries win and only types missing here are taken
        // from styleSet.
        if (styleSet != null) {
            if (styleSet.mStyleMap != null) {
                if (mStyleMap == null) {
                    mStyleMap = new EnumMap<>(StyleType.class);
                    mStyleMap.putAll(styleSet.mStyleMap);
                } else {
                    Set<Map.Entry<StyleType, AbsStyle>> entrySet = styleSet.mStyleMap.entrySet();
                    for (Map.Entry<StyleType, AbsStyle> item : entrySet) {
                        if (!mStyleMap.containsKey(item.getKey())) {
                            mStyleMap.put(item.getKey(), item.getValue());
                        }
                    }
                }

            }
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails only at the caller's assignment.
     */
    public <T> T getStyle(StyleType type) {
        if (mStyleMap == null) {
            return null;
        }
        return (T) mStyleMap.get(type);
    }

}
