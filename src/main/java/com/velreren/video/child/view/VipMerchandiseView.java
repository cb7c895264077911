/*
 * Shows one benefit item as an image, a title and an action button with two states, claim or view.
 * bindData sets the state from the item's status. A button click checks the network, the login, an
 * event interceptor and an optional authorization dialog in that order, and only then calls
 * requestBenefit. requestBenefit switches the button to view at once, restores claim on failure,
 * and opens the returned page on success. A click on the surrounding area goes to the ad click
 * handler instead. One confirmation in the dialog covers every instance, because the flag is
 * static.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import ad.click.AdClickHandler;
import app.player.dialog.LoginChecker;
import event.CardEventInterceptor;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.util6.AdPingbackSender;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;

import lanmetra.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

import vipcard.AuthorizationDialog;

public class VipMerchandiseView extends RelativeLayout {
    FrescoImageView imageView;
    FontTextView titleView;
    FontTextView actionButton;
    RelativeLayout clickArea;
    /**
     * Must be set through setStatics before clicks. The login branch calls statics.getPageId() on
     * it directly.
     */
    private BabelStatics statics;
    AuthorizationDialog authDialog;
    /**
     * Holds the inflated button background so setClaimButton can restore it after setViewButton
     * replaces it with a resource.
     */
    private Drawable claimBackground;

    public VipMerchandiseView(Context context) {
        this(context, null);
    }

    public VipMerchandiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipMerchandiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(2131560869, this);
        bindViews();
        // Large screens use larger text sizes.
        if (DeviceUtils2.isLargeScreen()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(2131165465));
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(2131165440));
        }
    }

    private void bindViews() {
        imageView = (FrescoImageView) findViewById(2131365738);
        titleView = (FontTextView) findViewById(2131365740);
        actionButton = (FontTextView) findViewById(2131363981);
        claimBackground = actionButton.getBackground();
        clickArea = (RelativeLayout) findViewById(2131370074);
        // Only the button is throttled; area clicks go straight through.
        actionButton.setOnClickListener(ClickThrottle.throttleClick(this::onItemClick));
        clickArea.setOnClickListener(this::onItemClick);
    }

    public void bindData(_B data) {
        imageView.setImageUrl(data.img);
        // Only the first meta entry is used; otherwise the title keeps its previous text.
        if (data.meta != null && data.meta.size() > 0 && data.meta.get(0) != null) {
            titleView.setText(data.meta.get(0).text);
        }
        // When the item has no click event data, the button keeps its current state.
        if (data.click_event != null && data.click_event.data != null) {
            if (TextHelper.contentEquals(data.click_event.data.status, "0")) {
                setClaimButton();
            } else {
                setViewButton();
            }
        }
        // Both tags hold the item so onItemClick can read it back from the clicked view.
        clickArea.setTag(data);
        actionButton.setTag(data);
    }

    public void onItemClick(View v) {
        if (LoginChecker.showNoNetworkIfNeeded(getContext(), statics)) {
            return;
        }
        if (v.getId() == 2131363981) {
            _B item = (_B) v.getTag();
            if (item == null || item.click_event == null || item.click_event.data == null) {
                return;
            }
            final String code = item.click_event.data.code;
            // The pingback is sent before the login check, so it fires even when the user is sent
            // to log in.
            PingbackHelper.sendBItemWithBlock(statics,item, "receive_"+item.show_order);
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(getContext(),
                        PingbackHelper.cloneWithPageAndBlock(statics,statics.getPageId(),"receive_"+item.show_order));
                return;
            }
            // Stops here if the interceptor handled the event itself.
            if (CardEventInterceptor.intercept(getContext(), item.click_event)) {
                return;
            }
            // This direct path sends authAgree as 0. Only the dialog's confirm sends 1.
            if (!item.click_event.data.need_authorized || authorized) {
                requestBenefit(code, false, item);
                return;
            }
            // The user icon string is masked by maskPhone and shown as the dialog's user name.
            // When it is empty no dialog opens and the click ends here.
            String iconUrl = CartoonPassportUtils.getUserIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                String number = maskPhone(iconUrl);
                // The dialog is created once and reused. Each click replaces its confirm listener
                // with the current code and item.
                if (authDialog == null) {
                    authDialog = new AuthorizationDialog(getContext(), statics);
                }
                authDialog.setUserName(number)
                        .setConfirmListener(view -> {
                            authorized = true;
                            requestBenefit(code, true, item);
                            authDialog.dismiss();
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                                    statics,"authorization","yes"));
                        });
                authDialog.show();
            }

        } else if (v.getId() == 2131370074) {

            // The tag is cast without a null check. An item without a click event does nothing.
            if (((_B) v.getTag()).click_event != null){
                AdClickHandler.getInstance().handleClick(v.getContext(), (_B) v.getTag(), statics);

            }
        }

    }

    /**
     * Static, so it is shared by all instances for the life of the process. Only the dialog's
     * confirm sets it, and nothing resets it.
     */
    private static boolean authorized = false;

    private void requestBenefit(String code, boolean isAuthorized, _B item) {
        // The button turns to "查看" before the request result is known, and it returns to the
        // claim state on failure.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setViewButton();
            }
        });

        // The query carries the benefit code, the auth cookie, a fixed page and source, and the
        // consent flag, followed by the default params.
        StringBuffer sb = new StringBuffer("https://act.vip.example/benefit/get?");
        sb.append("code=");
        sb.append(code);
        sb.append("&P00001=");
        sb.append(CartoonPassportUtils.getAuthCookie());
        sb.append("&page=");
        sb.append(20);
        sb.append("&source=");
        sb.append("YOUR_SOURCE_ID");
        sb.append("&authAgree=");
        sb.append(isAuthorized ? "1":"0");
        UrlParamBuilder.appendDefaultParams(sb);

        RequestParams<JSONObject> params = new RequestParams<>();
        params.setUrl(sb.toString());
        params.setResponseClass(JSONObject.class);
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int i, JSONObject s) {
                if (s != null) {
                    // Success needs the "A00000" code and a data object; otherwise onFail restores
                    // the claim button. A null body reaches neither branch, so the button stays in
                    // view.
                    if (TextUtils.equals(s.optString("code"), "A00000")) {

                        JSONObject data = (JSONObject) s.opt("data");
                        if (data == null) {
                            onFail(0, "");
                            return;
                        }
                        String actUrl = data.optString("actUrl");
                        if (!TextHelper.isNullString(actUrl)) {
                            Map<String,String> param = new LinkedHashMap<>();
                            // change_ua and webview_type from the item are passed along when the
                            // returned page opens.
                            param.put("change_ua",Integer.toString(item.click_event.data.change_ua));
                            param.put("webview_type",item.click_event.data.webview_type);
                            AdPingbackSender.openWebPage(VipMerchandiseView.this.getContext(), actUrl,"",param);
                        }
                    } else {
                        onFail(0, "");
                    }
                }
            }

            @Override
            public void onFail(int i, Object o) {
                // Goes through the main-thread executor, like the earlier switch to view.
                MainThreadExecutor.getInstance().post(VipMerchandiseView.this::setClaimButton);
            }
        });
    }

    private void setViewButton() {
        actionButton.setText("查看");
        // Not clickable, so the claim cannot be sent again until setClaimButton restores it.
        actionButton.setClickable(false);
        actionButton.setBackgroundResource(2131235140);
    }

    private void setClaimButton() {
        actionButton.setText("领取");
        actionButton.setClickable(true);
        actionButton.setBackground(claimBackground);
    }

    private String maskPhone(String phone) {
        // Keeps the first 3 characters and everything from index 7 on, with four stars between.
        // For example, "abcdefghijk" becomes "abc****hijk". Non-empty input shorter than 7
        // characters makes substring throw.
        return TextUtils.isEmpty(phone) ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed when the view leaves the window.
        if (authDialog != null){
            authDialog.dismiss();
        }
    }
}
