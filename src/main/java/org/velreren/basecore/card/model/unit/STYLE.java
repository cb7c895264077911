package org.velreren.basecore.card.model.unit;

import java.io.Serializable;

/**
 * How a card is drawn: its background, the colours of its name, buttons, timeline, points and
 * divider, the button icons and texts, and the skin it belongs to. Colours are ARGB ints.
 */
public class STYLE implements Serializable {

    private static final long serialVersionUID = 1L;

    public int bg_color;
    public boolean bg_transparent;
    public String bg_img;
    public int card_name_color;

    public int btn_color;
    public int btn_selected_color;
    public String btn_icon;
    public String btn_selected_icon;
    public String btn_text;
    public String btn_selected_text;
    public int btn_text_color;
    public int btn_text_selected_color;

    public int timeline_color;
    public int point_color;
    public int divider_color;
    public boolean divider_transparent;

    public String skin;
}
