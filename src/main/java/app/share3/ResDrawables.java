package app.share3;

import com.velreren.video.child.R;

/**
 * Drawables of the share panel's platform icons that ShareUtils.getChannelIconRes does not give:
 * the poster icon (its day variant, as the panel asks for every channel) and the icon of a
 * platform without one of its own (the panel's default, poster, in its dark and light variants).
 */
public final class ResDrawables {
    public static final int ic_share_poster = R.drawable.posterDay;
    public static final int ic_share_default_dark = R.drawable.posterNight;
    public static final int ic_share_default_light = R.drawable.posterDay;

    private ResDrawables() {
    }
}
