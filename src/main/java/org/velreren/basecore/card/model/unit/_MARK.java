package org.velreren.basecore.card.model.unit;

import java.io.Serializable;

/**
 * A corner mark on a card item ("tl", "tr", "bl", "br" in the item's marks): its type (e.g. 1020
 * the top-right badge), text, image and colours, as the card JSON gives them.
 */
public class _MARK implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Kind of mark; decides how it is drawn. */
    public int type;
    /** Name of the mark. */
    public String n;
    /** Text shown in the mark. */
    public String t;
    /** Text shown above the mark. */
    public String top_t;
    /** Text of the right part. */
    public String r_t;
    /** Image URL. */
    public String img;
    /** Width and height of the image, as given. */
    public String w;
    public String h;
    /** Background and text colours of the text, e.g. "#FF6600". */
    public String t_bg;
    public String t_color;

    @Override
    public String toString() {
        return "_MARK{type=" + type + ", n=" + n + ", t=" + t + ", img=" + img + "}";
    }
}
