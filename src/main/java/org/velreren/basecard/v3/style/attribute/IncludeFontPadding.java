/*
 * Turns an include-font-padding declaration into an Integer style and caches instances so that
 * equal declarations share one object. obtain checks the pool by name and value and builds and
 * stores a new instance on a miss, and parse converts the value through StringUtils.toInt.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;
import com.velreren.video.child.utils.StringUtils;

/**
 * 是否包含文字行间距
 */

public class IncludeFontPadding extends AbsStyle<Integer> implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final ConcurrentHashMap<String, IncludeFontPadding> INCLUDEFONTPADDINGPOOL = new ConcurrentHashMap<>();

    public IncludeFontPadding(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override protected Integer parse(String cssValue) {
        return StringUtils.toInt(cssValue);
    }

    @Override public StyleType getStyleType() {
        return StyleType.INCLUDE_FONT_PADDING;
    }

    public static IncludeFontPadding obtain(String cssName, String cssValue) {
        IncludeFontPadding includeFontPadding;
        // Name and value are joined with no separator, so a name "a" with value "1" keys as "a1".
        String mark = cssName + cssValue;
        // get and put are separate steps, so two threads that miss at once can each build an
        // instance. The map keeps the later put, and the earlier caller holds its own copy.
        if ((includeFontPadding = INCLUDEFONTPADDINGPOOL.get(mark)) == null) {
            includeFontPadding = new IncludeFontPadding(cssName, cssValue);
            INCLUDEFONTPADDINGPOOL.put(mark, includeFontPadding);
        }
        return includeFontPadding;
    }
}
