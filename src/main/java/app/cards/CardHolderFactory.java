/*
 * Turns an adapter view type number into a card view holder, so the adapter can ask for the right
 * holder when the list needs a new row. Each known type inflates its own layout into the parent's
 * context, and some types share a holder class and differ only by layout or a flag. Any number
 * without a case falls through to a plain card holder, so an unknown or new type still gets a
 * usable row instead of an error.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartoon.ui.AlbumCardHolder;
import cartoon.ui.PosterHolder;
import cartoon.ui.ShowMoreHolder;
import cartoon.ui.VipMoreHolder;
import app.panel3.RecommendItemHolder;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import video.holder.ImageCardHolder;
import video.holder.MoreVideosHolder;
import video.holder.VideoSectionTitleHolder;

public class CardHolderFactory {

    /**
     * Called with the view type the adapter reports for a position; the returned holder is then
     * filled through bind.
     */
    public static BaseCardHolder create(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1000:
                // Inflation passes the parent with attachToRoot false, so layout params come from
                // the parent while RecyclerView attaches the view itself.
                return new ExpandCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_expand, parent, false));
            case 1003:
                return new VipCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_vip, parent, false));
            case 1002:
                return new VipButtonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_vip_button, parent, false));
            case 1001:
                return new BlurCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_blur, parent, false));
            case 1005:
                return new RecommendItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_recommend, parent, false));
            case 1004:
                // Type 1004 gets a bare View built in code, with no layout inflated, used as blank
                // space.
                return new EmptySpaceHolder(new View(parent.getContext()));
            case 1006:
                // The fully qualified name picks the holder from cartoon.ui; type 999 below uses
                // the AdCardHolder from this package.
                return new cartoon.ui.AdCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_cartoon_ad, parent, false));
            case 1007:
            // Types 1007 and 1011 build the same album holder from the same layout.
            case 1011:
                return new AlbumCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_album, parent, false));
            case 1009:
                return new VipMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_vip_more, parent, false));
            case 1008:
                return new ShowMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_show_more, parent, false));
            case 1010:
                return new PosterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_poster, parent, false));
            case 1016:
                // Type 1016 uses the same holder class as 1010 with a different layout and the
                // extra true argument; 1017 pairs with 1009 the same way.
                return new PosterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_poster_expand, parent, false), true);
            case 1017:
                return new VipMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_vip_more, parent, false), true);
            case 1013:
                return new VideoCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_video, parent, false));
            case 1012:
                return new VideoSectionTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_video_section_title, parent, false));
            case 1015:
                return new MoreVideosHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_more_videos, parent, false));
            case 999:
                return new AdCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_ad, parent, false));
            case 1014:
                return new ImageCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_image, parent, false));
        }

        // Fallback for every type not listed above, including types the adapter may add later.
        return new PlainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_holder_plain, parent, false));
    }

}
