/*
 * Builds a horizontal strip of an optional left icon, a text label and an optional right icon, all
 * styled from one JSON object. The constructor only creates the three children and hides both
 * icons. setStyle then reads every style key and applies background, text, icon images and sizes,
 * and paddings, converting dp values to pixels. It also installs the click handler: when an
 * "action" URI is given, a click first tries to open it as a browsable VIEW intent. Every click
 * then reports back through the PluginCall stored by setPluginCall, resolving it with a method of
 * "onClick". The lifecycle callbacks and setSize do nothing.
 */
package app.callalor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.velreren.video.child.utils.StringUtils;

import widget.NativeWidget;
import widget.WidgetHelper;

import org.json.JSONObject;
import org.velreren.basecore.widget.QiyiDraweeView;

import org.velreren.basecore.utils.ColorUtil;
import app.util9.ScreenUtils;

@SuppressLint({"ViewConstructor"})
public class NativeCoverView extends LinearLayout implements NativeWidget {
    // Assigned only by setPluginCall and read by notifyClick; while it is null, clicks open the
    // action URI but report nothing.
    private PluginCall mPluginCall;
    private final QiyiDraweeView mLeftIcon;
    private final QiyiDraweeView mRightIcon;
    private final TextView mTextView;
    // Fixed at construction and returned unchanged by getType.
    private final int mType;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onShow() {
    }

    // The children are added in the order left icon, text, right icon, each with WRAP_CONTENT (-2)
    // params. setStyle later edits these params in place through getLayoutParams, which works
    // because addView attached them here.
    public NativeCoverView(Context context, int i) {
        super(context);
        this.mType = i;
        setOrientation(LinearLayout.HORIZONTAL);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
        this.mLeftIcon = new QiyiDraweeView(context);
        this.mRightIcon = new QiyiDraweeView(context);
        this.mTextView = new TextView(context);
        addView(this.mLeftIcon, new LinearLayout.LayoutParams(-2, -2));
        addView(this.mTextView, new LinearLayout.LayoutParams(-2, -2));
        addView(this.mRightIcon, new LinearLayout.LayoutParams(-2, -2));
        // Both icons start GONE, so the strip shows only text until setStyle supplies an icon
        // address.
        this.mLeftIcon.setVisibility(View.GONE);
        this.mRightIcon.setVisibility(View.GONE);
    }

    @Override
    public void sendEvent(String str, int i, int i2) {
        WidgetHelper.reportEvent(this, str, i, i2);
    }

    @Override
    public int getType() {
        return this.mType;
    }

    @Override
    public void setSize(int i, int i2) {
    }

