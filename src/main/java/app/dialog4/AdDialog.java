/*
 * Shows an advertisement in a fixed-size dialog built on BaseDialog2. The constructor finds the
 * views, sizes the window and root layout, and turns off closing by an outside touch. bindAd then
 * stores the ad and loads the banner. It also loads the optional extra image, icon and title from
 * the ad's JSON, and reports the display through PingbackHelper. Tapping the banner hands the
 * stored ad and statistics object to AdClickHandler and closes the dialog, while the close button
 * only closes it.
 */
package app.dialog4;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import ad.click.AdClickHandler;
import app.pingback3.PingbackHelper;
import app.player.dialog.BaseDialog2;
import app.util6.TextHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

public class AdDialog extends BaseDialog2 {

    /***
     * 广告对话框
     */
    FrescoImageView bannerImage;
    FrescoImageView qipuImage;
    FrescoImageView freeIconImage;
    ImageView closeButton;
    RelativeLayout rootLayout;
    TextView titleView;
    /**
     * Set by bindAd. onClick passes it to AdClickHandler, so the banner tap expects bindAd to have
     * run first.
     */
    private _AD ad;
    private BabelStatics statics4;

    public AdDialog(Context context, BabelStatics statics4) {
        // The third argument is a style resource, passed up to BaseDialog2 along with the
        // statistics object.
        super(context,statics4, 2131886968);
        initViews();
        initWindowSize();
        setCanceledOnTouchOutside(false);
        this.statics4 = statics4;
    }

    private void initViews() {
        this.bannerImage = (FrescoImageView) findViewById(2131365607);
        this.qipuImage = (FrescoImageView) findViewById(2131361912);
        this.freeIconImage = (FrescoImageView) findViewById(R.id.tag);
        this.rootLayout = (RelativeLayout) findViewById(com.norvabex.cupid.R.id.root);
        this.closeButton = (ImageView) findViewById(2131364780);
        this.titleView = (TextView) findViewById(com.norvabex.cupid.R.id.title);
        // Both listeners route to onClick, which tells the two views apart by id.
        this.bannerImage.setOnClickListener(this::onClick);
        this.closeButton.setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutId() {
        return 2131559472;
    }

    /**
     * Window width and height come from two dimension resources. The root layout takes its width
     * from a third resource, so it can differ from the window width.
     */
    protected void initWindowSize() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelOffset(2131165704);
        attributes.height = getContext().getResources().getDimensionPixelOffset(2131165665);
        getWindow().setAttributes(attributes);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rootLayout.getLayoutParams();
        layoutParams.width = getContext().getResources().getDimensionPixelOffset(2131165703);
        this.rootLayout.setLayoutParams(layoutParams);
    }

     public void onClick(View view) {
        int id = view.getId();
        // The close id dismisses at once. The banner id first hands the click to AdClickHandler
        // and then dismisses. Any other id is ignored.
        if (id != 2131364780) {
            switch (id) {
                case 2131365607:
                    AdClickHandler.getInstance().handleClick(getContext(), this.ad, this.statics4);
                    dismiss();
                    return;
                default:
                    return;
            }
        } else {
            dismiss();
        }
    }
    /**绑定数据
     */
    public void bindAd(_AD cardItem) {
        this.ad = cardItem;
        // Without a banner picture nothing is loaded and no pingback is sent, so the views keep
        // whatever they showed before.
        if (!TextHelper.isNullString(cardItem.banner_pic)) {
            this.bannerImage.setImageUrl(cardItem.banner_pic);
            String qipuImg = "";
            String freeIcon = "";
            String titleColor = "#853929";
            String title = "";
            // ad_json is optional. Each key read with optString keeps its default when absent, and
            // a malformed string is logged and leaves all four defaults in place.
            if (!TextUtils.isEmpty(cardItem.ad_json)) {
                try {
                    JSONObject json = new JSONObject(cardItem.ad_json);
                    qipuImg = json.optString("qipu_img", qipuImg);
                    freeIcon = json.optString("limit_free_icon", freeIcon);
                    title = json.optString("qipu_title", "");
                    titleColor = json.optString("qipu_title_color", titleColor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The extra image and the icon are loaded only when the JSON gave a non-empty URL for
            // them.
            if (!TextHelper.isNullString(qipuImg)) {
                this.qipuImage.setImageUrl(qipuImg);
            }
            if (!TextHelper.isNullString(freeIcon)) {
                this.freeIconImage.setImageUrl(freeIcon);
            }
            // The colour is applied only with a title; an empty or malformed colour falls back to
            // the default brown.
            if (!TextHelper.isNullString(title)) {
                this.titleView.setText(title);
                try {
                    this.titleView.setTextColor(Color.parseColor(titleColor));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    this.titleView.setTextColor(Color.parseColor("#853929"));
                }
            }
            // Sent once for each bindAd call that has a banner, after the views are filled.
            PingbackHelper.sendAdEvent(this.statics4, cardItem);
        }
    }
}
