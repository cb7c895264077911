/*
 * Shows one image ad for the player. updateAd hides both images, skips source type 8 and ad
 * videos, then binds the first ad of slot 509 to adImage. The bound ad gets a default fc when it
 * has none and opens through AdClickHandler on click, with the tv id and cid attached. Its
 * impression is reported once per card instance, tracked by impressionSent.
 */
package ad.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import app.utils.TrackingHelper;
import app.util6.TextHelper;

import app.merch.PlayerSessionManager;
import com.velreren.video.child.R;

public class ImageAdCard extends BaseUiComponent {

    FrescoImageView sideImage;
    FrescoImageView adImage;
    /** 是否已上报广告位曝光 */
    boolean impressionSent;

    protected ImageAdCard(Activity activity, int player, ViewGroup parent) {
        super(activity, player, parent);
    }

    private void bindViews(View view) {
        sideImage = (FrescoImageView) view.findViewById(R.id.side_ad_image);
        adImage = (FrescoImageView) view.findViewById(R.id.ad_image);
    }

    private void prepareTracking() {
        TrackingHelper.prepare();
    }

    private boolean isFromType8Source() {
        return PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8;
    }

    /**
     * Hides the image for an empty list, or for an ad without list_logo.
     */
    private void bindAd(List<_AD> adlist, FrescoImageView adImage) {
        if(adlist == null || adlist.size() <= 0) {
            adImage.setVisibility(View.GONE);
            return;
        }

        final _AD ad = adlist.get(0);
        // 广告数据缺少 fc 时补默认值
        if (ad.data == null) {
            _AD.Data datas = new _AD.Data();
            datas.fc = "902bffb31bece0c8";
            ad.data = datas;
        } else if (TextHelper.isStringEmpty(ad.data.fc)) {
            ad.data.fc = "902bffb31bece0c8";
        }
        // The fc default is written into the ad even when the ad is then hidden for lacking a
        // logo.
        if(TextHelper.isStringEmpty(ad.list_logo)) {
            adImage.setVisibility(View.GONE);
            return;
        }

        adImage.setVisibility(View.VISIBLE);
        adImage.setImageUrl(ad.list_logo);
        adImage.setTag(ad);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdClickHandler.getInstance().handleClick(activity, ad, getPingback().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                                .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                                .setFlag(true));
            }
        });

        // Only the first bound ad is reported; later updateAd calls rebind without new impression
        // events.
        if (!impressionSent) {
            impressionSent = true;
            PingbackSender.sendBlockShowWithExtras("dhw_player", PingbackSender.getAdBlock(ad),
                    PingbackSender.buildAdExt(ad));
            PingbackHelper.sendAdEvent(getPingback().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                    .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                    .setFlag(true)
                    , ad);
        }

    }

    @Override
    protected void onCreateView(ViewGroup container) {
        View.inflate(activity, R.layout.layout_player_image_ad, container);
        // The layout is inflated into the container, so its views are looked up on the container.
        bindViews(container);

        prepareTracking();
    }

    public void updateAd(boolean isAdVideo, boolean isHuabaAdVideo) {
        // sideImage is hidden here and is not shown anywhere in this class.
        this.sideImage.setVisibility(View.GONE);
        this.adImage.setVisibility(View.GONE);
        if(isFromType8Source() || isAdVideo || isHuabaAdVideo) {
            return;
        }

        // Each call re-reads slot 509, so a changed ad list is picked up on the next update.
        List<_AD> adlist = AdJsonParser.getAds(509);
        bindAd(adlist, adImage);
    }

}
