/*
 * Runs the chain of dialogs shown before a VIP payment is submitted and reports where the user
 * ends up through DopayListener. start resets the order state and stores the pay data, products
 * and pay type in fields that every later step reads, then enters the chain at a point chosen by
 * phase. Dialog callbacks move control on: the pre-buy popup leads to the agreement dialog and the
 * bundle dialog, and dispatchPayment then picks the upgrade confirm, the common pay dialog or the
 * password-free check by skuType. Branches end in onMethodSelected, onPayResult, onPopupPay or
 * onClose, with onNext also reported around the agreement step.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;

import app.util8.PayState;
import app.vip.dialog.PayDialogPresenter;

import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.VipPayData;

import callback.ActionCallback;
import paycontext.AppContextHolder;

import payment.cashier2.AdditionModel;
import payment.cashier2.BannerModel;
import payment.cashier2.ProductInfo;

import pay.info.VipInfoUtils;

/**
 * 支付前置弹窗流程管理。
 */
public class VipBeforeDopayDialogHelper {

    public interface DopayListener {
        void onNext();
        void onMethodSelected(String method);
        void onPayResult(boolean hideAgreement);
        void onPopupPay(BannerModel model);
        void onClose();
    }

    private Context context;
    private VipPayData payData;
    private DopayListener listener;
    private ProductInfo product;
    private ProductInfo upgradeProduct;
    private PayType payType;

    public VipBeforeDopayDialogHelper() {
        this.context = AppContextHolder.getInstance().context;
    }

    /**
     * Unlike the no-argument constructor, a null context is stored as is; with it,
     * VipBasicPreBuyDialog.show goes straight to onDetail and VipCheckAgreeDialog.show to
     * onCancel.
     */
    public VipBeforeDopayDialogHelper(Context context) {
        this.context = context;
    }

    public void setListener(DopayListener listener) {
        this.listener = listener;
    }

    public void start(VipPayData data, ProductInfo productInfo, ProductInfo upgrade, PayType paymentType, int phase) {
        PayState.resetOrder();
        payData = data;
        product = productInfo;
        upgradeProduct = upgrade;
        payType = paymentType;

        // Phase 1 starts at the agreement step and phase 2 at the password-free check; any other
        // value starts at the co-brand dialog when the product is co-branded, otherwise at the
        // pre-buy popup. On the co-brand path data must be non-null because its requestId is read.
        if (phase == 1) {
            showAgreementDialog();
        } else if (phase == 2) {
            showPasswordFreeOrSubmit();
        } else {
            // phase 0 or others
            if (productInfo != null && productInfo.coBrand) {
                showUnionProductDialog(productInfo.name, data.requestId);
            } else {
                showPopupDialog();
            }
        }
    }

    private void showAgreementDialog() {
        // skuType "6" skips the agreement and pays straight away.
        if (product != null && "6".equals(product.skuType)) {
            dispatchPayment();
            return;
        }
        Context ctx = context;
        AdditionModel additionModel = (payData != null && payData.priceModel != null) ? payData.priceModel.additionModel : null;
        // onConfirm reports onNext and then pays; onCancel, which VipCheckAgreeDialog also sends
        // when it decides no dialog is needed, pays without onNext; closing reports onClose then
        // onNext and does not pay.
        VipCheckAgreeDialog.show(ctx, additionModel, new VipCheckAgreeDialog.AgreeCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) listener.onNext();
                dispatchPayment();
            }

            @Override
            public void onCancel() {
                dispatchPayment();
            }

