/*
 * Shows a retention dialog when the user tries to leave the cashier. triggerRetain asks ActShowApi
 * for a cover, and the first cover code of the first interface picks a dialog layout; for two of
 * the codes, the listener is first asked for cover detail and a price dialog is built from its
 * NetResponse. Each dialog fills its views from the cover's detail cursor. Its buttons dismiss it
 * and pass a JumpLink to handleLinkType, which turns the link type into a listener callback, a
 * page jump or another dialog, and sends an interaction pingback. The fields hold one dialog, one
 * CountDownTimer and one animated view at a time; every show path clears them through
 * dismissDialog before building a new dialog.
 */
package com.iqiyi.peltetro.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.valdetro.model.ActShowResponse;
import com.iqiyi.valdetro.views.RollingPriceInInt;
import com.iqiyi.valdetro.views.VipCountTimerView;
import com.iqiyi.peltetro.views.RetainDialogVipDetailAgreeView;

import paycontext.AppContextHolder;

import payment.cashier2.NetResponse;

import player.action.ActionData;
import player.action.ActionDispatcher;

import app.casher.CasherPingback;
import app.pingback7.InteractPingback;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.DrawableUtils;
import app.util8.ParseUtil;
import app.util8.PriceFormatter;
import app.theme.ThemeConfig;
import app.dialog3.AppDialog;
import app.activity.FontStyler;
import ids.base.ColorResIds;
import com.velreren.video.child.R;
import resources.AnimRes;
import resources.StringRes;
import vip.response.JsonCursor;
import vip.response.JumpLink;
import vip.cashier.ResultCallback;

import app.valdetro.ActShowApi;

import com.iqiyi.vipbase.util.CubicBezierInterpolator;

import java.util.Map;

import org.velreren.net.exception.HttpException;

public class VipRetainDialogHelper {

    /**
     * Shine view of a cash dialog, which runs a repeating animation; kept so dismissDialog can
     * clear that animation.
     */
    private              View   animatedView;
    /**
     * Used for inflating layouts, toasts, dp conversion and page dispatch; showRedPacketCashDialog
     * casts it to Activity.
     */
    private Context                           context;
    /**
     * May be null; every notify helper and requestCoverDetail check it before calling.
     */
    private RetainActionListener              listener;
    /**
     * The dialog currently built by this helper, or null after dismissDialog.
     */
    private AppDialog                             dialog;
    /**
     * Countdown of a cash dialog; it is cancelled before a new one starts and again on dismiss, so
     * at most one of them updates the shared digit views.
     */
    private CountDownTimer                    countDownTimer;
    /**
     * Set just before a retain request starts; while it is true, triggerRetain tells the listener
     * to quit instead of sending another request.
     */
    private boolean                           requesting   = false;
    private boolean                           shownFlag   = false;

    /**
     * Without a caller context, falls back to the application context from AppContextHolder.
     */
    public VipRetainDialogHelper() {
        this.context = AppContextHolder.getInstance().appContext;
    }

    /**
     * A null context gets the same application-context fallback as the no-argument constructor.
     */
    public VipRetainDialogHelper(Context context) {
        if (context == null) {
            this.context = AppContextHolder.getInstance().appContext;
        } else {
            this.context = context;
        }
    }



    /**
     * Retention is switched off only when config key vipPayCashierQuitRetainAct reads "1"; the
     * default "0" keeps it on.
     */
    private boolean isRetainDisabled() {
        return TextUtils.equals(ActivityUtils.getConfigValue(AppContextHolder.getInstance().appContext, "vipPayCashierQuitRetainAct", "0", true), "1");
    }

    /**
     * Each notify helper forwards to the listener only when one is set, so events raised before
     * setListener are dropped.
     */
    private void notifyQuitCasher(String fc, String fv) {
        if (listener != null) {
            listener.onQuitCasher(fc, fv);
        }
    }

    private void notifyStayCasher(String fc, String fv) {
        if (listener != null) {
            listener.onStayCasher(fc, fv);
        }
    }

    private void notifyPayType(String product) {
        if (listener != null) {
            listener.onPayTypeSelected(product);
        }
    }

    private void notifyCouponAction(int linkType, String fc, String fv) {
        if (listener != null) {
            listener.onCouponAction(linkType, fc, fv);
        }
    }

    private void notifyDirectPay() {
        if (listener != null) {
            listener.onDirectPay();
        }
    }

    private void notifyLoginDetention() {
        if (listener != null)
            listener.onLoginDetention();
    }


    /**
     * Replaces any current dialog with a wide one and applies the dim amount; the dialog is not
     * shown here, so callers call setCancelable and show afterwards.
     */
    private void showDimmedDialog(Context context, View view, float dimAmount) {
        // 关闭之前的弹窗
        dismissDialog();
        dialog = AppDialog.createWide(context, view);
        if (dialog != null) {
            dialog.setDimAmount(dimAmount);
        }
    }

    /**
     * Medium-size counterpart of showDimmedDialog; callers also call setCancelable and show
     * afterwards.
     */
    private void showDialog(Context context, View view) {
        // 关闭之前的弹窗
        dismissDialog();
        dialog = AppDialog.createMedium(context, view);
    }

