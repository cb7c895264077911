/*
 * Parses margin- or padding-style declarations into a Spacing that holds one Sizing per side. A
 * name containing a hyphen sets one side, and any other name has its value read as a CSS
 * shorthand. parse and update both go through these two helpers, which fill mAttribute in place,
 * so repeated update calls build up sides on one Spacing.
 */
package org.velreren.basecard.v3.style.attribute;

import android.text.TextUtils;

import java.io.Serializable;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.style.unit.Sizing;
import org.velreren.basecard.v3.style.unit.Spacing;
import com.velreren.video.child.utils.StringUtils;

/**
 * 间距
 */

public abstract class Space extends AbsStyle<Spacing> implements Serializable {

    public Space(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    /**
     * Reads mCssName rather than a parameter, so mCssName must be set before parse runs. It
     * returns the mAttribute that the helper has just changed.
     */
    @Override protected Spacing parse(String cssValue) {
        if (mCssName.contains("-")) {
            parseSeparately(mCssName, cssValue);
        } else {
            parseCompletely(mCssName, cssValue);
        }
        return mAttribute;
    }

    /**
     * For example, update("margin", "4px") followed by update("margin-top", "8px") leaves 4px on
     * three sides and 8px on top, as long as both sizes are supported.
     */
    @Override public void update(String cssName, String cssValue) {
        if (cssName.contains("-")) {
            //解析类似margin-left这样的css
            parseSeparately(cssName, cssValue);
        } else {
            //解析margin或padding等的值
            parseCompletely(cssName, cssValue);
        }
    }

    protected void parseSeparately(String cssName, String cssValue) {
        // The Spacing is created even when the value then turns out empty or unsupported.
        if (mAttribute == null) mAttribute = new Spacing();
        if (!TextUtils.isEmpty(cssValue)) {
            Sizing sizing = Sizing.obtain(cssValue);
            // An unsupported size leaves that side's earlier value in place.
            if (sizing == Sizing.UNSUPPORT) return;
            // The side is matched by substring after trimming and lower-casing, checked as left,
            // right, top, bottom in that order. A name containing none of them changes nothing.
            String tmp = cssName.trim().toLowerCase();
            if (tmp.contains("left")) {
                mAttribute.left = sizing;
            } else if (tmp.contains("right")) {
                mAttribute.right = sizing;
            } else if (tmp.contains("top")) {
                mAttribute.top = sizing;
            } else if (tmp.contains("bottom")) {
                mAttribute.bottom = sizing;
            }
        }
    }

    protected void parseCompletely(String cssName, String cssValue) {
        // Unlike parseSeparately, an empty value returns before any Spacing is created.
        if (StringUtils.isEmpty(cssValue)) {
            return;
        }
        // Splits on single spaces, so repeated spaces give empty tokens and a value made only of
        // spaces gives no tokens at all.
        String[] arr = cssValue.split(" ");
        if (CollectionUtils.isNullOrEmpty(arr)) {
            return;
        }
        if (mAttribute == null) mAttribute = new Spacing();
        if (arr.length == 1) {
            //四边都相同
            Sizing sizing = Sizing.obtain(arr[0]);
            mAttribute.left = mAttribute.right = mAttribute.bottom
                    = mAttribute.top = sizing;
        } else {
            //四边的不一样
            int index = 0;
            for (int i = 0; i < arr.length; i++) {
                arr[i] = arr[i].trim();
                if (!StringUtils.isNotEmpty(arr[i])) {
                    continue;
                }
                Sizing sizing = Sizing.obtain(arr[i]);
                if (index == 0) mAttribute.top = sizing;
                if (index == 1) mAttribute.right = sizing;
                if (index == 2) mAttribute.bottom = sizing;
                if (index == 3) mAttribute.left = sizing;
                index++;
            }
        }
    }
}
