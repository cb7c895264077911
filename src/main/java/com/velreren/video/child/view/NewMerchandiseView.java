/*
 * A merchandise tile with an image, a title and a subtitle. The layout is
 * npad_merchandise_item_new when the pad_test constant is set, and npad_merchandise_item
 * otherwise. bindMerchandise loads the item image and sets the title from the first meta entry.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.item._B;

import app.util6.DeviceUtils2;

public class NewMerchandiseView extends RelativeLayout {

    FrescoImageView imageView;
    FontTextView titleView;
    FontTextView subtitleView;

    public NewMerchandiseView(Context context) {
        this(context, null);
    }

    public NewMerchandiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMerchandiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate
        if (CartoonConstants.pad_test) {
            LayoutInflater.from(context).inflate(R.layout.npad_merchandise_item_new, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.npad_merchandise_item, this);
        }
        // bind items
        bindViews();

        // On large screens with the non-test layout, both text views get the tag1 dimension,
        // applied in raw pixels.
        if (DeviceUtils2.isLargeScreen() && !CartoonConstants.pad_test) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tag1));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tag1));
        }
    }

    private void bindViews() {
        imageView = findViewById(R.id.img_merchandise);
        titleView = findViewById(R.id.title_merchandise);
        subtitleView = findViewById(R.id.subtitle_merchandise);
    }

    public void bindMerchandise(_B item) {
        // thumbnail
        imageView.setImageUrl(item.img);

        // title
        if (item.meta != null && item.meta.size() > 0) {
            // The title is set only when meta has a non-null first entry; otherwise it keeps its
            // previous text. The subtitle is never set here.
            if (item.meta.get(0) != null) {
                titleView.setText(item.meta.get(0).text);
            }
        }
    }
}
