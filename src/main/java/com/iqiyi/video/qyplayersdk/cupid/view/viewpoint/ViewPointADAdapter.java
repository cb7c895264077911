/*
 * Binds a list of shopping tips, each a CupidAD wrapping a ViewPointAD, to rows showing a poster,
 * prices, description and an action label. getView reuses rows through ViewHolder, decides from
 * the creative's shopping-badge value and its prices which price fields show, and attaches a click
 * listener. The listener reports the click and then either jumps to a plugin or opens a web
 * container. setViewPointAdsData stores the given list reference, which getCount, getItem and
 * getView read directly.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.teldetix.video.image.PatchReportDispatcher;
import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.image.ImageOptionsBuilder;
import org.teldetix.video.image.view.PlayerDraweView;
import org.velreren.android.corejar.debug.RestartCallback;

/**
 * 暂停广告购物tips适配器
 */
public class ViewPointADAdapter extends BaseAdapter {
    Context mContext;
    private static final String TAG = "ViewPointADAdapter";

    private List<CupidAD<ViewPointAD>> mList;
    /**
     * Loaded once from a system font file; it stays null if loading fails, and rows then keep
     * their layout font.
     */
    private Typeface typeFace;
    IPlayerStatisticsTool mPlayerStatisticsTool;

    /**
     * With a null context nothing is set up, including the statistics tool and the typeface.
     */
    public ViewPointADAdapter(Context context, IAdInvoker adInvoker) {
        if (context != null) {
            mContext = context;
            mPlayerStatisticsTool = new GPhoneStatisticsTool();
            initTypeFace();
        }
    }

    public void setViewPointAdsData(List<CupidAD<ViewPointAD>> list) {
        mList = list;
    }

    private void initTypeFace() {
        if (typeFace == null) {
            try {
                // Typeface.createFromFile throws when the file cannot be read; the exception is
                // only logged.
                typeFace = Typeface.createFromFile("/system/fonts/DroidSansFallback.ttf");
            } catch (Exception e) {
                RestartCallback.logDebug("PLAY_SDK", "ViewPointADAdapter Failed to create from file " + e.getMessage());
            }
        }
    }

