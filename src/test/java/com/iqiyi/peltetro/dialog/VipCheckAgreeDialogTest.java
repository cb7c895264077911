package com.iqiyi.peltetro.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velreren.video.child.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import payment.cashier2.AdditionModel;

/**
 * The consent popup before paying: while the store's consent addition is on, the pay waits on the
 * popup; agreeing sets the cashier's consent mark and lets the pay go on, closing clears the mark
 * and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCheckAgreeDialogTest {

    private final List<String> answers = new ArrayList<>();

    private Dialog showPopup() {
        AdditionModel.clear();
        AdditionModel model = new AdditionModel();
        model.commonSelect = true;
        model.title = "Before you pay";
        model.text = "I have read ";
        model.text2 = "the member agreement";
        model.tips = "Agree and pay";
        model.code = "vip";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipCheckAgreeDialog.show(activity, model, new VipCheckAgreeDialog.AgreeCallback() {
            @Override
            public void onConfirm() {
                answers.add("pay");
            }

            @Override
            public void onCancel() {
                answers.add("pay without asking");
            }

            @Override
            public void onClickClose() {
                answers.add("closed");
            }
        });
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(answers.isEmpty());
        return popup;
    }

    @Test
    public void payWaitsOnThePopupAndGoesOnOnceAgreed() {
        Dialog popup = showPopup();
        assertEquals("I have read the member agreement", ((TextView) popup.findViewById(R.id.agreeLink)).getText().toString());
        assertFalse(AdditionModel.consentGiven);

        popup.findViewById(R.id.agreeConfirm).performClick();

        assertEquals(Arrays.asList("pay"), answers);
        assertTrue(AdditionModel.consentGiven);
        assertFalse(popup.isShowing());
    }

    @Test
    public void closingThePopupStopsThePayAndClearsTheConsent() {
        Dialog popup = showPopup();
        AdditionModel.setChecked(true);

        popup.findViewById(R.id.agreeClose).performClick();

        assertEquals(Arrays.asList("closed"), answers);
        assertFalse(AdditionModel.consentGiven);
        assertFalse(popup.isShowing());
    }
}
