package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.v3.style.StyleTarget;
import com.velreren.video.child.utils.StringUtils;

public abstract class AbsStyle<T> implements Serializable, StyleTarget {


    protected String mCssName;
    protected T mAttribute;
    protected String mCssValueText;

    /**
     * An empty value throws only in debug builds; in release the attribute stays null and valid()
     * returns false.
     */
    public AbsStyle(String cssName, String cssValueText) {
        if (StringUtils.isEmpty(cssValueText)) {
            if (CardDebug.isDebug()) {
                throw new NullPointerException("cssValueText is null");
            }
        }
        mCssName = cssName;
        mCssValueText = cssValueText;
        if (!StringUtils.isEmpty(mCssValueText)) {
            // Subclasses parse the trimmed, lower-cased text, so parse sees "center" for " CENTER
            // ".
            mAttribute = parse(mCssValueText.trim().toLowerCase());
        }
    }

    protected abstract T parse(String cssValue);

    /**
     * Does nothing here; BorderRadius overrides it.
     */
    public void update(String cssName, String cssValueText) {

    }

    public String getCssName() {
        return mCssName;
    }

    public T getAttribute() {
        return mAttribute;
    }

    /**
     * Subclasses narrow this further; StyleSet.addStyle drops any style for which it returns
     * false.
     */
    public boolean valid() {
        return mAttribute != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbsStyle<?> absStyle = (AbsStyle<?>) o;

        if (!mCssName.equals(absStyle.mCssName)) return false;
        if (mAttribute != null ? !mAttribute.equals(absStyle.mAttribute) : absStyle.mAttribute != null) return false;
        // distinct instances are equal when name, attribute and value text all match
        return mCssValueText != null ? mCssValueText.equals(absStyle.mCssValueText) : absStyle.mCssValueText == null;

    }

    @Override
    public int hashCode() {
        int result = mCssName.hashCode();
        // Throws NullPointerException when the value failed to parse and the attribute is null.
        result = 31 * result + mAttribute.hashCode();
        result = 31 * result + mCssValueText.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AbsStyle{" +
                "mCssName='" + mCssName + '\'' +
                ", mAttribute=" + mAttribute +
                ", mCssValueText='" + mCssValueText + '\'' +
                '}';
    }
}
