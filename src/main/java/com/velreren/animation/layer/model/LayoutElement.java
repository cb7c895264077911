/*
 * A serializable model of one element's layout and display settings. It holds four margins, four
 * relative-position references and four edge-alignment references as strings, seven
 * parent-alignment and centering flags, width and height as strings, and optional alpha, scale and
 * rotation values. Each field carries a @FieldName key for the serialization library. The class
 * only stores values and exposes them through getters and setters. equals and hashCode compare all
 * 25 fields, so two instances with the same settings count as the same value.
 */
package com.velreren.animation.layer.model;

import java.io.Serializable;

import app.serialization.FieldName;

/**
 * Fields are protected rather than private, so subclasses can read and write them directly without
 * going through the accessors.
 */
public class LayoutElement implements Serializable {
    /**
     * Margins are kept as raw text and are never parsed here, so equals compares them as strings:
     * "8dp" and "8 dp" count as different values.
     */
    @FieldName("marginTop")
    protected String marginTop;
    @FieldName("marginLeft")
    protected String marginLeft;
    @FieldName("marginBottom")
    protected String marginBottom;
    @FieldName("marginRight")
    protected String marginRight;

    /**
     * Relative-position references: null means unset, and equals treats two nulls as a match.
     */
    @FieldName("above")
    protected String above;
    @FieldName("below")
    protected String below;
    @FieldName("toLeftOf")
    protected String toLeftOf;
    @FieldName("toRightOf")
    protected String toRightOf;

    /**
     * Edge-alignment references, held and compared exactly like the relative-position references
     * above.
     */
    @FieldName("alignBottom")
    protected String alignBottom;
    @FieldName("alignLeft")
    protected String alignLeft;
    @FieldName("alignRight")
    protected String alignRight;
    @FieldName("alignTop")
    protected String alignTop;

    /**
     * These flags are primitives and default to false, so an instance whose setter was never
     * called looks the same as one explicitly set to false.
     */
    @FieldName("alignParentBottom")
    protected boolean alignParentBottom;
    @FieldName("alignParentLeft")
    protected boolean alignParentLeft;
    @FieldName("alignParentRight")
    protected boolean alignParentRight;
    @FieldName("alignParentTop")
    protected boolean alignParentTop;
    @FieldName("centerHorizontal")
    protected boolean centerHorizontal;
    @FieldName("centerVertical")
    protected boolean centerVertical;
    @FieldName("centerInParent")
    protected boolean centerInParent;

    /**
     * Width and height are unparsed strings, just like the margins.
     */
    @FieldName("width")
    protected String width;
    @FieldName("height")
    protected String height;

    /**
     * Boxed types let null stand for "not set", which stays distinct from 0 or 1.0f; Float.equals
     * compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ.
     */
    @FieldName("alpha")
    protected Float alpha;
    @FieldName("scaleX")
    protected Float scaleX;
    @FieldName("scaleY")
    protected Float scaleY;
    @FieldName("rotation")
    protected Integer rotation;

    /**
     * Matching uses getClass rather than instanceof, so a subclass instance never equals a plain
     * LayoutElement even when every field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LayoutElement that = (LayoutElement) o;

        // The cheap primitive flag checks run first, so a mismatch there returns before any string
        // comparison.
        if (alignParentBottom != that.alignParentBottom) return false;
        if (alignParentLeft != that.alignParentLeft) return false;
        if (alignParentRight != that.alignParentRight) return false;
        if (alignParentTop != that.alignParentTop) return false;
        if (centerHorizontal != that.centerHorizontal) return false;
        if (centerVertical != that.centerVertical) return false;
        if (centerInParent != that.centerInParent) return false;
        // Null-safe check: when this side is non-null it delegates to equals; otherwise the two
        // match only if the other side is also null.
        if (marginTop != null ? !marginTop.equals(that.marginTop) : that.marginTop != null) return false;
        if (marginLeft != null ? !marginLeft.equals(that.marginLeft) : that.marginLeft != null) return false;
        if (marginBottom != null ? !marginBottom.equals(that.marginBottom) : that.marginBottom != null)
            return false;
        if (marginRight != null ? !marginRight.equals(that.marginRight) : that.marginRight != null)
            return false;
        if (above != null ? !above.equals(that.above) : that.above != null) return false;
        if (below != null ? !below.equals(that.below) : that.below != null) return false;
        if (toLeftOf != null ? !toLeftOf.equals(that.toLeftOf) : that.toLeftOf != null) return false;
        if (toRightOf != null ? !toRightOf.equals(that.toRightOf) : that.toRightOf != null)
            return false;
        if (alignBottom != null ? !alignBottom.equals(that.alignBottom) : that.alignBottom != null)
            return false;
        if (alignLeft != null ? !alignLeft.equals(that.alignLeft) : that.alignLeft != null)
            return false;
        if (alignRight != null ? !alignRight.equals(that.alignRight) : that.alignRight != null)
            return false;
        if (alignTop != null ? !alignTop.equals(that.alignTop) : that.alignTop != null) return false;
        if (width != null ? !width.equals(that.width) : that.width != null) return false;
        if (height != null ? !height.equals(that.height) : that.height != null) return false;
        if (alpha != null ? !alpha.equals(that.alpha) : that.alpha != null) return false;
        if (scaleX != null ? !scaleX.equals(that.scaleX) : that.scaleX != null) return false;
        if (scaleY != null ? !scaleY.equals(that.scaleY) : that.scaleY != null) return false;
        // The rotation check is the last one, so its result becomes the method's answer directly.
        return rotation != null ? rotation.equals(that.rotation) : that.rotation == null;

    }

    /**
     * Getters return the stored reference as is, with no defaulting, so callers must handle null
     * for every non-boolean field.
     */
    public String getAbove() {
        return above;
    }

