/*
 * Builds a themed Android Toast from chained setters. The constructor fixes the vertical offset
 * and picks a light or dark theme from the current dark mode, and the setters only store options.
 * build then inflates toast_layout, fills in the text and icon or a custom view, styles and
 * positions a new Toast, and returns it without showing it. Colours come from isDarkStyle, which
 * both applyBackground and updateTextColor read, so the theme should be set before build. Each
 * build inflates fresh views and replaces the stored toast.
 */
package org.velreren.basecore.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

import app.view.style.OptionsBuilder;
import app.view.style.ShadowDrawable;

import org.velreren.basecore.widget.Unit;

import ui2.ThemeDark;

import app.theme6.DarkModeUtil;

public class NormalToast {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default distance of the toast from its gravity edge, in dp; the constructor converts it to
     * pixels once per instance.
     */
    private static int yOffsetDp = 75;

    private Context context;
    private String theme;
    private Drawable background = null;
    private ImageView iconView;
    private TextView textView;
    private LinearLayout rootLayout;
    private Toast toast;
    /**
     * 0 equals Toast.LENGTH_SHORT, which is used when setDuration is not called.
     */
    private int duration = 0;
    private View customView = null;
    private boolean forceDark = false;
    private Drawable icon = null;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int xOffset = 0;
    private int yOffset = 0;
    private CharSequence text;
    /**
     * 0 means unset; build applies only values above 8, as sp, and otherwise uses the theme's body
     * size.
     */
    private float textSize = 0;

    public NormalToast(final Context context) {
        this.context = context;
        yOffset = DensityUtil.dpToPx(context, yOffsetDp);
        // The theme is fixed at construction, so a later dark-mode switch is not picked up unless
        // setTheme is called again; the live check in isDarkStyle counts only when theme is
        // neither "dark" nor "light".
        setTheme(DarkModeUtil.isDarkMode(context) ? "dark" : "light");
    }

    private static void adjustGravityByLineCount(final TextView textView) {
        // Posted so the check runs after layout, since getLineCount returns 0 before the text is
        // laid out; one line is centred and wrapped text is left-aligned.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() <= 1) {
                    textView.setGravity(Gravity.CENTER);
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    private void applyBackground() {
        if (background != null) {
            rootLayout.setBackgroundDrawable(background);
            return;
        }
        boolean isDarkStyle = isDarkStyle();
        if (rootLayout != null) {
            // The same 8dp is the blur radius and is also added to each side's existing padding;
            // the padding stacks, but build inflates a new layout each time, so it is added once
            // per layout.
            int padding = DensityUtil.dpToPx(8.0F);
            ShadowDrawable bg = new OptionsBuilder().setBlurRadius(padding)
                    .setShadowColor(isDarkStyle ? 0xF2FFFFFF : 0xF2000000)
                    .setDistance(DensityUtil.dpToPx(8.0F))
                    .setRadius(0.0F).setOffset(0.0F)
                    .setStrokeWidth(0.0F)
                    .setEnabled(true)
                    .setGravity(isDarkStyle ? 0xF9545659 : 0xF9FFFFFF).build();
            rootLayout.setBackground(bg);
            rootLayout.setPadding(rootLayout.getPaddingLeft() + padding, rootLayout.getPaddingTop() + padding,
                    rootLayout.getPaddingRight() + padding, rootLayout.getPaddingBottom() + padding);
        }
    }

    private boolean isDarkStyle() {
        boolean isDarkStyle = DarkModeUtil.isDarkMode(context);
        // forceDark outranks theme, and a theme of "dark" or "light" outranks the system dark mode
        // read above.
        if (forceDark) {
            isDarkStyle = true;
        } else if (TextUtils.equals(theme, "dark")) {
            isDarkStyle = true;
        } else if (TextUtils.equals(theme, "light")) {
            isDarkStyle = false;
        }
        return isDarkStyle;
    }

    public void updateTextColor() {
        if (textView != null) {
            // Can be called again after build to recolour the text; before build textView is null
            // and nothing happens.
            textView.setTextColor(ThemeDark.INSTANCE.getTextColor().resolveColorForDark(isDarkStyle()));
        }
    }

    public Toast build() {
        toast = Unit.createToast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.toast_layout, null);
        rootLayout = rootView.findViewById(R.id.toast_root_layout);
        // With a custom view the layout's own children are removed and textView is not looked up,
        // so text, icon, text colour and text size are not applied.
        if (customView != null) {
            rootLayout.removeAllViews();
            rootLayout.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            textView = rootView.findViewById(R.id.toast_text);
            textView.setText(text);
            adjustGravityByLineCount(textView);

            iconView = rootView.findViewById(R.id.toast_icon);
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        // Styling runs only after the views are looked up, because it works on rootLayout and
        // textView.
        applyBackground();
        updateTextColor();
        if (textView != null) {
            // Example: setTextSize(14) gives 14sp, while 0 or 8 fall back to the theme's body
            // size, which is already in pixels.
            if (textSize > 8.0F) {
                textView.setTextSize(textSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getBody2Scale01().getCurrentSize());
            }
        }
        toast.setView(rootView);
        toast.setDuration(duration);
        // By default the toast sits bottom-centred and is lifted by the offset computed in the
        // constructor.
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    /**
     * Takes "dark" or "light"; any other value, null included, makes isDarkStyle fall back to the
     * system dark mode.
     */
    public NormalToast setTheme(String theme) {
        this.theme = theme;
        return this;
    }

    public NormalToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NormalToast setForceDark(boolean forceDark) {
        this.forceDark = forceDark;
        return this;
    }

    public NormalToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public NormalToast setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public NormalToast setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }
}
