/*
 * Event for a right panel being shown, built with the RIGHT_PANEL_SHOWING code. It carries the
 * PanelType it was given, which may be null because the constructor does not check it.
 */
package org.velreren.video.module.player.model;

import org.velreren.video.module.danmaku.external.PanelType;

public class RightPanelShowingEvent  extends PlayerEvent{

    private PanelType panelType;

    public RightPanelShowingEvent(PanelType panelType){
        super(RIGHT_PANEL_SHOWING);
        this.panelType = panelType;
    }

    public PanelType getPanelType() {
        return panelType;
    }

    @Override
    public String toString() {
        return "RightPanelShowingEvent{" +
                "mPanelType=" + panelType +
                "}";
    }
}
