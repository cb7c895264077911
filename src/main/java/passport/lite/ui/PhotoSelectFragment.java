/*
 * Offers camera and album buttons for choosing an avatar and then returns to the page that opened
 * it. Taps go to an AvatarUploadPage presenter, which handles permissions and activity results and
 * reports a finished upload through onUploadSuccess. The caller code from is kept in the arguments
 * and the saved state. Leaving by back, close or system back returns the current stored icon, or
 * null when the icon is marked hidden, while a successful upload returns the new result and clears
 * that hidden mark first; handleResult then picks the nickname page, AvatarEditFragment or simply
 * closes.
 */
package passport.lite.ui;

import account.lite.BaseLiteLoginFragment;
import account.profile.edit.AvatarUploadPage;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.passport.editinfo.EditInfoView;
import app.passport2.PassportUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import resource.ids.ResStrings;

public class PhotoSelectFragment extends BaseLiteLoginFragment implements EditInfoView {

    private View contentView;
    private ImageView backIcon;
    private ImageView closeIcon;
    private TextView photoButton;
    private TextView albumButton;
    private AvatarUploadPage presenter;
    private TextView titleView;

    private int from;

    private void initTitleBar() {
        View titleBar = contentView.findViewById(R.id.pageTitle);
        titleBar.setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.liteTitle);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.avatarTitle);
        }
    }



    /**
     * System back takes the same path as the back and close icons, so every way out reports the
     * current icon to the caller.
     */
    @Override
    protected void handleBack() {
        exitPage();
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        initTitleBar();
        // The presenter gets this fragment both as its view callbacks and as its host, plus the
        // saved state so it can restore itself.
        presenter = new AvatarUploadPage(activity, this, this, savedInstanceState);
        ImageView closeIcon = (ImageView) contentView.findViewById(R.id.closeIcon);
        PBUtils.setImageResourceByMode(closeIcon, R.drawable.closeIconDark, R.drawable.closeIconLight);
        this.closeIcon = closeIcon;
        ImageView backIcon = (ImageView) contentView.findViewById(R.id.backIcon);
        backIcon.setVisibility(View.VISIBLE);
        PBUtils.setImageResourceByMode(backIcon, R.drawable.psdk_back_42_icon_dark, R.drawable.psdk_back_42_icon);
        this.backIcon = backIcon;
        photoButton = (TextView) contentView.findViewById(R.id.photoButton);
        albumButton = (TextView) contentView.findViewById(R.id.albumButton);

        // This is the lite title that initTitleBar shows, so a "title" extra sets the visible title.
        // It may be missing from a layout.
        titleView = (TextView) contentView.findViewById(R.id.liteTitle);

        final String title = PBUtils.getStringExtraSafe(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
                PingbackSender.sendPassportEmbedPingback("psprt_icon_back", "psprt_embed_icon_upload");
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button's id tells the presenter whether the camera or the album was
                // chosen.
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
                exitPage();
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
        // Every result is forwarded so the presenter can pick up the camera or album outcome it
        // asked for.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments; if neither holds the key, from is 0 and every exit
        // ends in finishPage.
        if (savedInstanceState == null) {
            Bundle extra = getArguments();
            if (extra != null) {
                from = extra.getInt("LitePhotoSelectUI_FROM");
            }
        } else {
            from = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("LitePhotoSelectUI_FROM", from);
    }

    private void exitPage() {
        // When the icon is marked hidden the caller gets null and AvatarEditFragment shows its
        // default avatar; otherwise it gets PassportUtil.getIcon().
        handleResult(from, PassportPrefs.isIconHidden() ? null : PassportUtil.getIcon());
    }

    /**
     * Here 1000 reopens the nickname page and 1002 reopens AvatarEditFragment through its
     * two-argument show, which always clears the standalone-page flag; any other code only closes
     * this page.
     */
    private void handleResult(int from, final String uploadUrl) {
        switch (from) {
            case 1000:
                LiteEditNickFragment.start(activity, uploadUrl);
                break;
            case 1002:
                AvatarEditFragment.show(activity, uploadUrl);
                break;
            default:
                finishPage();
                break;
        }
    }

    public static PhotoSelectFragment newInstance(int from) {
        Bundle args = new Bundle();
        PhotoSelectFragment fragment = new PhotoSelectFragment();
        args.putInt("LitePhotoSelectUI_FROM", from);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(LiteAccountActivity activity, int from) {
        PhotoSelectFragment fragment = newInstance(from);
        fragment.showInActivity(activity, "LitePhotoSelectUI");
    }

    @Override
    public void onUploadSuccess(final String result) {
        // The hidden mark is cleared before navigating so a later exitPage or AvatarEditFragment
        // sees the icon as visible; the navigation itself is posted to the UI thread.
        PassportPrefs.setIconHidden(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleResult(PhotoSelectFragment.this.from, result);
            }
        });
    }

    @Override
    public void onResultNotOk() {

    }
}
