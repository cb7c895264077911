/*
 * Enumerates the click areas a card reports, each paired with a fixed lowercase text. contains and
 * fromValue lowercase and trim their input, then compare it with each constant's text. Both give
 * false or null for null, empty or unmatched input.
 */
package org.velreren.basecard.v3.cupid;

import android.text.TextUtils;

public enum CupidClickArea
{
    AREA_UNKNOWN("undefined"),
    AREA_BUTTON("more_button"),
    AREA_ACCOUNT("head_title"),
    AREA_BLANK("blank"),
    AREA_COMMENT("comments"),
    AREA_PORTRAIT("head_ico"),
    AREA_GRAPHIC("graphic"),
    AREA_TITLE("title"),
    AREA_EXTRA_BUTTON("extra_button");

    private final String text;

    CupidClickArea(String text)
    {
        this.text = text;
    }

    public String value()
    {
        return text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static boolean contains(String value)
    {
        if (!TextUtils.isEmpty(value))
        {
            // So " HEAD_ICO " matches AREA_PORTRAIT.
            value = value.toLowerCase().trim();
            for (CupidClickArea c : CupidClickArea.values())
            {
                if (value.equals(c.text))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static CupidClickArea fromValue(String value)
    {
        if (!TextUtils.isEmpty(value))
        {
            value = value.toLowerCase().trim();
            for (CupidClickArea c : CupidClickArea.values())
            {
                if (value.equals(c.text))
                {
                    return c;
                }
            }
        }
        // Callers must handle null here; AREA_UNKNOWN is returned only for the text "undefined".
        return null;
    }
}
