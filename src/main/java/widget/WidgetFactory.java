/*
 * Creates NativeWidget views from a web tag type string and is reached through a lazily created
 * singleton. For the video type, the config's videoStyle and overlayUI pick the concrete class.
 * The tag map turns a type into a widget tag name, which the animation and lottie views receive at
 * construction.
 */
package widget;

import android.content.Context;
import android.text.TextUtils;

import web.animation.WebAnimationView;
import web.widget.CoverImageView;
import app.gradient.GradientStrokeView;
import app.callalor.NativeCoverView;
import com.iqiyi.webcontainer.nativewidget.video.ImmersiveWebVideoView;
import com.iqiyi.webcontainer.nativewidget.video.WebBackgroundVideoView;
import com.iqiyi.webcontainer.nativewidget.video.WebQiyiVideoView;

import java.util.HashMap;

import org.json.JSONObject;

public class WidgetFactory {
    /**
     * Covers the same six type strings that createWidget handles.
     */
    private final HashMap<String, String> tagMap = new HashMap<String, String>() {{
        put("custom-qy-video", "web_native_video_view");
        put("custom-cover-view", "web_native_cover_view");
        put("custom-cover-image", "web_native_cover_image");
        put("custom-qy-animation", "web_native_animation");
        put("custom-qy-lottie", "web_native_lottie");
        put("custom-qy-gradient-stroke", "web_native_gradient_stroke");
    }};

    private static volatile WidgetFactory instance;

    /**
     * Uses double-checked locking; volatile makes sure a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    public static WidgetFactory getInstance() {
        if (instance == null) {
            synchronized (WidgetFactory.class) {
                if (instance == null) {
                    instance = new WidgetFactory();
                }
            }
        }
        return instance;
    }

    public NativeWidget createWidget(Context context,
                                     String type,
                                     int id,
                                     JSONObject config) {
        // videoStyle "2" gives the background video. "1" together with an overlayUI object gives
        // the immersive video. Any other case, including "1" without overlayUI or a null config,
        // falls through to WebQiyiVideoView.
        if ("custom-qy-video".equals(type)) {
            if (config != null && TextUtils.equals("2", config.optString("videoStyle"))) {
                return new WebBackgroundVideoView(context, id);
            } else if ((config != null && TextUtils.equals("1", config.optString("videoStyle")))
                    && config.optJSONObject("overlayUI") != null) {
                return new ImmersiveWebVideoView(context, id);
            }
            return new WebQiyiVideoView(context, id);
        } else if ("custom-cover-image".equals(type)) {
            return new CoverImageView(context, id);
        } else if ("custom-cover-view".equals(type)) {
            return new NativeCoverView(context, id);
        } else if ("custom-qy-animation".equals(type) || "custom-qy-lottie".equals(type)) {
            // Animation and lottie share one view class and are told apart only by the tag name
            // passed in.
            return new WebAnimationView(context, id, getWidgetTag(type));
        } else if ("custom-qy-gradient-stroke".equals(type)) {
            return new GradientStrokeView(context, id);
        }
        // An unrecognized type returns null, so callers have to check the result.
        return null;
    }

    public String getWidgetTag(String type) {
        // Returns null for a type missing from the map.
        return tagMap.get(type);
    }
}
