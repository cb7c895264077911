/*
 * Binds a list of CupidAD<ViewPointAD> items to product tip rows for a ListView-style widget.
 * setViewPointAdsData replaces the rows, and getView fills each row's poster, description, price
 * pair, ad badge and button text. Tapping the button saves the fv and delivers a click event. It
 * then either jumps to a plugin or opens the detail page in an ad webview, and finally sends a
 * buy-click statistic and a click pingback. A typeface is loaded once from a system font file and
 * applied to both price views on every bind.
 */
package com.iqiyi.video.adview.viewpoint;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageConfig;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class ViewPointADAdapter extends BaseAdapter {

    private static final String TAG = "{ViewPointADAdapter}";
    private Context mContext;
    private List<CupidAD<ViewPointAD>> mList;
    private Typeface        typeFace;
    private IPlayerStatisticsTool mPlayerStatisticsTool;
    private IAdInvoker mAdInvoker;

    /**
     * With a null context the constructor returns before any field is set, so mList stays null;
     * getCount and getItem treat that as an empty list.
     */
    public ViewPointADAdapter(Context context, IAdInvoker adInvoker){
        if(context == null) {
            return;
        }
        this.mContext = context;
        mAdInvoker = adInvoker;
        this.mList = new ArrayList<>();
        mPlayerStatisticsTool = new GPhoneStatisticsTool();
        initTypeFace();
    }

    /**
     * Runs only while typeFace is null. If loading fails, the error is logged, typeFace stays null
     * and the price views keep their layout font.
     */
    private void initTypeFace() {
        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromFile("/system/fonts/DroidSansFallback.ttf");
            } catch (Exception e) {
                PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG + " Failed to create from file " + e.getMessage());
            }
        }
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null, and getView then hands back convertView
        // unchanged.
        if (mList != null && mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItem(position) == null) {
            return convertView;
        }

        final CupidAD<ViewPointAD> cupidAd = (CupidAD<ViewPointAD>) getItem(position);
        if(cupidAd == null) {
            return convertView;
        }
        ViewPointAD viewPointAD = cupidAd.getCreativeObject();
        PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG, ", getView. ViewPointAD:", viewPointAD, "");

        final ViewHolder holder;
        // Inflates the row only when there is no recycled view, caching its child views in a
        // ViewHolder stored as the view's tag; recycled rows read the holder back from that tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause_view_point_tips, parent, false);
            holder = new ViewHolder();
            holder.mViewPointTipsImageView = convertView.findViewById(R.id.ad_pause_view_point_poster);
            holder.mViewPointTipsDiscountPrice = convertView.findViewById(R.id.ad_pause_view_point_discounted_price);
            holder.mViewPointTipsPrice = convertView.findViewById(R.id.ad_pause_view_point_price);
            holder.mAdText = convertView.findViewById(R.id.ad_view_point_text);
            holder.mViewPointTipsDescription = convertView.findViewById(R.id.ad_pause_view_point_description);
            holder.mShopingCartFont = convertView.findViewById(R.id.shopingCartFont);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(typeFace != null){
            holder.mViewPointTipsDiscountPrice.setTypeface(typeFace);
            holder.mViewPointTipsPrice.setTypeface(typeFace);
        }

        if(viewPointAD != null) {
            // Only the exact string "false" hides both price views and uses the button title as
            // given. Any other value, null included, shows the prices and falls back to the
            // default cart string when the title is empty.
            if ("false".equals(viewPointAD.getNeedShoppingBadge())) {
                holder.mViewPointTipsDiscountPrice.setVisibility(View.GONE);
                holder.mViewPointTipsPrice.setVisibility(View.GONE);
                holder.mShopingCartFont.setText(viewPointAD.getButtonTitle());
            } else {
                holder.mViewPointTipsDiscountPrice.setVisibility(View.VISIBLE);
                holder.mViewPointTipsPrice.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(viewPointAD.getButtonTitle())) {
                    holder.mShopingCartFont.setText(viewPointAD.getButtonTitle());
                } else {
                    holder.mShopingCartFont.setText(R.string.view_point_ad_shopping_cart_font);
                }
            }

            // Loads the poster with a corner radius of 10; success clears the image view's
            // background, while failure only logs when Logger2 is enabled.
            holder.mViewPointTipsImageView.setImageURI(viewPointAD.getPosterUrl(), new AdImageLoaderListener() {
                @Override
                public void onFail(int code) {
                    if (Logger2.isEnabled()) {
                        PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG, "onFail:" + code);
                    }
                }

                @Override
                public void onSuccess(AdImageInfo drawable) {
                    if(holder != null && holder.mViewPointTipsImageView != null) {
                        holder.mViewPointTipsImageView.setBackground(null);
                    }
                }
            }, new AdImageConfig.Builder().cornersRadius(10).build());

            holder.mAdText.setVisibility(viewPointAD.isNeedAdBadge() ? View.VISIBLE : View.GONE);
            holder.mViewPointTipsDescription.setText(viewPointAD.getDescription());

            // Example: with discounted "59" and price "99", the main view shows "￥59" and the
            // second view "￥99". With only price "99", the main view shows "￥99" and the second is
            // empty. With neither, both are empty.
            if(!StringUtils.isEmpty(viewPointAD.getDiscountedPrice())){
                holder.mViewPointTipsDiscountPrice.setText("￥" + viewPointAD.getDiscountedPrice());
            }else if(!StringUtils.isEmpty(viewPointAD.getPrice())){
                holder.mViewPointTipsDiscountPrice.setText("￥" + viewPointAD.getPrice());
            }else{
                holder.mViewPointTipsDiscountPrice.setText("");
            }

            if(!StringUtils.isEmpty(viewPointAD.getPrice()) && !StringUtils.isEmpty(viewPointAD.getDiscountedPrice())){
                holder.mViewPointTipsPrice.setText("￥" + viewPointAD.getPrice());
            }else{
                holder.mViewPointTipsPrice.setText("");
            }
            // The strike-through flag is OR'd into the existing flags, so binding a recycled row
            // again keeps it set without affecting other flags.
            holder.mViewPointTipsPrice.setPaintFlags(holder.mViewPointTipsPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }


        // The ad is stored on the button so the listener reads the ad for whatever row this view
        // currently shows; every bind retags a recycled view.
        holder.mShopingCartFont.setTag(cupidAd);
        holder.mShopingCartFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CupidAD cupidAD = (CupidAD) view.getTag();
                if (cupidAD == null) {
                    return;
                }

                // The fv save and the click delivery happen before either navigation branch, so
                // both branches record them.
                CupidAdUtils.getAndSaveFV(cupidAD.getClickThroughUrl());
                CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_CLICK);
                // A null creative object goes to the else branch, which checks it.
                if(cupidAD.getCreativeObject() != null && "false".equals(((ViewPointAD) cupidAD.getCreativeObject()).getNeedShoppingBadge())){
                    // The plugin jump sets the registration URL and tunnel only when they are
                    // non-null, and always sets type 4106.
                    CupidRegistrationParams params = new CupidRegistrationParams();
                    if (cupidAD.getClickThroughUrl() != null) {
                        PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG, "onJumpToPlugin. clickThroughUrl: ", cupidAD.getClickThroughUrl());
                        params.setRegistrationUrl(cupidAD.getClickThroughUrl());
                    }
                    params.setType(4106);
                    if (cupidAD.getTunnel() != null) {
                        params.setTunnel(cupidAD.getTunnel());
                    }

                    AdsUtilsHelper.onJumpToPlugin(params);

                }else {
                    // Without a creative object the webview opens with an empty URL.
                    String detailUrl = "";
                    if (cupidAD.getCreativeObject() != null) {
                        detailUrl = ((ViewPointAD) cupidAD.getCreativeObject()).getDetailUrl();
                    }
                    PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG, "openAdWebviewContainer. url:", detailUrl);
                    WebviewTool.openAdWebviewContainer(mContext, detailUrl, null);
                }
                mPlayerStatisticsTool.onStatisticViewPointAdBuyClick();
                PlayerInfo playerInfo = null;
                if (mAdInvoker != null) {
                    playerInfo = mAdInvoker.getPlayerInfo();
                }

                // The pingback uses the ad captured when the row was bound, not the tag read
                // above, and playerInfo stays null when no invoker was given.
                mPlayerStatisticsTool.onAdShowOrClick(
                        AdPlayDataUtils.getAdClickPingbackData(cupidAd,
                                102,
                                playerInfo,
                                10),
                        true
                );
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views, found once at inflation and reused across binds.
     */
    public class ViewHolder {
        AdDraweView mViewPointTipsImageView;
        TextView mViewPointTipsDiscountPrice;
        TextView mViewPointTipsPrice;
        ImageView mAdText;
        TextView mViewPointTipsDescription;
        TextView mShopingCartFont;


    }

    /**
     * A null list is ignored and the old rows stay; otherwise the contents are replaced in the
     * same list and the widget is told to redraw.
     */
    public void setViewPointAdsData(List<CupidAD<ViewPointAD>> list){
        if(list != null){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
