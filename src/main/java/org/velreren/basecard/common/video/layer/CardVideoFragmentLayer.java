/*
 * Overlay for the fragment player that inflates card_video_fragment_default_layer and controls
 * three children: a logo, a landscape danmaku send button and a one-time tip. Video events and
 * layer actions from the controller decide which children are visible, and landscapeReady (set by
 * event 767, cleared by 768 and by release) stops showDanmakuEntry from showing the send button.
 * Tapping the logo dispatches layer action 20, and tapping the send button reports actions to the
 * controller's listener and opens a send panel filled with the text from the view holder's edit
 * field. The tip appears only while CardVideoEventFactory reports it as not yet shown, and handler
 * message 100 hides it after 3000 ms.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.utils.PrivilegeCallback;
import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.danmaku.CardVideoSendDanmakuPanel;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.utils.CardVideoEventFactory;
import org.velreren.basecard.common.video.view.interfaces.CardVideoLayer;
import org.velreren.basecard.common.video.view.interfaces.CardVideoViewHolder;
import org.velreren.basecard.common.widget.CardDanmakuEditView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoFragmentLayer extends AbsVideoLayerView implements View.OnClickListener {

    protected ImageView logoView;
    protected TextView danmakuSendView;
    protected ImageView danmakuTipView;
    /**
     * Created on the first open, reused for later opens and dismissed on play end and on release.
     */
    CardVideoSendDanmakuPanel danmakuPanel;
    /**
     * True from event 767 until event 768 or release; while it is true, event 7610 does not show
     * the send button.
     */
    protected boolean landscapeReady = false;

    public CardVideoFragmentLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVideoEvent(CardVideoEvent event) {
        switch (event.type) {
            case 767:
                landscapeReady = true;
                hideViews(danmakuSendView, logoView);
                break;
            case 768:
                landscapeReady = false;
                break;
            case 7610:
                showDanmakuEntry();
                break;
            case 7611:
                hideViews(danmakuSendView, logoView);
                break;
            // Event 76104 dismisses the panel and hides the logo, the send button and the tip.
            case 76104:
                onPlayEnd(event);
                break;
            case 76105:
                hideView(logoView);
                break;
            case 76112:
                updateDanmakuEntry();
                break;
            default:
                break;

        }
    }

    /**
     * Can only hide the send button, never show it: it is hidden when the danmaku is closed or
     * sending is not allowed, and nothing happens when the controller or its video data is
     * missing.
     */
    private void updateDanmakuEntry() {
        if (controller != null && controller.getVideoData() != null) {
            if (!controller.getVideoData().isDanmakuOpened() || !controller.getVideoData().canSendDanmaku()) {
                hideView(danmakuSendView);
            }
        }
    }

    /**
     * Shows the send button only when every condition holds: a controller is set, landscapeReady
     * is false, the window is LANDSCAPE, the switch is on, and the video data supports, has opened
     * and allows sending danmaku.
     */
    private void showDanmakuEntry() {
        if (controller != null && !landscapeReady &&
                controller.getWindowMode() == CardVideoWindowMode.LANDSCAPE &&
                CardVideoEventFactory.isDanmakuSwitchOn(getContext()) && controller.getVideoData() != null) {
            if (controller.getVideoData().isDanmakuSupported() && controller.getVideoData().isDanmakuOpened()
                    && controller.getVideoData().canSendDanmaku()) {
                showView(danmakuSendView);
            }
        }
    }

    private void onPlayEnd(CardVideoEvent event) {
        if (danmakuPanel != null) {
            danmakuPanel.dismiss();
        }
        hideView(logoView);
        hideView(danmakuSendView);
        hideViews(danmakuTipView);
    }

    /**
     * The logo is hidden first, so each early return below leaves it hidden; only updateLogo shows
     * it again.
     */
    protected void refreshLogo() {
        hideView(logoView);
        if (controller == null) {
            return;
        }
        if (controller.getWindowMode() == CardVideoWindowMode.LANDSCAPE) {
            return;
        }

        // Checks run in this order: no controller, landscape mode, no privilege, hide requested
        // for the controller, hide requested for the player; the logo is updated only if all of
        // them pass and the logo is enabled.
        if (!PrivilegeCallback.hasPrivilege(CardStatics.getAppContext())) {
            return;
        }

        if (CardVideoEventFactory.shouldHideLogo(controller)) {
            return;
        }

        if (CardVideoEventFactory.shouldHideLogoForPlayer(getPlayer())) {
            return;
        }

        if (CardVideoEventFactory.isLogoEnabled()) {
            updateLogo(controller.getWindowMode());
        }
    }

    protected void updateLogo(CardVideoWindowMode windowMode) {
        if (logoView == null) {
            return;
        }

        // An empty drawable name leaves the logo hidden, as refreshLogo left it.
        String url = CardVideoEventFactory.getLogoDrawableName(getContext(), windowMode);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        logoView.setImageResource(resourceTool.getResourceIdForDrawable(url));
        // The cast requires the logo view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        // With controller ability 28 the logo is centred vertically; otherwise addRule with
        // subject 0 removes that rule, so an earlier centring does not carry over.
        if (controller.hasAbility(28)) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        logoView.setLayoutParams(params);
        showView(logoView);
    }

    @Override
    public void release() {
        hideView(logoView);
        hideView(danmakuSendView);
        hideViews(danmakuTipView);
        if (danmakuPanel != null) {
            danmakuPanel.dismiss();
        }
        // Clearing the flag lets a later event 7610 show the send button again.
        landscapeReady = false;
    }

    @Override
    public void onLayerAction(CardVideoLayer source, View target, CardVideoLayerParams params) {
        switch (params.type) {
            case 3:
            case 7:
            case 12:
                hideView(logoView);
                hideView(danmakuSendView);
                hideViews(danmakuTipView);
                break;
            case 10:
                refreshLogo();
                // This branch uses the controller without a null check, so action 10 assumes
                // setController has already been called.
                if (controller.getWindowMode() == CardVideoWindowMode.LANDSCAPE && CardVideoEventFactory.isDanmakuSwitchOn(getContext())) {
                    if (controller.getVideoData() != null &&
                            controller.getVideoData().isDanmakuSupported() && controller.getVideoData().isDanmakuOpened()
                            && controller.getVideoData().canSendDanmaku()) {
                        showView(danmakuSendView);
                        if (!CardVideoEventFactory.isDanmakuTipShown(getContext())) {
                            showView(danmakuTipView);
                            // The tip hides itself through message 100 after 3000 ms, and marking
                            // it as shown means later passes only show the send button.
                            handler.sendEmptyMessageDelayed(100, 3000);
                            CardVideoEventFactory.markDanmakuTipShown(getContext());
                        }
                    } else {
                        hideView(danmakuSendView);
                    }
                } else {
                    hideView(danmakuSendView);
                }
                break;
            case 23:
                // Unlike action 10, this path does not check isDanmakuSupported or
                // isDanmakuOpened.
                if (CardVideoEventFactory.isDanmakuSwitchOn(getContext()) &&
                        controller.getWindowMode() == CardVideoWindowMode.LANDSCAPE && controller.getVideoData() != null
                        && controller.getVideoData().canSendDanmaku()) {
                    showView(danmakuSendView);
                    if (!CardVideoEventFactory.isDanmakuTipShown(getContext())) {
                        showView(danmakuTipView);
                        handler.sendEmptyMessageDelayed(100, 3000);
                        CardVideoEventFactory.markDanmakuTipShown(getContext());
                    }
                } else {
                    hideView(danmakuSendView);
                    // Unlike action 10, this branch also hides the tip when the conditions fail.
                    hideViews(danmakuTipView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayerMessage(Message msg) {
        // 100 is the what-value sent with the 3000 ms delay when the tip is shown.
        if (msg.what == 100) {
            if (danmakuTipView != null) {
                hideView(danmakuTipView);
            }
        }
    }

    @Override
    protected String getLayoutName() {
        return "card_video_fragment_default_layer";
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin resourceTool) {
        logoView = CardViewUtils.findViewByName(view, resourceTool, "logo_view");
        danmakuSendView = CardViewUtils.findViewByName(view, resourceTool, "landscape_danmaku_send");
        danmakuTipView = CardViewUtils.findViewByName(view, resourceTool, "landscape_danmaku_send_tip");

        // The listeners are set without null checks, so the layout must contain all three named
        // views.
        danmakuTipView.setOnClickListener(this);
        logoView.setOnClickListener(this);
        danmakuSendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so each of the three views needs a distinct id.
        if (logoView != null && v.getId() == logoView.getId()) {
            if (controller != null) {
                controller.dispatchLayerAction(this, null, createLayerParams(20));
            }
        } else if (danmakuSendView != null && v.getId() == danmakuSendView.getId()) {
            openDanmakuPanel(v);
        } else if (danmakuTipView != null && v.getId() == danmakuTipView.getId()) {
            hideView(v);
        }
    }

    /**
     * Calls run in this order: report action 11742 to the listener, then (only when danmaku is
     * enabled) create or reuse the panel, dismiss any panel already showing, show it with the
     * trimmed text from the holder's edit view or an empty string, and report action 1173 with
     * code 7003. Nothing happens when the controller or its listener is null.
     */
    private void openDanmakuPanel(View v) {
        if (controller != null) {
            CardVideoActionListener event = controller.getActionListener();
            if (event != null) {
                CardVideoActionArgs args = buildEvent(11742);
                if (args != null) {
                    event.onAction(controller, v, args);
                }
                if (CardStatics.isDanmakuEnabled()) {
                    if (danmakuPanel == null) {
                        danmakuPanel = new CardVideoSendDanmakuPanel(getContext());
                        danmakuPanel.setCallback(panelListener);
                    }

                    if (danmakuPanel.isShowing()) {
                        danmakuPanel.dismiss();
                    }

                    String danmakuContent = "";
                    CardVideoViewHolder holder = controller.getViewHolder();
                    if (holder != null) {
                        CardDanmakuEditView inputView = holder.getDanmakuEditView();
                        if (inputView != null && inputView.getEditText() != null) {
                            danmakuContent = inputView.getEditText().getText().toString().trim();
                        }
                    }
                    danmakuPanel.showPanel(danmakuContent);

                    args = CardVideoEventFactory.createActionArgs(1173, controller);
                    if (args != null) {
                        args.code = 7003;
                        event.onAction(controller, v, args);
                    }
                }
            }
        }
    }

    /**
     * Assigned by a field initializer that runs after the super constructor, which is safe because
     * the listener is first used in openDanmakuPanel.
     */
    private CardVideoSendDanmakuPanel.DanmakuSendCallback panelListener = new FragmentPanelListener(this);

}
