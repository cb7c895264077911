/*
 * Mutable card item built with setters instead of parsed card data: it carries a type, title, card
 * data, an ad, a video section and optional string extras. The block id it reports is the subtitle
 * field.
 */
package app.cards;

import java.util.HashMap;

import org.teldetix.video.portrait.redux.state.VideoSection;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

public class ExtraCardItem implements CardItem {

    private int type;
    private String title;
    private String subtitle;
    private _B data;
    private _AD ad;
    /**
     * Stays null until the first putExtra, so items with no extras hold no map.
     */
    private HashMap<String, String> extras;
    private VideoSection section;

    public void putExtra(String k, String v) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(k, v);
    }


    public _AD getAd() {
        return ad;
    }

    public String getExtra(String name) {
        // Returns null both when no extra was ever stored and when the name is null or empty by
        // TextHelper's test.
        if (extras == null || TextHelper.isNullString(name)) {
            return null;
        }
        return extras.get(name);
    }

    @Override
    public String getBlockId() {
        // The block id is the subtitle, so setSubtitle also sets what getBlockId returns.
        return subtitle;
    }

    public VideoSection getSection() {
        return section;
    }

    public void setAd(_AD ad) {
        this.ad = ad;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public _B getData() {
        return data;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setSection(VideoSection section) {
        this.section = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(_B data) {
        this.data = data;
    }

}
