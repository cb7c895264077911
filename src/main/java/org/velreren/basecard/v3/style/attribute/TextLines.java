/*
 * Line-count style. parse turns the value into an Integer through StringUtils.toInt, valid accepts
 * 1 or more, and obtain caches one instance per name and value pair.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;
import com.velreren.video.child.utils.StringUtils;

/**
 * 文本的行数
 */

public class TextLines extends AbsStyle<Integer> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ConcurrentHashMap<String, TextLines> TEXTLINESPOOL = new ConcurrentHashMap<>();

    public TextLines(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override protected Integer parse(String cssValue) {
        return StringUtils.toInt(cssValue);
    }

    @Override public StyleType getStyleType() {
        return StyleType.TEXT_LINES;
    }

    @Override public boolean valid() {
        // Null, and values below 1 such as 0, are not valid.
        return mAttribute != null && mAttribute >= 1;
    }

    public static TextLines obtain(String cssName, String cssValue) {
        TextLines textLines;
        // Name and value are joined directly, so a name "lines" with value "2" keys as "lines2".
        String mark = cssName + cssValue;
        // get and put are separate steps, so concurrent first calls can each build an instance,
        // and the later put wins.
        if ((textLines = TEXTLINESPOOL.get(mark)) == null) {
            textLines = new TextLines(cssName, cssValue);
            TEXTLINESPOOL.put(mark, textLines);
        }
        return textLines;
    }
}
