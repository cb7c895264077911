/*
 * A non-cancelable confirm dialog for an install or upgrade prompt. Callers fill it through the
 * chained setters, attach an InstallConfirmListener and then show it. Each button tap reports to
 * the listener, sends click pingbacks named from the prefix chosen in setConfirmText, and
 * dismisses the dialog. setConfirmText must therefore run before any tap, or the pingback names
 * carry no prefix.
 */
package com.velreren.video.child.view;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.globals.AppContext;
import app.player.dialog.BaseDialog2;
import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.CommonTools;
import app.util6.PermissionHelper2;
import app.util6.TextHelper;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.pingback.BabelStatics;

public class InstallConfirmDialog extends BaseDialog2 {
    FontTextView messageText;
    FontTextView confirmButton;
    FontTextView cancelButton;
    private boolean isUpgrade;
    private InstallConfirmListener listener;
    /**
     * Pingback page and block prefix. It stays empty until setConfirmText picks the install or
     * upgrade value, so a tap before that sends bare names such as "_yes".
     */
    private String pingbackPrefix = "";

    public InstallConfirmDialog(@NonNull Context context, BabelStatics statics) {
        super(context,statics);
        initViews();
        setDialogWidth();
        // With both switches off, outside touches and the back key cannot close the dialog; only
        // the two buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews(){
        messageText = findViewById(R.id.message);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        // Both buttons share one handler, which branches on the view id.
        confirmButton.setOnClickListener(ClickThrottle.throttleClick(this::onButtonClick));
        cancelButton.setOnClickListener(ClickThrottle.throttleClick(this::onButtonClick));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.install_confirm_dialog;
    }

    protected void setDialogWidth(){
        WindowManager.LayoutParams lp =  getWindow().getAttributes();
        // Width comes from a fixed dimension resource while height wraps the content, so a longer
        // message makes the dialog taller, not wider.
        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.j_360px);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    public void onButtonClick(View view){
        if(view.getId() == R.id.btn_confirm){
            // When no listener is set, the callback and all pingbacks are skipped, but the dialog
            // still closes below.
            if(listener != null){
                listener.onConfirm(confirmButton.getText().toString());
                // The confirm event depends on whether unknown-source installs are allowed. With
                // prefix dhw_install it is dhw_install_yes_noauth when they are not allowed and
                // dhw_install_yes when they are.
                if(!CommonTools.canInstallUnknownApps()){
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pingbackPrefix,pingbackPrefix+"_yes_noauth"));
                }else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pingbackPrefix,pingbackPrefix+"_yes"));
                }
                // A missing storage write permission sends a second, separate event in addition to
                // the one above.
                if(!PermissionHelper2.hasPermission(AppContext.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pingbackPrefix,pingbackPrefix+"_yes_nostorageauth"));
                }
            }
            dismiss();
        }else if(view.getId() == R.id.btn_cancel){
            if(listener != null){
                listener.cancel();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pingbackPrefix,pingbackPrefix+"_no"));
            }
            dismiss();
        }
    }

    public InstallConfirmDialog setCancelText(String cancelText){
        // A null or empty label hides the cancel button and leaves a single-button dialog; a
        // non-empty label shows the button again.
        if(TextHelper.isNullString(cancelText)){
            cancelButton.setVisibility(View.GONE);
            return this;
        }
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(cancelText);
        return this;
    }

    public InstallConfirmDialog setConfirmText(String confirmText){
        confirmButton.setText(confirmText);
        // Upgrade mode is chosen only by an exact match with this fixed label; any other text
        // counts as install.
        isUpgrade = "立即升级".equals(confirmText);
        pingbackPrefix = isUpgrade?"dhw_update":"dhw_install";
        // The block display pingback is sent as soon as the label is set, not when the dialog is
        // shown.
        PingbackHelper.sendBlock(getStatics(),pingbackPrefix);
        return this;
    }

    public InstallConfirmDialog setMessage(String message){
        messageText.setText(message);
        return this;
    }

    public interface InstallConfirmListener{
        /**
         * Receives the confirm button's current label, so the caller can tell which action was
         * offered.
         */
        void onConfirm(String content);
        void cancel();
    }

    public void setListener(InstallConfirmListener listener) {
        this.listener = listener;
    }
}
