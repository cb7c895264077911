package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

/**
 * Voice search entry of the search page: the voice icon the user taps, with the hand guide image
 * shown over it on the first visit. The page adds it to its content container and hides it while
 * voice input runs.
 */
public class ImageAsset extends FrameLayout {

    /** The page's statics (kept with the entry; the tap itself is handled by the page). */
    private final BabelStatics statics;
    private final ImageView icon;
    private final ImageView guide;

    public ImageAsset(Context context, BabelStatics statics) {
        super(context);
        this.statics = statics;
        int padding = getResources().getDimensionPixelSize(R.dimen.v_voice_search_padding);

        icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon_voice_search);
        icon.setPadding(padding, padding, padding, padding);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        guide = new ImageView(context);
        guide.setImageResource(R.drawable.img_home_voice_search_hand_guide);
        guide.setVisibility(GONE);
        addView(guide, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        setLayoutParams(params);
    }

    /** Taps on the voice icon (and on the guide shown over it) go to the listener. */
    public void setOnTapListener(View.OnClickListener listener) {
        icon.setOnClickListener(listener);
        guide.setOnClickListener(listener);
    }

    /** Shows or hides the hand guide over the voice icon. */
    public void setGuideVisible(boolean visible) {
        guide.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Puts the entry back in its idle look after voice input ended: plain icon, no guide. */
    public void refresh() {
        icon.setImageResource(R.drawable.icon_voice_search);
        guide.setVisibility(GONE);
    }

    /** Shows (or hides) the hand guide, then hands on to what follows it: the page's voice start. */
    public void playGuide(boolean visible, Runnable then) {
        setGuideVisible(visible);
        post(then);
    }

    /** Takes the entry off the screen while voice input runs. */
    public void hide() {
        setVisibility(GONE);
    }

    /** Lets go of the page's tap listener when the page is destroyed. */
    public void release() {
        setOnTapListener(null);
    }
}
