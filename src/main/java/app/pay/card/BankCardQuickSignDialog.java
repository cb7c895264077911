/*
 * Shows a bottom-sheet dialog that lets the user pick one of up to two card types for a quick-sign
 * contract, can require a protocol checkbox to be ticked, and then asks a presenter to query or
 * bind a card. newInstance packs the order number, operate type, item model and dialog info into
 * arguments; onCreate reads them back, onCreateView finds the views, and onViewCreated binds data
 * and applies the theme. The selected card type, the checkbox state (kept as a Boolean tag on the
 * checkbox view) and isDarkMode are shared between the binding, click and theme code. Presenter
 * callbacks through CardView2 drive a loading dialog, error toasts and the hand-off to the
 * quick-pay screen.
 */
package app.pay.card;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.bankcard.models.BankCardQuickItemModel;
import com.velreren.financesdk.forpay.bankcard.models.BankCardQuickTypeModel;
import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolModel;
import com.velreren.financesdk.forpay.bankcard.models.WQuickSignDialogInfo;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.velreren.financesdk.forpay.base.toast.PayToast;

import java.util.List;

import app.bankcard.BankCardNavigator;
import app.theme2.ColorCompat;
import bankcard.contract.CardPresenter;
import bankcard.contract.CardView2;
import pingback3.PingbackEvents;
import app.pay6.ContractSignPresenter;
import com.velreren.video.child.R;
import finance.pay.ResIdsExtra;
import finance.pay.ResIdsMain;
import app.ui.theme.ThemeApplier;
import ui.dialog.MessageDialog;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.TextHighlightUtils;

public class BankCardQuickSignDialog extends DialogFragment implements View.OnClickListener, CardView2 {
    private View contentView;
    private ImageView closeIcon;
    private TextView titleText;
    private View dividerView;
    private View firstCardItem;
    private View secondCardItem;
    private Button confirmButton;
    private TextView promotionText;
    /**
     * A value of 1 makes the confirm button query a card; any other value binds one against
     * orderNo.
     */
    private int operateType;
    private String orderNo;
    private CardPresenter presenter;
    private BankCardQuickItemModel itemModel;
    private WQuickSignDialogInfo dialogInfo;
    /**
     * Set to the first card type by bindData and replaced on each item tap; its code is sent to
     * the presenter on confirm.
     */
    private BankCardQuickTypeModel selectedCardType;
    // 协议相关视图
    private View protocolLayout;
    private View checkboxLayout;
    private ImageView checkBox;
    private TextView protocolText;

