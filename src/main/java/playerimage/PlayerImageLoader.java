package playerimage;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The player's image loader: loads a picture URL into a Drawee view through Fresco. An empty URL
 * clears the view.
 */
public class PlayerImageLoader {

    private static final PlayerImageLoader INSTANCE = new PlayerImageLoader();

    private PlayerImageLoader() {
    }

    public static PlayerImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
