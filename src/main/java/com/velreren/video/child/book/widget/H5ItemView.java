/*
 * Relative layout that inflates h5_item_view into itself and then has ButterKnife fill the img
 * field; ButterKnife does this through the generated H5ItemView_ViewBinding, and the one-argument
 * constructor delegates with null attributes.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class H5ItemView extends RelativeLayout {
    @BindView(R.id.img)
    FrescoImageView img;

    public H5ItemView(Context context) {
        this(context, null);
    }

    public H5ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.h5_item_view, this);

        ButterKnife.bind(this, view);
    }
}
