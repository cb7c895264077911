/*
 * Offers camera and album buttons for picking a new avatar and returns the result to whichever
 * page opened it. Button taps go to a PersonalAvatarHelper presenter that handles permissions and
 * activity results and calls onUploadSuccess with the resulting path. The values from and
 * singleAvatarPage come from the arguments or the saved state and are saved again, so navigation
 * still works after the fragment is recreated. Every exit goes through handleResult, which uses
 * from to reopen the nickname page or AvatarEditFragment or just closes the page.
 */
package passport.lite.ui;

import account.lite.BaseLiteLoginFragment;
import account.profile.edit.PersonalAvatarHelper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.passport.editinfo.EditInfoView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import resource.ids.ResStrings;

public class AvatarPhotoSelectFragment extends BaseLiteLoginFragment implements EditInfoView {

    private View contentView;
    private ImageView backIcon;
    private ImageView closeIcon;
    private TextView photoButton;
    private TextView albumButton;
    private PersonalAvatarHelper presenter;
    private TextView titleView;

    private int from;
    private boolean singleAvatarPage;


    private void initTitleBar() {
        View titleBar = contentView.findViewById(R.id.pageTitle);
        titleBar.setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.liteTitle);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.avatarTitle);
        }
    }

    @Override
    protected void handleBack() {
        // System back passes a null path, so the calling page is reopened without a new image.
        handleResult(from, null);
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        initTitleBar();
        // The fragment is passed twice, as the view callbacks and as the host the presenter works
        // through, and savedInstanceState lets the presenter restore its own state.
        presenter = new PersonalAvatarHelper(activity, this, this, savedInstanceState);
        ImageView closeIcon = (ImageView) contentView.findViewById(R.id.closeIcon);
        PBUtils.setImageResourceByMode(closeIcon, R.drawable.closeIconDark, R.drawable.closeIconLight);
        this.closeIcon = closeIcon;
        ImageView backIcon = (ImageView) contentView.findViewById(R.id.backIcon);
        PBUtils.setImageResourceByMode(backIcon, R.drawable.psdk_back_42_icon_dark, R.drawable.psdk_back_42_icon);
        this.backIcon = backIcon;
        photoButton = (TextView) contentView.findViewById(R.id.photoButton);
        albumButton = (TextView) contentView.findViewById(R.id.albumButton);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon passes an empty string; AvatarEditFragment treats empty and null
                // alike and shows the default avatar.
                handleResult(from, "");
                PingbackSender.sendPassportEmbedPingback("psprt_icon_back", "psprt_embed_icon_upload");
            }
        });

        // This is the title view that initTitleBar shows, so text set from the "title" extra is visible.
        titleView = (TextView) contentView.findViewById(R.id.liteTitle);

        final String title = PBUtils.getStringExtraSafe(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and album share this call; the clicked view's id tells the presenter
                // which source to open after permission is granted.
                presenter.handlePermissionRequest(v.getId());
                PingbackSender.sendPassportEmbedPingback("psprt_photo", "psprt_embed_icon_upload");
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handlePermissionRequest(v.getId());
                PingbackSender.sendPassportEmbedPingback("psprt_album", "psprt_embed_icon_upload");
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleResult(from, null);
                PingbackSender.sendPassportEmbedPingback("psprt_close", "psprt_embed_icon_upload");
            }
        });
        PingbackSender.sendActionPingback("psprt_embed_icon_upload");
        return wrapContentView(contentView);
    }

    @Override
    public void refreshSubmitState() {

    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(R.string.loadingText));
    }

    @Override
    public void onErrorMessage(String data) {

    }

    @Override
    public void onTextChanged2(String str) {

    }

    protected View getContentView() {
        return View.inflate(activity, activity.isCenterView() ? R.layout.photoSelectCenterLayout : R.layout.photoSelectLayout, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter after the base class has seen it, so the
        // camera or album result reaches the presenter, which reports success through
        // onUploadSuccess.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred when present; on a fresh start the arguments are used, and a
        // missing key gives from 0, which handleResult sends to finishPage.
        if (savedInstanceState == null) {
            Bundle extra = getArguments();
            if (extra != null) {
                from = extra.getInt("LitePhotoSelectUI_FROM");
                singleAvatarPage = extra.getBoolean("from_single_avatar_show_page");
            }
        } else {
            from = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
            singleAvatarPage = savedInstanceState.getBoolean("from_single_avatar_show_page");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("LitePhotoSelectUI_FROM", from);
        savedInstanceState.putBoolean("from_single_avatar_show_page", singleAvatarPage);
    }

    /**
     * from selects the return target: 100 reopens the nickname page with the path, 102 reopens
     * AvatarEditFragment with the path and the standalone-page flag, any other value just closes
     * this page.
     */
    private void handleResult(int from, final String uploadUrl) {
        switch (from) {
            case 100:
                LiteEditNickFragment.start(activity, uploadUrl);
                break;
            case 102:
                AvatarEditFragment.show(activity, uploadUrl, singleAvatarPage);
                break;
            default:
                finishPage();
                break;
        }
    }

    /**
     * Uses the same keys that onCreate and onSaveInstanceState read and write, so the three must
     * stay in step.
     */
    public static AvatarPhotoSelectFragment newInstance(int from, boolean singleAvatarPage) {
        Bundle args = new Bundle();
        AvatarPhotoSelectFragment fragment = new AvatarPhotoSelectFragment();
        args.putInt("LitePhotoSelectUI_FROM", from);
        args.putBoolean("from_single_avatar_show_page", singleAvatarPage);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(LiteAccountActivity activity, int from, boolean singleAvatarPage) {
        AvatarPhotoSelectFragment fragment = newInstance(from, singleAvatarPage);
        fragment.showInActivity(activity, "LitePhotoSelectUI");
    }

    @Override
    public void onUploadSuccess(final String result) {
        // Navigation is posted to the UI thread so it runs on the main thread whichever thread
        // delivered the result; the field from is read at that moment, not passed in.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleResult(AvatarPhotoSelectFragment.this.from, result);
            }
        });
    }

    @Override
    public void onResultNotOk() {

    }
}
