/*
 * Builds a modal player tip dialog whose top image, buttons, message, sound, auto-dismiss and ad
 * hint are chosen through a Builder. Builder.create inflates the layout, fills it from the
 * builder's fields and returns the dialog unshown. The buy button and the login line share one
 * VipTipsClickListener, which finds the dialog through each view's tag. A VipTipsDismissRunnable
 * posted on the image view can close the dialog after a delay and optionally finish the host
 * activity.
 */
package org.teldetix.video.cartoon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.ads.AdsFactory;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.customdialog.SoundTools;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.List;

import org.teldetix.video.R;
import org.velreren.basecore.card.model.item._AD;
import com.velreren.video.child.utils.StringUtils;

public class PlayerVIPTips extends Dialog {
    
    
    public enum DialogStyle{
        vip_tips_style,
        copyright_tips_style,
        normal_tips_style
    }
    
    private static int dialogImages[] = new int[] { R.drawable.dialog_top_happy, R.drawable.dialog_top_sad,
            R.drawable.dialog_top_normal };
    
    public static class Builder {

        private Context context;
        
        private DialogStyle style;
        
        private String message;
        
        private String confirmText;
        
        DialogInterface.OnClickListener confirmListener;
        
        DialogInterface.OnClickListener loginListener;
        
        private TextView messageView;
        
        private ImageView imageView;

        /**
         * Milliseconds before auto-dismiss; the default of -1, like any value of zero or below,
         * keeps the dialog open.
         */
        private int dismissInterval = -1;
        
        private boolean finishAct = false;
        
        /**
         * The value -1 means no sound.
         */
        private int soundType  = -1;
        
        /**
         * Holds a reference to this builder and reads its listeners when a click happens, so
         * listeners changed after create still take effect.
         */
        private View.OnClickListener clickListener = new VipTipsClickListener(this);
        
        private DialogInterface.OnDismissListener dismissListener;
        
        /** 购买VIP按钮和登录按钮 **/
        private TextView buyVipButton, loginView;
        private TextView vipHintView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(DialogStyle style){
            this.style = style;
            return this;
        }
        
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmButton(String confirmText, DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }
        
        public Builder setLoginButton(String loginText, DialogInterface.OnClickListener listener) {
            this.loginListener = listener;
            return this;
        }
        
        public Builder setDismissInterval(int interval){
            this.dismissInterval = interval;
            return this;
        }
        
        public Builder setFinishAct(boolean finish){
            this.finishAct = finish;
            return this;
        }
        
        public Builder setSoundType(int type){
            this.soundType = type;
            return this;
        }
        
