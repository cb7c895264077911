/*
 * Non-cancelable privacy consent dialog whose text carries one clickable phrase that opens the
 * privacy page, plus an agree button wrapped by ClickThrottle. On agree it reports true to the
 * listener set by setAgreeListener, dismisses and sends a click event, all only while attached to
 * an activity. onResume resizes the window on every resume.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseBabelFragment;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.pingback3.PingbackHelper;
import app.util6.AdPingbackSender;
import app.ui.ClickThrottle;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;

/**
 * 隐私协议同意dialog
 */
public class PrivacyDialog extends BaseBabelFragment {

    //callback
    private PrivacyDialog.AgreeListener agreeListener;
    FontTextView privacyText;
    FontTextView agreeButton;

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.agree) {
            // Without an activity nothing happens: the listener is not called and the dialog stays
            // up.
            if (getActivity() != null) {
                if (this.agreeListener != null) {
                    this.agreeListener.onAgreed(true);
                }
                // Allows state loss, so agreeing after the activity saved its state does not
                // throw.
                dismissAllowingStateLoss();
                if (getStatics() != null) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics().setPageId(""), "privacy_pc", "agree"));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is screen width times density, halved; height is 60% of screen height, truncated.
        // For width 1280, density 1.5 and height 805 this gives 1920/2 = 960 and 805*6/10 = 483.
        int width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getDensity());
        width /= 2;
        int height = ScreenUtils.getInstance().getScreenHeight();
        height = height * 6 / 10;
        getDialog().getWindow().setLayout(width, height);
        ImmersionHelper.applyImmersive(getDialog().getWindow());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        privacyText=(FontTextView) view.findViewById(R.id.privacy_txt);
        agreeButton=(FontTextView) view.findViewById(R.id.agree);
        this.agreeButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        setCancelable(false);
        String wholeText = getString(R.string.privacy_dialog_content_pc);
        String click1 = "" + getString(R.string.privacy_dialog_click1_pc) + "";
        // The link covers the first occurrence of the link phrase in the whole text; if the phrase
        // is missing, no span is set and the text stays plain.
        int start = wholeText.indexOf(click1);
        // Passed to openPrivacyPage on every link click.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "1");
        SpannableStringBuilder builder = new SpannableStringBuilder(wholeText);
        if (start != -1)
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AdPingbackSender.openPrivacyPage(
                            getActivity(),
                            "https://policy.example/privacy.html",
                            "", params);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(""));
                    ds.setUnderlineText(false);
                }
            }, start, start + click1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(builder);
        // LinkMovementMethod is what lets the span receive taps; without it the link text would
        // not respond.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        if (getStatics() != null) {
            // A block-show event is sent each time the view is created.
            PingbackHelper.sendBlock(getStatics().setPageId(""), "privacy_pc");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_dialog;
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public interface AgreeListener {
        void onAgreed(boolean agreed);
    }
}
