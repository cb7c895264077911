/*
 * Describes an image by its width, height and URL, and is created only through ImageInfoBuilder
 * because the constructor is private. The builder's chained setters fill its own fields, and
 * build() copies them into a new instance. toString prints all three fields, showing "null" when
 * the URL was never set.
 */
package app.image3;

public class ImageInfo {
    private int height;
    private int width;
    private String url;

    @Override
    public String toString() {
        return "width:" + width + ", height:" + height + ", url:" + url;
    }

    public static class ImageInfoBuilder {
        private int width;
        private int height;
        private String url;

        public ImageInfo build() {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.height = this.height;
            imageInfo.width = this.width;
            imageInfo.url = this.url;
            return imageInfo;
        }

        public ImageInfoBuilder setHeight(int height) {
            this.height = height;
            return this;
        }
        public ImageInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
        public ImageInfoBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    private ImageInfo() {
    }
}