        public Builder setDismissListener(DialogInterface.OnDismissListener listener){
            this.dismissListener = listener;
            return this;
        }
        
      
        /**
         * Every call inflates a new dialog and reassigns the view fields, so those fields always
         * point at the most recently created dialog.
         */
        public PlayerVIPTips create() {
            PlayerVIPTips playerDialog = new PlayerVIPTips(context, R.style.playerDialogBaseStyle);
            playerDialog.setCanceledOnTouchOutside(false);
            playerDialog.setContentView(R.layout.player_vip_tips_layout);
            
            imageView = (ImageView) playerDialog.findViewById(R.id.img);
            messageView = (TextView) playerDialog.findViewById(R.id.msg);
            
            buyVipButton = (TextView) playerDialog.findViewById(R.id.btn_buyvip);
            loginView = (TextView) playerDialog.findViewById(R.id.cartoon_player_vip_tips_login);
            vipHintView = (TextView) playerDialog.findViewById(R.id.vip_hint);

            if(style != null)
                imageView.setImageResource(dialogImages[style.ordinal()]);
            // The login block below sets loginView's visibility again, so this hide only stands
            // when that block also chooses GONE.
            if(style != null && style.ordinal() == DialogStyle.normal_tips_style.ordinal()){
                loginView.setVisibility(View.GONE);
            }
            
            // 找到按钮，设置点击事件
            if (!StringUtils.isEmpty(confirmText) && confirmListener != null) {
                buyVipButton.setVisibility(View.VISIBLE);
                buyVipButton.setText(confirmText);
                // The dialog is stored as the tag so VipTipsClickListener can pass it to the
                // caller's listener.
                buyVipButton.setTag(playerDialog);
                buyVipButton.setOnClickListener(clickListener);
            }else{
                buyVipButton.setVisibility(View.GONE);
            }
            
            // The login line is shown only to users who are not logged in.
            if (loginListener != null && !CartoonPassportUtils.isLoggedIn()) {
                loginView.setVisibility(View.VISIBLE);
                // This local shadows the style field for the rest of this block. The span colors
                // characters 8 to 12 of the layout's login text, which must therefore be at least
                // 13 characters long or setSpan throws.
                SpannableStringBuilder style = new SpannableStringBuilder(loginView.getText());
                style.setSpan(new ForegroundColorSpan(CartoonGlobalContext.getAppContext().getResources()
                        .getColor(R.color.player_text_color_5)), 8, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                loginView.setText(style);
                loginView.setTag(playerDialog);
                loginView.setOnClickListener(clickListener);
            }else{
                loginView.setVisibility(View.GONE);
            }
            
            if(dismissListener != null)
                playerDialog.setOnDismissListener(dismissListener);
            
            // The runnable is posted when create runs, not when the dialog is shown, so the delay
            // starts counting early if show is called late.
            if(dismissInterval > 0) imageView.postDelayed(new VipTipsDismissRunnable(this, playerDialog),dismissInterval);
            
            // A null or empty message keeps the layout's default text.
            if (!StringUtils.isEmpty(message)) {
                messageView.setText(message);
            }
         
            // The sound plays during create, before the dialog is shown.
            if(soundType != -1) SoundTools.getInstance().playSound(soundType);
            
            // Only the first ad in the list is used, and its description replaces the hint text.
            // With no ads, the hint view keeps its layout state.
            List<_AD> avdList = AdsFactory.productAds(453);
            if (avdList != null && avdList.size() > 0) {
                _AD currentAD = avdList.get(0);
                if (currentAD != null && vipHintView != null) {
                    vipHintView.setVisibility(View.VISIBLE);
                    vipHintView.setText(currentAD.ad_desc);
                }
            }
            return playerDialog;
        }
    }

    /**
     * Hands a click on the buy button or the login line to the builder's listener for it, with
     * the dialog that the button's tag holds.
     */
    static class VipTipsClickListener implements View.OnClickListener {
        private final Builder builder;

        VipTipsClickListener(Builder builder) {
            this.builder = builder;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Views without a dialog tag, which are those whose block in create did not run, are
            // ignored.
            if (!(tag instanceof DialogInterface)) {
                return;
            }
            DialogInterface dialog = (DialogInterface) tag;
            if (v.getId() == R.id.btn_buyvip) {
                if (builder.confirmListener != null) {
                    // The buy button reports BUTTON_POSITIVE and the login line reports
                    // BUTTON_NEUTRAL, so one listener object could tell them apart.
                    builder.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (v.getId() == R.id.cartoon_player_vip_tips_login) {
                if (builder.loginListener != null) {
                    builder.loginListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        }
    }

    /**
     * Closes the dialog when its time is up; with finishAct set, the activity that shows it is
     * closed too.
     */
    static class VipTipsDismissRunnable implements Runnable {
        private final Builder builder;
        private final Dialog dialog;

        VipTipsDismissRunnable(Builder builder, Dialog dialog) {
            this.builder = builder;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // The check skips a dialog the user already closed. The activity below is still
            // finished in that case.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A non-Activity context, such as an application context, cannot be finished and is
            // left alone.
            if (builder.finishAct && builder.context instanceof Activity) {
                ((Activity) builder.context).finish();
            }
        }
    }

    public PlayerVIPTips(Context context, int theme) {
        super(context, theme);
        // create sets the same flag again, so dialogs made directly or through the Builder both
        // ignore outside touches.
        this.setCanceledOnTouchOutside(false);
    }
}