    /**
     * 更新主题色
     */
    private void updateTheme(boolean isDarkMode) {
        ThemeApplier.setDarkMode(isDarkMode);
        closeIcon.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.closeIconDark) : ContextCompat.getDrawable(getContext(), R.drawable.closeIcon));
        titleText.setTextColor(!isDarkMode ? ContextCompat.getColor(getContext(), R.color.titleText) : ContextCompat.getColor(getContext(), R.color.white));
        confirmButton.setBackground(ColorCompat.getDrawable(getContext(), R.drawable.confirmButtonBackground));
        confirmButton.setTextColor(createTextColorList(ContextCompat.getColor(getContext(), R.color.white), isDarkMode ? ContextCompat.getColor(getContext(), R.color.disabledTextDark) : ContextCompat.getColor(getContext(), R.color.white)));
        promotionText.setTextColor(isDarkMode ? ContextCompat.getColor(getContext(), R.color.promotionTextDark) : ContextCompat.getColor(getContext(), R.color.promotionText));
        contentView.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.dialogBackgroundDark) : ContextCompat.getDrawable(getContext(), R.drawable.dialogBackground));
        ((TextView) firstCardItem.findViewById(R.id.cardTypeContent)).setTextColor(!isDarkMode ? ContextCompat.getColor(getContext(), R.color.titleText) : ContextCompat.getColor(getContext(), R.color.white));
        ((TextView) secondCardItem.findViewById(R.id.cardTypeContent)).setTextColor(!isDarkMode ? ContextCompat.getColor(getContext(), R.color.titleText) : ContextCompat.getColor(getContext(), R.color.white));
        dividerView.setBackgroundColor(isDarkMode ? ContextCompat.getColor(getContext(), R.color.dividerDark) : ContextCompat.getColor(getContext(), R.color.dividerLight));
        // 更新协议文字颜色
        protocolText.setTextColor(isDarkMode ? ContextCompat.getColor(getContext(), R.color.protocolTextDark) : ContextCompat.getColor(getContext(), R.color.protocolText));
    }

    /**
     * The button is gated on the checkbox only when a protocol title is shown. The tag read here
     * is the Boolean set to false in initProtocolViews and flipped on each tap, so this must not
     * run before initProtocolViews.
     */
    private void updateConfirmButton() {
        if (dialogInfo != null && dialogInfo.dialogProtocol != null && !CommonUtils.isEmptyString(dialogInfo.dialogProtocol.title)) {
            confirmButton.setEnabled((Boolean) checkBox.getTag());
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Builds a two-entry list: the first colour applies when the view is enabled and the second to
     * every other state, because ColorStateList takes the first matching entry and an empty state
     * set matches anything. For example, a disabled confirm button gets disabledTextDark in dark
     * mode and white in light mode.
     */
    private ColorStateList createTextColorList(int normalColor, int pressedColor) {
        int[] colors = new int[]{normalColor, pressedColor};
        int[] states = new int[]{};
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, states}, colors);
    }

    /**
     * Creates the dialog with its arguments; the bundle keys here must match those read in
     * onCreate. The presenter that onClick uses comes from getPresenter.
     */
    public static BankCardQuickSignDialog newInstance(int operateType, String orderNo, BankCardQuickItemModel itemModel, WQuickSignDialogInfo dialogInfo) {
        BankCardQuickSignDialog dialog = new BankCardQuickSignDialog();
        dialog.setPresenter(new ContractSignPresenter(dialog));
        Bundle bundle = new Bundle();
        bundle.putString("key_data_orderno", orderNo);
        bundle.putSerializable("key_operate_type", operateType);
        bundle.putSerializable("key_itemModel", itemModel);
        bundle.putSerializable("key_dialogInfo", dialogInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Dismisses the dialog when there is no card type to show. Otherwise the first type is bound
     * as the default selection, and the second item is hidden when the list has only one entry;
     * entries beyond the second are not shown. Confirm enabling is evaluated last, after
     * bindProtocol has decided whether the protocol row is visible.
     */
    private void bindData() {
        if (itemModel.cardTypeList == null || itemModel.cardTypeList.size() <= 0) {
            dismiss();
            return;
        }
        //绑定数据
        bindCardType(firstCardItem, itemModel.cardTypeList.get(0), true);
        bindCardType(secondCardItem, itemModel.cardTypeList.size() > 1 ? itemModel.cardTypeList.get(1) : null, false);
        bindProtocol(dialogInfo.dialogProtocol);

        confirmButton.setText(dialogInfo.dialogButtonContent);
        if (!CommonUtils.isEmptyString(dialogInfo.dialogPromotion)) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(dialogInfo.dialogPromotion);
        } else {
            promotionText.setVisibility(View.GONE);
        }
        updateConfirmButton();
    }

    /**
     * Fills one card item, or hides it when cardType is null. With defaultCheck the item is drawn
     * selected and becomes selectedCardType; otherwise it is drawn unselected. Each item's tap
     * handler stores its own cardType and then repaints both items through selectCardType.
     */
    private void bindCardType(final View itemView, final BankCardQuickTypeModel cardType, boolean defaultCheck) {
        if (cardType == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            ImageView cardTypeLogo = itemView.findViewById(R.id.cardTypeLogo);
            TextView cardTypeContent = itemView.findViewById(R.id.cardTypeContent);
            ImageView VIPLogo = itemView.findViewById(R.id.cardTypeCheck);
            if (defaultCheck) {
                this.selectedCardType = cardType;
                VIPLogo.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.checkedDark) : ContextCompat.getDrawable(getContext(), R.drawable.checked));
                itemView.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.itemSelected) : ContextCompat.getDrawable(getContext(), R.drawable.itemSelected));
            } else {
                VIPLogo.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.uncheckedDark) : ContextCompat.getDrawable(getContext(), R.drawable.unchecked));
                itemView.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.itemNormalDark) : ContextCompat.getDrawable(getContext(), R.drawable.itemNormal));
            }
            // The logo URL is taken from the item model and set as the view's tag before
            // ImageLoader.reset is called on it.
            cardTypeLogo.setTag(itemModel.contractRoleLogoUrl);
            ImageLoader.reset(cardTypeLogo);
            cardTypeContent.setText(cardType.content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCardType = cardType;
                    selectCardType(itemView);
                }
            });
        }
    }

    /**
     * Finds the protocol views and starts the checkbox unticked, storing its state as a Boolean
     * tag. Tapping the surrounding checkboxLayout, not the box alone, flips the tag, swaps the
     * icon for the current mode and re-evaluates the confirm button. protocolText is found here so
     * that bindProtocol and updateTheme can use it.
     */
    private void initProtocolViews(View rootView) {
        protocolLayout = rootView.findViewById(R.id.protocolLayout);
        checkboxLayout = rootView.findViewById(R.id.checkboxLayout);
        checkBox = rootView.findViewById(R.id.checkbox);

        checkBox.setTag(false);
        checkBox.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.uncheckedDark) : ContextCompat.getDrawable(getContext(), R.drawable.unchecked));
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新 checkbox 状态
                checkBox.setTag(!(Boolean) checkBox.getTag());
                checkBox.setBackground((Boolean) checkBox.getTag() ? (isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.checkedDark) :
                        ContextCompat.getDrawable(getContext(), R.drawable.checked)) : (isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.uncheckedDark) :
                        ContextCompat.getDrawable(getContext(), R.drawable.unchecked)));
                updateConfirmButton();
            }
        });

        protocolText = rootView.findViewById(R.id.protocolText);
    }

    /**
     * Hides the protocol row when there is no protocol or its title is empty; otherwise it shows
     * the row, sends a click pingback, and turns the title into highlighted clickable spans.
     */
    private void bindProtocol(final FBankProtocolModel protocol) {
        if (protocol == null || CommonUtils.isEmptyString(protocol.title)) {
            protocolLayout.setVisibility(View.GONE);
        } else {
            protocolLayout.setVisibility(View.VISIBLE);
            PingbackEvents.sendClick("pay_input_cardno", "qy_contract");
            protocolText.setTextColor(PayInfoUtils.isAppNightMode(getContext()) ? ContextCompat.getColor(getContext(), R.color.protocolTextDark) : ContextCompat.getColor(getContext(), R.color.protocolText));
            protocolText.setText(TextHighlightUtils.highlightWithClick(CommonUtils.nullToEmpty(protocol.title), ContextCompat.getColor(getContext(), PayInfoUtils.isAppNightMode(getContext()) ? R.color.accentTextDark : R.color.accentText), new TextHighlightUtils.OnSpanClickListener() {
                @Override
                public void onTagsClick(TextHighlightUtils.Range2 byTag, List<String> tags) {

                }

                @Override
                public void onRangeClick(TextHighlightUtils.Range2 span) {
                    // Each highlighted span's index picks the entry at the same position in
                    // protocolList. An index past the end leaves name and url empty, and an empty
                    // url means nothing opens. For example, with two protocols, a tap on span 1
                    // opens the second protocol's page titled with its name, while span 2 does
                    // nothing.
                    int index = span.getIndex();
                    String name = "";
                    String url = "";
                    if (index >= protocol.protocolList.size()) {

                    } else {
                        name = protocol.protocolList.get(index).name;
                        url = protocol.protocolList.get(index).url;
                    }
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    QYPayWebviewBean aboutWebviewBean = new QYPayWebviewBean.Builder()
                            .setTitle(name)
                            .setUrl(url).build();
                    PayInfoUtils.toWebview(getContext(), aboutWebviewBean);
                }
            }));
            // LinkMovementMethod makes the text pass taps on to the clickable spans; without it
            // the spans would not react.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Anchors the dialog window to the bottom and keeps it open on outside touches. It also
     * replaces the window background with transparency, so the content view's own background shows
     * over a 50% dim.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().setCanceledOnTouchOutside(false);
        Drawable drawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
        window.setDimAmount(0.5f);
    }

    /**
     * Clears the checked icon and selected background from both items, then marks the tapped one,
     * so exactly one of the two items looks selected. It only repaints; the caller sets
     * selectedCardType.
     */
    private void selectCardType(View view) {
        //cancel default check
        View defaultAutoSign = firstCardItem.findViewById(R.id.cardTypeCheck);
        defaultAutoSign.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.uncheckedDark) : ContextCompat.getDrawable(getContext(), R.drawable.unchecked));
        firstCardItem.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.itemNormalDark) : ContextCompat.getDrawable(getContext(), R.drawable.itemNormal));

        defaultAutoSign = secondCardItem.findViewById(R.id.cardTypeCheck);
        defaultAutoSign.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.uncheckedDark) : ContextCompat.getDrawable(getContext(), R.drawable.unchecked));
        secondCardItem.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.itemNormalDark) : ContextCompat.getDrawable(getContext(), R.drawable.itemNormal));

        defaultAutoSign = view.findViewById(R.id.cardTypeCheck);
        defaultAutoSign.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.checkedDark) : ContextCompat.getDrawable(getContext(), R.drawable.checked));
        view.setBackground(isDarkMode ? ContextCompat.getDrawable(getContext(), R.drawable.itemSelected) : ContextCompat.getDrawable(getContext(), R.drawable.itemSelected));
    }

    /**
     * Night mode as of onCreate or the last onConfigurationChanged; it is read when choosing
     * drawables during binding and in the tap handlers.
     */
    protected boolean isDarkMode;
    protected MessageDialog loadingDialog;

    /**
     * Creates a ContractSignPresenter bound to this view on first use and returns the same
     * instance afterwards.
     */
    public CardPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ContractSignPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(CardPresenter presenter) {

    }

    /**
     * Closes the loading dialog opened by finishFlow, if it is still showing.
     */
    @Override
    public void showBindSuccess() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Skips the toast when the fragment is detached or its activity is finishing, since there is
     * then no live screen to show it on.
     */
    @Override
    public void showBindError(String msg) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        PayToast.show(getContext(), msg);
    }

    /**
     * Opens quick pay with the operate type and the card details from the presenter, then closes
     * this dialog.
     */
    @Override
    public void showCardInfo(String cardNumber, String fourNumbers) {
        BankCardNavigator.startQuickPay(getActivity(), operateType, cardNumber, fourNumbers);
        this.dismiss();
    }

    /**
     * Shows a fresh loading dialog, first dismissing any one still showing, so loadingDialog holds
     * only the current one.
     */
    @Override
    public void finishFlow() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = MessageDialog.create(getActivity());
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        loadingDialog.showDefault();
    }

    /**
     * Confirm relies on selectedCardType, which bindData sets to the first card type; bindData
     * dismisses the dialog when there are no card types.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeIcon) {
            dismiss();
        } else if (view.getId() == R.id.confirmButton) {
            // Operate type 1 only queries the card for the role and type; other values bind it
            // against the order number, passing true as the last argument.
            if (operateType == 1) {
                getPresenter().queryCard(itemModel.contractRoleCode, selectedCardType.code);
            } else {
                getPresenter().bindCard(orderNo, itemModel.contractRoleCode, selectedCardType.code, true);
            }
        }
    }

    /**
     * Repaints only when night mode actually changed. isDarkMode is updated first so that later
     * taps pick matching drawables.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PayInfoUtils.isAppNightMode(getContext()) != isDarkMode) {
            isDarkMode = PayInfoUtils.isAppNightMode(getContext());
            updateTheme(PayInfoUtils.isAppNightMode(getContext()));
        }
    }

    /**
     * setStyle runs here, before the dialog is created. isDarkMode is computed before any views
     * exist because bindCardType and initProtocolViews read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.bottomDialogTheme);
        isDarkMode = PayInfoUtils.isAppNightMode(getContext());
        Bundle bundle = getArguments();

        // getInt can read the operate type because newInstance stored it as a boxed Integer.
        operateType = bundle.getInt("key_operate_type");
        orderNo = bundle.getString("key_data_orderno");
        itemModel = (BankCardQuickItemModel) bundle.getSerializable("key_itemModel");
        dialogInfo = (WQuickSignDialogInfo) bundle.getSerializable("key_dialogInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated and added, since Android
        // only accepts feature requests before content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.bottomDialogAnimation);
        View view = inflater.inflate(R.layout.quickSignDialogLayout, container, false);
        setupWindow();
        contentView = view.findViewById(R.id.contentView);
        closeIcon = view.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(this);
        titleText = view.findViewById(R.id.titleText);
        titleText.setText(getString(R.string.p_quick_sign_title));
        dividerView = view.findViewById(R.id.dividerView);
        firstCardItem = view.findViewById(R.id.firstCardItem);
        secondCardItem = view.findViewById(R.id.secondCardItem);
        confirmButton = view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        promotionText = view.findViewById(R.id.promotionText);
        // 初始化协议相关视图
        initProtocolViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes before theming, so updateTheme recolours the item text and protocol text
        // after bindCardType and bindProtocol have set them up.
        super.onViewCreated(view, savedInstanceState);
        bindData();
        updateTheme(PayInfoUtils.isAppNightMode(getContext()));
    }
}
