package com.velreren.video.child.book.pageflip;

import androidx.palette.graphics.Palette;

/**
 * Takes the dominant colour of a page's picture, once the palette has been worked out, as the
 * background of the page view, so that the area around the picture matches it. A failed palette
 * or a holder without view leaves the background as it was.
 */
class PaletteColorCallback implements Palette.PaletteAsyncListener {

    private final AbstractFlipViewHolder holder;

    PaletteColorCallback(AbstractFlipViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGenerated(Palette palette) {
        if (palette == null || holder.convertView == null) {
            return;
        }
        Palette.Swatch swatch = palette.getDominantSwatch();
        if (swatch != null) {
            holder.convertView.setBackgroundColor(swatch.getRgb());
        }
    }
}
