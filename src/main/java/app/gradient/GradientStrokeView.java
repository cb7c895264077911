/*
 * Native widget view that renders a gradient outline from a JSON style. setStyle merges the style
 * into the stored stroke settings. applyGradient then converts the width and corner radius from dp
 * to pixels and installs a fresh GradientStrokeDrawable as the background. Event reporting, muting
 * and visibility go through WidgetHelper, and the size and lifecycle callbacks have empty bodies.
 */
package app.gradient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util9.ScreenUtils;
import widget.NativeWidget;
import widget.WidgetHelper;

@SuppressLint("ViewConstructor")
public class GradientStrokeView extends View implements NativeWidget {
    private final int viewId;

    private float strokeWidth;
    private float cornerRadius;
    private int angle;
    private int[] colors;
    private float[] positions;

    public GradientStrokeView(Context context, int viewId) {
        super(context);
        this.viewId = viewId;
        // Installs a drawable with the default settings; while colors are still null it draws
        // nothing until a style supplies them.
        applyGradient();
    }

    @Override
    public int getType() {
        // Returns the id given at construction.
        return viewId;
    }

    @Override
    public String getName() {
        return "web_native_gradient_stroke";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setStyle(JSONObject style) {
        if (style == null) {
            return;
        }
        // Keys absent from the style keep their earlier values, so a partial style merges with the
        // current settings.
        parseConfig(style);
        applyGradient();
    }

    private void parseConfig(JSONObject json) {
        if (json.has("strokeColors")) {
            JSONArray array = json.optJSONArray("strokeColors");
            if (array != null) {
                int[] colorArray = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Any entry that fails to parse, including a missing one, becomes white,
                        // so each color stays at its JSON index and still lines up with strokePos.
                        colorArray[i] = Color.parseColor(array.optString(i));
                    } catch (Exception e) {
                        colorArray[i] = Color.WHITE;
                    }
                }
                this.colors = colorArray;
            }
        }
        if (json.has("strokePos")) {
            JSONArray array = json.optJSONArray("strokePos");
            if (array != null) {
                float[] posArray = new float[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not numbers give NaN. The drawable ignores the positions
                    // when their length differs from the colors array.
                    posArray[i] = (float) array.optDouble(i);
                }
                this.positions = posArray;
            }
        }
        if (json.has("strokeWidth")) {
            this.strokeWidth = (float) json.optDouble("strokeWidth");
        }
        if (json.has("cornerRadius")) {
            this.cornerRadius = (float) json.optDouble("cornerRadius");
        }
        if (json.has("angle")) {
            // A non-numeric angle reads as 0.
            this.angle = json.optInt("angle");
        }
    }

    private void applyGradient() {
        // Width and radius are stored in dp and converted here, while the angle passes through in
        // degrees. Each call replaces the background with a new drawable.
        float width = ScreenUtils.dipToPx(strokeWidth);
        float corner = ScreenUtils.dipToPx(cornerRadius);
        setBackground(new GradientStrokeDrawable(colors, positions, width, corner, angle));
    }

    @Override
    public void sendEvent(String name, int w, int h) {
        // Reports the event with this view as its source.
        WidgetHelper.reportEvent(this, name, w, h);
    }

    @Override
    public void setSize(int w, int h) {
    }

    @Override
    public void setMuted(boolean muted) {
        WidgetHelper.setPlayingState(this, muted);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean isPlaying2() {
        // Reports playing as whether WidgetHelper considers this view visible.
        return WidgetHelper.isVisible(this);
    }
}
