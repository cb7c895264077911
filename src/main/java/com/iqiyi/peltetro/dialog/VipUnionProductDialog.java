/*
 * Loads union product data for the given drain code and fv2 and shows a non-cancelable popup built
 * from the result, reporting the user's action through UnionProductListener. The static show first
 * puts up a loading dialog, and the request callback then either replaces it through
 * showUnionProduct or toasts an error and calls onError. The dialog field is shared by every step:
 * each new dialog and every onAction dismiss the previous one, so the instance tracks one dialog
 * at a time. agreementChecked is shared between the agreement row, which toggles it, and the
 * button of popup types 1 and 3, which reads it.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import player.action.ActionData;
import player.action.ActionDispatcher;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.peltetro.model.UnionProductModel;
import app.http3.ResponseListener;
import paycontext.AppContextHolder;
import app.dialog3.AppDialog;
import app.casher.CasherPingback;
import app.peltetro.pay.UnionProductRequests;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

public class VipUnionProductDialog {

    private Context context;
    private UnionProductListener listener;
    private AppDialog dialog;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Whether the user has ticked the agreement. It starts false for each instance, is flipped by
     * taps on the agreement row, and must be true before the button of popup types 1 and 3
     * proceeds.
     */
    private boolean agreementChecked = false;

    public VipUnionProductDialog() {
        context = AppContextHolder.getInstance().activity;
    }

    public VipUnionProductDialog(Context context) {
        if (context == null) {
            this.context = AppContextHolder.getInstance().activity;
        } else {
            this.context = context;
        }
    }

    /**
     * Builds a click handler that forwards a fixed action code to onAction; both close icons pass
     * 0.
     */
    private View.OnClickListener createButtonClickListener(final int action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(action);
            }
        };
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Every action first dismisses the current dialog, even when no listener is set. Code 1 maps
     * to onClose, 2 to onOpenQQMusic and 3 to onSwitchAccount; any other code, including the 0
     * from the close icons, reaches onError.
     */
    private void onAction(int action) {
        dismissDialog();
        if (listener != null) {
            if (action == 1) {
                listener.onClose();
            } else if (action == 2) {
                listener.onOpenQQMusic();
            } else if (action == 3) {
                listener.onSwitchAccount();
            } else {
                listener.onError();
            }
        }
    }

    /**
     * Shows the ticked or unticked background according to agreementChecked; call it after each
     * change of that flag so the image stays in step.
     */
    private void updateCheckbox(ImageView imageView) {
        if (imageView != null) {
            imageView.setBackgroundResource(
                    agreementChecked ? ThemeConfig.ThemeColors.outlineColor : ThemeConfig.defaultBgColor);
        }
    }

    /**
     * Replaces whatever dialog this instance holds with a transparent loading dialog, which the
     * request callback later removes through dismissDialog.
     */
    private void showLoading() {
        dismissDialog();
        dialog = AppDialog.createTransparent(context);
        dialog.showLoadingDefault();
    }

    /**
     * With a null context no request is made and the caller's listener gets onError at once.
     * Otherwise a loading dialog is shown and the union auth request is built from drainCode and
     * fv2. Its callback either swaps the loading dialog for the popup or toasts, dismisses and
     * reports onError.
     */
    public static void show(Context context, String drainCode, String fv2, final UnionProductListener listener) {
        if (context != null) {
            final VipUnionProductDialog dialog = new VipUnionProductDialog(context);
            dialog.setListener(new UnionProductListener() {
                @Override
                public void onSwitchAccount() {
                    if (listener != null) {
                        listener.onSwitchAccount();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onError() {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onOpenQQMusic() {
                    if (listener != null) {
                        listener.onOpenQQMusic();
                    }
                }
            });
            dialog.showLoading();

            UnionProductRequests.buildUnionAuthRequest(drainCode, fv2).setCallback(new ResponseListener<UnionProductModel>() {
                @Override
                public void onResponse(UnionProductModel unionProductModel) {

                    // Only a non-null model whose code equals "A00000" counts as success; anything
                    // else is handled as an error.
                    if (unionProductModel != null && "A00000".equals(unionProductModel.code)) {
                        dialog.dismissDialog();
                        dialog.showUnionProduct(unionProductModel);
                    } else {
                        String msg;
                        if (unionProductModel != null) {
                            // A failed response that carries a message shows that message; without
                            // one, the generic network text is used, the same text shown when the
                            // request itself fails.
                            if (!AppUtils.isNullOrEmpty(unionProductModel.message)) {
                                msg = unionProductModel.message;
                            } else {
                                msg = "抱歉，当前网络有问题，请稍后重试";
                            }
                            PayToast.show(context, msg);
                            dialog.dismissDialog();
                            // Error paths call the caller's listener directly rather than the
                            // wrapper set on the dialog; both lead to the same onError.
                            if (listener != null) {
                                listener.onError();
                            }
                        } else {
                            // A null model is routed to this callback's own onError, which shows
                            // the generic toast, dismisses the dialog and notifies the listener.
                            onError(null);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    PayToast.show(context, "抱歉，当前网络有问题，请稍后重试");
                    dialog.dismissDialog();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    private void openUrl(String url) {
        if (!AppUtils.isNullOrEmpty(url) && context != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when the context is not an
            // activity. A null or empty URL, or a null context, is ignored without notice.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setListener(UnionProductListener listener) {
        this.listener = listener;
    }

    // 展示协议弹框
    public void showUnionProduct(final UnionProductModel model) {
        // popupType 0 selects the simple popup and every other value the full one. A null model is
        // treated as action 1, so the dialog is dismissed and onClose is reported.
        if (model != null) {
            if (model.popupType == 0) {
                showSimplePopup(model);
            } else {
                showFullPopup(model);
            }
        } else {
            onAction(1);
        }

    }

    /**
     * Builds the full popup, whose content depends on popupType. Type 2 shows a button that opens
     * the scheme URL, types 1 and 3 add the agreement tick box that gates the button, and type 3
     * can also show a logo and an account switch.
     */
    public void showFullPopup(final UnionProductModel model) {
        if(model == null) return;
        View rootView = View.inflate(context, R.layout.unionProductDialog, null);
        dismissDialog();
        dialog = AppDialog.createMedium(context, rootView);
        dialog.setCancelable(false);
        dialog.show();
        // 关闭按钮
        ImageView closeImg = rootView.findViewById(ViewIds.unionCloseImg);
        closeImg.setOnClickListener(createButtonClickListener(0));

        TextView titleTv = rootView.findViewById(ViewIds.unionTitleText);
        titleTv.setText(model.title);
        TextView descTv = rootView.findViewById(ViewIds.unionSubtitleText);
        descTv.setText(model.subTitle);

        final TextView button = rootView.findViewById(ViewIds.unionButton);
        button.setText(model.buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 2 the scheme URL is opened and action 2 sent only when QQ Music is
                // installed; otherwise a toast explains and the dialog stays open. For types 1 and
                // 3 the button needs agreementChecked, else a toast asks the user to agree first.
                // Any other type, such as 4, leaves the tap without effect.
                if (model.popupType == 2) {
                    if (AppInstallChecker.isQqMusicInstalled(context)) {
                        openUrl(model.schemeUrl);
                        onAction(2);
                        CasherPingback.clickAccountPopup(false, model.sCode);
                    } else {
                        PayToast.show(context, "您需要先下载QQ音乐APP并登录账号，才能继续购买");
                    }
                } else if (model.popupType == 1 || model.popupType == 3) {
                    if (agreementChecked) {
                        onAction(1);
                        CasherPingback.clickAccountPopup(true, model.sCode);
                    } else {
                        PayToast.show(context, "请阅读并同意相关协议");
                    }
                }
            }
        });
        // Uses the same gradient arguments, including the four 19 dp values, as the simple popup's
        // button.
        DrawableUtil.setHorizontalGradient(button, -72564, -13172,
                AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19),
                AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19));

        // 协议勾选
        final ImageView checkBox = rootView.findViewById(ViewIds.unionCheckImg);
        View textLayout = rootView.findViewById(ViewIds.unionAgreementLayout);

        // The tick box starts hidden, and only types 1 and 3 make it visible and clickable, so for
        // other types agreementChecked is never toggled here.
        checkBox.setVisibility(View.GONE);
        if (model.popupType == 1 || model.popupType == 3) {
            checkBox.setVisibility(View.VISIBLE);
            updateCheckbox(checkBox);
            textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreementChecked = !agreementChecked;
                    updateCheckbox(checkBox);
                }
            });
        }

        TextView agreementTv = rootView.findViewById(ViewIds.unionAgreementText);
        agreementTv.setVisibility(View.GONE);
        if (!AppUtils.isNullOrEmpty(model.agreementAllText)) {
            agreementTv.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(model.agreementAllText);
            // Each non-null agreement item marks the first occurrence of its text inside
            // agreementAllText, making it clickable and tinted with a translucent black.
            if (model.itemList != null && model.itemList.size() > 0) {
                for (int i = 0; i < model.itemList.size(); i++) {
                    final UnionProductModel.AgreementItem item = model.itemList.get(i);
                    if (item != null) {
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ActionData actionData = new ActionData();
                                actionData.url = item.url;
                                // A tap hands the item's URL to ActionDispatcher with action type
                                // 6.
                                ActionDispatcher.dispatch(context, 6, actionData);
                            }

                            // 不显示下划线，白色背景
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                ds.bgColor = Color.WHITE;
                            }
                        };

                        // indexOf finds only the first match, so text that appears twice gets the
                        // span on its first occurrence. The span ends at start plus the item text
                        // length; for example, start 4 with a text length of 6 gives the range 4
                        // to 10.
                        int start = model.agreementAllText.indexOf(item.text);
                        spannableString.setSpan(clickableSpan, start, start + item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(0x66000000), start, start + item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            agreementTv.setText(spannableString);
            // LinkMovementMethod routes touches to the ClickableSpans; without it the agreement
            // links would not respond.
            agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 当前账户
        RelativeLayout accountLayout = rootView.findViewById(ViewIds.unionAccountLayout);
        DrawableUtil.setSolidRounded(accountLayout, -920071, 6);

        ImageView accountImg = rootView.findViewById(ViewIds.unionAccountIcon);
        DrawableUtil.loadRoundedImage(accountImg, model.accountIcon, 20);

        // The logo appears only for type 3 with a non-empty logoImage; the image address is stored
        // as the view tag before ImageLoader.resetView is called on the view.
        if (model.popupType == 3 && !AppUtils.isNullOrEmpty(model.logoImage)) {
            ImageView brandImg = rootView.findViewById(ViewIds.unionLogoImg);
            brandImg.setTag(model.logoImage);
            ImageLoader.resetView(brandImg);
            brandImg.setVisibility(View.VISIBLE);
        }

        TextView accountTv = rootView.findViewById(ViewIds.unionAccountName);
        accountTv.setText(model.accountName);

        TextView changeTv = rootView.findViewById(ViewIds.unionSwitchText);
        ImageView changeImg = rootView.findViewById(ViewIds.unionSwitchIcon);
        changeTv.setVisibility(View.GONE);
        changeImg.setVisibility(View.GONE);
        // The switch text, arrow and account-row click exist only for type 3 when canAuthorize is
        // true. The click reuses the type 2 path: it opens the scheme URL and sends action 2 if QQ
        // Music is installed.
        if (model.popupType == 3 && model.canAuthorize) {
            changeTv.setVisibility(View.VISIBLE);
            changeImg.setVisibility(View.VISIBLE);
            changeTv.setText("切换");
            changeImg.setBackgroundResource(R.drawable.switchArrow);
            accountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppInstallChecker.isQqMusicInstalled(context)) {
                        openUrl(model.schemeUrl);
                        onAction(2);
                    } else {
                        PayToast.show(context, "您需要先下载QQ音乐APP并登录账号，才能继续购买");
                    }
                }
            });
        }

        // The show event's first argument is true for every type except 2.
        CasherPingback.showAccountPopup(model.popupType != 2, model.sCode);
    }

    /**
     * Builds the smaller layout used for popupType 0: title, subtitle and one button that always
     * sends action 3, so the listener gets onSwitchAccount without any agreement check.
     */
    public void showSimplePopup(final UnionProductModel model) {
        if(model == null) return;
        View rootView = View.inflate(context, R.layout.unionProductSimpleDialog, null);
        dismissDialog();
        dialog = AppDialog.createMedium(context, rootView);
        dialog.setCancelable(false);
        dialog.show();
        // 关闭按钮
        ImageView closeImg = rootView.findViewById(ViewIds.unionCloseImg);
        closeImg.setOnClickListener(createButtonClickListener(0));

        TextView titleTv = rootView.findViewById(ViewIds.unionTitleText);
        titleTv.setText(model.title);
        TextView descTv = rootView.findViewById(ViewIds.unionSubtitleText);
        descTv.setText(model.subTitle);

        final TextView button = rootView.findViewById(ViewIds.unionButton);
        button.setText(model.buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(3);
                CasherPingback.clickAccountPopup(false, model.sCode);
            }
        });
        DrawableUtil.setHorizontalGradient(button, -72564, -13172,
                AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19),
                AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19));

        // Unlike the full popup, the show event here always passes false.
        CasherPingback.showAccountPopup(false, model.sCode);
    }

    public interface UnionProductListener {

        void onSwitchAccount();

        void onClose();

        void onError();

        void onOpenQQMusic();
    }
}
