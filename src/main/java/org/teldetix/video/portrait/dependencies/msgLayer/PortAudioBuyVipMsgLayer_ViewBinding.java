/*
 * Attaches a PortAudioBuyVipMsgLayer to the views of its layout and detaches it again. The
 * constructor assigns four required views to the target's fields and gives two of them debouncing
 * click listeners, both forwarding to the target's onClick(View). unbind() clears the fields and
 * those listeners, and throws IllegalStateException if called a second time.
 */
package org.teldetix.video.portrait.dependencies.msgLayer;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class PortAudioBuyVipMsgLayer_ViewBinding implements Unbinder {
    private PortAudioBuyVipMsgLayer target;
    private View txtAudioGoVipView;
    private View txtTrialHintView;

    /**
     * The two clickable views are kept in this binding so unbind can remove their listeners after
     * the target's fields are nulled; onClick must distinguish them by the view it receives.
     */
    public PortAudioBuyVipMsgLayer_ViewBinding(PortAudioBuyVipMsgLayer portAudioBuyVipMsgLayer, View view) {
        this.target = portAudioBuyVipMsgLayer;
        portAudioBuyVipMsgLayer.mVipHint = ViewFinder.findRequiredViewAsType(view, R.id.vip_hint, "field 'mVipHint'", FrescoImageView.class);
        int goVipId = R.id.txt_audio_go_vip;
        View goVip = ViewFinder.findRequiredView(view, goVipId, "field 'txtAudioGoVip' and method 'onClick'");
        portAudioBuyVipMsgLayer.txtAudioGoVip = ViewFinder.castView(goVip, goVipId, "field 'txtAudioGoVip'", FontTextView.class);
        this.txtAudioGoVipView = goVip;
        goVip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portAudioBuyVipMsgLayer.onClick(view2);
            }
        });
        int trialHintId = R.id.txt_trial_hint;
        View trialHint = ViewFinder.findRequiredView(view, trialHintId, "field 'txtTrialHint' and method 'onClick'");
        portAudioBuyVipMsgLayer.txtTrialHint = ViewFinder.castView(trialHint, trialHintId, "field 'txtTrialHint'", FontTextView.class);
        this.txtTrialHintView = trialHint;
        trialHint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portAudioBuyVipMsgLayer.onClick(view2);
            }
        });
        portAudioBuyVipMsgLayer.img_vip_deer = ViewFinder.findRequiredViewAsType(view, R.id.img_vip_deer, "field 'img_vip_deer'", FrescoImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PortAudioBuyVipMsgLayer portAudioBuyVipMsgLayer = this.target;
        // A null target means unbind already ran; target is nulled before the fields, so a repeat
        // call reaches the exception.
        if (portAudioBuyVipMsgLayer != null) {
            this.target = null;
            portAudioBuyVipMsgLayer.mVipHint = null;
            portAudioBuyVipMsgLayer.txtAudioGoVip = null;
            portAudioBuyVipMsgLayer.txtTrialHint = null;
            portAudioBuyVipMsgLayer.img_vip_deer = null;
            // Clearing the listener releases the reference to the layer that each anonymous
            // listener captured.
            this.txtAudioGoVipView.setOnClickListener(null);
            this.txtAudioGoVipView = null;
            this.txtTrialHintView.setOnClickListener(null);
            this.txtTrialHintView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
