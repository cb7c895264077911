/*
 * Panel model of TipsType 2 for a ClickableTextHolder, storing a click listener, a mode, a Range2,
 * a title and a display delay for the holder to read. The no-argument constructor takes
 * MovieTrack's default width of 1000, the int one a caller-chosen width.
 */
package app.ui.panel;

import app.player.model.TipsType;

import android.view.View;

import app.player.text.TextSpanUtils.Range2;
import app.ui2.ClickableTextHolder;

public class ClickableTextModel extends MovieTrack<ClickableTextHolder, MovieTrack.PresenterCallback> {
    private View.OnClickListener clickListener;
    /**
     * mode is a plain int with no range check and stays 0 until setMode is called.
     */
    private int mode;
    private Range2 dataProvider;
    private String title;
    /**
     * Stays 0 until setDelay is called.
     */
    private int delay;

    // Default width
    public ClickableTextModel() {
        super(new TipsType(2));
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getMode() {
        return mode;
    }

    public Range2 getDataProvider() {
        return dataProvider;
    }

    public String getTitle() {
        return title;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDataProvider(Range2 dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // For custom width
    public ClickableTextModel(int width) {
        super(new TipsType(2), width);
    }

    /**
     * How long the tip stays up, in ms; 0 or less lets the holder work it out from the title.
     */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
