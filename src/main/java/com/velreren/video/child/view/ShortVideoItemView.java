package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

/**
 * Card wrapper for one short video item. Its corner radius is dp_8 and w is set to 0.
 */
public class ShortVideoItemView extends CardView {
    private Context context;
    RelativeLayout container;
    FrescoImageView coverImage;
    TextView titleText;
    ImageView playIcon;
    TextView durationText;
    FrescoImageView avatarImage;
    LinearLayout bottomBar;


    public ShortVideoItemView(Context context) {
        this(context, null);
    }

    public ShortVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_short_video_item, this);
        initViews();
        int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        // Calls the CardView y and w methods through super with the corner radius and 0, after the
        // content is inflated.
        super.setRadius(cornerRadius);
        super.setCardElevation(0);
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.layout_short_container);
        coverImage = (FrescoImageView) findViewById(R.id.cover_image);
        titleText = (TextView) findViewById(R.id.tv_title);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        durationText = (TextView) findViewById(R.id.tv_duration);
        avatarImage = (FrescoImageView) findViewById(R.id.avatar_view);
        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
    }
}
