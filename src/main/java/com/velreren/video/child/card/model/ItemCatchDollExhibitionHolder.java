/*
 * Shows one toy in a claw-machine exhibition grid. bindView chooses between the toy image, a local
 * image, a box image or a greyed toy image based on ownership and the rarity code, and shows a
 * count badge when two or more are owned. A click works out whether the toy was caught and opens a
 * result dialog. For rarity "2" it first requests the toy's order status from the server, and
 * shows the dialog only after a successful response. Dismissing the dialog posts an event bus
 * message for every reason code except 9.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.catchdoll.CatchDollDialog;
import com.velreren.video.child.catchdoll.ToyGameEntity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.AppUtil;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import lanmetra.RequestParams;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import logging.DebugLog;

@ViewHolder(mLayoutId = 2131559530, mType = 1125)
public class ItemCatchDollExhibitionHolder extends BaseNewViewHolder<ToyGameEntity.ToyDetail> {

    FontTextView countText;
    FrescoImageView toyImage;
    RelativeLayout rootLayout;
    ImageView dividerLine;

    public ItemCatchDollExhibitionHolder(Context context, View itemView) {
        super(context, itemView);
        countText = itemView.findViewById(2131369685);
        toyImage = itemView.findViewById(2131364370);
        rootLayout = itemView.findViewById(2131365114);
        dividerLine = itemView.findViewById(R.id.divider_line);
        toyImage.setOnClickListener(this::onClick);
        layoutItem(itemView);
    }

    /**
     * Returns without a dialog on an empty body, on any resultCode other than "A00000", or on
     * malformed JSON, so a failed lookup shows nothing to the user.
     */
    private void parseOrderResponse(String responseResult, ToyGameEntity.ToyDetail toy, boolean isCatch) {
        if (TextHelper.isNullString(responseResult)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseResult);
            if (!TextHelper.contentEquals("A00000", jsonObject.optString("resultCode"))) {
                return;
            }
            String status = jsonObject.optString("status");
            String orderInfo = jsonObject.optString("orderInfo");
            showDialog(toy, isCatch, status, orderInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The width is a quarter of two thirds of the screen width, so a 1080 px screen gives 180 px.
     * The height is a third of the screen height left after subtracting three dimension offsets.
     */
    private void layoutItem(View itemView) {
        int w = ScreenUtils.getInstance().getScreenWidth() * 2 / 3 / 4;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = (ScreenUtils.getInstance().getScreenHeight()
                - itemView.getResources().getDimensionPixelOffset(2131165666)
                - itemView.getResources().getDimensionPixelOffset(2131165759)
                - itemView.getResources().getDimensionPixelOffset(2131165696)) / 3;
        params.width = w;

        itemView.setLayoutParams(params);

        ViewGroup.LayoutParams dividerParams = dividerLine.getLayoutParams();
        // The divider extends beyond the item width by the same horizontal dimension on each side.
        dividerParams.width = w + (itemView.getResources().getDimensionPixelOffset(2131165759) * 2);
        dividerParams.height = itemView.getResources().getDimensionPixelOffset(2131165465);
        dividerLine.setLayoutParams(dividerParams);
    }

    private void showDialog(ToyGameEntity.ToyDetail toy, boolean isCatch, String orderStatusCode, String orderStatusMessage) {
        // No dialog is built without a context or once the activity is already gone.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = ((Activity) mContext);
            if (AppUtil.isActivityGone(activity)) {
                return;
            }
        }

        CatchDollDialog dialog = new CatchDollDialog(mContext);
        dialog.setDismissListener(new CatchDollDialog.DismissListener() {
            @Override
            public void onDismiss(int reason) {
                // Every dismissal except reason 9 posts the event.
                if (reason != 9) {
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4171));
                }
            }
        });
        // Rarity "2" maps to the entity styles and also passes on the server's status and order
        // info. "1" and "0" differ only in their caught style, and any other code leaves the style
        // null.
        CatchDollDialog.DialogStyle style = null;
        if (TextHelper.contentEquals(toy.getToy_is_rare(), "2")) {
            style = isCatch ? CatchDollDialog.DialogStyle.CATCH_ENTITY : CatchDollDialog.DialogStyle.EXHIBITION_ENTITY_MISSED;
            dialog.setStatusCodes(orderStatusCode, orderStatusMessage);
        } else if (TextHelper.contentEquals(toy.getToy_is_rare(), "1")) {
            style = isCatch ? CatchDollDialog.DialogStyle.CATCH_RARE : CatchDollDialog.DialogStyle.EXHIBITION_MISSED;
        } else if (TextHelper.contentEquals(toy.getToy_is_rare(), "0")) {
            style = isCatch ? CatchDollDialog.DialogStyle.CATCH_NORMAL : CatchDollDialog.DialogStyle.EXHIBITION_MISSED;
        }
        dialog.showResult(toy, true, style);

        dialog.setPingbackParams("dhw_claw_dh", "dhw_claw_dh_pop");
        dialog.setBabelStatics(mBabelStatics);

        // Exceptions from show are only logged, so the click does not crash when showing fails.
        try {
            dialog.show();
        } catch (Exception e) {
            DebugLog.log("Marlo", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the toy image itself are handled, and only when a toy is bound as its
        // tag.
        if (v.getId() != 2131364370 || v.getTag() == null || !(v.getTag() instanceof ToyGameEntity.ToyDetail)) {
            return;
        }
        ToyGameEntity.ToyDetail toy = (ToyGameEntity.ToyDetail) v.getTag();

        // A toy counts as caught when at least one is owned; a missing or non-numeric count is
        // treated as zero.
        boolean isCatch = TextHelper.toInt(toy.getHave_toy_num(), 0) > 0;

        // Only rarity "2" needs the server's order status before the dialog; the other codes open
        // it right away with empty status values.
        if (TextHelper.contentEquals(toy.getToy_is_rare(), "2")) {
            requestToyStatus(toy, isCatch);
        } else {
            showDialog(toy, isCatch, "", "");
        }
        PingbackHelper.sendBlock(mBabelStatics, "dhw_claw_dh_pop");
    }

    @Override
    public void bindView(ToyGameEntity.ToyDetail data, int position) {
        super.bindView(data, position);
        // Owned toys always show their real image, and any earlier grey filter is cleared because
        // holders are recycled.
        if (TextHelper.toInt(data.getHave_toy_num(), 0) > 0) {
            toyImage.setColorFilter(null);
            if (TextHelper.contentEquals(data.getToy_is_rare(), "1")) {
                toyImage.setImageUrl(data.getToy_image());
            } else {
                toyImage.setImageUrl(data.getToy_image());
            }
        } else {
            // Unowned rarity "1" toys show a local image and rarity "2" toys show the box image.
            // All other toys show the toy image under an opaque grey SRC_ATOP filter, which paints
            // grey over its visible pixels.
            if (TextHelper.contentEquals(data.getToy_is_rare(), "1")) {
                toyImage.setColorFilter(null);
                toyImage.setImageResourceWithListener(2131231816, null);

            } else if (TextHelper.contentEquals(data.getToy_is_rare(), "2")) {
                toyImage.setColorFilter(null);
                toyImage.setImageUrl(data.getToy_box_img());

            } else {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.argb(255, 120, 120, 120), PorterDuff.Mode.SRC_ATOP);
                toyImage.setColorFilter(colorFilter);
                toyImage.setImageUrl(data.getToy_image());
            }
        }

        // The badge appears only for two or more, showing the raw count string.
        if (TextHelper.toInt(data.getHave_toy_num(), 0) >= 2) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(data.getHave_toy_num());
        } else {
            countText.setVisibility(View.GONE);
        }
        toyImage.setTag(data);
    }

    /**
     * Builds the status URL from the API base, the default parameters, the toy id and fixed
     * request-type and toy-type values. It sends the request tagged with this holder's hash code,
     * and a successful body goes to parseOrderResponse, which may open the dialog.
     */
    public void requestToyStatus(ToyGameEntity.ToyDetail toy, boolean isCatch) {
        RequestParams<String> params = new RequestParams<>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_game/toy");
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        stringBuffer.append("&toy_id=" + toy.getToy_id());
        stringBuffer.append("&request_type=" + 5);
        stringBuffer.append("&toy_type=" + 2);
        params.setUrl(stringBuffer.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, String responseResult) {
                parseOrderResponse(responseResult, toy, isCatch);
            }

            @Override
            public void onFail(int what, Object errorResult) {

            }

        });
    }

}
