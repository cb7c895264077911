package org.velreren.basecard.v3.widget;

import android.view.View;
import android.widget.ImageView;

import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecore.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The image adapter of a {@link CardV3NineGridLayout}: each cell shows one image, loaded from the
 * image's url into the cell when the cell is an ImageView.
 */
class CardV3NineGridAdapter extends NineGridAdapter<Image> {

    private final List<Image> images = new ArrayList<>();

    CardV3NineGridAdapter(CardV3NineGridLayout layout) {
        attach(layout);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Image getItem(int position) {
        return position >= 0 && position < images.size() ? images.get(position) : null;
    }

    @Override
    public void bindView(View view, Image item) {
        if (view instanceof ImageView && item != null && item.url != null) {
            // Binding repeats on every layout pass; the same url is not loaded again.
            if (!item.url.equals(view.getTag())) {
                view.setTag(item.url);
                ImageLoader.displayFromTag((ImageView) view);
            }
        }
    }
}