            @Override
            public void onClickClose() {
                if (listener != null) listener.onClose();
                if (listener != null) listener.onNext();
            }
        });
    }

    private void showPasswordFreeOrSubmit() {
        boolean canDeduct = payType != null && payType.passwordFreeOpened;
        // 判断是否支持免密：passwordFreeOpened 字段
        if (canDeduct) {
            // Reports "3" to onMethodSelected when the dialog returns authed and "4" otherwise;
            // without a pay type, or with password-free not opened, "" is reported at once and no
            // dialog is shown.
            VipNopassDialog.show(context, "", new VipNopassDialog.NopassListener() {
                @Override
                public void onResult(boolean authed) {
                    if (listener != null) {
                        listener.onMethodSelected(authed ? "3" : "4");
                    }
                }

                @Override
                public void onClickClose() {
                    if (listener != null) listener.onClose();
                }
            });
        } else {
            if (listener != null) listener.onMethodSelected("");
        }
    }

    private void showUnionProductDialog(String name, String code) {
        VipUnionProductDialog.show(context, name, code, new VipUnionProductDialog.UnionProductListener() {
            @Override
            public void onSwitchAccount() {
                // Only reloads VIP info; the chain does not move on from this callback.
                VipInfoUtils.initVip(context);
            }

            // The dialog reports its confirm (the agreement ticked) as onClose.
            @Override
            public void onClose() {
                // 进入预购弹窗
                showPopupDialog();
            }

            // The dialog opens the QQ Music link itself before reporting it.
            @Override
            public void onOpenQQMusic() {
            }

            @Override
            public void onError() {

            }
        });
    }

    private void showUpgradeConfirmDialog() {
        // Needs both product and upgradeProduct. dispatchPayment only calls this when
        // upgradeProduct is non-null for skuType "5".
        new ConfirmDialog().show(context, product.popModel, upgradeProduct.popModel,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onToggle(boolean isChecked) {
                        // The confirm dialog's toggle state is handed on as hideAgreement; this is
                        // the only place in the chain that calls onPayResult.
                        if (listener != null) listener.onPayResult(isChecked);
                    }

                    @Override
                    public void onClickClose() {
                        if (listener != null) listener.onClose();
                    }
                });
    }

    /**
     * Routing: no product goes to the password-free check, skuType "5" with an upgrade goes to the
     * confirm dialog, "6" goes to the common pay dialog, and anything else goes to the
     * password-free check.
     */
    private void dispatchPayment() {
        if (product == null) {
            showPasswordFreeOrSubmit();
        } else if ("5".equals(product.skuType) && upgradeProduct != null) {
            showUpgradeConfirmDialog();
        } else if ("6".equals(product.skuType)) {
            payWithCommonMethod();
        } else {
            showPasswordFreeOrSubmit();
        }
    }

    private void showPopupDialog() {
        Context ctx = context;
        // With no pay data or no popNode, VipBasicPreBuyDialog.show skips the popup and calls
        // onDetail, so the flow goes straight to showAgreementThenVerify.
        BannerModel popModel = (payData != null) ? payData.popNode : null;
        VipBasicPreBuyDialog.show(ctx, popModel, new VipBasicPreBuyDialog.PreBuyCallback() {
            @Override
            public void onPay(BannerModel confirmModel) {
                if (listener != null) listener.onPopupPay(confirmModel);
            }

            @Override
            public void onDetail() {
                showAgreementThenVerify();
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onClose();
            }
        });
    }

    /**
     * Same checks as showAgreementDialog, but both agreeing and the cancel case open the bundle
     * dialog before dispatchPayment; closing still ends the chain with onClose and onNext.
     */
    private void showAgreementThenVerify() {
        if (product != null && "6".equals(product.skuType)) {
            dispatchPayment();
            return;
        }
        Context ctx = context;
        AdditionModel additionModel = (payData != null && payData.priceModel != null) ? payData.priceModel.additionModel : null;
        VipCheckAgreeDialog.show(ctx, additionModel, new VipCheckAgreeDialog.AgreeCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) listener.onNext();
                // Both bundle outcomes lead to dispatchPayment, and the dismissal result is not
                // used.
                BundleDialog.BundleListener wrapper = new BundleDialog.BundleListener() {
                    @Override
                    public void onSkuSelected() {
                        dispatchPayment();
                    }

                    @Override
                    public void onDismissed(int result) {
                        dispatchPayment();
                    }
                };
                verifyPayment(wrapper);
            }

            @Override
            public void onCancel() {
                BundleDialog.BundleListener wrapper = new BundleDialog.BundleListener() {
                    @Override
                    public void onSkuSelected() {
                        dispatchPayment();
                    }

                    @Override
                    public void onDismissed(int result) {
                        dispatchPayment();
                    }
                };
                verifyPayment(wrapper);
            }

            @Override
            public void onClickClose() {
                if (listener != null) listener.onClose();
                if (listener != null) listener.onNext();
            }
        });
    }

    private void verifyPayment(final BundleDialog.BundleListener callback) {
        // Passes the shared payData and product to BundleDialog and forwards its two callbacks,
        // tolerating a null callback.
        BundleDialog.show(context, payData, product, new BundleDialog.BundleListener() {
            @Override
            public void onSkuSelected() {
                if (callback != null) callback.onSkuSelected();
            }

            @Override
            public void onDismissed(int action) {
                if (callback != null) callback.onDismissed(action);
            }
        });
    }

    private void payWithCommonMethod() {
        PayDialogPresenter presenter = new PayDialogPresenter();
        Context ctx = context;
        AdditionModel additionModel = (payData != null && payData.priceModel != null) ? payData.priceModel.additionModel : null;
        ProductInfo productInfo = this.product;
        // The product must be non-null. The only caller reaches this after checking skuType "6".
        presenter.showPayDialog(ctx, additionModel, productInfo.productCode, new ActionCallback() {
            @Override
            public void onFailure(Object data) {
                // A failure ends the chain with onClose; success reports an empty method string,
                // as the path without password-free does.
                if (listener != null) listener.onClose();
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) listener.onMethodSelected("");
            }
        });
    }
}
