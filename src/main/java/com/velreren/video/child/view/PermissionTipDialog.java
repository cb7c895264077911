/*
 * Shows a modal dialog that either explains phone and storage permission requests or presents the
 * user agreement and privacy notice, then reports the user's answer. The caller constructs it,
 * sets a listener and calls applyDialogType. That call picks the visible sections, title, button
 * sizes and texts, and stores the type and pingback key. onClick later reads both fields to send
 * the click pingback, then passes the type and the agree flag to the listener. For the privacy
 * type, initPrivacyText turns two link titles inside the notice into clickable spans.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.globals.AppContext;

import dialog.BaseDialog;

import com.velreren.video.child.pingback.PingbackSender;

import utils.PingbackParams;
import utils.PingbackReporter;
import utils.WebPageHelper;

public class PermissionTipDialog extends BaseDialog {

    /**
     * Receives the type value given to applyDialogType, with true for the ok button and false for
     * the cancel button.
     */
    public interface PermissionChoiceListener {
        void onChoice(int dialogType, boolean agree);
    }

    private PermissionChoiceListener listener;
    private BabelStatics babelStatics;
    @BindView(R.id.p_phone_tip)
    LinearLayout pPhoneTip;
    @BindView(R.id.p_storage_tip)
    LinearLayout pStorageTip;
    @BindView(2131362379)
    FontTextView btnReportCancel;
    @BindView(2131362381)
    FontTextView btnReportOk;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fv_privacy_desc)
    TextView fv_privacy_desc;
    @BindView(R.id.fv_p_hint)
    TextView fv_p_hint;

    /**
     * Block name chosen by applyDialogType and reused by onClick for the click pingback; it stays
     * null until a listed type has been applied.
     */
    private String pingbackKey;
    private int dialogType;

    /**
     * initDialog runs inside the constructor, so back presses and outside touches don't close the
     * dialog unless a caller changes this later.
     */
    public PermissionTipDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
        initDialog();
        this.babelStatics = babelStatics;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_layout;
    }

    public void setListener(PermissionChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first occurrence of each link title in the notice text and spans it; a title that
     * isn't found gets no span and stays plain text. The privacy title is searched wrapped in 《》
     * brackets and the protocol title without them, so privacy_description must contain them in
     * exactly those forms.
     */
    private void initPrivacyText() {
        String privacy = AppContext.getContext().getString(R.string.privacy_description);
        String privacyLink = "《" + AppContext.getContext().getString(R.string.privacy_link) + "》";
        String useProtocolLink = AppContext.getContext().getString(R.string.user_protocol_link_2);
        SpannableStringBuilder builder = new SpannableStringBuilder(privacy);
        int startIndex = privacy.indexOf(privacyLink);
        int protoStartIndex = privacy.indexOf(useProtocolLink);
        // One map holding cross=1 is captured by both click handlers and passed to WebPageHelper
        // with either link.
        Map<String, String> customKey = new LinkedHashMap<String, String>();
        customKey.put("cross", "1");
        if (startIndex != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in a fixed colour with no underline, replacing the default
                    // link style.
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openWebPage(getContext(),
                            "https://www.vendor.example/common/kids/cartoon_privateh.html", "", customKey);
                }
            }, startIndex, startIndex + privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (protoStartIndex != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openH5Page(getContext(),
                            "https://www.vendor.example/common/kids/privacy_base.html", "", customKey);
                }
            }, protoStartIndex, protoStartIndex + useProtocolLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        fv_privacy_desc.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        fv_privacy_desc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the dialog window to a fixed dp width; setAttributes is what applies the changed
     * params, and nothing happens if the dialog has no window.
     */
    private void applyWindowWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (attributes != null) {
                attributes.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_293dp);
            }
            dialogWindow.setAttributes(attributes);
        }
    }

    protected void initDialog() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Must be called after the views are bound, since every branch writes to them. An unlisted
     * type matches no case, which leaves section visibility and pingbackKey as they were, but it
     * still gets the permission-style buttons and block-show pingback below.
     */
    public void applyDialogType(int type) {
        applyWindowWidth();
        this.dialogType = type;
        // 11: phone, 22: storage, 33: phone and storage, 44: privacy notice
        switch (type) {
            case 33:
                fv_privacy_desc.setVisibility(View.GONE);
                fv_p_hint.setVisibility(View.VISIBLE);
                title.setText("权限提示");
                pPhoneTip.setVisibility(View.VISIBLE);
                pStorageTip.setVisibility(View.VISIBLE);
                pingbackKey = "dhw_qxsm1";
                break;
            case 11:
                fv_privacy_desc.setVisibility(View.GONE);
                fv_p_hint.setVisibility(View.VISIBLE);
                title.setText("权限提示");
                pPhoneTip.setVisibility(View.VISIBLE);
                pStorageTip.setVisibility(View.GONE);
                pingbackKey = "dhw_qxsm2";
                break;
            case 22:
                fv_privacy_desc.setVisibility(View.GONE);
                fv_p_hint.setVisibility(View.VISIBLE);
                title.setText("权限提示");
                pStorageTip.setVisibility(View.VISIBLE);
                pPhoneTip.setVisibility(View.GONE);
                pingbackKey = "dhw_qxsm3";
                break;
            // Only this type fills the notice text, and it sends no block-show pingback in this
            // method.
            case 44:
                title.setText("用户协议与隐私保护");
                fv_p_hint.setVisibility(View.GONE);
                fv_privacy_desc.setVisibility(View.VISIBLE);
                pPhoneTip.setVisibility(View.GONE);
                pStorageTip.setVisibility(View.GONE);
                pingbackKey = "dhw_yszc_confirm";
                initPrivacyText();
                break;
        }
        ViewGroup.LayoutParams cancelLp = btnReportCancel.getLayoutParams();
        ViewGroup.LayoutParams okLp = btnReportOk.getLayoutParams();
        // The privacy type gets wider buttons with resource texts. The permission types get
        // narrower buttons with fixed texts and report the block as shown.
        if (type == 44) {
            cancelLp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_110dp);
            okLp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_110dp);
            btnReportCancel.setText(mContext.getText(R.string.privacy_no));
            btnReportCancel.setLayoutParams(cancelLp);
            btnReportOk.setText(mContext.getText(R.string.privacy_ok));
            btnReportOk.setLayoutParams(okLp);
            title.setVisibility(View.VISIBLE);
        } else {
            cancelLp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_100dp);
            okLp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_100dp);
            btnReportCancel.setLayoutParams(cancelLp);
            btnReportOk.setLayoutParams(okLp);
            btnReportCancel.setText("以后再说");
            btnReportOk.setText("开始授权");
            title.setVisibility(View.VISIBLE);
            PingbackSender.sendBlockShow(babelStatics, pingbackKey);
        }
    }

    @OnClick
    public void onClick(View view) {
        // These numeric ids are the same ones bound to btnReportCancel and btnReportOk, so
        // changing those bindings means changing these checks too.
        int id = view.getId();
        if (id == 2131362379) {
            if (dialogType != 44) {
                PingbackSender.send(PingbackSender.buildClick(babelStatics, pingbackKey,
                        "dhw_qxsm_no"));
            }
            // dismiss is called before the listener is told the choice.
            dismiss();
            if (listener != null) {
                listener.onChoice(dialogType, false);
            }
        } else if (id == 2131362381) {
            if (dialogType != 44) {
                PingbackSender.send(PingbackSender.buildClick(babelStatics, pingbackKey,
                        "dhw_qxsm_yes"));
            }
            // Type 44 reports its ok click through PingbackReporter instead of PingbackSender.
            if (dialogType == 44) {
                PingbackReporter.report(new PingbackParams.Builder().rpage(babelStatics.getRpage())
                        .block(pingbackKey).rseat("dhw_qxsm_yes").build());
            }
            dismiss();
            if (listener != null) {
                listener.onChoice(dialogType, true);
            }
        }
    }

}
