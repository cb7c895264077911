/*
 * A native widget that shows one remote image filling a FrameLayout and, when its style has an
 * action URI, opens that URI on click. It is built with a type number that getType returns.
 * setStyle reads a JSON style to set the image source, corner radius, scale type and click
 * behaviour. Event, mute and visibility calls go through WidgetHelper with this view. The
 * lifecycle, configuration and size callbacks do nothing.
 */
package web.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.video.child.utils.StringUtils;

import widget.NativeWidget;
import widget.WidgetHelper;

import org.json.JSONObject;
import org.velreren.basecore.widget.QiyiDraweeView;

import app.cupid.DisplayScaler;

@SuppressLint("ViewConstructor")
public class CoverImageView extends FrameLayout implements NativeWidget {

    private final QiyiDraweeView imageView;
    private final int viewType;

    public CoverImageView(Context context, int type) {
        super(context);
        viewType = type;
        imageView = new QiyiDraweeView(context);
        addView(imageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Codes 1 to 7 map in order to the cases below. Any other code, such as 8, falls back to
     * CENTER_CROP.
     */
    private ImageView.ScaleType toScaleType(int sc) {
        switch (sc) {
            case 1:
                return ImageView.ScaleType.FIT_XY;
            case 2:
                return ImageView.ScaleType.FIT_START;
            case 3:
                return ImageView.ScaleType.FIT_CENTER;
            case 4:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER;
            case 6:
                return ImageView.ScaleType.CENTER_CROP;
            case 7:
                return ImageView.ScaleType.CENTER_INSIDE;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void sendEvent(String event, int data1, int data2) {
        WidgetHelper.reportEvent(this, event, data1, data2);
    }

    @Override
    public int getType() {
        return viewType;
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setStyle(JSONObject style) {
        // optString and optInt give empty text or 0 for missing keys, so an absent src, radius or
        // scale-type leaves that property as it was.
        String src = style.optString("src");
        String action = style.optString("action");
        int sc = style.optInt("scale-type");
        int cornerRadius = style.optInt("radius");
        if (StringUtils.isNotEmpty(src)) {
            imageView.setImageURI(src);
        }
        if (cornerRadius > 0) {
            DisplayScaler.setCornerRadius(imageView, cornerRadius);
        }
        // Only positive codes reach toScaleType. For example, 3 becomes FIT_CENTER, while 0 or a
        // negative value keeps the current scale type.
        if (sc > 0) {
            imageView.setScaleType(toScaleType(sc));
        }
        if (StringUtils.isNotEmpty(action)) {
            final Uri uri = Uri.parse(action);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent launch = new Intent(Intent.ACTION_VIEW, uri);
                    // BROWSABLE restricts the match to activities that accept links opened from a
                    // browser. The application ID extra carries this package's name with the
                    // intent.
                    launch.addCategory(Intent.CATEGORY_BROWSABLE);
                    launch.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
                    try {
                        getContext().startActivity(launch);
                    } catch (ActivityNotFoundException ignored) {
                        // No installed app handles this uri; the click does nothing.
                    }
                }
            });
        } else {
            // Without an action, a do-nothing listener is set. It replaces any listener from an
            // earlier style and keeps the view clickable, so taps are consumed here.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setMuted(boolean mute) {
        WidgetHelper.setPlayingState(this, mute);
    }

    @Override
    public String getName() {
        return "web_native_cover_image";
    }

    @Override
    public boolean isPlaying2() {
        // The playing state reported here is WidgetHelper's visibility check for this view.
        return WidgetHelper.isVisible(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onDestroy() {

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

}
