/*
 * Picks the loader that serves an ImageRequest2 from the loaders registered per ImageLoaderType.
 * selectLoader prefers Fresco while the config has local caching on and a Fresco loader is set,
 * and otherwise falls back to the legacy loader. Because shouldUseGlide returns false, views other
 * than ImageViews are rejected.
 */
package org.velreren.basecore.imageloader;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.velreren.basecore.imageloader.AbstractImageLoader.ImageLoaderType;

/**
 * Chooses the image loader for a request based on its target view.
 */
public final class ImageLoaderRouter {

    private ImageLoaderConfig config;
    private AbstractImageLoader legacyLoader;
    private AbstractImageLoader frescoLoader;
    private AbstractImageLoader glideLoader;

    private boolean loadersReady = false;

    public ImageLoaderRouter(ImageLoaderConfig config) {
        this.config = config;
        loadersReady = isGlideEnabled();
    }

    /**
     * Both conditions are checked on each call, so a Fresco loader registered later takes effect
     * at once.
     */
    private boolean isFrescoEnabled() {
        return config.isLocalCacheEnabled() && frescoLoader != null;
    }

    private boolean shouldUseGlide(final View view) {
        return false;
    }

    private static boolean isGlideEnabled() {
        return false;
    }

    public AbstractImageLoader selectLoader(ImageRequest2 imageRequest) {
        final View view = imageRequest.getView();
        AbstractImageLoader loader;
        if (view != null) {
            // Tested first because SimpleDraweeView is an ImageView subclass and would otherwise
            // land in the next branch.
            if (view instanceof SimpleDraweeView) {
                if (this.isFrescoEnabled()) {
                    loader = frescoLoader;
                } else {
                    if (this.shouldUseGlide(view)) {
                        loader = glideLoader;
                    } else {
                        loader = legacyLoader;
                    }
                }
                return loader;
            }

            if (view instanceof ImageView) {
                if (shouldUseGlide(view)) {
                    loader = glideLoader;
                } else {
                    loader = isFrescoEnabled() ? frescoLoader : legacyLoader;
                }
                return loader;
            }

            if (shouldUseGlide(view)) {
                loader = glideLoader;
            } else {
                // For example, a TextView target throws here; only ImageViews and requests without
                // a view get a loader.
                throw new IllegalStateException("unsupported view type=" + view.getClass().getName());
            }
            return loader;
        }

        // A request without a view follows the same Fresco-or-legacy rule as an ImageView.
        if (shouldUseGlide(null)) {
            loader = glideLoader;
        } else {
            loader = isFrescoEnabled() ? frescoLoader : legacyLoader;
        }
        // Null if the chosen slot was never filled through setLoader.
        return loader;
    }

    /**
     * A later call for the same type replaces the earlier loader; passing null empties the slot.
     */
    public void setLoader(ImageLoaderType loaderType, AbstractImageLoader loader) {
        switch(loaderType) {
            case LEGACY_LOADER:
                this.legacyLoader = loader;
                break;
            case FRESCO_LOADER:
                this.frescoLoader = loader;
                break;
            case GLIDE_LOADER:
                this.glideLoader = loader;
                break;
        }
    }
}
