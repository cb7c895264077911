/*
 * Shows the result popup of a claw-machine round. showResult maps a DialogStyle to an integer
 * confirm state and plays a sound and spoken line. bindState fills the title, name, toy image and
 * button for that state and stores the state as the confirm button's tag. onClick reads the tag
 * back to share, continue, or require login and post an event. Callers must set status codes,
 * score and pingback params before showResult, because bindState reads them while binding; dismiss
 * stops voice input and recycles the bitmaps made while sharing.
 */
package com.velreren.video.child.catchdoll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.dialog5.AccountGuard;
import app.dialog7.ShareDialog3;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.BaseDialog;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.ScreenshotUtil;
import app.voice.VoiceEngineManager;

public class CatchDollDialog extends
        BaseDialog {
    FontTextView confirmButton, titleView, nameView, hintView, scoreView;
    LinearLayout container;
    /**
     * Set by showResult; when true, the close button skips the listener, CATCH_ENTITY binds state
     * 9 instead of 6, and sharing sends the "dh" pingback label.
     */
    private boolean skipReward = false;


    ImageView closeButton;
    FrescoImageView animImage, toyImage;
    private DismissListener dismissListener;
    /**
     * statusCode1 picks the button text and enabled flag in states 8 and 9; statusCode2 becomes
     * the hint text only in state 9 with code "5".
     */
    private String statusCode1, statusCode2;
    private BabelStatics babelStatics;

    RelativeLayout defaultLayout, scoreLayout;

    ShareCommonView shareView;

    /**
     * Held in fields so dismiss can recycle them; toyBitmap is toyImage's drawing cache, and the
     * two share bitmaps are the captures built in shareCatchResult.
     */
    private Bitmap toyBitmap;
    private Bitmap shareBitmap1;
    private Bitmap shareBitmap2;
    private ShareDialog3 shareDialog;
    private String score;
    /**
     * Stored by showResult; onClick callbacks and the share caption read this field, not method
     * arguments.
     */
    private ToyGameEntity.ToyDetail toyDetail;

    /**
     * Empty defaults keep pingback calls from receiving null when setPingbackParams was never
     * called.
     */
    private String pingbackPage = "";
    private String pingbackBlock = "";

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    /**
     * Created lazily so pingback and login calls always get an instance even if setBabelStatics
     * was not called.
     */
    private BabelStatics getBabelStatics() {
        if (babelStatics == null) {
            babelStatics = new BabelStatics();
        }
        return babelStatics;
    }

    /**
     * English name only when English mode is on and that name is non-empty; with English mode on
     * but an empty English name, the Chinese name is returned.
     */
    private String getDisplayName(ToyGameEntity.ToyDetail toyDetail) {
        if (toyDetail == null) {
            return "";
        }
        return (PrefsStore.isEnglishModeOn()&&!TextUtils.isEmpty(toyDetail.getToy_eng_name())) ? toyDetail.getToy_eng_name(): toyDetail.getToy_name();
    }

    /**
     * showResult maps these to confirm states: NORMAL 1, MISSED 2, RARE 3, EXHIBITION_MISSED 4,
     * RARE_MISSED 5, ENTITY 6 (or 9 with skipReward), SCORE 7, EXHIBITION_ENTITY_MISSED 8.
     */
    public enum DialogStyle {
        CATCH_NORMAL, CATCH_MISSED, CATCH_RARE, EXHIBITION_MISSED, CATCH_RARE_MISSED, CATCH_SCORE, CATCH_ENTITY, EXHIBITION_ENTITY_MISSED
    }

    /**
     * Receives the confirm state bound when the button was pressed; the close button passes 0 if
     * no state was ever bound.
     */
    public interface DismissListener {
        void onDismiss(int confirmState);
    }

    public CatchDollDialog(Context context) {
        super(context, 2131886968);
        setCanceledOnTouchOutside(false);// 使点击dialog区域外，但不关闭弹框
        View view = View.inflate(context, 2131559245, null);
        setContentView(view);

        titleView = (FontTextView) view.findViewById(R.id.title);
        nameView = (FontTextView) view.findViewById(R.id.tv_name);
        toyImage = view.findViewById(R.id.toy_image);
        confirmButton = (FontTextView) view
                .findViewById(R.id.confirm_button);
        container = view.findViewById(R.id.container);
        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        animImage = view.findViewById(R.id.anim_container);
        hintView = view.findViewById(R.id.tv_hint);
        defaultLayout = view.findViewById(R.id.layout_default);
        scoreView = view.findViewById(R.id.tv_score);
        scoreLayout = view.findViewById(R.id.layout_score);
        shareView = view.findViewById(R.id.share_root);

        // Both buttons share onClick, which dispatches on the view id.
        closeButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
    }

    @Override
    public void dismiss() {
        // Voice input is stopped and bitmaps recycled before the window goes away, so no capture
        // outlives the dialog.
        closeSession();
        recycleBitmap(toyBitmap);
        recycleBitmap(shareBitmap1);
        recycleBitmap(shareBitmap2);
        super.dismiss();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null)
            bitmap.recycle();
    }

    private void closeSession() {
        // Failures are only logged so dismiss still recycles and closes.
        try {
            VoiceEngineManager.getInstance().stopVoiceInput();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void sendCommand(String toSend) {
        try {
            // Speaks the text through the default TTS; errors are logged and the dialog carries
            // on.
            VoiceEngineManager.getInstance().playTtsDefault(toSend, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void bindState(int confirmState, ToyGameEntity.ToyDetail toyDetail) {
        // The tag is the only record of the state; onClick casts it back to int, and states
        // outside 1 to 9 set only the tag.
        confirmButton.setTag(confirmState);
        // Only states 2 and 5 tolerate a null toyDetail, hiding the name; every other branch reads
        // toyDetail directly.
        if (confirmState == 2 || confirmState == 5) {
            if (toyDetail != null)
                nameView.setText(toyDetail.getToy_name() + "\n" + toyDetail.getToy_eng_name());
            else {
                nameView.setText("");
                nameView.setVisibility(View.GONE);
            }
            if (confirmState == 2) {
                // State 2 hides defaultLayout, so the title margins are reset from dimension
                // resources to fill the space.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                layoutParams.topMargin = activity.getResources().getDimensionPixelOffset(2131165732);
                layoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(2131165559);
                titleView.setLayoutParams(layoutParams);
                defaultLayout.setVisibility(View.GONE);
                titleView.setText(2131820910);
            } else if (confirmState == 5) {
                toyImage.loadImageResource(2131231809);
                titleView.setText(2131820911);
            }
            confirmButton.setText("继续抓");
            confirmButton.setCompoundDrawables(null, null, null, null);
        } else if (confirmState == 1) {
            nameView.setText(toyDetail.getToy_name() + "\n" + toyDetail.getToy_eng_name());
            toyImage.setImageUrl(toyDetail.getToy_image());
            titleView.setText(2131820907);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(2131231811, 0, 0, 0);
            confirmButton.setText("炫耀一下");
        } else if (confirmState == 3) {
            nameView.setText(toyDetail.getToy_name() + "\n" + toyDetail.getToy_eng_name());
            toyImage.setImageUrl(toyDetail.getToy_image());
            titleView.setText(2131820908);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(2131231811, 0, 0, 0);
            confirmButton.setText("炫耀一下");
        } else if (confirmState == 4) {
            titleView.setText(2131820903);
            // A rare toy missed in the exhibition is hidden behind a placeholder image and "? ? ?"
            // with any filter cleared; a non-rare one shows its real image greyed.
            if (TextHelper.contentEquals(toyDetail.getToy_is_rare(), "1")) {
                nameView.setText("? ? ?");
                toyImage.loadImageResource(2131231816);
                toyImage.setColorFilter(null);
            } else {
                nameView.setText(toyDetail.getToy_name() + "\n" + toyDetail.getToy_eng_name());
                toyImage.setImageUrl(toyDetail.getToy_image());
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0.0f);
                // SRC_ATOP paints opaque gray (120,120,120) only over the image's non-transparent
                // pixels, leaving a flat gray silhouette of the toy.
                PorterDuffColorFilter f = new PorterDuffColorFilter(Color.argb(255, 120, 120, 120), PorterDuff.Mode.SRC_ATOP);
                toyImage.setColorFilter(f);
            }


            confirmButton.setCompoundDrawables(null, null, null, null);
            confirmButton.setText("去获取");
        } else if (confirmState == 6) {
            titleView.setText(2131820906);
            nameView.setText(toyDetail.getToy_name());
            toyImage.setImageUrl(toyDetail.getToy_image());
            confirmButton.setCompoundDrawables(null, null, null, null);
            confirmButton.setText("立即领取");
        } else if (confirmState == 7) {
            titleView.setText(2131820909);
            defaultLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            scoreView.setText(score);
            confirmButton.setText("继续抓");
            confirmButton.setCompoundDrawables(null, null, null, null);
        } else if (confirmState == 8) {
            titleView.setText(2131820903);
            nameView.setText(toyDetail.getToy_name());
            // Code "1" enables the button, "2" disables it; any other code leaves text and enabled
            // state as they were.
            if (TextHelper.contentEquals(statusCode1, "1")) {
                confirmButton.setText("去获取");
                confirmButton.setEnabled(true);
            } else if (TextHelper.contentEquals(statusCode1, "2")) {
                confirmButton.setText("已兑完");
                confirmButton.setEnabled(false);
            }
            toyImage.setImageUrl(toyDetail.getToy_box_img());
            confirmButton.setCompoundDrawables(null, null, null, null);
        } else if (confirmState == 9) {
            nameView.setText(toyDetail.getToy_name());
            titleView.setText(2131820906);
            toyImage.setImageUrl(toyDetail.getToy_image());
            // Codes "3" to "5" set the button; only "5" also shows statusCode2 in the hint view,
            // and other codes leave the button untouched.
            if (TextHelper.contentEquals(statusCode1, "3")) {
                confirmButton.setText("立即领取");
                confirmButton.setEnabled(true);
            } else if (TextHelper.contentEquals(statusCode1, "4")) {
                confirmButton.setText("已领取");
                confirmButton.setEnabled(false);
            } else if (TextHelper.contentEquals(statusCode1, "5")) {
                confirmButton.setText("已发货");
                confirmButton.setEnabled(false);
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(statusCode2);
            }
            confirmButton.setCompoundDrawables(null, null, null, null);
        }


    }


    public void setStatusCodes(String code1, String code2) {
        statusCode1 = code1;
        statusCode2 = code2;
    }

    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.confirm_button) {
            // With no tag, no state was bound and the confirm button does nothing.
            if (confirmButton.getTag() != null) {
                int state = (int) confirmButton.getTag();
                if (state == 1 || state == 3) { // 正常抓中或稀有抓中，都是分享操作
                    if (activity != null) {
                        // Sharing runs only in doSuccess, after the login gate passes, and uses
                        // the toyDetail field; the pingback below is sent at once, whatever the
                        // login outcome.
                        LoginGate.requireLoginIf(activity, getBabelStatics(), new LockListener() {
                            @Override
                            public void doSuccess() {
                                shareCatchResult(activity, toyDetail, toyImage);
                            }

                            @Override
                            public void doClose() {

                            }
                        }, CartoonConstants.share_fenbemex);
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), pingbackBlock, "dhw_claw_dh_pop_s"));
                    }
                } else if (state == 2 || state == 5 || state == 7) {// 正常抓失败、稀有抓失败、抓到积分，都是继续抓的操作
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), pingbackBlock, "dhw_claw_dh_pop_g"));
                    // The listener is told the state before dismiss, so it can react while the
                    // dialog is still open.
                    if (dismissListener != null)
                        dismissListener.onDismiss(state);
                    dismiss();
                } else if (state == 4 || state == 8) { //展览馆失败 或者 展览馆兑换
                    PingbackSender.sendClick(pingbackPage,pingbackBlock,"dhw_claw_dh_pop_g");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), pingbackBlock, "dhw_claw_dh_pop_g"));
                    if (dismissListener != null)
                        dismissListener.onDismiss(state);
                    dismiss();
                } else if (state == 6 || state == 9) { // 抓到实体
                    if (activity != null && toyDetail != null) {
                        // For entity prizes, login is required; only on success is the toy id
                        // posted on the event bus and the dialog closed, so cancelling login
                        // leaves the dialog showing.
                        LoginGate.requireLogin(activity, getBabelStatics(), new LockListener() {
                            @Override
                            public void doSuccess() {
                                EventBusUtils.post(new ParamBuilder<>().setLimit(4187).setValue(toyDetail.getToy_id()));
                                if (dismissListener != null)
                                    dismissListener.onDismiss(state);
                                dismiss();
                            }

                            @Override
                            public void doClose() {

                            }
                        });
                        // State 6 and state 9 report under different pingback labels.
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), pingbackBlock, state == 6 ? "dhw_claw_pop_get" : "dhw_claw_dh_pop_get"));
                    }
                }
            }
        } else if (viewId == R.id.btn_close) {
            // With skipReward the listener is not told about the close; otherwise it gets the
            // bound state, or 0 when none was bound.
            if (!skipReward&&dismissListener != null)
                dismissListener.onDismiss(confirmButton.getTag() == null ? 0 : (int) confirmButton.getTag());
            dismiss();
        }
    }

    private void showShareDialog(Context context){
        // The image path is the "toy_item" screenshot path, so this must run only after
        // shareCatchResult saved that file.
        shareDialog = new ShareDialog3.ShareDialogBuilder(context,
                context.getResources().getString(2131820924))
                .setImageUrl(ScreenshotUtil.getScreenShotPath(context, "toy_item"))
                .setShareType("image")
                .setActionListener(new ShareDialog3.ShareActionListener() {
                    @Override
                    public void close() {
                    }

                    @Override
                    public void shareWXHY() {
                        // Choosing a share target closes the dialog and drops the reference so a
                        // later share builds a new one.
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                            shareDialog = null;
                        }
                    }

                    @Override
                    public void sharePYQ() {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                            shareDialog = null;
                        }
                    }
                }).setSuccessListener(new ShareDialog3.ShareSuccessListener() {
                    @Override
                    public void onShareSuccess(int type) {
                    }
                }).build();
        shareDialog.show();
    }

    public void shareCatchResult(Context context, ToyGameEntity.ToyDetail toyDetail, FrescoImageView toyImage) {
        // The toy image's drawing cache is the source bitmap; if it cannot be built, the method
        // returns before any capture, dialog or pingback.
        toyImage.setDrawingCacheEnabled(true);
        toyImage.buildDrawingCache();
        toyBitmap = toyImage.getDrawingCache();
        if(toyBitmap == null){
            return;
        }
        // The share layout is inflated without a parent and never attached, so layoutViewSize
        // gives it a fixed size from dimension resources before captureViewCache.
        View shareContentView = getLayoutInflater().inflate(2131559243, null);
        RelativeLayout container = (RelativeLayout) shareContentView.findViewById(2131368312);
        ScreenshotUtil.layoutViewSize(shareContentView, context.getResources().getDimensionPixelOffset(2131165640),context.getResources().getDimensionPixelOffset(2131165561));

        FontTextView nameView = (FontTextView) shareContentView.findViewById(R.id.tv_name);
        nameView.setText(toyDetail.getToy_name() + "\n" + toyDetail.getToy_eng_name());
        ImageView toyImage1 = (ImageView) shareContentView.findViewById(R.id.toy_image);
        toyImage1.setImageBitmap(toyBitmap);
        shareBitmap1 = ScreenshotUtil.captureViewCache(shareContentView);
        // The first capture is set into shareView with the caption taken from the toyDetail field,
        // not the parameter.
        shareView.setShareContent(shareBitmap1, 2, this.toyDetail.getToy_name());
        // shareView is laid out at full screen size so the second capture covers the whole screen;
        // that bitmap is what gets saved and shared.
        ScreenshotUtil.layoutViewSize(shareView, ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
        shareBitmap2 = ScreenshotUtil.captureViewCache(shareView);
        // The share dialog opens only if the file was written; the pingbacks below are sent either
        // way.
        if (ScreenshotUtil.saveBitmapToFile(context, shareBitmap2, "toy_item", false)) {
            showShareDialog(context);
        }

        if (skipReward) {
            PingbackSender.sendClick(pingbackPage,pingbackBlock,"dhw_claw_dh_pop_s");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(),pingbackBlock,"dhw_claw_dh_pop_s"));
        } else{
            PingbackSender.sendClick(pingbackPage,pingbackBlock,"dhw_claw_pop_s");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(),pingbackBlock,"dhw_claw_pop_s"));
        }
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Sets the fields first because bindState, onClick and the share flow read toyDetail and
     * skipReward from them.
     */
    public void showResult(ToyGameEntity.ToyDetail toyDetail, boolean skipReward, DialogStyle style) {
        this.skipReward = skipReward;
        this.toyDetail = toyDetail;
        switch (style) {
            case CATCH_NORMAL: // 普通玩具抓中
                animImage.setImageUrl("https://cdn.example/anim_got_toll_shining.gif");
                // Both branches bind state 1; only without skipReward are a sound and a spoken
                // line with the display name played.
                if (skipReward) {
                    bindState(1, toyDetail);
                } else {
                    bindState(1, toyDetail);
                    AccountGuard.getInstance().play(49);
                    sendCommand(activity.getResources().getString(2131820915, getDisplayName(this.toyDetail)));
                }
                break;
            case CATCH_MISSED: // 普通玩具抓空
                // A miss clears the celebration animation and binds with no toy, so the name is
                // hidden.
                animImage.setImageUrl(null);
                bindState(2, null);
                AccountGuard.getInstance().play(51);
                sendCommand(activity.getResources().getString(2131820918));
                break;
            // Exhibition results bind without animation change, sound or speech.
            case EXHIBITION_MISSED:
                bindState(4, toyDetail);
                break;
            case CATCH_RARE:
                animImage.setImageUrl("https://cdn.example/anim_got_toll_shining.gif");
                if (skipReward) {
                    bindState(3, toyDetail);
                } else {
                    bindState(3, toyDetail);
                    AccountGuard.getInstance().play(50);
                    sendCommand(activity.getResources().getString(2131820916, getDisplayName(this.toyDetail)));
                }
                break;
            case CATCH_RARE_MISSED:
                bindState(5, null);
                AccountGuard.getInstance().play(51);
                sendCommand(activity.getResources().getString(2131820919));
                break;
            case CATCH_ENTITY:
                // skipReward selects state 9, whose button follows statusCode1, instead of state 6
                // with sound and speech.
                if (skipReward) {
                    bindState(9, toyDetail);
                } else {
                    bindState(6, toyDetail);
                    AccountGuard.getInstance().play(50);
                    sendCommand(activity.getResources().getString(2131820914, getDisplayName(this.toyDetail)));
                }
                break;
            case EXHIBITION_ENTITY_MISSED:
                bindState(8, toyDetail);
                break;
            case CATCH_SCORE:
                // State 7 shows the score field, so setScore must be called before this; speech is
                // skipped when TextHelper.isNullString reports the score absent.
                bindState(7, toyDetail);
                AccountGuard.getInstance().play(50);
                if(!TextHelper.isNullString(score))
                    sendCommand(activity.getResources().getString(2131820917,score));
                break;
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Page and block are used by every pingback sent from clicks and sharing, so set them before
     * the dialog is shown.
     */
    public void setPingbackParams(String page,String block){
        pingbackPage = page;
        pingbackBlock = block;
    }
}