    @Override
    public void setStyle(JSONObject jSONObject) {
        // Every key is read with opt*, so a missing number reads as 0 and a missing string as
        // empty. Zero disables the radius, text-size and icon-size branches below, but paddings
        // are still applied as 0.
        int optInt = jSONObject.optInt("radius");
        String optString = jSONObject.optString("background");
        String optString2 = jSONObject.optString("text-color");
        final int optInt2 = jSONObject.optInt("text-size");
        String optString3 = jSONObject.optString("text");
        String optString4 = jSONObject.optString("action");
        String optString5 = jSONObject.optString("left-icon");
        final int optInt3 = jSONObject.optInt("left-icon-width");
        final int optInt4 = jSONObject.optInt("left-icon-height");
        String optString6 = jSONObject.optString("right-icon");
        final int optInt5 = jSONObject.optInt("right-icon-width");
        final int optInt6 = jSONObject.optInt("right-icon-height");
        int optInt7 = jSONObject.optInt("padding-left");
        int optInt8 = jSONObject.optInt("padding-top");
        int optInt9 = jSONObject.optInt("padding-right");
        int optInt10 = jSONObject.optInt("padding-bottom");
        int optInt11 = jSONObject.optInt("text-padding-left");
        int optInt12 = jSONObject.optInt("text-padding-top");
        int optInt13 = jSONObject.optInt("text-padding-right");
        int optInt14 = jSONObject.optInt("text-padding-bottom");
        // With a radius the background becomes a rounded drawable whose color is -1 (opaque white)
        // when "background" is empty. For example, radius 8 gives corners of dipToPxInt(8) pixels.
        // Without a radius, only a non-empty color is applied, and otherwise the current
        // background stays.
        if (optInt > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(StringUtils.isNotEmpty(optString) ? ColorUtil.parseColor(optString) : -1);
            gradientDrawable.setCornerRadius(ScreenUtils.dipToPxInt(optInt));
            setBackground(gradientDrawable);
        } else if (StringUtils.isNotEmpty(optString)) {
            setBackgroundColor(ColorUtil.parseColor(optString));
        }
        if (StringUtils.isNotEmpty(optString2)) {
            this.mTextView.setTextColor(ColorUtil.parseColor(optString2));
        }
        if (optInt2 > 0) {
            this.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, optInt2);
        }
        // Set on every call, so a style without "text" clears the label to an empty string.
        this.mTextView.setText(optString3);
        // An empty address leaves the icon as it was, so a later call cannot hide an icon shown
        // earlier. The size is overridden only when both width and height are positive; otherwise
        // it stays WRAP_CONTENT or the last size set.
        if (StringUtils.isNotEmpty(optString5)) {
            this.mLeftIcon.setImageURI(optString5);
            if (optInt3 > 0 && optInt4 > 0) {
                this.mLeftIcon.getLayoutParams().width = ScreenUtils.dipToPxInt(optInt3);
                this.mLeftIcon.getLayoutParams().height = ScreenUtils.dipToPxInt(optInt4);
            }
            this.mLeftIcon.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(optString6)) {
            this.mRightIcon.setImageURI(optString6);
            if (optInt5 > 0 && optInt6 > 0) {
                this.mRightIcon.getLayoutParams().width = ScreenUtils.dipToPxInt(optInt5);
                this.mRightIcon.getLayoutParams().height = ScreenUtils.dipToPxInt(optInt6);
            }
            this.mRightIcon.setVisibility(View.VISIBLE);
        }
        // Outer and text paddings are always reapplied, so any padding key left out resets that
        // side to 0.
        setPadding(ScreenUtils.dipToPxInt(optInt7), ScreenUtils.dipToPxInt(optInt8), ScreenUtils.dipToPxInt(optInt9), ScreenUtils.dipToPxInt(optInt10));
        this.mTextView.setPadding(ScreenUtils.dipToPxInt(optInt11), ScreenUtils.dipToPxInt(optInt12), ScreenUtils.dipToPxInt(optInt13), ScreenUtils.dipToPxInt(optInt14));
        // Each call replaces the previous click listener. The URI is parsed once here rather than
        // on every click.
        if (StringUtils.isNotEmpty(optString4)) {
            final Uri parse = Uri.parse(optString4);
            setOnClickListener(view -> {
                // The intent is a browsable VIEW of the action URI, and it carries this app's own
                // package name as the browser application id extra.
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
                // If no activity can handle the URI, nothing opens but the click is still reported.
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                notifyClick();
            });
        } else {
            setOnClickListener(view -> notifyClick());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setMuted(boolean z) {
        WidgetHelper.setPlayingState(this, z);
    }

    @Override
    public String getName() {
        return "web_native_cover_view";
    }

    @Override
    public boolean isPlaying2() {
        return WidgetHelper.isVisible(this);
    }

    public void setPluginCall(PluginCall pluginCall) {
        this.mPluginCall = pluginCall;
    }

    // Resolves the stored call with {"method": "onClick"} and does nothing when no call has been
    // set.
    private void notifyClick() {
        PluginCall pluginCall = this.mPluginCall;
        if (pluginCall != null) {
            JSObject jSObject = new JSObject();
            jSObject.put("method", "onClick");
            this.mPluginCall.resolve(jSObject);
        }
    }
}
