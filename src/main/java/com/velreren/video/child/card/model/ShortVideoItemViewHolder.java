/*
 * Binds one short video item (_B) into a tile sized to a fraction of the screen width. The tile
 * shows a rank badge taken from the item's videoTags and an optional same-screen button. Items
 * whose click event has open_type 2 or 3 show a fixed "show all" image instead. A click on the
 * same-screen button sends a click pingback and opens the short video record page with the item.
 * Any other click shows a timed notice for items marked is_forbided, or else falls through to the
 * superclass. The item reaches onClick as the clicked view's tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

@ViewHolder(mLayoutId = R.layout.short_video_item_layout, mType = 1112)
public class ShortVideoItemViewHolder extends BaseNewViewHolder {

    @BindView(R.id.iv_item)
    FrescoImageView iv_item;

    @BindView(R.id.tv_item_more)
    FontTextView mTvItemMore;

    @BindView(R.id.iv_mark)
    ImageView iv_mark;

    @BindView(R.id.tv_mark)
    TextView tv_mark;

    @BindView(R.id.btn_same_screen)
    ImageView btn_same_screen;

    /**
     * Badge drawables for ranks 1, 2 and 3; ranks above 3 reuse the third.
     */
    private int[] topMarkIcons = {R.drawable.short_video_top1, R.drawable.short_video_top2, R.drawable.short_video_top3};

    public ShortVideoItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Height-to-width ratio of the image tile, used in bindItem.
     */
    float aspectRatio = 1.39f;

    @Override
    public void bindView(Object object, int mPosition) {
        // Unchecked cast, so object must be a _B or null; anything else throws ClassCastException.
        _B data = (_B) object;
        bindItem(data, mPosition);
    }

    public void bindItem(_B _b, int mPosition) {
        // The superclass bind runs even for a null item, before the null return below.
        super.bindView(_b, mPosition);
        if (_b == null)
            return;
        // Tiles take a third of the screen width, or 1/3.5 for cards with subshow_type 50 or 501.
        // On a 1080 px screen this gives 360 px or 308 px.
        float space = 3.0f;
        if (_b.card != null && (_b.card.subshow_type == 50 || _b.card.subshow_type == 501)) {
            space = 3.5f;
        }
        int width = (int) (ScreenInfo.getInstance().getScreenWidth() / space);
        // Height is the width times 1.39, rounded to the nearest pixel by adding 0.5 before
        // truncating. A 360 px width gives 500.4, which becomes 500 px.
        double height = width * aspectRatio;
        ViewGroup.LayoutParams params = iv_item.getLayoutParams();
        params.width = width;
        params.height = (int) (height + 0.5);
        iv_item.setLayoutParams(params);
        // The tag carries the item to onClick.
        iv_item.setTag(_b);
        // Items with no click data, or with an open_type other than 2 and 3, get the normal image,
        // badge and button; open_type 2 or 3 takes the else branch.
        if (_b.click_event == null || _b.click_event.data == null
                || (_b.click_event.data.open_type != 2 && _b.click_event.data.open_type != 3)) {
            iv_item.setImageUrl(_b.img);
            String videoTags = _b.getStrOtherInfo("videoTags");
            // An empty videoTags value hides both badge views.
            if (StringUtils.isEmpty(videoTags)) {
                iv_mark.setVisibility(View.GONE);
                tv_mark.setVisibility(View.GONE);
            } else {
                iv_mark.setVisibility(View.VISIBLE);
                tv_mark.setVisibility(View.VISIBLE);
                String lowerTags = videoTags.toLowerCase();
                // A tag containing "top" takes its rank from the text after the first "p", so
                // "top2" gives 2 and the second icon. A remainder that is not a number parses as
                // 0.
                if (lowerTags.contains("top")) {
                    int index = StringUtils.toInt(lowerTags.substring(lowerTags.indexOf("p") + 1), 0);
                    // Rank 0 hides the badge; the same-screen button is still shown or hidden
                    // below.
                    if (index == 0) {
                        iv_mark.setVisibility(View.GONE);
                        tv_mark.setVisibility(View.GONE);
                    } else {
                        iv_mark.setImageResource(topMarkIcons[Math.min(index, 3) - 1]);
                    }
                } else {
                    // Tags without "top" still show the first badge icon.
                    iv_mark.setImageResource(topMarkIcons[0]);
                }
                // The badge text is the raw tag string, whatever the rank.
                tv_mark.setText(videoTags);
            }
            // The button needs both the item's show_video_template_button flag equal to "1" and
            // the global ugc_shoot_button switch. Its tag gives onClick the item.
            if (StringUtils.isEqual((CharSequence) _b.getStrOtherInfo("show_video_template_button"), (CharSequence) "1") && CartoonConstants.ugc_shoot_button) {
                btn_same_screen.setVisibility(View.VISIBLE);
                btn_same_screen.setTag(_b);
            } else {
                btn_same_screen.setVisibility(View.GONE);
            }

        } else {
            // The "show all" tile hides the more text and uses a local drawable. It leaves the
            // badge and button visibility as the view last had them.
            mTvItemMore.setVisibility(View.GONE);
            iv_item.loadImageResource(R.drawable.img_interest_showall);
        }

    }

    @OnClick
    @Override
    public void onClick(View view) {
        // Both the tile and the same-screen button carry the bound _B as their tag.
        _B _b = (_B) view.getTag();
        if(view.getId() == R.id.btn_same_screen){
            // The pingback reuses the holder's page and block ids and adds the item's
            // template_video_id as the extra "r".
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(new BabelStatics().setPageId(mBabelStatics.getPageId()).setBlockId(mBabelStatics.getBlockId()).putExtra("r", _b.getStrOtherInfo("template_video_id")).setType(1), "dhw_sv_tkcard_button"));
            // The same-screen recording opens through the short video module's entrance.
            QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
            intent.withParams("pid", "shortVideo_record");
            // The whole item goes to the record page under same_screen_item.
            intent.withParams("same_screen_item", _b);
            IntentRouter.start(mContext, intent);
        }else {
            // An item whose is_forbided value is "true" gets a 2000 ms notice instead of the
            // superclass click handling.
            if (_b.hasOtherInfo()
                    && StringUtils.isEqual((CharSequence) _b.getStrOtherInfo("is_forbided"),
                    (CharSequence) "true")) {
                new CartoonCommonDialog.Builder(view.getContext()).setMessage(view.getContext().getString(R.string.fobbiden_tips_processed)).setDurationMs(
                        2000).build().show();
            } else {
                super.onClick(view);
            }
        }

    }
}
