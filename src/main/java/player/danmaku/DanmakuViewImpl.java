/*
 * Drives a player's danmaku controls: a toggle icon, a highlight icon, a send-text container and a
 * count badge. bindView must run first, because it looks up the views and registers this object as
 * their click listener. After that, updateDanmakuState and updateVisibility show or hide the views
 * from the player control's flags. Clicks go back to the control: the icon re-applies the
 * control's state, the highlight icon opens a panel, and the send text opens input or a login
 * page. The send text's wording depends on login state, and its width depends on a stored
 * preference mode.
 */
package player.danmaku;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import app.multiview.MultiViewCallbacks.MultiViewPlayerControl;
import app.pingback.PlyModes;
import app.player.PlayerListenerAdapter;
import app.player.capability.PassportHelper2;
import app.player11.DrawableUtils;
import app.player11.Logger2;
import app.res2.DrawableIdsSetA;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

import org.velreren.video.module.danmaku.exbean.DanmakuExBean;
import org.velreren.video.module.icommunication.ModuleManager;

class DanmakuViewImpl implements DanmakuViewController, View.OnClickListener {

    /**
     * These views are assigned only in bindView and stay null before it, so every method that
     * touches them needs bindView to have run.
     */
    private ImageView danmakuIcon;
    private RelativeLayout container;
    private TextView sendText;
    private ImageView countIcon;
    private ImageView highlightIcon;
    /**
     * May be null; updateDanmakuState and openDanmakuPanel check for that, but updateVisibility
     * and resetDanmakuState call it directly.
     */
    private final MultiViewPlayerControl listener;
    private final Activity activity;

    public DanmakuViewImpl(final Activity activity, MultiViewPlayerControl multiViewPlayerControl) {
        this.activity = activity;
        this.listener = multiViewPlayerControl;
    }

    /**
     * States 0, 1 and 2 each map to their own drawable, and any other value gets the drawable for
     * 0; for example, state 5 shows resIdO.
     */
    private Drawable getDanmakuDrawable(int danmakuState) {
        switch (danmakuState) {
            case 0:
                return DrawableUtils.getDrawable3(DrawableIdsSetA.resIdO);
            case 1:
                return DrawableUtils.getDrawable3(DrawableIdsSetA.resIdP);
            case 2:
                return DrawableUtils.getDrawable3(DrawableIdsSetA.resIdS);
            default:
                return DrawableUtils.getDrawable3(DrawableIdsSetA.resIdO);
        }
    }

    private void openDanmakuInput() {
        // When logged out, the login page opens, with its full-screen flag set only if the control
        // reports a full-screen screen info; when logged in, the control shows the input box.
        if (!PassportHelper2.isLogin()) {
            boolean isFull = listener != null && listener.getScreenInfo() != null && listener.getScreenInfo().isFullScreen();
            PassportHelper2.toLoginPage(activity, PlyModes.fullPly, "block-tucaou", "608241_inputicon_click", false, isFull);
        } else {
            listener.showDanmakuInput();
        }
    }

    private void resetDanmakuState() {
        // The state is read back from the control, so a click redraws the icon from the control's
        // current value instead of keeping one here.
        updateDanmakuState(listener.getDanmakuState());
    }

    private void openDanmakuPanel() {
        if (listener != null) {
            // The controls are hidden before panel 6 is shown.
            listener.hideControls();
            listener.showPanel(6);
        }
    }

    private void updateSendText() {
        if (sendText != null) {
            boolean isLogin = PassportHelper2.isLogin();
            SpannableString spannableString = new SpannableString(activity.getString(R.string.danmaku_login_hint));
            // Only the first two characters of the login hint are coloured green; this text is
            // shown only to logged-out users.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00c200")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Logged-in users see the text returned by danmaku module request 108; a null or empty
            // result falls back to the send-hint resource.
            String data = (String) ModuleManager.getInstance().getDanmakuModule().getDataFromModule(DanmakuExBean.obtain(108));

            if (TextUtils.isEmpty(data)) {
                data = activity.getString(R.string.danmaku_send_hint);
            }

            sendText.setText(isLogin ? data : spannableString);
        }
    }

