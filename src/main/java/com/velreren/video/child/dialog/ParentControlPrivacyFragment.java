/*
 * Shows a non-cancelable privacy notice in which the bracketed policy title is turned into a link
 * that opens the policy page, and reports agreement through a callback set by the caller.
 * onViewCreated builds the linked text and sends a show pingback. onResume sizes the window.
 * Tapping OK calls the callback with true, dismisses the dialog and then sends a click pingback.
 * Both pingbacks use the object from getStatics with rseat set to dhw_rec, and each is skipped
 * when that object is null.
 */
package com.velreren.video.child.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseDialogFragment;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.ScreenUtils;
import app.util6.AdPingbackSender;
import app.util6.ImmersionHelper;

/**
 * 家长控制隐私政策提示弹窗
 */
public class ParentControlPrivacyFragment extends BaseDialogFragment {

    @BindView(R.id.btn_report_ok)
    FontTextView btn_report_ok;
    @BindView(R.id.tv_privacy_content)
    FontTextView mTvPrivacyContent;

    /**
     * Set through setCallback before the user taps OK; if it is still null, OK only dismisses the
     * dialog and sends the pingback.
     */
    private AgreeCallback callback;

    public interface AgreeCallback {
        void onAgree(boolean isAgree);
    }

    @Override
    public int getLayoutId() {
        return 2131558848;
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.btn_report_ok) {
            // A fragment detached from its activity ignores the click, so neither the callback nor
            // dismissal runs.
            if (getActivity() == null) {
                return;
            }
            if (callback != null) {
                callback.onAgree(true);
            }
            // The state-loss variant lets the dialog close even after the host has saved its
            // instance state.
            dismissAllowingStateLoss();
            // 点击统计
            if (getStatics() != null) {
                PingbackSender.send(PingbackSender.buildClick(getStatics().setRseat("dhw_rec"), "privacy_pc", "agree"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast applies to the scaled width before the integer halving. For example, 1920 at
        // scale 1.0 gives 960. Height is 60% of the screen, so 1080 gives 648.
        int width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()) / 2;
        int height = ScreenUtils.getInstance().getScreenHeight() * 6 / 10;
        getDialog().getWindow().setLayout(width, height);
        ImmersionHelper.applyImmersive(getDialog().getWindow());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        String text = getString(2131820826);
        // 隐私政策标题
        String privacyTitle = "《" + getString(2131823001) + "》";
        // indexOf finds only the first occurrence of the bracketed title. When it returns -1, no
        // span is added and the text shows without a link.
        int startIndex = text.indexOf(privacyTitle);

        // 网页跳转参数
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("cross", "1");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //协议
        if (startIndex != -1) {
            // The span runs from the title's start for its full length, brackets included.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    AdPingbackSender.openPrivacyPage(getActivity(), "https://www.kidsvideo.example/common/kids/cartoon_privateh.html", "", extras);
                }
            }, startIndex, startIndex + privacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvPrivacyContent.setText(builder);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        mTvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());

        // 展示统计
        if(getStatics() != null){
            PingbackSender.sendBlockShow(getStatics().setRseat("dhw_rec"), "privacy_pc");
        }
    }

    public void setCallback(AgreeCallback callback) {
        this.callback = callback;
    }
}
