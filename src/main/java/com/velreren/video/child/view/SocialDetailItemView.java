/*
 * Builds a horizontal row with a title text and a value text. An integer read from XML attributes
 * at construction picks the title's fixed label and left-side icon, and this happens only once.
 * Callers fill the value later through setContent.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.resources6.StyleableResourceIds;

public class SocialDetailItemView extends LinearLayout{
    private Context context;
    FontTextView titleView;
    FontTextView valueView;
    /**
     * The row kind, read from index 0 of the styled attributes. It stays 0 when the view is built
     * from code without attrs, which selects the first label. Any value outside 0 to 3 leaves the
     * title as it was inflated.
     */
    private int type = 0;

    public SocialDetailItemView(Context context) {
        this(context, null);
    }

    public SocialDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResourceIds.socialDetailItemViewAttrs, defStyleAttr, 0);
            // The second argument is the fallback, so a missing attribute also gives kind 0.
            type = typedArray.getInt(0, 0);

            typedArray.recycle();
        }

        setOrientation(HORIZONTAL);
        // initView must come after the attribute read, because its switch depends on type.
        initView();
    }

    private void bindViews() {
        titleView = (FontTextView) findViewById(2131369744);

        valueView = (FontTextView) findViewById(2131366012);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(2131559590, this);
        // bindViews has to run after the inflate; before it, the children are not in this view and
        // the lookups find nothing.
        bindViews();

        switch (type) {
            case 0 : {
                titleView.setText("粉丝");
                // Only the left icon is set; a 0 on the other sides means no drawable there.
                titleView.setCompoundDrawablesWithIntrinsicBounds(2131231988, 0, 0, 0);
                break;
            }
            case 1 : {
                titleView.setText("勋章");
                titleView.setCompoundDrawablesWithIntrinsicBounds(2131232669, 0, 0, 0);
                break;
            }
            case 2 : {
                titleView.setText("小视频");
                titleView.setCompoundDrawablesWithIntrinsicBounds(2131234660, 0, 0, 0);
                break;
            }
            case 3 : {
                titleView.setText("填色作品");
                titleView.setCompoundDrawablesWithIntrinsicBounds(2131235215, 0, 0, 0);
                break;
            }
            default : {
                break;
            }
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Changes only the value text. valueView is already bound because the constructor inflated the
     * layout.
     */
    public void setContent(String content) {
        valueView.setText(content);
    }
}