    private void updateSendTextWidth() {
        if (sendText == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = sendText.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The stored width mode defaults to 0, which takes the wrap-content branch.
        final int mode = PlayerSPHelper.get(activity, "player_danmuku_send_msg_width_key", 0);
        // Modes 2 and 3 stretch the send box, then fit its width once it has been laid out
        if (mode == 2 || mode == 3) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            sendText.setLayoutParams(layoutParams);
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The measurement is posted so that getWidth runs after a layout pass with
            // MATCH_PARENT applied. For example, if 290dp converts to 870px and 190dp to 570px: a
            // width of 900 is fixed at 870 with no margin; 600 stays full width with a 96dp right
            // margin; 500 stays full width with no margin.
            sendText.post(new Runnable() {
                @Override
                public void run() {
                    final int width = sendText.getWidth();
                    final int maxDp = DensityUtil.dpToPx(activity, 290f);
                    final int midp = DensityUtil.dpToPx(activity, 190f);
                    if (marginLayoutParams != null) {
                        if (width >= maxDp) {
                            marginLayoutParams.rightMargin = 0;
                            marginLayoutParams.width = maxDp;
                        } else if (width >= midp) {
                            marginLayoutParams.rightMargin = DensityUtil.dpToPx(activity, 96f);
                            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            marginLayoutParams.rightMargin = 0;
                            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        sendText.setLayoutParams(marginLayoutParams);
                    }
                }
            });
        } else {
            // Every mode except 2 and 3 sizes the send text to its content.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            sendText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setVisible(boolean isVisibility) {
        // GONE also removes the container from layout, unlike INVISIBLE.
        container.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDanmakuState(int danmakuState) {
        // With a null listener, or with danmaku disabled, all the controls and the badge are hidden.
        if (listener != null) {
            boolean isDanmakuOpen = listener.isDanmakuEnabled();
            Logger2.debug("ScreamNightDanmakuView", " danmakuEnable = ", isDanmakuOpen);
            if (isDanmakuOpen) {
                this.danmakuIcon.setVisibility(View.VISIBLE);
                Drawable danmakuDrawable = getDanmakuDrawable(danmakuState);
                Logger2.debug("ScreamNightDanmakuView", "updateDamakuDrawable danmakuState = " + danmakuState);
                danmakuIcon.setImageDrawable(danmakuDrawable);

                // In high mode the highlight icon shows, and the container shows only if the
                // control also enables the send panel.
                boolean isPanelHighMode = PlayerListenerAdapter.isValidMode(danmakuState);
                this.highlightIcon.setVisibility(isPanelHighMode ? View.VISIBLE : View.GONE);
                boolean isSendPannelEnable = listener.isSendPanelEnabled();
                container.setVisibility(isPanelHighMode && isSendPannelEnable ? View.VISIBLE : View.GONE);
                // Text and width are refreshed on each state update, so login changes and the
                // stored width mode are applied here.
                updateSendText();
                updateSendTextWidth();

                int countIconRes = getBulletCountResId(listener.getPlayerInfo());
                // The badge shows only outside high mode and only when the bullet count text maps
                // to a drawable; a 0 result hides it.
                if (!isPanelHighMode && countIconRes != 0) {
                    countIcon.setImageResource(countIconRes);
                    countIcon.setVisibility(View.VISIBLE);
                } else {
                    countIcon.setVisibility(View.GONE);
                }
                // Returning here skips the hide-all block below, which runs only for a null
                // listener or disabled danmaku.
                return;
            }
        }

        danmakuIcon.setVisibility(View.GONE);
        highlightIcon.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        countIcon.setVisibility(View.GONE);
    }

    @Override
    public void updateVisibility() {
        // Needs a non-null listener. Unlike updateDanmakuState, it shows the highlight icon
        // whenever danmaku is enabled, and leaves the drawable, the send text and the count badge
        // unchanged in that case.
        boolean isDanmakuOpen = listener.isDanmakuEnabled();
        Logger2.debug("ScreamNightDanmakuView", "danmakuEnable = ", isDanmakuOpen);

        if (isDanmakuOpen) {
            danmakuIcon.setVisibility(View.VISIBLE);
            highlightIcon.setVisibility(View.VISIBLE);

            boolean isSendPanelEnable = listener.isSendPanelEnabled();
            container.setVisibility(isSendPanelEnable ? View.VISIBLE : View.GONE);
            updateSendTextWidth();
        } else {
            danmakuIcon.setVisibility(View.GONE);
            highlightIcon.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            countIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(View view) {
        danmakuIcon = view.findViewById(R.id.danmaku_icon);
        // The toggle icon, the highlight icon and the send text get this object as click listener;
        // the container and the badge get none.
        danmakuIcon.setOnClickListener(this);

        highlightIcon = view.findViewById(R.id.danmaku_highlight_icon);
        highlightIcon.setOnClickListener(this);

        container = view.findViewById(R.id.danmaku_send_container);

        sendText = view.findViewById(R.id.danmaku_send_text);
        sendText.setOnClickListener(this);

        countIcon = view.findViewById(R.id.danmaku_count_icon);
        // Applying the width here makes the first layout follow the stored mode before any state
        // update.
        updateSendTextWidth();
    }

    /**
     * Exact string match on four labels, for example "5000+" gives resIdLowerE; any other text, a
     * null video info or a null player info returns 0.
     */
    protected int getBulletCountResId(PlayerInfo playerInfo) {
        int resId = 0;
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            String bulletNumText = playerInfo.getVideoInfo().getBulletNumText();
            if ("1000+".equals(bulletNumText)) {
                resId = DrawableIdsSetA.resIdLowerD;
            } else if ("5000+".equals(bulletNumText)) {
                resId = DrawableIdsSetA.resIdLowerE;
            } else if ("1w+".equals(bulletNumText)) {
                resId = DrawableIdsSetA.resIdLowerF;
            } else if ("10w+".equals(bulletNumText)) {
                resId = DrawableIdsSetA.resIdLowerG;
            }
        }

        return resId;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the bound fields, so clicks from any other view
        // are ignored.
        if (view == danmakuIcon) {
            resetDanmakuState();
        } else if (view == highlightIcon) {
            openDanmakuPanel();
        } else if (view == sendText) {
            openDanmakuInput();
        }
    }

}
