/*
 * Holds image settings that can only be created through the nested builder, because the
 * constructor is private. The builder's build() copies its five fields into a new instance, and
 * width is the only field with a setter or getter.
 */
package app.image3;

public class ImageConfig {
    private int height;
    private int width;
    private int quality = -1;
    private float scale = -1;
    private boolean cacheEnabled;

    public int getWidth(){
        return this.width;
    }
    private ImageConfig() {
    }

    public static class ImageConfigBuilder {
        private int height;
        private int width;
        private int quality;
        private float scale;
        private boolean cacheEnabled;

        /**
         * Each call returns a new ImageConfig, so setter calls made after build() do not change
         * configs already built.
         */
        public ImageConfig build() {
            ImageConfig config = new ImageConfig();
            config.width = this.width;
            config.cacheEnabled = this.cacheEnabled;
            config.quality = this.quality;
            config.scale = this.scale;
            config.height = this.height;
            return config;
        }

        public ImageConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