    @Override
    public int getCount() {
        // Zero until setViewPointAdsData is called with a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null, which getView treats as nothing to bind.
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

        final ViewHolder holder;
        // With no item, the recycled view, possibly null, is returned unchanged.
        if (getItem(position) == null) {
            return convertView;
        }

        CupidAD<ViewPointAD> tipAdsList = (CupidAD<ViewPointAD>) getItem(position);
        if (tipAdsList == null) {
            return convertView;
        }
        final ViewPointAD tipAd = tipAdsList.getCreativeObject();
        // Rows are inflated once and their child views cached in a ViewHolder stored as the tag;
        // recycled rows read it back.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause_view_point_tips, parent, false);
            holder = new ViewHolder();
            holder.mViewPointTipsImageView = (PlayerDraweView) convertView.findViewById(R.id.ad_pause_view_point_poster);
            holder.mViewPointTipsDiscountPrice = (TextView) convertView.findViewById(R.id.ad_pause_view_point_discounted_price);
            holder.mViewPointTipsPrice = (TextView) convertView.findViewById(R.id.ad_pause_view_point_price);
            holder.mAdText = (ImageView) convertView.findViewById(R.id.ad_view_point_text);
            holder.mViewPointTipsDescription = (TextView) convertView.findViewById(R.id.ad_pause_view_point_description);
            holder.mShopingCartFont = (TextView) convertView.findViewById(R.id.shopingCartFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on each bind so both new and recycled rows get the font.
        if (typeFace != null) {
            holder.mViewPointTipsDiscountPrice.setTypeface(typeFace);
            holder.mViewPointTipsPrice.setTypeface(typeFace);
        }

        if (null != tipAd) {
            // Only the exact value "false" hides both prices and shows the creative's button
            // title; any other value, including null, shows the prices with the fixed
            // shopping-cart string.
            if ("false".equals(tipAd.getNeedShoppingBadge())) {
                holder.mViewPointTipsDiscountPrice.setVisibility(View.GONE);
                holder.mViewPointTipsPrice.setVisibility(View.GONE);
                holder.mShopingCartFont.setText(tipAd.getButtonTitle());
            } else {
                holder.mViewPointTipsDiscountPrice.setVisibility(View.VISIBLE);
                holder.mViewPointTipsPrice.setVisibility(View.VISIBLE);
                holder.mShopingCartFont.setText(R.string.view_point_ad_shopping_cart_font);
            }

            // On success the placeholder background is cleared; a failed load leaves the row as it
            // is.
            holder.mViewPointTipsImageView.loadImage(tipAd.getPosterUrl(), new ImageLoadCallback() {
                @Override
                public void onSuccess(PatchReportDispatcher imageLoadOption) {
                    if (null == holder) {
                        return;
                    }
                    if (null == holder.mViewPointTipsImageView) {
                        return;
                    }
                    holder.mViewPointTipsImageView.setBackgroundDrawable(null);
                }

                @Override
                public void onFail(int errorCode) {

                }
            }, new ImageOptionsBuilder().setRoundCorner(10).build());

            if (tipAd.isNeedAdBadge()) { // 是否显示广告text
                holder.mAdText.setVisibility(View.VISIBLE);
            } else {
                holder.mAdText.setVisibility(View.GONE);
            }

            holder.mViewPointTipsDescription.setText(tipAd.getDescription());
            // Price 99 with discounted 59 shows 59 in the main field and 99 in the struck field;
            // price 99 alone shows 99 in the main field and leaves the struck field empty; with
            // neither price both fields are empty. Each shown price gets the same fixed prefix
            // character.
            if (!StringUtils.isEmpty(tipAd.getDiscountedPrice())) {
                holder.mViewPointTipsDiscountPrice.setText("\uffe5" + tipAd.getDiscountedPrice());
            } else if (!StringUtils.isEmpty(tipAd.getPrice())){
                holder.mViewPointTipsDiscountPrice.setText("\uffe5" + tipAd.getPrice());
            } else {
                holder.mViewPointTipsDiscountPrice.setText("");
            }
            if (!StringUtils.isEmpty(tipAd.getPrice()) && !StringUtils.isEmpty(tipAd.getDiscountedPrice())) {
                holder.mViewPointTipsPrice.setText("\uffe5" + tipAd.getPrice());
            } else {
                holder.mViewPointTipsPrice.setText("");
            }

            // The strike-through flag is OR-ed in on every bind, so it stays set on reused rows.
            holder.mViewPointTipsPrice.setPaintFlags(holder.mViewPointTipsPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The item is stored on the view and read back in onClick, so a click acts on the item
        // bound to the row at that moment.
        holder.mShopingCartFont.setTag(tipAdsList);
        holder.mShopingCartFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CupidAD<ViewPointAD> viewPointAd = (CupidAD<ViewPointAD>) v.getTag();
                if (viewPointAd != null) {
                    // The click-through URL goes to getAndSaveFV and the click event is delivered
                    // for the ad id before any navigation.
                    CupidAdUtils.getAndSaveFV(viewPointAd.getClickThroughUrl()); // FV上报
                    CupidDeliver.deliverAd(viewPointAd.getAdId(), AdEvent.AD_EVENT_CLICK);
                    // The same "false" test as in binding: rows showing the button title jump to a
                    // plugin, and all others open the creative's detail URL in a web container, or
                    // an empty URL when there is no creative.
                    if (viewPointAd.getCreativeObject() != null && "false".equals(viewPointAd.getCreativeObject().getNeedShoppingBadge())) {
                        CupidRegistrationParams cupidRegistrationParams = new CupidRegistrationParams();
                        if (viewPointAd.getClickThroughUrl() != null) {
                            RestartCallback.logDebug("ViewPointADAdapter", "onJumpToPlugin. clickThroughUrl: ", viewPointAd.getClickThroughUrl());
                            cupidRegistrationParams.setRegistrationUrl(viewPointAd.getClickThroughUrl());
                        }

                        // Type 4106 is passed as it stands; URL and tunnel are set only when
                        // non-null.
                        cupidRegistrationParams.setType(4106);
                        if (viewPointAd.getTunnel() != null) {
                            cupidRegistrationParams.setTunnel(viewPointAd.getTunnel());
                        }
                        AdsUtilsHelper.onJumpToPlugin(cupidRegistrationParams);
                    } else {
                        String adWebUrl = "";
                        if (viewPointAd.getCreativeObject() != null) {
                            adWebUrl = viewPointAd.getCreativeObject().getDetailUrl();
                        }
                        RestartCallback.logDebug("ViewPointADAdapter", "openAdWebviewContainer. url:", adWebUrl);
                        WebviewTool.openAdWebviewContainer(mContext, adWebUrl, null);
                    }
                    // Counted on both navigation paths.
                    mPlayerStatisticsTool.onStatisticViewPointAdBuyClick();
                }
            }
        });
        return convertView;
    }

    /**
     * 内嵌类
     */
    public class ViewHolder {
        PlayerDraweView mViewPointTipsImageView; // 视点图片
        TextView mViewPointTipsDiscountPrice; // 视点商品的折扣价
        TextView mViewPointTipsPrice; // 视点商品的原价
        ImageView mAdText; // "广告"text图标
        TextView mViewPointTipsDescription; // 视点商品的描述信息
        TextView mShopingCartFont; // "购物车"图标
    }
}