    /**
     * The timer is cancelled first so its onFinish cannot fire after the dialog is gone. The shine
     * animation repeats forever, so it is cleared explicitly. The dialog field is reset to null
     * even when the dialog was not showing, so the next show path starts clean.
     */
    private void dismissDialog() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // 清空动画
        if (this.animatedView != null) {
            this.animatedView.clearAnimation();
            this.animatedView = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    private void showWithFadeIn(RelativeLayout relativeLayout) {
        // Fades the countdown block in from fully transparent to opaque.
        final Animation animation = new AlphaAnimation(
                0.0f,
                1.0f
        );
        animation.setDuration(200);
        // The 0.42, 0, 0.58, 1 control points form an ease-in-out curve over the 200 ms fade.
        CubicBezierInterpolator anim = new CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
        animation.setInterpolator(anim);
        relativeLayout.setAnimation(animation);
        animation.start();
    }

    /**
     * Used only when errorMode is 1, in place of quitting the cashier.
     */
    private void showErrorToast() {
        PayToast.show(context, context.getString(StringRes.loadErrorTip));
    }

    public void setListener(RetainActionListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point. If retention is disabled or a request is already running, the cashier is told
     * to quit at once with empty fc and fv. Otherwise one request starts with errorMode 0, so any
     * failure also ends in a quit.
     */
    public void triggerRetain(Map<String, String> params) {
        if (isRetainDisabled() || this.requesting) {
            notifyQuitCasher("", "");
            return;
        }
        this.requesting = true;
        requestActShow("86f4d085df249de5", params, 0);
    }

    /**
     * A response counts only when its code is A00000 and the first interface has cover data. The
     * first cover code then selects one of the dialogs, or the cover-detail request with type "2"
     * or "1". An unknown code or a bad response is routed to onErrorResponse(null), so every
     * failure takes one path.
     */
    private void requestActShow(String requestKey, Map<String, String> params, int errorMode) {
        ActShowApi.request(requestKey, params, new org.velreren.net.callback.IHttpCallback<ActShowResponse>() {

            @Override
            public void onResponse(final ActShowResponse response) {
                if (response != null && "A00000".equals(response.code) && response.hasCoverDataForFirstInterface()) {
                    if ("b96cc03a5dc94020".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showPicDialog(response);
                    } else if ("93cf3cd6e59c5f66".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showPrivilegeDialog(response);
                    } else if ("9ee4edcea776151e".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showCouponDialog(response);
                    } else if ("8e65ba8196febcf1".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showRedPacketDialog(response);
                    } else if ("a889f897969b0d3e".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showGiftDialog(response);
                    } else if ("8029f421fcc727b5".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        requestCoverDetail(response, "2");
                    } else if ("b6fb0c18b72fa245".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        requestCoverDetail(response, "1");
                    } else {
                        onErrorResponse(null);
                    }
                } else {
                    onErrorResponse(null);
                }
            }

            @Override
            public void onErrorResponse(HttpException exception) {
                // errorMode 1 only shows a toast and leaves the listener uncalled; every other
                // mode quits the cashier with empty fc and fv.
                if (errorMode == 1) {
                    showErrorToast();
                } else {
                    notifyQuitCasher("", "");
                }
            }
        });
    }

    /**
     * Asks the listener to load detail for the first interface's skuId. When the result arrives,
     * the cover code is checked again to choose the red-packet or gift cash dialog. Without a
     * listener, no request is made and none of this helper's callbacks run.
     */
    private void requestCoverDetail(final ActShowResponse response, String type) {
        if (listener != null) {
            listener.requestCoverDetail(response.getFirstInterfaceData().skuId, new ResultCallback() {
                @Override
                public void onResult(NetResponse netResponse) {
                    if ("8029f421fcc727b5".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showRedPacketCashDialog(response, netResponse);
                    } else if ("b6fb0c18b72fa245".equals(response.getFirstCoverCodeOfFirstInterface())) {
                        showGiftCashDialog(response, netResponse);
                    }
                }
            }, type);
        }
    }

    /**
     * A null link does nothing, and no pingback is sent. Types 1 to 3 reopen their own dialog only
     * when the response carries the matching cover code, and otherwise keep the user on the
     * cashier. Every other known type maps to exactly one listener call or page jump. Unknown
     * types stay on the cashier with an empty action name.
     */
    private void handleLinkType(JumpLink linkType, ActShowResponse response) {
        if (linkType == null)
            return;

        String fc = response.getFcForFirstCover();
        String fv = response.getFvForFirstCover();
        String actionName;
        switch (linkType.type) {
            case 1:
                actionName = "paydetention";
                // For example, a pic dialog button whose link type is 1 shows the same pic dialog
                // again; the click already dismissed the old one.
                if ("b96cc03a5dc94020".equals(response.getFirstCoverCodeOfFirstInterface())) {
                    showPicDialog(response);
                } else {
                    notifyStayCasher(fc, fv);
                }

                break;
            case 2:
                actionName = "privilegedetention";
                // 特权弹窗
                if ("93cf3cd6e59c5f66".equals(response.getFirstCoverCodeOfFirstInterface())) {
                    showPrivilegeDialog(response);
                } else {
                    notifyStayCasher(fc, fv);
                }
                break;
            case 3:
                actionName = "coupondetention";
                if ("9ee4edcea776151e".equals(response.getFirstCoverCodeOfFirstInterface())) {
                    showCouponDialog(response);
                } else {
                    notifyStayCasher(fc, fv);
                }
                break;
            case 4:
                // 停留收银台
                actionName = "staycasher";
                notifyStayCasher(fc, fv);
                break;
            case 5:
                actionName = "stayusecoupon";
                // The link type is passed through so the listener can tell types 5, 14 and 15
                // apart, as they share this callback.
                notifyCouponAction(linkType.type, fc, fv);
                break;
            case 6:
                actionName = "quitcasher";
                notifyQuitCasher(fc, fv);
                break;
            case 7:
                actionName = "directpay";
                notifyDirectPay();
                break;
            case 8:
                actionName = "h5Type";
                // h5页面
                String url = linkType.url;
                // Uses the link's url; an empty one is ignored inside openH5Page.
                openH5Page(context, url);
                break;
            case 9:
                actionName = "nativeType";
                // 原生页面
                String location = linkType.url;
                openNativePage(context, location);
                break;
            case 14:
                actionName = "redpacktdetention";
                notifyCouponAction(linkType.type, fc, fv);
                break;
            case 15:
                actionName = "giftdetention";
                notifyCouponAction(linkType.type, fc, fv);
                break;
            case 16:
                actionName = "logindetention";
                notifyLoginDetention();
                break;
            default:
                actionName = "";
                // Falls back to staying on the cashier, so an unrecognised link type never closes
                // it.
                notifyStayCasher(fc, fv);
                break;
        }
        // The privilege, red-packet and gift covers report under a block name with the strategy
        // code appended, matching the block each of them sent when shown; other covers use the
        // plain block.
        String currentBlock = "exitToRetain";
        if ("93cf3cd6e59c5f66".equals(response.getFirstCoverCodeOfFirstInterface())) {
            currentBlock = "bt_vipfe_exitToRetain_privilege_".concat(response.getStrategyCodeOfFirstInterface());
        }else if ("8e65ba8196febcf1".equals(response.getFirstCoverCodeOfFirstInterface())) {
            currentBlock = "bt_vipfe_exitToRetain_redpacket_".concat(response.getStrategyCodeOfFirstInterface());
        }else if ("a889f897969b0d3e".equals(response.getFirstCoverCodeOfFirstInterface())) {
            currentBlock = "bt_vipfe_exitToRetain_gift_".concat(response.getStrategyCodeOfFirstInterface());
        }
        InteractPingback.sendShowPingback(CasherPingback.page, currentBlock , actionName, response, null);

    }

    /**
     * Does nothing without a context or URL, so an empty link never reaches the dispatcher. The H5
     * and native openers differ only in the action type passed.
     */
    private void openH5Page(Context context, String url) {
        if (context == null || AppUtils.isNullOrEmpty(url))
            return;
        ActionData data = new ActionData();
        data.url = url;
        ActionDispatcher.dispatch(context, 6, data);
    }

    private void openNativePage(Context context, String url) {
        if (context == null || AppUtils.isNullOrEmpty(url))
            return;
        ActionData data = new ActionData();
        data.url = url;
        ActionDispatcher.dispatch(context, 4, data);
    }

    /**
     * Picture dialog. It reads txt_1 to txt_5, pic_1 and the others_N colours from the first
     * cover's detail. The negative button follows linkType2 and the positive button follows
     * linkType1.
     */
    private void showPicDialog(ActShowResponse response) {
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();

        View view = View.inflate(context, R.layout.retainPicDialog, null);
        showDialog(context, view);

        // Not cancelable, so back presses and outside taps cannot close it; the user leaves only
        // through a button and handleLinkType.
        dialog.setCancelable(false);
        dialog.show();
        InteractPingback.sendBlockShowPingback(CasherPingback.page, "exitToRetain", response, null);
        RelativeLayout relativeLayout = view.findViewById(R.id.retainContainer);
        DrawableUtil.setSolidCornerRadii(relativeLayout, ThemeConfig.whiteColor, 8.0f, 8.0f,
                8.0f, 8.0f);
        View divider1 = view.findViewById(R.id.divider1);
        View divider2 = view.findViewById(R.id.divider2);
        divider1.setBackgroundColor(ThemeConfig.rippleColor);
        divider2.setBackgroundColor(ThemeConfig.rippleColor);

        ImageView iv = (ImageView) view.findViewById(R.id.retainImage);
        if (iv != null) {
            // The image is loaded only when pic_1 has a URL, so the layout's own image stays
            // otherwise.
            if (!AppUtils.isNullOrEmpty(pic.getString("pic_1"))) {
               DrawableUtils.setImageUrl(iv, pic.getString("pic_1"),pic.getString("supportDark","imgUrlDark"));
            }
        }

        TextView tvNegative = view.findViewById(R.id.negativeButton);
        if (tvNegative != null) {
            tvNegative.setText(pic.getString("txt_5"));
            tvNegative.setTextColor(0xffdaa320);

            tvNegative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing before following the link lets handleLinkType safely open another
                    // dialog or quit the cashier.
                    dismissDialog();
                    handleLinkType(pic.getLink("linkType2"), response);
                }
            });
        }

