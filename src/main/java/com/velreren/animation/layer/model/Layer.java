package com.velreren.animation.layer.model;

import java.io.Serializable;
import java.util.List;

/**
 * One layer of a layered animation scene: where it sits (its LayoutElement), its stacking index
 * and background, the animations played on it and the widgets it shows.
 */
public class Layer implements Serializable {

    private final LayoutElement layoutElement;
    private int index;
    private String background;
    private List<Animation> animations;
    private List<com.velreren.animation.layer.model.widget.Widget> widgets;

    public Layer(LayoutElement layoutElement) {
        this.layoutElement = layoutElement;
    }

    public LayoutElement getLayoutElement() {
        return layoutElement;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<Animation> getAnimations() {
        return animations;
    }

    public void setAnimations(List<Animation> animations) {
        this.animations = animations;
    }

    public List<com.velreren.animation.layer.model.widget.Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<com.velreren.animation.layer.model.widget.Widget> widgets) {
        this.widgets = widgets;
    }
}
