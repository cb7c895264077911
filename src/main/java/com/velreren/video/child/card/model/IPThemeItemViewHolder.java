/*
 * Binds one theme card in a collection list, showing its cover and a progress badge. The badge
 * reflects how many roles were collected and whether the set is complete. The constructor sizes
 * the cover once: from the screen height on tablets, and at a fixed 16:9 size on phones. bindView
 * keeps the model for onClick, which routes to the collection detail page with the theme, title
 * and album id and sends a click pingback. Block pingbacks are sent on every bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.ipcollection.model.IPThemeItemModel;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import org.velreren.video.router.intent.QYIntent;

import com.velreren.baselib.utils.calc.ColorUtil;
import app.util6.DeviceUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;

@ViewHolder(mType = 1179, mLayoutId = 2131559503)
public class IPThemeItemViewHolder extends BaseNewViewHolder<IPThemeItemModel> {

    FrescoImageView coverImage;
    RelativeLayout rootLayout;
    ImageView completeIcon;
    FontTextView progressText;

    private IPThemeItemModel model;

    public IPThemeItemViewHolder(Context context, View itemView) {
        super(context, itemView);
        coverImage = (FrescoImageView) itemView.findViewById(2131364453);
        rootLayout = itemView.findViewById(R.id.root);
        completeIcon = itemView.findViewById(2131364792);
        progressText = itemView.findViewById(2131369081);
        coverImage.setOnClickListener(this::onClick);

        RelativeLayout.LayoutParams coverL = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

        int height;

        // On a tablet, a screen height of 1200 px gives a cover 800 px high and 800 times the
        // screen ratio wide. On a phone, a 180 px dimension gives a width of 180 * 16 / 9 = 320.
        if (DeviceUtils2.isTablet()) {
            height = ScreenUtils.getInstance().getScreenHeight() * 2 / 3;
            coverL.width = (int) (height * ScreenUtils.getInstance().getScreenRatio());
        } else {
            height = mContext.getResources().getDimensionPixelOffset(2131165586);
            coverL.width = height * 16 / 9;
        }

        coverL.height = height;

        coverImage.setLayoutParams(coverL);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The model is set only by bindView, so clicks before binding do nothing.
        if (model == null) {
            return;
        }

        QYIntent intent = CartoonRouterUtils.buildIntent("ip_collection_detail");
        intent.withParams("theme", model.getTheme());
        intent.withParams("theme_title", model.getTitle());
        intent.withParams("albumId", model.getAlbumId());

        CartoonRouterUtils.startIntent(mContext, intent);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, model.getBlock(), model.getRseat()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks one of three states: nothing collected (count 0), partly collected or complete. Each
     * state sets the text, the background, the left icon, the text colour and the completion
     * badge.
     */
    private void bindProgress(IPThemeItemModel data) {
        SpannableStringBuilder statusMsg = new SpannableStringBuilder();
        int iconId;
        int bgId;
        int color;
        if (data.getGet_num() == 0) {
            statusMsg.append("未点亮");
            iconId = 2131232625;
            completeIcon.setVisibility(View.GONE);
            bgId = 2131234780;
            color = Color.WHITE;
        } else {
            bgId = 2131234781;
            iconId = data.getComplete() ? 2131232626 : 2131232625;
            // A complete set gets the fixed completion text in yellow; a partial set shows the
            // count between a three-character prefix and a suffix.
            statusMsg.append(data.getComplete() ? "已全部点亮" : "已点亮" + data.getGet_num() + "个角色");
            color = data.getComplete() ? ColorUtil.parseColor("#FFF834", 0) : Color.WHITE;
            if (!data.getComplete()) {
                // The span starts after the three-character prefix and covers the count's digits;
                // a count of 12 is coloured over characters 3 to 5.
                statusMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF834")), 3, (data.getGet_num() + "").length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            completeIcon.setVisibility(data.getComplete() ? View.VISIBLE : View.GONE);
        }

        progressText.setBackgroundResource(bgId);
        progressText.setText(statusMsg);
        progressText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        progressText.setTextColor(color);
    }

    @Override
    protected void bindView(IPThemeItemModel data, int position) {
        super.bindView(data, position);
        if (data == null) {
            return;
        }
        // Kept so that onClick can build its routing parameters from the last bound model.
        this.model = data;

        coverImage.setImageURI(data.getImg());
        itemView.setTag(data);

        bindProgress(data);

        PingbackHelper.sendBlock(mBabelStatics, data.getBlock());

        // The extra block_look pingback is sent only while the set is incomplete.
        if (!data.getComplete()) {
            PingbackHelper.sendBlock(mBabelStatics, data.getBlock_look());
        }
    }


}