        TextView tvPositive = view.findViewById(R.id.positiveButton);
        if (tvPositive != null) {
            tvPositive.setText(pic.getString("txt_4"));
            tvPositive.setTextColor(0xff222222);

            tvPositive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    handleLinkType(pic.getLink("linkType1"), response);
                }
            });
        }

        TextView tvContent = view.findViewById(R.id.contentText);
        if (tvContent != null) {
            if (!AppUtils.isNullOrEmpty(pic.getString("txt_1"))) {
                tvContent.setText(pic.getString("txt_1"));
                // A light colour of -1 is treated as absent and the layout's colour is kept; the
                // dark colour is applied only together with a valid light one.
                int resIdTextLigth = ParseUtil.parseColor(pic.getString("others_1"));
                int resIdTextDark = ParseUtil.parseColor(pic.getString("supportDark",
                    "others1Dark"));
                if (resIdTextLigth != -1) {
                    DrawableUtils.setTextColor(tvContent, resIdTextLigth, resIdTextDark);
                }
                tvContent.setVisibility(View.VISIBLE);
            } else {
                // Empty text collapses the line with GONE, so the remaining lines move up instead
                // of leaving a gap.
                tvContent.setVisibility(View.GONE);
            }
        }

        TextView tvMsgLine1 = view.findViewById(R.id.messageLine1);
        if (tvMsgLine1 != null) {
            if (!AppUtils.isNullOrEmpty(pic.getString("txt_2"))) {
                tvMsgLine1.setText(pic.getString("txt_2"));
                int resIdTextLigth = ParseUtil.parseColor(pic.getString("others_2"));
                int resIdTextDark = ParseUtil.parseColor(pic.getString("supportDark",
                    "others2Dark"));
                if (resIdTextLigth != -1) {
                    DrawableUtils.setTextColor(tvMsgLine1, resIdTextLigth, resIdTextDark);

                }

                tvMsgLine1.setVisibility(View.VISIBLE);
            } else {
                tvMsgLine1.setVisibility(View.GONE);
            }
        }

        TextView tvMsgLine2 = view.findViewById(R.id.messageLine2);
        if (tvMsgLine2 != null) {
            if (!AppUtils.isNullOrEmpty(pic.getString("txt_3"))) {
                tvMsgLine2.setText(pic.getString("txt_3"));
                int resIdTextLigth = ParseUtil.parseColor(pic.getString("others_3"));
                int resIdTextDark = ParseUtil.parseColor(pic.getString("supportDark",
                    "others3Dark"));
                if (resIdTextLigth != -1) {
                    DrawableUtils.setTextColor(tvMsgLine2, resIdTextLigth, resIdTextDark);

                }
                tvMsgLine2.setVisibility(View.VISIBLE);
            } else {
                tvMsgLine2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Privilege dialog. Both images and both buttons come from the cover detail, each with a
     * dark-mode variant. The left button follows linkType1 and the right button follows linkType2.
     * The shown pingback uses the same strategy-suffixed block that handleLinkType reports clicks
     * under.
     */
    private void showPrivilegeDialog(ActShowResponse response) {
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();

        View view = View.inflate(context, R.layout.retainPrivilegeDialog, null);
        showDialog(context, view);
        dialog.setCancelable(false);
        dialog.show();
        String currentBlock = "bt_vipfe_exitToRetain_privilege_".concat(response.getStrategyCodeOfFirstInterface());
        InteractPingback.sendBlockShowPingback(CasherPingback.page, currentBlock, response, null);
        ImageView img1 = (ImageView) view.findViewById(R.id.image1);
        ImageView img2 = (ImageView) view.findViewById(R.id.image2);
        DrawableUtils.setImageUrl(img1, pic.getString("imgUrl1"), pic.getString("supportDark",
            "imgUrlDark"));
        DrawableUtils.setImageUrl(img2, pic.getString("imgUrl2"),
                pic.getString("supportDark","imgUrl2Dark"));

        TextView tv2 = view.findViewById(R.id.leftButton);
        TextView tv3= view.findViewById(R.id.rightButton);
        tv2.setText(pic.getString("text2"));
        // The light colour comes from text2Light, and the dark colour comes from supportDark's
        // others2Dark.
        DrawableUtils.setTextColor(tv2, ParseUtil.parseColor(pic.getString("text2Light")),
            ParseUtil.parseColor(pic.getString("supportDark",
                "others2Dark")));
        tv3.setText(pic.getString("text3"));
        DrawableUtils.setTextColor(tv3, ParseUtil.parseColor(pic.getString("text3Light")),
            ParseUtil.parseColor(pic.getString("supportDark",
                "others3Dark")));

        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("linkType1");
                handleLinkType(jumpLink, response);
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("linkType2");
                handleLinkType(jumpLink, response);
            }
        });
        // Background and separators switch between light and dark resources through DrawableUtils.
        DrawableUtils.setBackgroundRes(view.findViewById(R.id.dialogBackground),
            R.drawable.dialogBgLight, R.drawable.dialogBgDark);
        DrawableUtils.setBackgroundColor(view.findViewById(R.id.separator1), ColorResIds.dividerLight,
            ColorResIds.dividerDark);
        DrawableUtils.setBackgroundColor(view.findViewById(R.id.separator2), ColorResIds.dividerLight,
            ColorResIds.dividerDark);
    }

    /**
     * Coupon dialog. It has the same structure as the privilege dialog plus a title line from
     * text1, but it reports under the plain exitToRetain block.
     */
    private void showCouponDialog(ActShowResponse response) {
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();

        View view = View.inflate(context, R.layout.retainCouponDialog, null);
        showDialog(context, view);
        dialog.setCancelable(false);
        dialog.show();
        InteractPingback.sendBlockShowPingback(CasherPingback.page, "exitToRetain", response, null);
        ImageView img1 = (ImageView) view.findViewById(R.id.image1);
        ImageView img2 = (ImageView) view.findViewById(R.id.image2);
        TextView tv1 = (TextView) view.findViewById(R.id.titleText);
        DrawableUtils.setImageUrl(img1, pic.getString("imgUrl1"), pic.getString("supportDark",
            "imgUrlDark"));
        DrawableUtils.setImageUrl(img2, pic.getString("imgUrl2"),
                pic.getString("supportDark", "imgUrl2Dark"));
        tv1.setText(pic.getString("text1"));
        DrawableUtils.setTextColor(tv1, ParseUtil.parseColor(pic.getString("text1Light")),
            ParseUtil.parseColor(pic.getString("supportDark",
                "others1Dark")));

        TextView tv2 = view.findViewById(R.id.leftButton);
        TextView tv3= view.findViewById(R.id.rightButton);
        tv2.setText(pic.getString("text2"));
        DrawableUtils.setTextColor(tv2, ParseUtil.parseColor(pic.getString("text2Light")),
            ParseUtil.parseColor(pic.getString("supportDark",
                "others2Dark")));
        tv3.setText(pic.getString("text3"));
        DrawableUtils.setTextColor(tv3, ParseUtil.parseColor(pic.getString("text3Light")),
            ParseUtil.parseColor(pic.getString("supportDark",
                "others3Dark")));

        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("linkType1");
                handleLinkType(jumpLink, response);
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("linkType2");
                handleLinkType(jumpLink, response);
            }
        });
        DrawableUtils.setBackgroundRes(view.findViewById(R.id.dialogBackground),
            R.drawable.dialogBgLight, R.drawable.dialogBgDark);
        DrawableUtils.setBackgroundColor(view.findViewById(R.id.separator1), ColorResIds.dividerLight,
            ColorResIds.dividerDark);
        DrawableUtils.setBackgroundColor(view.findViewById(R.id.separator2), ColorResIds.dividerLight,
            ColorResIds.dividerDark);
    }

    /**
     * Red-packet dialog. It uses fixed background and red-packet images and a VipCountTimerView
     * fed by redValidTime. The cover supplies the price, texts and button labels. When the
     * countdown finishes, it acts like the right button and follows linkType2.
     */
    private void showRedPacketDialog(ActShowResponse response) {
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();

        View view = View.inflate(context, R.layout.retainRedPacketDialog, null);
        showDialog(context, view);
        dialog.setCancelable(false);
        dialog.show();
        String currentBlock = "bt_vipfe_exitToRetain_redpacket_".concat(response.getStrategyCodeOfFirstInterface());
        InteractPingback.sendBlockShowPingback(CasherPingback.page, currentBlock, response, null);

        ImageView iv = view.findViewById(R.id.backgroundImage);
        String imgUrl="http://pic2.iqiyipic.com/lequ/20230112/87ab58ac-c9e7-4a69-8eea-12b2dd495f5f.png";
        iv.setTag(imgUrl);
        ImageLoader.resetView(iv);

        VipCountTimerView vipCountTimerView = view.findViewById(R.id.countTimer);
        TextView line11 = view.findViewById(R.id.timerTitle);
        TextView line12 = view.findViewById(R.id.priceContainer);
        LinearTextView line13 = view.findViewById(R.id.titleText);
        line13.setTextSizeDp(12);
        TextView line14 = view.findViewById(R.id.subtitleText);

        TextView tvNegative = view.findViewById(R.id.redPacketLeftButton);
        TextView tvPositive = view.findViewById(R.id.redPacketRightButton);

        ImageView  ivRedPak = view.findViewById(R.id.redPacketImage);
        String redUrl="http://pic3.iqiyipic.com/lequ/20230112/d88aae54-80ed-4731-9b02-3600535e85a6.png";
        ivRedPak.setTag(redUrl);
        ImageLoader.resetView(ivRedPak);

        vipCountTimerView.setListener(new VipCountTimerView.TimerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(long leftTime) {

            }

            @Override
            public void onExpired() {
                // The title is set only when there is no time left to count down.
                line11.setText("限时红包");

            }

            @Override
            public void onFinish() {
                dismissDialog();
                JumpLink linkType = pic.getLink("linkType2");
                handleLinkType(linkType, response);
            }
        });
        vipCountTimerView.applyTextStyle(18,0xffffffff,null);
        // A missing or unparsable redValidTime becomes 0.
        long redEndTime = ParseUtil.parseLongOrDefault(pic.getString("redValidTime"),0);
        vipCountTimerView.startCountdown( redEndTime, 0, 0);
        line13.setGradientColors(0xfffee8ae,0xffffd57b);

        FontStyler.applyBlack(context, line12);
        // Only the left button gets the rounded outlined background; the right button keeps its
        // layout styling.
        DrawableUtil.setRoundedBackgroundPx(tvNegative,1,0xffffd198,0x00ffffff,30);
        line12.setText(pic.getString("text3"));
        line13.setText(pic.getString("text"));
        line14.setText(pic.getString("text2"));

        String buttonText1= pic.getString("buttonText1");
        String buttonText2= pic.getString("buttonText2");
        // Labels are cut to their first four characters, so "Claim now" becomes "Clai", while a
        // four-character label is left as is.
        if (4 < buttonText1.length()){
            buttonText1= buttonText1.substring(0,4);
        }
        if (4 < buttonText2.length()){
            buttonText2= buttonText2.substring(0,4);
        }
        tvNegative.setText(buttonText1);
        tvPositive.setText(buttonText2);
        // Left follows linkType1 and right follows linkType2, the same link the countdown's
        // onFinish follows.
        tvNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("linkType1");
                handleLinkType(jumpLink, response);
            }
        });

        tvPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("linkType2");
                handleLinkType(jumpLink, response);
            }
        });
    }

    /**
     * Gift dialog. The countdown block appears only for a future giftValidTime, and the gift
     * image's top margin moves to 30 dp to sit below it, or 10 dp without it. When the timer ends,
     * the dialog only closes and the listener is not called. The buttons use leftButtonLinkType
     * and rightButtonLinkType.
     */
    private void showGiftDialog(ActShowResponse response){
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();
        View view = View.inflate(context, R.layout.retainGiftDialog, null);
        showDialog(context, view);
        dialog.setCancelable(false);
        dialog.show();

        TextView line11 = view.findViewById(R.id.line1Text);
        TextView line12 = view.findViewById(R.id.line2Text);
        TextView btLeft = view.findViewById(R.id.giftLeftButton);
        TextView btRight = view.findViewById(R.id.giftRightButton);
        ImageView ivGift = view.findViewById(R.id.giftImage);
        View vTime = view.findViewById(R.id.timerBackground);
        VipCountTimerView timerView = view.findViewById(R.id.giftTimer);

        line11.setText(pic.getString("text1"));
        line12.setText(pic.getString("text2"));
        btLeft.setText(pic.getString("buttonText1"));
        DrawableUtil.setRoundedBackgroundDp(btLeft,0.5f,0xfff96b5d,0xfffff8f7,18);
        btRight.setText(pic.getString("buttonText2"));
        DrawableUtil.setUniformGradient(btRight, 0xfffa8950, 0xffff1830,18);
        ivGift.setTag(pic.getString("pic2"));
        org.velreren.basecore.imageloader.ImageLoader.displayFromTag(ivGift);

        // Compared with System.currentTimeMillis, so it is read as epoch milliseconds; 0 or a past
        // time hides the timer.
        long giftEndTime = pic.getLong("giftValidTime");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGift.getLayoutParams();
        // 礼包仍在有效期内时显示倒计时
        if (giftEndTime > 0 && giftEndTime > System.currentTimeMillis()) {
            vTime.setVisibility(View.VISIBLE);
            DrawableUtil.setSolidRounded(vTime, 0xffffe8ea, 12.0f);
            layoutParams.topMargin = AppUtils.dpToPx(context, 30.0f);
            timerView.setListener(new VipCountTimerView.TimerListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onTick(long leftTime) {

                }

                @Override
                public void onExpired() {

                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            });
            timerView.applyTextStyle(14.0f, 0xfff95f50, "IQYHT-Medium");
            timerView.startCountdown(giftEndTime, System.currentTimeMillis(), 0);
        } else {
            vTime.setVisibility(View.GONE);
            layoutParams.topMargin = AppUtils.dpToPx(context, 10.0f);
        }
        // The margin chosen in either branch takes effect only when the params are set back on the
        // image.
        ivGift.setLayoutParams(layoutParams);

        btLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("leftButtonLinkType");
                handleLinkType(jumpLink, response);
            }
        });

        btRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                JumpLink jumpLink=pic.getLink("rightButtonLinkType");
                handleLinkType(jumpLink, response);
            }
        });

        String currentBlock = "bt_vipfe_exitToRetain_gift_".concat(response.getStrategyCodeOfFirstInterface());
        // The shown pingback is sent after the views are set up; it uses the same gift block name
        // that handleLinkType reports clicks under.
        InteractPingback.sendBlockShowPingback(CasherPingback.page, currentBlock, response, null);
    }

    /**
     * Red-packet cash dialog, built from the cover-detail result. Nothing is shown, and the
     * listener is not called, unless netResponse exists with a positive price. Close quits the
     * cashier with the cover's fc and fv. Pay selects product "2". When redValidTime expires,
     * onCouponAction is sent with link type 14.
     */
    private void showRedPacketCashDialog(ActShowResponse response, NetResponse netResponse) {
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();
        if (netResponse != null && netResponse.price > 0) {
            View view = View.inflate(context, R.layout.retainRedPacketCashDialog, null);
            // Dimmed to 0.7 so the page behind fades more than with the medium dialog.
            showDimmedDialog(context, view, 0.7f);

            dialog.setCancelable(false);
            dialog.show();
            String currentBlock = "bt_vipfe_exitToRetain_redpacket2_".concat(response.getStrategyCodeOfFirstInterface());
            InteractPingback.sendBlockShowPingback(CasherPingback.page, currentBlock, response, null);

            ImageView iv = view.findViewById(R.id.backgroundImage);
            ImageView close = view.findViewById(R.id.closeButton);
            String str1="https://pic0.iqiyipic.com/lequ/20251210/f37d84e13a404a049b22fc4a78df26f7.png";
            iv.setTag(str1);
            ImageLoader.resetView(iv);

            String str2="https://pic0.iqiyipic.com/lequ/20251210/52ce455b2162473cb0328a4f927281dc.png";
            close.setTag(str2);
            ImageLoader.resetView(close);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks here are reported directly, because close and pay skip
                    // handleLinkType.
                    InteractPingback.sendShowPingback(CasherPingback.page, currentBlock, "close", response, null);
                    dismissDialog();
                    notifyQuitCasher(response.getFcForFirstCover(), response.getFvForFirstCover());
                }
            });

            TextView tvProfit = (TextView) view.findViewById(R.id.savedText);
            RelativeLayout timerLayout = (RelativeLayout) view.findViewById(R.id.timerLayout);
            TextView timerHour = (TextView) view.findViewById(R.id.timerHour);
            TextView timerMin = (TextView) view.findViewById(R.id.timerMinute);
            TextView timerSecond = (TextView) view.findViewById(R.id.timerSecond);
            TextView line2 = (TextView) view.findViewById(R.id.timerTitle);
            RollingPriceInInt priceView = view.findViewById(R.id.priceContainer);
            TextView  tv1= view.findViewById(R.id.line1Text);
            TextView  tv2= view.findViewById(R.id.line3Text);
            TextView line4 = (TextView) view.findViewById(R.id.subtitleText);

            long endTime = ParseUtil.parseLongOrDefault(pic.getString("redValidTime"), 0);
            // Link type 14 is what the listener receives through onCouponAction when this
            // countdown runs out.
            startCountdownTimer(timerLayout, timerHour, timerMin, timerSecond, endTime, response, 14);

            FontStyler.applyMedium(context,tv1);
            FontStyler.applyMedium(context,tv2);

            if (netResponse.savedFee > 0) {
                // The saved amount is shown only when positive; otherwise the layout's text stays.
                tvProfit.setText("已省¥".concat(PriceFormatter.formatPrice(netResponse.savedFee)));
            }

            if (priceView != null) {
                // Rolls from the original price down to the pay price; for example, original 3000
                // and price 1800 give the range 3000 to 1800. With no original price, both ends
                // equal the price.
                int currentPrice = netResponse.originalPrice > 0 ? netResponse.originalPrice : netResponse.price;
                int standardPrice = netResponse.price;
                priceView.setIntSize(AppUtils.dpToPx(context, 25f));
                // Needs an Activity, so this dialog requires a helper built with an Activity
                // context.
                priceView.setup((Activity) context, 0xffffffff, 50, -2, AppUtils.dpToPx(context, 56.5f));
                priceView.setPriceRange(currentPrice, standardPrice);
            }

            tv1.setText(pic.getString("text1"));
            tv2.setText(pic.getString("text2"));
            line4.setText(netResponse.tips);

            LinearLayout confirmButton = (LinearLayout) view.findViewById(R.id.payButton);
            ConstraintLayout btView = (ConstraintLayout) view.findViewById(R.id.payButtonContainer);
            TextView priceText = (TextView) view.findViewById(R.id.payPriceText);
            // Stored in the field so dismissDialog can clear the animation later.
            animatedView = view.findViewById(R.id.shineView);

            DrawableUtil.setUniformGradient(confirmButton, 0xfffee48c, 0xffffcc8c, AppUtils.dpToPx(context, 22f));
            priceText.setText(PriceFormatter.formatPrice(netResponse.price));

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InteractPingback.sendShowPingback(CasherPingback.page, currentBlock, "directpay", response, null);
                    dismissDialog();
                    notifyPayType("2");
                }
            });

            if (animatedView != null) {
                // Type 2 is Animation.RELATIVE_TO_PARENT, so the shine sweeps from one parent
                // width left to one parent width right with no vertical move.
                TranslateAnimation translateAnim = new TranslateAnimation(2, -1, 2, 1, 2, 0, 2, 0);
                translateAnim.setDuration(1000);
                // -1 is Animation.INFINITE and repeat mode 1 is Animation.RESTART, so the sweep
                // starts over every second until dismissDialog clears it.
                translateAnim.setRepeatCount(-1);
                translateAnim.setRepeatMode(1);
                translateAnim.setInterpolator(AnimationUtils.loadInterpolator(context, AnimRes.shineInterpolator));
                final AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(translateAnim);
                animatedView.startAnimation(animationSet);
                // Clips the button container to a 22 dp rounded rectangle, matching the button
                // gradient radius, so the sweeping shine stays inside the rounded corners.
                btView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        outline.setRoundRect(0, 0, width, height, AppUtils.dpToPx(context, 22f));
                    }
                });
                btView.setClipToOutline(true);
            }

            RetainDialogVipDetailAgreeView agreeView = (RetainDialogVipDetailAgreeView) view.findViewById(R.id.agreeView);
            if (agreeView != null) {
                agreeView.bindPrice(netResponse.priceModel);
            }
        }
    }

    /**
     * Gift cash dialog. It mirrors the red-packet cash dialog, with a gift icon and the product
     * name added. The countdown comes from giftValidTime with link type 15, and pay selects
     * product "1". Its pingbacks use the gift2 block.
     */
    private void showGiftCashDialog(ActShowResponse response, NetResponse netResponse) {
        final JsonCursor pic = response.getFirstCoverDetailOfFirstCover();
        if (netResponse != null && netResponse.price > 0) {
            View view = View.inflate(context, R.layout.retainGiftCashDialog, null);
            showDimmedDialog(context, view, 0.7f);

            dialog.setCancelable(false);
            dialog.show();
            String currentBlock = "bt_vipfe_exitToRetain_gift2_".concat(response.getStrategyCodeOfFirstInterface());
            InteractPingback.sendBlockShowPingback(CasherPingback.page, currentBlock, response, null);

            ImageView iv = view.findViewById(R.id.backgroundImage);
            ImageView close = view.findViewById(R.id.closeButton);
            ImageView ivGift = view.findViewById(R.id.giftIcon);
            String str1="https://pic1.iqiyipic.com/lequ/20251215/e55c902fa329436992967b437950a8cc.png";
            iv.setTag(str1);
            ImageLoader.resetView(iv);

            String str2="https://pic0.iqiyipic.com/lequ/20251210/52ce455b2162473cb0328a4f927281dc.png";
            close.setTag(str2);
            ImageLoader.resetView(close);

            ivGift.setTag(pic.getString("pic2"));
            ImageLoader.resetView(ivGift);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InteractPingback.sendShowPingback(CasherPingback.page, currentBlock, "close", response, null);
                    dismissDialog();
                    notifyQuitCasher(response.getFcForFirstCover(), response.getFvForFirstCover());
                }
            });

            RelativeLayout timerLayout = (RelativeLayout) view.findViewById(R.id.timerLayout);
            TextView timerHour = (TextView) view.findViewById(R.id.timerHour);
            TextView timerMin = (TextView) view.findViewById(R.id.timerMinute);
            TextView timerSecond = (TextView) view.findViewById(R.id.timerSecond);
            TextView tv1 = (TextView) view.findViewById(R.id.timerTitle);
            TextView  line12= view.findViewById(R.id.line1Text);
            TextView  line13= view.findViewById(R.id.line3Text);
            TextView  line14= view.findViewById(R.id.subtitleText);
            TextView  line15= view.findViewById(R.id.giftText);
            TextView  line16= view.findViewById(R.id.tipText);

            long endTime = ParseUtil.parseLongOrDefault(pic.getString("giftValidTime"), 0);
            // Link type 15 is what the listener receives through onCouponAction when this
            // countdown runs out.
            startCountdownTimer(timerLayout, timerHour, timerMin, timerSecond, endTime, response, 15);

            FontStyler.applyMedium(context,line12);
            FontStyler.applyMedium(context,line13);
            FontStyler.applyMedium(context,line15);
            FontStyler.applyMedium(context,line16);


            line12.setText(pic.getString("text1"));
            line13.setText(pic.getString("text2"));
            line14.setText(netResponse.tips);
            line15.setText(netResponse.productName);

            LinearLayout confirmButton = (LinearLayout) view.findViewById(R.id.payButton);
            ConstraintLayout btView = (ConstraintLayout) view.findViewById(R.id.payButtonContainer);
            TextView priceText = (TextView) view.findViewById(R.id.payPriceText);
            animatedView = view.findViewById(R.id.shineView);

            DrawableUtil.setUniformGradient(confirmButton, 0xfffee48c, 0xffffcc8c, AppUtils.dpToPx(context, 22f));
            priceText.setText(PriceFormatter.formatPrice(netResponse.price));

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InteractPingback.sendShowPingback(CasherPingback.page, currentBlock, "directpay", response, null);
                    dismissDialog();
                    notifyPayType("1");
                }
            });

            if (animatedView != null) {
                TranslateAnimation translateAnim = new TranslateAnimation(2, -1, 2, 1, 2, 0, 2, 0);
                translateAnim.setDuration(1000);
                translateAnim.setRepeatCount(-1);
                translateAnim.setRepeatMode(1);
                translateAnim.setInterpolator(AnimationUtils.loadInterpolator(context, AnimRes.shineInterpolator));
                final AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(translateAnim);
                animatedView.startAnimation(animationSet);
                btView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        outline.setRoundRect(0, 0, width, height, AppUtils.dpToPx(context, 22f));
                    }
                });
                btView.setClipToOutline(true);
            }

            RetainDialogVipDetailAgreeView agreeView = (RetainDialogVipDetailAgreeView) view.findViewById(R.id.agreeView);
            if (agreeView != null) {
                agreeView.bindPrice(netResponse.priceModel);
            }
        }
    }

    /**
     * Shared countdown for both cash dialogs. endTime is epoch milliseconds. When it is in the
     * future, the layout fades in and the digits are filled at once, then each second. On finish,
     * the dialog is dismissed and onCouponAction is sent with the given link type. A zero or past
     * end time hides the layout and starts no timer.
     */
    private void startCountdownTimer(RelativeLayout countdownLayout,
                                     final TextView hourText,
                                     final TextView minuteText,
                                     final TextView secondText,
                                     long endTime,
                                     ActShowResponse response,
                                     int linkType) {
        // Returns before cancelling, so a layout without a timer block leaves any running timer
        // untouched.
        if (countdownLayout == null) {
            return;
        }
        final long currentTime = System.currentTimeMillis();

        // Cancels the previous timer so two countdowns never write to the digit views together.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        if (endTime > 0 && endTime > currentTime) {
            countdownLayout.setVisibility(View.VISIBLE);
            showWithFadeIn(countdownLayout);
            // For example, an end 3,725,500 ms ahead gives 3725 seconds, shown as 01:02:05.
            long remainingMs = endTime - currentTime;
            long remainingSec = remainingMs / 1000;
            updateCountdownText(remainingSec, hourText, minuteText, secondText);

            this.countDownTimer = new CountDownTimer(remainingMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long sec = millisUntilFinished / 1000;
                    updateCountdownText(sec, hourText, minuteText, secondText);
                }

                @Override
                public void onFinish() {
                    // dismissDialog, called next, also cancels the timer and resets the field to
                    // null.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    dismissDialog();
                    String fc = response.getFcForFirstCover();
                    String fv = response.getFvForFirstCover();
                    notifyCouponAction(linkType, fc, fv);
                }
            }.start();
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, and pads each part below 10 with a leading
     * zero. Hours do not wrap at 24: 100000 seconds shows 27:46:40. A null text view is skipped,
     * and no context means nothing is updated.
     */
    private void updateCountdownText(long totalSeconds, TextView hourText, TextView minuteText, TextView secondText) {
        if (context == null) {
            return;
        }
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;

        if (hourText != null) {
            if (hours >= 10) {
                hourText.setText(String.valueOf(hours));
            } else {
                hourText.setText("0" + hours);
            }
        }

        if (minuteText != null) {
            if (minutes >= 10) {
                minuteText.setText(String.valueOf(minutes));
            } else {
                minuteText.setText("0" + minutes);
            }
        }

        if (secondText != null) {
            if (seconds >= 10) {
                secondText.setText(String.valueOf(seconds));
            } else {
                secondText.setText("0" + seconds);
            }
        }
    }


    /**
     * Callbacks for the cashier that owns the helper. fc and fv come from the first cover, or are
     * empty when the cashier quits after a failed or disabled retain request.
     */
    public interface RetainActionListener {
        void onQuitCasher(String fc, String fv);
        void onStayCasher(String fc, String fv);
        void onCouponAction(int linkType, String fc, String fv);
        /**
         * The implementer must call callback.onResult for a cash dialog to appear; type is "2" for
         * the red-packet cover and "1" for the gift cover.
         */
        void requestCoverDetail(String id, ResultCallback callback, String type);
        void onDirectPay();

        /**
         * Receives "2" from the red-packet cash dialog and "1" from the gift cash dialog.
         */
        void onPayTypeSelected(String product);

        void onLoginDetention();
    }
}
