/*
 * Singleton returned by getInstance. The JVM creates the single instance when InstanceHolder is
 * first loaded.
 */
package app.image3;

import org.teldetix.video.image.view.PlayerDraweView;

/**
 * 图片加载器
 */
public class ImageLoader {

    private ImageLoader() {
    }

    private static class InstanceHolder {
        static ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void loadImage(PlayerDraweView imageView, String imageUrl) {
    }

}