    public String getAlignBottom() {
        return alignBottom;
    }

    public String getAlignLeft() {
        return alignLeft;
    }

    public String getAlignRight() {
        return alignRight;
    }

    public String getAlignTop() {
        return alignTop;
    }

    public Float getAlpha() {
        return alpha;
    }

    public String getBelow() {
        return below;
    }

    public String getHeight() {
        return height;
    }

    public String getMarginBottom() {
        return marginBottom;
    }

    public String getMarginLeft() {
        return marginLeft;
    }

    public String getMarginRight() {
        return marginRight;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public Integer getRotation() {
        return rotation;
    }

    public Float getScaleX() {
        return scaleX;
    }

    public Float getScaleY() {
        return scaleY;
    }

    public String getToLeftOf() {
        return toLeftOf;
    }

    public String getToRightOf() {
        return toRightOf;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Combines the same 25 fields as equals, in a fixed order, folding each in as 31 * result +
     * fieldHash; null contributes 0. This keeps equal objects producing equal hashes, so a field
     * added to equals must also be added here. For example, with only marginTop = "a" set, result
     * starts at 97 and is then multiplied by 31 once per remaining field, wrapping on int
     * overflow.
     */
    @Override
    public int hashCode() {
        int result = marginTop != null ? marginTop.hashCode() : 0;
        result = 31 * result + (marginLeft != null ? marginLeft.hashCode() : 0);
        result = 31 * result + (marginBottom != null ? marginBottom.hashCode() : 0);
        result = 31 * result + (marginRight != null ? marginRight.hashCode() : 0);
        result = 31 * result + (above != null ? above.hashCode() : 0);
        result = 31 * result + (below != null ? below.hashCode() : 0);
        result = 31 * result + (toLeftOf != null ? toLeftOf.hashCode() : 0);
        result = 31 * result + (toRightOf != null ? toRightOf.hashCode() : 0);
        result = 31 * result + (alignBottom != null ? alignBottom.hashCode() : 0);
        result = 31 * result + (alignLeft != null ? alignLeft.hashCode() : 0);
        result = 31 * result + (alignRight != null ? alignRight.hashCode() : 0);
        result = 31 * result + (alignTop != null ? alignTop.hashCode() : 0);
        // Each boolean adds 1 when true and 0 when false, so a flag's position in the sequence
        // matters: two instances that differ only in which flag is set still usually hash
        // differently.
        result = 31 * result + (alignParentBottom ? 1 : 0);
        result = 31 * result + (alignParentLeft ? 1 : 0);
        result = 31 * result + (alignParentRight ? 1 : 0);
        result = 31 * result + (alignParentTop ? 1 : 0);
        result = 31 * result + (centerHorizontal ? 1 : 0);
        result = 31 * result + (centerVertical ? 1 : 0);
        result = 31 * result + (centerInParent ? 1 : 0);
        result = 31 * result + (width != null ? width.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);
        result = 31 * result + (alpha != null ? alpha.hashCode() : 0);
        result = 31 * result + (scaleX != null ? scaleX.hashCode() : 0);
        result = 31 * result + (scaleY != null ? scaleY.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        return result;
    }

    /**
     * Boolean flags use is-prefixed getters. The non-boolean fields use get-prefixed getters.
     */
    public boolean isAlignParentBottom() {
        return alignParentBottom;
    }

    public boolean isAlignParentLeft() {
        return alignParentLeft;
    }

    public boolean isAlignParentRight() {
        return alignParentRight;
    }

    public boolean isAlignParentTop() {
        return alignParentTop;
    }

    public boolean isCenterHorizontal() {
        return centerHorizontal;
    }

    public boolean isCenterInParent() {
        return centerInParent;
    }

    public boolean isCenterVertical() {
        return centerVertical;
    }

    /**
     * Setters accept null, which clears a reference field, and do no validation. Because equals
     * and hashCode read every field, changing an instance while it sits in a HashSet or serves as
     * a HashMap key will make it impossible to find there.
     */
    public void setAbove(String above) {
        this.above = above;
    }

    public void setAlignBottom(String alignBottom) {
        this.alignBottom = alignBottom;
    }

    public void setAlignLeft(String alignLeft) {
        this.alignLeft = alignLeft;
    }

    public void setAlignParentBottom(boolean alignParentBottom) {
        this.alignParentBottom = alignParentBottom;
    }

    public void setAlignParentLeft(boolean alignParentLeft) {
        this.alignParentLeft = alignParentLeft;
    }

    public void setAlignParentRight(boolean alignParentRight) {
        this.alignParentRight = alignParentRight;
    }

    public void setAlignParentTop(boolean alignParentTop) {
        this.alignParentTop = alignParentTop;
    }

    public void setAlignRight(String alignRight) {
        this.alignRight = alignRight;
    }

    public void setAlignTop(String alignTop) {
        this.alignTop = alignTop;
    }

    /**
     * No range is enforced, so any Float, including null or values above 1, is stored as given.
     */
    public void setAlpha(Float alpha) {
        this.alpha = alpha;
    }

    public void setBelow(String below) {
        this.below = below;
    }

    public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
    }

    public void setCenterInParent(boolean centerInParent) {
        this.centerInParent = centerInParent;
    }

    public void setCenterVertical(boolean centerVertical) {
        this.centerVertical = centerVertical;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    /**
     * Rotation is a whole number. Fractional values cannot be represented.
     */
    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    public void setScaleX(Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(Float scaleY) {
        this.scaleY = scaleY;
    }

    public void setToLeftOf(String toLeftOf) {
        this.toLeftOf = toLeftOf;
    }

    public void setToRightOf(String toRightOf) {
        this.toRightOf = toRightOf;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
