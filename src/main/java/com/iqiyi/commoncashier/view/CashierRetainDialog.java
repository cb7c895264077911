/*
 * Shows a cashier retention prompt built from a CashierInfo.CashierActivityInfo: an activity
 * image, a title, body copy and two buttons, with all texts taken from the same info. The caller
 * creates the dialog, may set a RetainListener, and then calls bindInfo. bindInfo inflates the
 * layout once, fills the views, applies light or dark colors, wires both buttons and shows the
 * dialog. Either button dismisses the dialog first and then reports the choice to the listener, if
 * one is set.
 */
package com.iqiyi.commoncashier.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.api.utils.PayBaseInfo;
import com.iqiyi.basepay.imageloader.PayImageLoader;
import com.iqiyi.basepay.util.ColorUtil;
import com.iqiyi.basepay.util.DarkModeUtil;
import com.iqiyi.basepay.util.DrawableUtil;
import com.iqiyi.basepay.util.PayBaseUtil;
import com.iqiyi.basepay.util.ShapeUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.utils.CashierDarkModeUtil;

public class CashierRetainDialog extends Dialog {
    /**
     * Package-private and may stay null; both click handlers check it before calling it.
     */
    RetainListener retainListener;
    /**
     * Root panel, also used by bindInfo as the marker for whether initViews has already run.
     */
    private View container;
    private TextView giveUpView;
    private TextView continueView;
    private TextView titleView;
    private TextView copyView;
    private ImageView activityImage;

    public CashierRetainDialog(Context context) {
        super(context);
    }

    private void initViews() {
        // Android only accepts window feature requests before setContentView. For this reason the
        // view setup must happen once, before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getWindow()) {
            // With a transparent decor background, only the layout's own backgrounds are visible.
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.p_cashier_retain_dialog);
        container = findViewById(R.id.p_retain_container);
        activityImage = findViewById(R.id.p_retain_image);
        titleView = findViewById(R.id.p_retain_title);
        copyView = findViewById(R.id.p_retain_copy);
        giveUpView = findViewById(R.id.p_retain_giveup);
        continueView = findViewById(R.id.p_retain_continue);
        // Syncs the cashier dark-mode utility with the host's current setting once, when the views
        // are built.
        CashierDarkModeUtil.setDarkMode(getContext(), PayBaseInfo.isDarkMode(getContext()));
    }

    public void setRetainListener(RetainListener retainListener) {
        this.retainListener = retainListener;
    }

    /**
     * Builds the views on the first call, binds the info and then shows the dialog, so this is the only entry point
     * needed; all fields below are null until it runs.
     */
    public void bindInfo(final CashierInfo.CashierActivityInfo activityInfo) {
        if (null == container) {
            initViews();
        }
        DrawableUtil.setRoundCornerBackground(findViewById(R.id.p_retain_ad_close),
                R.color.p_retain_dialog_bg, R.color.p_retain_dialog_bg_dark, 0, 0, 10, 10);
        DarkModeUtil.applyColors(container, R.color.p_retain_dialog_bg, R.color.p_retain_dialog_bg_dark);
        // loadImage receives only the view, so the image address travels in the view's tag and has
        // to be set first.
        activityImage.setTag(activityInfo.activityImg);
        PayImageLoader.loadImage(activityImage);
        titleView.setText(activityInfo.activityTitle);
        // Each applyColors call pairs a light-mode value with a dark-mode value, given here as
        // ARGB literals and elsewhere as color resources.
        DarkModeUtil.applyColors(titleView, 0xff333e53, 0xdbffffff);
        copyView.setText(activityInfo.activityCopy);
        DarkModeUtil.applyColors(copyView, 0xff333e53, 0xdbffffff);
        giveUpView.setText(activityInfo.activityGiveUpCopy);
        continueView.setText(activityInfo.activityContinueCopy);
        DarkModeUtil.applyColors(giveUpView, 0xff79808e, 0xa8ffffff);
        DarkModeUtil.applyColors(continueView, Color.WHITE, 0xdbffffff);

        // Both handlers dismiss before notifying, so the listener runs after the dialog has
        // closed. With no listener, a tap only closes the dialog.
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashierRetainDialog.this.dismiss();
                if (null != retainListener) {
                    retainListener.onGiveUp();
                }
            }
        });
        DrawableUtil.setStrokeBackground(giveUpView, 1, R.color.p_retain_button_stroke, R.color.p_retain_button_stroke_dark,
                R.color.p_retain_button_fill, R.color.p_retain_button_fill,
                PayBaseUtil.dipToPx(getContext(), 25.0F));
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashierRetainDialog.this.dismiss();
                if (null != retainListener) {
                    retainListener.onContinue();
                }
            }
        });

        // The skin color is the default passed to parseColor along with the info's buttonColor
        // string. The result fills the continue button's rounded background.
        int defaultColor = SkinManager.getInstance().getColor("color_ffff7e00_ffeb7f13");
        int buttonColor = ColorUtil.parseColor(activityInfo.buttonColor, defaultColor);
        ShapeUtil.setSolidRoundBackground(continueView, buttonColor, 25.0F);
        // Every call rebinds all texts, colors and listeners before showing, so the same dialog
        // can be shown again with different info.
        show();
    }

    /**
     * Button callbacks; one of the two methods fires per tap, after the dialog is dismissed.
     */
    public interface RetainListener {
        void onGiveUp();

        void onContinue();
    }
}
