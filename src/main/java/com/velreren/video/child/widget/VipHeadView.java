/*
 * Shows a user avatar with an optional ring border behind it and a badge image over it, sized from
 * XML attributes. Construction reads the sizes, inflates the layout, binds the three child views
 * and applies the avatar and badge sizes. Callers then pass a rank to setUserHeadBorderAndWidget,
 * which picks a border style and a badge style. The border width and colour setters only store
 * values that setBorder reads, so they change nothing until the next rank call.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;

public class VipHeadView extends RelativeLayout {

    @BindView(R.id.iv_user)
    FrescoImageView ivUserHead;

    @BindView(R.id.iv_viphead_widget)
    FrescoImageView ivVipHeadWidget;

    @BindView(R.id.iv_head_underlay)
    ImageView ivHeadBorder;

    private Context context;
    /**
     * Sizes are pixel values from getDimension truncated to int; they stay 0 when the view is
     * built without attributes.
     */
    private int userHeadWidth = 0;
    private int userHeadHeight = 0;
    private int vipWidgetWidth = 0;
    private int vipWidgetHeight = 0;
    /**
     * When false, setBorder returns at once, so the border view keeps whatever visibility the
     * inflated layout gives it.
     */
    private boolean borderEnabled = false;

    /**
     * -1 means not set: setBorder then falls back to the no_vip_head_border colour resource, or to
     * the dimen_4dp resource for widths.
     */
    private int notVipBorderColor = -1;
    private int notVipBorderWidth = -1;
    private int vipBorderWidth = -1;

    public VipHeadView(Context context) {
        this(context, null);
    }

    public VipHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (attrs != null) {
            // Attributes are read by index, not by name, so each index must match the attribute
            // order in R.styleable.VipHeadView.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VipHeadView, defStyleAttr, 0);
            userHeadWidth = (int) array.getDimension(4, 0);
            userHeadHeight = (int) array.getDimension(1, 0);
            vipWidgetWidth = (int) array.getDimension(3, 0);
            vipWidgetHeight = (int) array.getDimension(2, 0);
            borderEnabled = array.getBoolean(0, false);
            array.recycle();

            // Once attributes are given, all four sizes must be non-zero; a missing or zero value
            // throws here, before anything is inflated.
            if (userHeadWidth == 0 || userHeadHeight == 0 || vipWidgetWidth == 0 || vipWidgetHeight == 0) {
                throw new RuntimeException("param error when using VipHeadView,  check you xml-layout ");
            }
        }
        // Inflating before binding matters: the bound fields stay null until ButterKnife.bind
        // finds them, and the size setters below dereference them.
        LayoutInflater.from(context).inflate(R.layout.view_vip_head_view, this);
        ButterKnife.bind(this);
        setUserHeadSize(userHeadWidth, userHeadHeight);
        setVipHeadWidgetSize(vipWidgetWidth, vipWidgetHeight);
    }

    private void setUserHeadSize(int width, int height) {
        // The cast needs the child's layout params to be RelativeLayout.LayoutParams, otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivUserHead.getLayoutParams();
        params.width = width;
        params.height = height;
        ivUserHead.setLayoutParams(params);
    }

    private void setVipHeadWidgetSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivVipHeadWidget.getLayoutParams();
        params.width = width;
        params.height = height;
        ivVipHeadWidget.setLayoutParams(params);
    }

    private void setBorderSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivHeadBorder.getLayoutParams();
        params.width = width;
        params.height = height;
        ivHeadBorder.setLayoutParams(params);
    }


    /**
     * Ranks 109 to 112 get the gold border and crown, 101 gets neither, and 107, 108, 500 and any
     * unlisted value get the purple border with the badge hidden, because NOT_VIP falls into
     * setVipHeadWidget's default branch.
     */
    public void setUserHeadBorderAndWidget(int kidsrank) {
        switch (kidsrank) {
            case 107:
            case 108:
                setBorder(BorderType.PURPLE);
                setVipHeadWidget(WidgetType.NOT_VIP);
                break;
            case 109:
            case 110:
                setBorder(BorderType.GOLD);
                setVipHeadWidget(WidgetType.GOLDCROWN);
                break;
            case 111:
            case 112:
                setBorder(BorderType.GOLD);
                setVipHeadWidget(WidgetType.GOLDCROWN);
                break;
            case 101:
                setBorder(BorderType.NONE);
                setVipHeadWidget(WidgetType.NONE);
                break;
            case 500:
            default:
                setBorder(BorderType.PURPLE);
                setVipHeadWidget(WidgetType.NOT_VIP);
                break;
        }
    }

    /**
     * Sizes the border view to the avatar plus one stroke width in each dimension, then strokes
     * its background; with an 80x80 avatar and an 8px stroke the border view becomes 88x88.
     */
    private void setBorder(int borderType) {
        if (!borderEnabled) {
            return;
        }
        switch (borderType) {
            case BorderType.PURPLE:
                if (-1 == notVipBorderWidth) {
                    int width = (int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_4dp);
                    setBorderSize(userHeadWidth + width, userHeadHeight + width);
                    // The border view's background must be a GradientDrawable or this cast throws;
                    // the stroke is changed on that drawable in place.
                    GradientDrawable gradientDrawable = (GradientDrawable) ivHeadBorder.getBackground();
                    if (-1 == notVipBorderColor) {
                        gradientDrawable.setStroke(width, androidx.core.content.ContextCompat.getColor(AppContext.getContext(), R.color.no_vip_head_border));
                    } else {
                        gradientDrawable.setStroke(width, notVipBorderColor);
                   }
                } else {
                    setBorderSize(userHeadWidth + notVipBorderWidth, userHeadHeight + notVipBorderWidth);
                    GradientDrawable gradientDrawable = (GradientDrawable) ivHeadBorder.getBackground();
                    if (-1 == notVipBorderColor) {
                        gradientDrawable.setStroke(notVipBorderWidth, androidx.core.content.ContextCompat.getColor(AppContext.getContext(), R.color.no_vip_head_border));
                    } else {
                        gradientDrawable.setStroke(notVipBorderWidth, notVipBorderColor);
                    }
                }
                ivHeadBorder.setVisibility(VISIBLE);
                break;
            case BorderType.GOLD:
                // Unlike the purple branch, the gold colour always comes from the vip_head_border
                // resource; only its width can be overridden.
                if (-1 == vipBorderWidth) {
                    int width = (int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_4dp);
                    setBorderSize(userHeadWidth + width, userHeadHeight + width);
                    GradientDrawable gradientDrawable = (GradientDrawable) ivHeadBorder.getBackground();
                    gradientDrawable.setStroke(width, androidx.core.content.ContextCompat.getColor(AppContext.getContext(), R.color.vip_head_border));
                } else {
                    setBorderSize(userHeadWidth + vipBorderWidth, userHeadHeight + vipBorderWidth);
                    GradientDrawable gradientDrawable = (GradientDrawable) ivHeadBorder.getBackground();
                    gradientDrawable.setStroke(vipBorderWidth, androidx.core.content.ContextCompat.getColor(AppContext.getContext(), R.color.vip_head_border));
                }
                ivHeadBorder.setVisibility(VISIBLE);
                break;
            // Any code other than PURPLE or GOLD hides the border with GONE.
            case BorderType.NONE:
            default:
                ivHeadBorder.setVisibility(GONE);
                break;
        }
    }

    /**
     * Stored only; it takes effect at the next setUserHeadBorderAndWidget call, and -1 restores
     * the colour resource.
     */
    public void setNotVipBorderColor(int color) {
        this.notVipBorderColor = color;
    }

    /**
     * Stored only; the next purple border uses this width for both the stroke and the extra size
     * around the avatar.
     */
    public void setNotVipBorderWidth(int width) {
        this.notVipBorderWidth = width;
    }

    public void setVipBorderWidth(int width) {
        this.vipBorderWidth = width;
    }

    private void setVipHeadWidget(int widget) {
        switch (widget) {
            case WidgetType.GOLDCROWN:
                ivVipHeadWidget.setVisibility(VISIBLE);
                // A configured URL is loaded with the bundled drawable as placeholder; an empty
                // one loads that drawable directly.
                if (!com.velreren.video.child.common.AppConfig.vipHeadWidgetUrl.isEmpty()) {
                    ivVipHeadWidget.setImageUrlWithPlaceholder(com.velreren.video.child.common.AppConfig.vipHeadWidgetUrl, R.drawable.vip_head_widget);
                } else {
                    ivVipHeadWidget.loadImageResource(R.drawable.vip_head_widget);
                }
                break;
            case WidgetType.NONE:
            default:
                // INVISIBLE rather than GONE keeps the badge's space in the layout while hiding
                // it.
                ivVipHeadWidget.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * 设置vip widget的背景边界类型
     */
    class BorderType {
        /**
         * Plain int codes compared in setBorder's switch.
         */
        public static final int NONE = 0;
        public static final int PURPLE = 1;
        public static final int GOLD = 2;
    }

    /**
     * 设置vip widget的显示
     */
    class WidgetType {
        /**
         * Plain int codes compared in setVipHeadWidget's switch, which handles only GOLDCROWN
         * explicitly.
         */
        public static final int NONE = 0;
        public static final int NOT_VIP = 1;
        public static final int GOLDCROWN = 2;
    }

    /**
     * Exposes the avatar view so callers can load the user's image into it.
     */
    public FrescoImageView getIvUserHead() {
        return ivUserHead;
    }


}
