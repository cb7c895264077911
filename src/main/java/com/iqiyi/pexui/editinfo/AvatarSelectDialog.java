/*
 * Shows a bottom-sheet dialog where the user picks a profile avatar, either as a plain (2D) image
 * or from a grid of 3D avatars, and then saves it. open() fetches the avatar info first, and only
 * when that fetch succeeds does it build the dialog through initDialog, bindViews and
 * loadAvatarPreview and then show it. The is3dMode flag, set only by switchTo3d and switchTo2d,
 * controls which panels are visible, which title is emphasised, when the confirm button is enabled
 * and which save path saveAvatar takes. Results of an upload started through the presenter come
 * back through the EditInfoCallback methods, which store the uploaded icon so that confirmSave
 * prefers it.
 */
package com.iqiyi.pexui.editinfo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.AvatarInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import logging.Logger2;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import app.passport.editinfo.AvatarCallback;
import app.passport.editinfo.EditInfoCallback;
import app.passport.editinfo.EditInfoView;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.basecore.imageloader.ImageLoader;
import app.toast.ToastHelper;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.router.router.ActivityRouter;

import psdk.view.PDV;
import psdk.view.PTV;

import http3.Callback2;

import passport.PassportBindHelper;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.login2.LoginManager;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import resource.ids.ColorIds;
import com.velreren.video.child.R;
import resource.ids.ResStrings;
import resource.StyleIds;

public class AvatarSelectDialog implements View.OnClickListener, EditInfoCallback {
    private final Activity activity;
    /**
     * Each of the three soft references stays null when the constructor got a null argument, and
     * its referent may be cleared later, so every use checks both.
     */
    private SoftReference<EditInfoView> callbackRef;
    private SoftReference<PDV> imageRef;
    private SoftReference<AvatarCallback> presenterRef;
    private AvatarInfo avatarInfo;
    private Dialog dialog;
    private PDV avatarImage;
    private PTV titleText2d;
    private PTV titleText3d;
    private PDV avatar3dImage;
    private ImageView defaultAvatarImage;
    private View selected2dView;
    private View layout2d;
    private View layout3d;
    private RecyclerView typeRecycler;
    private RecyclerView avatarRecycler;
    private PTV tipText;
    private View tipLayout;
    private PTV hintText3d;
    private View emptyLayout;
    private View confirmButton;
    /**
     * False until switchTo3d runs. It decides preview icons, button enabling, tip text and the
     * save path.
     */
    private boolean is3dMode = false;
    private SelectAvatarTypeAdapter avatarTypeAdapter;
    private Select3DAvatarAdapter avatarAdapter;
    /**
     * The 3D avatar chosen in the grid, or preset from the first list entry. Its position is set
     * before saveAvatar sends it.
     */
    private AvatarInfo.Selectable3DAvatar selectedAvatar;
    /**
     * Set only by onUploadResult. When it is non-empty it enables confirm in 2D mode and takes
     * priority over the preset icon in confirmSave. isDynamicIcon is passed along with it.
     */
    private String uploadedIcon;
    private boolean isDynamicIcon;

    /**
     * Private, so instances come only from open(). A null argument leaves the matching reference
     * null.
     */
    private AvatarSelectDialog(Activity activity, EditInfoView callback, PDV imageView, AvatarCallback presenter) {
        this.activity = activity;
        if (presenter != null) {
            this.presenterRef = new SoftReference<>(presenter);
        }
        if (callback != null) {
            this.callbackRef = new SoftReference<>(callback);
        }
        if (imageView != null) {
            this.imageRef = new SoftReference<>(imageView);
        }
    }

