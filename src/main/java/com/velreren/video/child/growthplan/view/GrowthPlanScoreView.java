package com.velreren.video.child.growthplan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

import app.child.growth.GrowthConstants;

/**
 * One row of the growth plan detail page's score list: the category's icon, its name and the
 * number of finished items in it, in the category's colour.
 */
public class GrowthPlanScoreView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;

    public GrowthPlanScoreView(Context context) {
        this(context, null);
    }

    public GrowthPlanScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.growth_plan_score_view, this, true);
        iconView = findViewById(R.id.scoreIcon);
        textView = findViewById(R.id.scoreText);
    }

    /** key: a category of GrowthConstants' tag order; value: the count shown next to its name. */
    public void bindScore(String key, String value) {
        Integer icon = GrowthConstants.instance.getIconResIds().get(key);
        if (icon != null) {
            iconView.setImageResource(icon);
        }
        String name = GrowthConstants.instance.getLabelNames().get(key);
        textView.setText((name == null ? key : name) + " " + value);
        String color = GrowthConstants.instance.getColors().get(key);
        if (color != null) {
            textView.setTextColor(Color.parseColor(color));
        }
    }
}
