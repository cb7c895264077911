/*
 * Shows a single ad in a fixed-size dialog. bindAd loads the banner image. When the ad carries a
 * JSON payload, bindAd also loads an extra picture, a badge icon and a colored title, then records
 * an ad-show pingback. Tapping the close button dismisses the dialog, and tapping either image
 * hands the stored ad to AdClickHandler before dismissing.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

import ad.click.AdClickHandler;
import org.teldetix.video.cartoon.common.BaseDialog;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

public class HomePopDialog extends BaseDialog {
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.iv_close_btn)
    ImageView ivCloseBtn;
    @BindView(R.id.aDImg)
    FrescoImageView aDImg;
    @BindView(R.id.tag)
    FrescoImageView tag;

    @BindView(R.id.mainImg)
    FrescoImageView mainImg;
    @BindView(R.id.title)
    TextView tvTitle;
    private _AD ad;
    private BabelStatics statics;

    public HomePopDialog(Context context, BabelStatics statics) {
        // applyWindowSize reads root, so the views must already be bound when the super
        // constructor returns.
        super(context, statics, R.style.playerDialogBaseStyle);
        applyWindowSize();
        setCanceledOnTouchOutside(false);
        this.statics = statics;
    }

    @Override
    protected int getLayoutId() {
        return 2131559401;
    }

    /**
     * Sets the window to 457dp by 300dp and the root to 450dp wide; root's layout params must be
     * RelativeLayout.LayoutParams.
     */
    protected void applyWindowSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_457dp);
        lp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_300dp);
        getWindow().setAttributes(lp);
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        rootParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_450dp);
        root.setLayoutParams(rootParams);
    }

    /**
     * ad must not be null. With an empty banner_pic nothing is shown and no pingback is sent, but
     * ad is still stored for clicks.
     */
    public void bindAd(_AD ad) {
        this.ad = ad;
        if (!StringUtils.isEmpty(ad.banner_pic)) {
            mainImg.setImageUrl(ad.banner_pic);
            String adPic = "";
            String iconUrl = "";
            String title = "";
            String titleColor = "#853929";
            // If the payload is not valid JSON, the exception is caught and the empty strings and
            // default color remain, so only the banner appears.
            if (!TextUtils.isEmpty(ad.ad_json)) {
                try {
                    JSONObject json = new JSONObject(ad.ad_json);
                    // A missing key yields the given default, so each extra part is optional.
                    adPic = json.optString("qipu_img", "");
                    iconUrl = json.optString("limit_free_icon", "");
                    title = json.optString("qipu_title", "");
                    titleColor = json.optString("qipu_title_color", "#853929");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each extra image is set only when its URL is present; otherwise the view keeps what
            // it had.
            if (!StringUtils.isEmpty(adPic)) {
                aDImg.setImageUrl(adPic);
            }
            if (!StringUtils.isEmpty(iconUrl)) {
                tag.setImageUrl(iconUrl);
            }
            if (!StringUtils.isEmpty(title)) {
                tvTitle.setText(title);
                // An empty or malformed color string from the ad payload falls back to the default
                // color.
                try {
                    tvTitle.setTextColor(Color.parseColor(titleColor));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    tvTitle.setTextColor(Color.parseColor("#853929"));
                }
            }
            // Sent on every bindAd call that has a banner, so binding twice records two shows.
            PingbackSender.sendAdShow(statics, ad);
        }


    }

    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_btn) {
            dismiss();
        } else if (id == R.id.aDImg || id == R.id.mainImg) {
            // Only the ad and main images trigger the click handler; the dialog closes after either button.
            AdClickHandler.getInstance().handleClick(getContext(), ad, statics);
            dismiss();
        }
    }
}
