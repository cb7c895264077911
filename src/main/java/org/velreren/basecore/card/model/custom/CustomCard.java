/*
 * Card model that wraps caller data with optional top and bottom backgrounds. The shorter
 * constructors pass false and 0 for whatever they omit to the full one. The full one copies each
 * background flag and type into a new Divider of its own, so changing has_top_bg later leaves
 * top_divider as it was. The card always reports CUSTOM as its origin type.
 */
package org.velreren.basecore.card.model.custom;

import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.unit.Divider;

/**
 * 自定义Card
 *
 * @param <T> CustomCardData
 */
public class CustomCard<T extends CustomCardData> extends BaseCard {
    private static final long serialVersionUID = 1L;

    public CustomCard(T data) {
        this(data, false, 0, false, 0);
    }

    public CustomCard(T data, boolean hasTopBg, boolean hasBottomBg) {
        this(data, hasTopBg, 0, hasBottomBg, 0);
    }

    /**
     * For example, CustomCard(data, true, 2) gives a top background and divider of type 2 and no
     * bottom one.
     */
    public CustomCard(T data, boolean hasTopBg, int topBgType) {
        this(data, hasTopBg, topBgType, false, 0);
    }

    public CustomCard(T data, boolean hasTopBg) {
        this(data, hasTopBg, 0, false, 0);
    }

    public CustomCard(T data, boolean hasTopBg, int topBgType,  boolean hasBottomBg, int bottomBgType) {
        this.mData = data;
        this.has_top_bg = hasTopBg;
        this.top_bg_type = topBgType;

        // The divider takes the background flag and type, so a card with a top background also
        // shows a top divider of the same type.
        this.top_divider = new Divider(this);
        this.top_divider.has_divider = this.has_top_bg;
        this.top_divider.divider_type = topBgType;

        this.has_bottom_bg = hasBottomBg;
        this.bottom_bg_type = bottomBgType;

        this.bottom_divider = new Divider(this);
        this.bottom_divider.has_divider = this.has_bottom_bg;
        this.bottom_divider.divider_type = bottomBgType;
    }


    @Override
    public CardFromType getCardFromType() {
        return CardFromType.CUSTOM;
    }

    /**
     * 自定义card的数据
     */
    public T mData;
    /**
     * card的下标
     */
    public int cardIndex;
    /**
     * 自定义的order, 默认为0
     */
    public int order;
}
