/*
 * The player's title bar, which also carries one ad image. bindData takes the title from the
 * custom title, then the session's player title, album title and play-data title, in that order.
 * It then shows the first ad of slot 554 unless setAdHidden(true) was called. setAdHidden(false)
 * rebinds, and every bind that shows an ad sends an ad event again.
 */
package ad.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import app.ui.ClickThrottle;

import app.merch.PlayerSessionManager;
import app.log5.ListUtils;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util9.PlayerSizeUtil;

public class TitleAdCard extends BaseUiComponent {

    TextView titleText;
    FrescoImageView adImage;
    private String customTitle;
    private boolean adHidden;

    protected TitleAdCard(Activity activity, int player, ViewGroup parent) {
        super(activity, player, parent);
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.title_text);
        adImage = (FrescoImageView) view.findViewById(R.id.title_ad_image);
    }

    @Override
    protected void onCreateView(ViewGroup container) {
        View.inflate(activity, R.layout.layout_player_title, container);
        bindViews(container);

        // The cast needs the container to have RelativeLayout.LayoutParams; the bottom margin
        // comes from PlayerSizeUtil.getPlayerLeftOffset.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
        lp.bottomMargin = PlayerSizeUtil.getPlayerLeftOffset(this.container.getContext());

        this.container.setVisibility(View.VISIBLE);
        this.container.setLayoutParams(lp);
    }

    public void setCustomTitle(String title) {
        // Empty titles become null, so bindData falls back to the session titles.
        customTitle = TextUtils.isEmpty(title) ? null : title;
    }

    /** 是否隐藏广告位 */
    public void setAdHidden(boolean hide) {
        adHidden = hide;
        // The listener is cleared as well, so a hidden image cannot open the ad.
        if (hide) {
            if (adImage != null) {
                adImage.setVisibility(View.GONE);
                adImage.setOnClickListener(null);
            }
        } else {
            bindData();
        }
    }

    public void bindData() {
        String title;

        if (!TextUtils.isEmpty(customTitle)) {
            title = customTitle;
        } else {
            // Each fallback is tried only while the title is still empty; if none has a value, the
            // text ends up as "".
            title = PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerId);
            if (TextUtils.isEmpty(title) && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null) {
                title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = PlayerSessionManager.sharedInstance().getPlayData(playerId) == null ? "" : PlayerSessionManager.sharedInstance().getPlayData(playerId).getTitle();
            }
        }

        if(titleText != null) {
            titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        }

        // The title is set before this check, so hiding the ad never affects it.
        if (adHidden) {
            if (adImage != null) {
                adImage.setVisibility(View.GONE);
                adImage.setOnClickListener(null);
            }
            return;
        }

        List<_AD> adlist = AdJsonParser.getAds(554);
        // The null check on adImage covers calls made before the views are bound.
        if(ListUtils.isEmpty(adlist) || adImage == null) {
            if (null != adImage)
                adImage.setVisibility(View.GONE);
            return;
        }

        final _AD ad = adlist.get(0);
        adImage.setVisibility(View.VISIBLE);
        // list_logo is preferred, and banner_pic is used when it is empty.
        adImage.setImageUrl(TextUtils.isEmpty(ad.list_logo) ? ad.banner_pic : ad.list_logo);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 500 ms of the previous one are dropped.
                if (ClickThrottle.isRapidClickWithin(500)) {
                    return;
                }

                AdClickHandler.getInstance().handleClick(view.getContext(), ad, getPingback());
            }
        });
        // Sent on every call that binds an ad, unlike ImageAdCard, which reports only once.
        PingbackHelper.sendAdEvent(getPingback()
                        .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(this.playerId))
                        .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(this.playerId))
                        .setFlag(true)

                , ad);
    }

}
