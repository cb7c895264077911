/*
 * Immutable layout values for a view, created only through the nested Builder. The Builder's
 * setters chain, and build copies every builder field into a new ViewConfig. The Builder has
 * setters for layoutType, maxCount, radius and fullscreen only, so landscape and visible stay
 * false in every config it builds.
 */
package com.iqiyi.videoview.player;

public class ViewConfig {
    
    private int layoutType;
    
    
    private int maxCount;
    
    
    private int radius;
    
    
    private boolean fullscreen;
    
    
    private boolean landscape;
    
    
    private boolean visible;

    public int getRadius() {
        return radius;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Private, so build is the only way to get an instance; values are copied, so changing and
     * reusing the builder later leaves configs already built untouched.
     */
    private ViewConfig(Builder builder) {
        this.layoutType = builder.layoutType;
        this.maxCount = builder.maxCount;
        this.radius = builder.radius;
        this.fullscreen = builder.fullscreen;
        this.landscape = builder.landscape;
        this.visible = builder.visible;
    }

    /**
     * Unset fields keep Java defaults, 0 for the ints and false for the booleans.
     */
    public static class Builder {

        private int layoutType;
        private int maxCount;
        private int radius;
        private boolean fullscreen;
        private boolean landscape;
        private boolean visible;

        public ViewConfig build() {
            return new ViewConfig(this);
        }
        
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }
    }

}
