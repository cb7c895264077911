/*
 * Covers the player in mini mode and offers a way out to full mode, with clickable privacy links.
 * The A/B value from miniModeABTest picks the layout, the button text and the button's behaviour.
 * Values "B" and "C" mean the new UI, and anything else behaves like "A". A subclass can fix the
 * layout through getLayoutId, but the text and behaviour still follow the A/B value. Show and
 * click events send pingbacks tagged "upgrade", with rpage "full_ply" and block "block_layer".
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.minimode;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import media.util.ColorUtils2;
import app.lorlelio.LorleLio;
import privacy.PrivacyApi2;
import com.velreren.video.child.R;
import res.ids.ViewIds;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

public class MiniModePrivacyGrantLayer extends AbsPelraVoLayer {
    private MiniModePrivacyGrantPresenter mPresenter;
    private TextView mGoToFullModeTv;
    private ImageView mBackView;
    private boolean mIsNewUi;

    public MiniModePrivacyGrantLayer(ViewGroup parentView, QYPelraVoLayerConfig config) {
        super(parentView, config);
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        // The cast throws ClassCastException if any other presenter type is passed.
        mPresenter = (MiniModePrivacyGrantPresenter) presenter;
    }

    @Override
    public AbsPelraVoLayer getIView() {
        return this;
    }

    /**
     * -1 means no fixed layout, so initView chooses one from the A/B value. Subclasses return a
     * real layout id instead.
     */
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void hide() {
        super.hide();
        // super.hide() runs first; the view is removed only while the flag shows it attached.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void initView() {
        // Example: outside mini mode this is "A", so mIsNewUi is false; a stored "C" in mini mode
        // makes it true.
        String abTest = miniModeABTest();
        //B,C版本为新ui
        mIsNewUi = TextUtils.equals("B", abTest) || TextUtils.equals("C", abTest);

        // A subclass layout wins. Otherwise "B" and "C" get NEW_UI, and "A" or any unknown value
        // keeps DEFAULT.
        int layoutId = R.layout.DEFAULT;
        if (getLayoutId() != -1) {
            layoutId = getLayoutId();
        } else {
            if (mIsNewUi) {
                layoutId = R.layout.NEW_UI;
            }
        }
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(layoutId, null);
        // Consumes all touches so the player underneath gets none.
        mViewContainer.setOnTouchListener((v, event) -> true);
        // With the "low-device" flag on, a solid colour is used instead of the background
        // drawable.
        if (LorleLio.getInstance().valueBool("low-device")) {
            mViewContainer.setBackgroundColor(ColorUtils2.parseColor("#01050D"));
        } else {
            mViewContainer.setBackgroundResource(R.drawable.player_layer_background);
        }
        mGoToFullModeTv = mViewContainer.findViewById(R.id.go_full_mode_text);
        // For "A" and unknown values, the button keeps the text from the layout.
        if (TextUtils.equals("C", abTest)) {
            mGoToFullModeTv.setText(R.string.GO_TO_FULL_MODE_NEW_UI_TEXT);
        } else if (TextUtils.equals("B", abTest)) {
            mGoToFullModeTv.setText(R.string.GO_TO_FULL_MODE_TEXT);
        }

        mBackView = mViewContainer.findViewById(R.id.back_view);
        TextView privacy = mViewContainer.findViewById(R.id.privacy_text);
        // A layout may leave out the privacy text, so link building is skipped when it is absent.
        if (privacy != null) {
            privacy.setMovementMethod(LinkMovementMethod.getInstance());
            buildTextLink(privacy.getContext(), privacy, R.string.PRIVACY_LINK_TEXT);
        }
        mGoToFullModeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    // The new UI closes mini mode directly through the view's context; the old UI
                    // opens the license confirmation page instead.
                    if (mIsNewUi) {
                        mPresenter.goToFullModeWithOutConfirm(mGoToFullModeTv.getContext());
                    } else {
                        mPresenter.goToFullMode();
                    }
                }
                // This pingback is sent even when no presenter is set, unlike the back pingback
                // below.
                sendClickPingback("full_ply", "block_layer", "agree_button");
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                    sendClickPingback("full_ply", "block_layer", "back_button");
                }
            }
        });
    }


    /**
     * Outside mini mode this returns "A" whatever is stored. Inside mini mode it returns the
     * stored value, defaulting to "A".
     */
    public static String miniModeABTest() {
        if (!PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            return "A";
        }
        return SharedPrefs.getDefaultString(QyContext.getAppContext(), "mini_mode_ab_value", "A");
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void show() {
        // hide() detaches any earlier attachment, so repeated show calls add the container only
        // once.
        super.show();
        hide();
        if (mParentView != null) {
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }
        // Sent on every show, whether or not a parent existed to attach to.
        sendShowPingback("full_ply", "block_layer");
    }

    private static void buildTextLink(Context context, TextView textView, int resId) {
        try {
            // Each URLSpan from the HTML is replaced with this file's UrlSpan over the same range,
            // so link clicks go through the app router and not the default browser intent.
            Spanned spanned = Html.fromHtml(context.getString(resId));
            SpannableString linkSpan = new SpannableString(spanned);
            URLSpan[] urlSpans = linkSpan.getSpans(0, linkSpan.length(), URLSpan.class);
            if (urlSpans != null) {
                for (URLSpan urlSpan : urlSpans) {
                    int start = linkSpan.getSpanStart(urlSpan);
                    int end = linkSpan.getSpanEnd(urlSpan);
                    String url = urlSpan.getURL();
                    linkSpan.removeSpan(urlSpan);
                    linkSpan.setSpan(new UrlSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The colour span covers the same range, because UrlSpan turns off the
                    // underline.
                    linkSpan.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(context, R.color.privacy_link)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Cuts trailing whitespace from the parsed HTML by keeping the trimmed length from the
            // start. Example: "Read\n\n" has length 6 and trims to 4, so the first 4 characters
            // are kept.
            textView.setText(linkSpan.subSequence(0, new String(linkSpan.toString()).trim().length()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(context.getResources().getColor(R.color.highlight_color));
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Opens its URL in the mini-mode webview route when clicked, and draws without an underline.
     */
    private static class UrlSpan extends ClickableSpan {
        private String mUrl;

        private UrlSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View view) {
            QYIntent qyIntent = new QYIntent("iqiyi://router/mini_mode_common_webview");
            qyIntent.withParams("url", mUrl);
            ActivityRouter.getInstance().start(view.getContext(), qyIntent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is turned off; the colour comes from the ForegroundColorSpan set
            // in buildTextLink.
            ds.setUnderlineText(false);
        }
    }

    private void sendClickPingback(String rpage, String block, String rseat) {
        // An initial capacity of 7 is enough for the five entries put here.
        HashMap<String, String> params = new HashMap<>(7);
        params.put("t", "20");
        // Click pingbacks carry upgrade_click and t "20"; show pingbacks carry upgrade_show and t
        // "21".
        params.put("upgrade_click", "upgrade");
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rseat);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    private void sendShowPingback(String rpage, String block) {
        HashMap<String, String> params = new HashMap<>(7);
        params.put("t", "21");
        params.put("upgrade_show", "upgrade");
        params.put("rpage", rpage);
        params.put("block", block);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }
}