    /**
     * Passes a tap on the type grid to the presenter. It does nothing when no presenter was given
     * or the presenter has been collected.
     */
    private void onTypeSelected(IAvatarContract$Type type) {
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().onTypeChanged(type);
        }
    }

    /**
     * The dynamic icon is used only in 3D mode. For example, an avatar with both icons shows its
     * static icon while in 2D mode. The gif corners are set from whether a dynamic icon exists,
     * whatever the mode.
     */
    private void showAvatarIcon(AvatarInfo.Selectable3DAvatar avatar) {
        boolean needGif = !StringUtils.isEmpty(avatar.getDynamicIcon());
        PBUIHelper.setGifCorners(avatar3dImage, needGif);

        if (!StringUtils.isEmpty(avatar.getDynamicIcon()) && is3dMode) {
            avatar3dImage.setImageURI(avatar.getDynamicIcon());
        } else if (!StringUtils.isEmpty(avatar.getIcon())) {
            avatar3dImage.setImageURI(avatar.getIcon());
        } else {
            showDefaultIcon();
        }
    }

    /**
     * Uses the female image whenever avatarInfo is null or not male.
     */
    private void showDefaultIcon() {
        if (avatarInfo != null && avatarInfo.isMale()) {
            avatar3dImage.setImageURI("https://pic0.imagecdn.example/lequ/20230825/f8308cdd-27c0-4a4e-92e5-f8803719aa85.png");
        } else {
            avatar3dImage.setImageURI("https://pic0.imagecdn.example/lequ/20230825/42d56899-159d-4f6c-a075-9871fb898eba.png");
        }
    }

    /**
     * A missing or empty list hides the grid and both tips and shows the empty layout and hint.
     * Tapping the empty layout starts the creation flow. Each branch sends its own pingback. The
     * adapter is built once from the first list, and later calls only show the grid again.
     */
    private void show3dAvatars() {
        if (avatarInfo == null || avatarInfo.getAvatarList() == null || avatarInfo.getAvatarList().size() == 0) {
            avatarRecycler.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            hintText3d.setVisibility(View.VISIBLE);
            PingbackSender.sendPingbackSimple("click_profile2_3d","edit_head3d_2", "edit_headportrait");
        } else {
            PingbackSender.sendPingbackSimple("click_profile1_3d","edit_head3d_1", "edit_headportrait");
            avatarRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            hintText3d.setVisibility(View.GONE);
            if (avatarAdapter == null) {
                avatarAdapter = new Select3DAvatarAdapter(activity, avatarInfo.getAvatarList(), avatarInfo.getLocation());
                avatarRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
                avatarRecycler.setAdapter(avatarAdapter);
                // Grid taps report the adapter's index, which selectAvatar stores as the avatar
                // position.
                avatarAdapter.setOnAvatarSelectedListener((avatar, index) -> selectAvatar(avatar, index));
            }
        }
    }

    /**
     * Built lazily on the first switch to 2D as a four-column grid. Later calls only make it
     * visible.
     */
    private void showAvatarTypes() {
        typeRecycler.setVisibility(View.VISIBLE);
        if (avatarTypeAdapter == null) {
            avatarTypeAdapter = new SelectAvatarTypeAdapter(activity);
            typeRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
            typeRecycler.setAdapter(avatarTypeAdapter);
            avatarTypeAdapter.setListener(type -> onTypeSelected(type));
        }
    }

    private void showDefaultAvatarImage() {
        if (avatarInfo != null && avatarInfo.isMale()) {
            defaultAvatarImage.setImageResource(R.drawable.pui_avatar_preview_male);
        } else {
            defaultAvatarImage.setImageResource(R.drawable.pui_avatar_preview_female);
        }
    }

    /**
     * A non-empty upload in 2D mode always enables the button. In 3D mode the button is enabled
     * only when an avatar is selected. In 2D mode without an upload, the button is disabled for an
     * empty normal icon, while the icon is under audit, or for either placeholder URL. avatarInfo
     * must already be set.
     */
    private void updateConfirmButton() {
        if (is3dMode || StringUtils.isEmpty(uploadedIcon)) {
            // && binds before ||, so this reads as "3D with no selection" or "2D with an empty or
            // auditing icon".
            if (is3dMode && selectedAvatar == null || (!is3dMode && (PBUtils.isNullOrEmpty(avatarInfo.getNormalIcon()) || PassportPrefs.isIconAuditing()))) {
                confirmButton.setEnabled(false);
            } else if (!is3dMode && ("https://www.imagecdn.example/common/fix/headicons/male-130.png".equals(avatarInfo.getNormalIcon()) ||
                    "https://www.imagecdn.example/common/fix/headicons/female-130.png".equals(avatarInfo.getNormalIcon()))) {
                // The stock placeholder icons can't be saved as an avatar
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private void showDialog() {
        dialog.show();
    }

    /**
     * Returns the dialog at once as the EditInfoCallback, before it is built. Its views and dialog
     * stay null until the fetch succeeds.
     */
    public static EditInfoCallback open(Activity activity, EditInfoView onEditInfoView, PDV imageView, AvatarCallback callback) {
        if (activity instanceof PBActivity) {
            ((PBActivity) activity).showLoginLoadingBar("");
        }

        AvatarSelectDialog dialog = new AvatarSelectDialog(activity, onEditInfoView, imageView, callback);
        PassportBindHelper.fetchAvatarInfo(new Callback<AvatarInfo>() {
            @Override
            public void onSuccess(AvatarInfo data) {
                if (activity instanceof PBActivity) {
                    ((PBActivity) activity).dismissLoadingBar();
                    // If the activity finished while loading, the dialog is never built. This
                    // check runs only for PBActivity hosts.
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                dialog.initDialog(data);
                dialog.showDialog();
            }
        });

        return dialog;
    }

    /**
     * In 2D mode saving goes through confirmSave. In 3D mode with no selection the dialog just
     * closes. Otherwise the selected static icon, dynamic icon and position are sent.
     */
    private void saveAvatar() {
        if (!is3dMode) {
            confirmSave();
            return;
        }

        if (selectedAvatar == null) {
            dialog.dismiss();
            return;
        }

        if (activity instanceof PBActivity) {
            ((PBActivity) activity).showLoginLoadingBar("");
        }

        PassportBindHelper.updateAvatarIcon(selectedAvatar.getIcon(), selectedAvatar.getDynamicIcon(),
                selectedAvatar.getPosition(), new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                // Only the exact string "success" counts. Any other result is routed to onFailed,
                // so the loading bar is cleared and a failure toast shows.
                if ("success".equals(data)) {
                    if (activity instanceof PBActivity) {
                        ((PBActivity) activity).dismissLoadingBar();
                    }
                    // Only the static icon is written locally, even when a dynamic one was sent.
                    updateLocalIcon(selectedAvatar.getIcon());
                    dialog.dismiss();
                } else {
                    onFailed(data);
                }
            }

            @Override
            public void onFailed(Object data) {
                if (activity instanceof PBActivity) {
                    ((PBActivity) activity).dismissLoadingBar();
                }
                ToastHelper.showToastWithContext(activity, "保存失败");
            }
        });
    }

    /**
     * Dimmed means 60dp in size with a 66dp top margin. highlightView uses 80dp with 46dp. Both
     * add up to 126dp, so the bottom edge stays at the same height. The size changes only for
     * margin layout params, but the alpha always changes.
     */
    private void dimView(View view) {
        view.setAlpha(0.5f);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams){
            layoutParams.width = DensityUtil.dpToPx(activity, 60F);
            layoutParams.height = DensityUtil.dpToPx(activity, 60F);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dpToPx(activity, 66F);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns early on an empty icon. Otherwise it notifies the callback, updates the caller's
     * image without gif corners and refreshes the user info.
     */
    private void updateLocalIcon(String icon) {
        if (PBUtils.isNullOrEmpty(icon)) {
            return;
        }

        UserInfo userInfo = PassportBridge.getUserInfoCopy();
        // Saves a modified copy of the user only when the icon differs from the current login
        // icon, so an unchanged icon is not stored again.
        if (!icon.equals(PassportBridge.getCurrentUser().getLoginResponse().icon)) {
            userInfo.getLoginResponse().icon = icon;
            PassportBridge.saveUser(userInfo);
        }

        if (callbackRef != null && callbackRef.get() != null && !PBUtils.isNullOrEmpty(icon)) {
            callbackRef.get().onUploadSuccess(icon);
        }
        if (imageRef != null && imageRef.get() != null) {
            imageRef.get().setImageURI(Uri.parse(icon));
            PBUIHelper.setGifCorners(imageRef.get(), false);
        }

        LoginManager.getInstance().refreshUserInfoDefault();
    }

    /**
     * With link=true (3D mode) the link text is shown and the tip layout is made visible, and
     * tapping that layout starts creation. With link=false the tip layout is hidden and the
     * daily-limit message is shown.
     */
    private void showTip(boolean link) {
        tipText.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);

        if (link) {
            tipText.setTextcolorLevel(1);
            SpannableString text = new SpannableString("更新桃豆形象时将同步更新头像 去换装");
            // For a text of length L, the span covers indices L-3 to L. Changing the text changes
            // which characters are clickable.
            int len = text.length();
            // The last three characters act as a link to the dress-up page
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // False selects the dress-up pingback, not the creation one.
                    jumpToMetaverse(false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(activity, ColorIds.colorPrimaryId));
                }
            }, len - 3, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipText.setText(text);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
            // highlight stops a pressed link from painting a background.
            tipText.setHighlightColor(Color.TRANSPARENT);
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipText.setTextcolorLevel(3);
            tipText.setText("个性头像每日仅可修改1次");
        }
    }

    /**
     * In 3D mode titleText2d becomes 15dp and opaque while titleText3d becomes 13dp at half alpha.
     * In 2D mode the two are swapped.
     */
    private void updateTitleStyle() {
        if (is3dMode) {
            titleText2d.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(15F));
            titleText2d.setAlpha(1f);
            titleText3d.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(13F));
            titleText3d.setAlpha(0.5f);
        } else {
            titleText2d.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(13F));
            titleText2d.setAlpha(0.5f);
            titleText3d.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(15F));
            titleText3d.setAlpha(1f);
        }
    }

    /**
     * Must run before any method that touches views, because the dialog and every view field are
     * created here. The window is anchored to the bottom at full width. Its background is
     * transparent so the root view's colour shows.
     */
    private void initDialog(AvatarInfo avatarInfo) {
        this.avatarInfo = avatarInfo;

        dialog = new Dialog(activity, StyleIds.PBBottomSheetDialogTheme);
        View view = LayoutInflater.from(activity).inflate(R.layout.pui_dialog_select_avatar, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // bindViews also loads the preview and sets the initial mode, so the dialog is fully
        // prepared before showDialog.
        bindViews(view);
    }

    /**
     * If the server returned a current 3D avatar, the dialog starts in 3D mode and shows it, but
     * selectedAvatar stays null, so confirm is disabled until the user picks one. Otherwise it
     * starts in 2D mode and preselects the first list entry at position 1.
     */
    private void loadAvatarPreview() {
        avatarImage.setTag(avatarInfo.getNormalIcon());
        ImageLoader.displayFromTag(avatarImage);

        if (avatarInfo.get3DAvatar() != null) {
            AvatarInfo.Selectable3DAvatar avatar = avatarInfo.get3DAvatar();
            this.switchTo3d();
            showAvatarIcon(avatar);
        } else {
            this.switchTo2d();
            if (avatarInfo.getAvatarList() != null && avatarInfo.getAvatarList().size() > 0) {
                // Set after switchTo2d, which is fine because the 2D button rule ignores the
                // selection. A later switch to 3D then starts with a selection and confirm
                // enabled.
                selectedAvatar = avatarInfo.getAvatarList().get(0);
                selectedAvatar.setPosition(1);
                showAvatarIcon(selectedAvatar);
            } else {
                showDefaultIcon();
            }
        }
    }

    private void bindViews(View view) {
        avatarImage = view.findViewById(R.id.image_avatar);
        titleText2d = view.findViewById(R.id.text_title_2d);
        titleText3d = view.findViewById(R.id.text_title_3d);
        avatar3dImage = view.findViewById(R.id.image_avatar_3d);
        defaultAvatarImage = view.findViewById(R.id.image_default_avatar);
        selected2dView = view.findViewById(R.id.image_2d);
        layout2d = view.findViewById(R.id.layout_2d);
        layout3d = view.findViewById(R.id.layout_3d);
        typeRecycler = view.findViewById(R.id.recycler_type);
        avatarRecycler = view.findViewById(R.id.recycler_avatar);
        tipText = view.findViewById(R.id.text_tip);
        tipLayout = view.findViewById(R.id.layout_tip);
        hintText3d = view.findViewById(R.id.text_3d_hint);
        emptyLayout = view.findViewById(R.id.layout_empty);
        confirmButton = view.findViewById(R.id.button_confirm);
        ImageView closeView = view.findViewById(R.id.image_close);
        View rootView = view.findViewById(R.id.dialog_root);

        // The root colours are ARGB literals: an opaque dark colour in dark mode, and a partly
        // transparent light colour otherwise.
        if (PBUtils.isDarkMode(activity)) {
            closeView.setImageResource(R.drawable.ic_close_dark);
            rootView.setBackgroundColor(0xFF1E1F26);
        } else {
            closeView.setImageResource(R.drawable.ic_close_light);
            rootView.setBackgroundColor(0x99F2F5FA);
        }

        // Must follow every lookup above, because the mode switches use these fields.
        this.loadAvatarPreview();
        this.showDefaultAvatarImage();

        avatarImage.setOnClickListener(this);
        selected2dView.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The checks run in order. First, an uploaded icon is passed to the presenter while the
     * loading bar shows. Next, with no info the dialog closes. If the normal icon already equals
     * the current icon, the dialog closes with a success toast and no request. If the icon
     * differs, modify_icon is called. If the icon is empty, the dialog just closes.
     */
    private void confirmSave() {
        // An icon uploaded through the presenter takes priority over the preset one
        if (!StringUtils.isEmpty(this.uploadedIcon) && this.presenterRef.get() != null) {
            if (activity instanceof PBActivity) {
                ((PBActivity)activity).showLoginLoadingBar("");
            }
            this.presenterRef.get().onResult(this.uploadedIcon, this.isDynamicIcon);
            return;
        }

        String url = PassportUtil.getIcon();
        if (avatarInfo == null) {
            dialog.dismiss();
        } else if (!PBUtils.isNullOrEmpty(avatarInfo.getNormalIcon()) && avatarInfo.getNormalIcon().equals(url)) {
            dialog.dismiss();
            ToastUtils.toast(activity, "保存成功");
        } else if (!PBUtils.isNullOrEmpty(avatarInfo.getNormalIcon()) && !avatarInfo.getNormalIcon().equals(url)) {
            if (activity instanceof PBActivity) {
                ((PBActivity) activity).showLoginLoadingBar("");
            }

            PassportExtraApi.modify_icon(avatarInfo.getNormalIcon(), new Callback2<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (activity instanceof PBActivity) {
                        ((PBActivity) activity).dismissLoadingBar();
                    }
                    ToastUtils.toast(activity, "保存成功");
                    // The local user, the caller's views and the user info are updated only after
                    // the server accepts the change.
                    updateLocalIcon(avatarInfo.getNormalIcon());
                    dialog.dismiss();
                }

                @Override
                public void onFailed(Object obj) {
                    if (activity instanceof PBActivity) {
                        ((PBActivity) activity).dismissLoadingBar();
                    }
                    ToastUtils.toast(activity, "保存失败");
                }
            });
        } else {
            dialog.dismiss();
        }

    }

    /**
     * Also redraws the 3D preview for the current selection. Callers set is3dMode first, so the
     * dynamic-or-static choice in showAvatarIcon matches the new mode.
     */
    private void highlightView(View view) {
        view.setAlpha(1f);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (selectedAvatar != null) {
            this.showAvatarIcon(selectedAvatar);
        }

        if (layoutParams instanceof ViewGroup.MarginLayoutParams){
            layoutParams.width = DensityUtil.dpToPx(activity, 80F);
            layoutParams.height = DensityUtil.dpToPx(activity, 80F);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dpToPx(activity, 46F);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The flag is set first because highlightView, updateTitleStyle, updateConfirmButton and
     * showTip all read it.
     */
    private void switchTo3d() {
        this.is3dMode = true;
        highlightView(selected2dView);
        dimView(avatarImage);
        this.updateTitleStyle();
        this.updateConfirmButton();
        this.showTip(true);
        layout3d.setVisibility(View.VISIBLE);
        layout2d.setVisibility(View.GONE);
        typeRecycler.setVisibility(View.GONE);
        this.show3dAvatars();
    }

    /**
     * The index stored here becomes the position that saveAvatar sends.
     */
    private void selectAvatar(AvatarInfo.Selectable3DAvatar avatar, int index) {
        avatar.setPosition(index);
        selectedAvatar = avatar;
        this.showAvatarIcon(avatar);
        this.updateConfirmButton();
    }

    /**
     * Hides every 3D panel, including the empty layout and hint, that show3dAvatars may have made
     * visible.
     */
    private void switchTo2d() {
        this.is3dMode = false;
        this.highlightView(avatarImage);
        this.dimView(selected2dView);
        this.updateTitleStyle();
        this.updateConfirmButton();
        this.showTip(false);
        layout2d.setVisibility(View.VISIBLE);
        layout3d.setVisibility(View.GONE);
        avatarRecycler.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        hintText3d.setVisibility(View.GONE);
        this.showAvatarTypes();
    }

    @Override
    public void onUploadResult(String url, boolean isDynamic) {
        if (this.activity != null) {
            this.activity.runOnUiThread(() -> {
                uploadedIcon = url;
                isDynamicIcon = isDynamic;

                if (activity instanceof PBActivity) {
                    ((PBActivity) activity).dismissLoadingBar();
                }

                if (!StringUtils.isEmpty(url)) {
                    avatarImage.setTag(url);
                    confirmButton.setEnabled(true);
                    ImageLoader.displayFromTag(avatarImage);
                } else {
                    ToastUtils.toastRes(activity, R.string.avatar_upload_failed);
                }
            });
        }
    }

    @Override
    public void onError(String url) {
        if (this.activity != null) {
            if (activity instanceof PBActivity) {
                ((PBActivity) activity).dismissLoadingBar();
            }
            this.activity.runOnUiThread(() -> {
                if (StringUtils.isEmpty(url)) {
                    ToastUtils.toast(activity, "保存失败");
                } else {
                    ToastUtils.toast(activity, url);
                }
            });
        }
    }

    @Override
    public void onCancel() {
        if (this.activity != null) {
            this.activity.runOnUiThread(() -> {
                if (this.activity instanceof PBActivity) {
                    ((PBActivity) activity).dismissLoadingBar();
                }
                dialog.dismiss();
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_avatar) {
            if (is3dMode) {
                this.switchTo2d();
                PingbackSender.sendPingbackSimple("click_profile_2d","edit_head2d", "edit_headportrait");
            }
        } else if (id == R.id.image_2d) {
            if (!is3dMode) {
                this.switchTo3d();
            }
        } else if (id == R.id.layout_empty || id == R.id.layout_tip) {
            jumpToMetaverse(true);
        } else if (id == R.id.image_close) {
            dialog.dismiss();
        } else if (id == R.id.button_confirm) {
            saveAvatar();
        }
    }

    /**
     * isCreate picks the creation or dress-up pingback. Both then route with the same JSON
     * request, e.g. biz_id "22" and biz_sub_id "1". A JSON error is only logged, and the dialog is
     * dismissed in every case.
     */
    public void jumpToMetaverse(boolean isCreate) {
        if (isCreate) {
            PingbackSender.sendPingbackSimple("click_profile_creat","edit_creat", "edit_headportrait");
        } else {
            PingbackSender.sendPingbackSimple("click_profile_dressup","edit_dressop", "edit_headportrait");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("biz_id", "22");
            json.put("biz_plugin", "metaverse");
            JSONObject params = new JSONObject();
            params.put("biz_sub_id", "1");
            JsonUtils.safePut(json, "biz_params", params);
            ActivityRouter.getInstance().start(activity, json.toString());
            PassportLog.logInfo("SelectAvatarDialog-->", "jumpTaodou json is " + json.toString());
        } catch (JSONException e) {
            Logger2.logError("SelectAvatarDialog-->", e.getMessage());
        }
        dialog.dismiss();
    }
}
