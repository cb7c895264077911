/*
 * Panel model of TipsType 7 that extends raw MovieTrack and backs its width, config, layer and
 * name accessors with its own fields. Only the three-argument constructor sets the host width, the
 * header and footer views and a MovieInfoCallback config; the other constructors leave getConfig
 * returning null and getWidth returning 0.
 */
package app.ui.panel;

import app.player.model.TipsType;

import android.animation.Animator;
import android.view.View;

public class MovieInfo extends MovieTrack {

    private String tag;
    private int maxLines = 3;

    private boolean animating;
    private int hostWidth;

    private MovieTrack.PresenterCallback dimensions;

    private View footerView;
    private View headerView;

    private Animator.AnimatorListener animatorListener;

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public PresenterCallback getConfig() {
        return dimensions;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public Animator.AnimatorListener getAnimatorListener() {
        return animatorListener;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * A null argument is ignored, so once set the config cannot be cleared through this method.
     */
    public void setDimensions(MovieTrack.PresenterCallback dimensions) {
        if (dimensions != null) {
            this.dimensions = dimensions;
        }
    }

    /**
     * Returns hostWidth rather than the width MovieTrack holds, so setWidth does not change what
     * this reports.
     */
    @Override
    public int getWidth() {
        return hostWidth;
    }

    public MovieInfo() {
        super(new TipsType(7));
    }

    public MovieInfo(int hostWidth, View headerView, View footerView) {
        this();
        this.hostWidth = hostWidth;
        this.headerView = headerView;
        this.footerView = footerView;
        this.dimensions = new MovieInfoCallback();
    }

    /**
     * The layer is backed by maxLines, which starts at 3.
     */
    @Override
    public int getLayer() {
        return maxLines;
    }

    @Override
    public String getName() {
        return tag;
    }

    @Override
    public void setLayer(int layer) {
        maxLines = layer;
    }

    @Override
    public void setName(String name) {
        this.tag = name;
    }

    public static class MovieInfoCallback extends PresenterCallback {
    }

    public MovieInfo(TipsType panelConfig) {
        super(panelConfig);
    }

}
