package org.teldetix.video.mode;

/**
 * The series a video belongs to as the play response describes it: its name, button icon, layer
 * icon and colour. Setters return this so they can be chained.
 */
public class VideoSeriesInfo {

    private String seriesName;
    private String btnIcon;
    private String layerIcon;
    private String colorValue;

    public VideoSeriesInfo setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    public VideoSeriesInfo setBtnIcon(String btnIcon) {
        this.btnIcon = btnIcon;
        return this;
    }

    public VideoSeriesInfo setLayerIcon(String layerIcon) {
        this.layerIcon = layerIcon;
        return this;
    }

    public VideoSeriesInfo setColorValue(String colorValue) {
        this.colorValue = colorValue;
        return this;
    }
}
