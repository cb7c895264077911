/*
 * Represents a single card on the flip-matching board. It inflates a layout with two Fresco image
 * views: the front image shows a level-specific cover drawable, and the back image shows a remote
 * picture. It also keeps a flipped flag, which the owning board sets and reads to decide whether a
 * tap may open the card.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

public class FlopItemView extends RelativeLayout {

    private Context context;


    /**
     * Cover drawables indexed by level minus one, so levels 1 to 4 map to entries 0 to 3.
     */
    private final int[] imageResIds = new int[]{
            R.drawable.game_pic_bg_bule_01,
            R.drawable.game_pic_duck_01,
            R.drawable.game_pic_bg_pink_01,
            R.drawable.game_pic_panda_01};

    public FrescoImageView getFrontImage() {
        return frontImage;
    }

    FrescoImageView backImage;
    FrescoImageView frontImage;

    public FrescoImageView getBackImage() {
        return backImage;
    }

    /**
     * Only set and read from outside; nothing in this view changes it on its own.
     */
    private boolean flipped;


    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public FlopItemView(Context context) {
        this(context, null);
    }

    public FlopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlopItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_flop_item, this);
        frontImage = findViewById(R.id.image_front);
        backImage = findViewById(R.id.image_back);

    }

    /**
     * A null or empty URL leaves the back image as it was.
     */
    public void loadImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            backImage.setImageUrl(imageUrl);
        }
    }

    /**
     * Levels outside 1 to 4 load nothing, so the front keeps whatever the layout gave it. For
     * example, level 3 loads entry 2.
     */
    public void showFrontResource(final int level) {
        if (level >= 1 && level <= 4) {
            frontImage.loadImageResource(imageResIds[level - 1]);
        }
    }
}
