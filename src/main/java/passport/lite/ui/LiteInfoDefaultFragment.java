/*
 * A lite page shown when a user leaves profile editing early. It greets the user by username,
 * shows an avatar, and offers leave, close or go back. Leave and close may toast a notice that
 * info is hidden, then finish. Going back opens a nickname editor chosen by the source code the
 * page was opened with.
 */
package passport.lite.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import app.login2.AccountInfoHolder;
import app.util6.ToastUtils;

import account.lite.BaseLiteLoginFragment;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import psdk.view.PDV;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class LiteInfoDefaultFragment extends BaseLiteLoginFragment {
    /**
     * The "KEY_FROM" argument, 0 when missing. Only 201 changes the back target.
     */
    private int fromSource;
    /**
     * The avatar URL handed in by the caller. It is preferred over the account icon and passed on
     * when reopening the edit page.
     */
    private String imageUrl;
    private View contentView;
    private ImageView closeButton;
    private PDV avatarView;
    private TextView titleView;
    private TextView rebackButton;
    private TextView leaveButton;

    private void showNoticeIfNeeded() {
        // The notice only appears inside a login flow, when the info guide is enabled and either
        // the nickname or the icon is still marked hidden. LiteEditNickFragment clears the
        // nickname flag after a successful save.
        if (LoginManager.getInstance().isFromLogin()) {
            boolean nickHidden = PassportPrefs.isNickHidden();
            boolean innnerIconHidden = PassportPrefs.isIconHidden();
            if (AccountInfoHolder.getInstance().isInfoGuideEnabled() && (nickHidden || innnerIconHidden)) {
                ToastUtils.showToast(PassportBridge.getContext(), R.string.info_hidden_notice);
            }
        }
    }

    @Override
    protected void handleBack() {
        showNoticeIfNeeded();
        finishPage();
    }

    public static LiteInfoDefaultFragment newInstance(int from, String imgUrl) {
        LiteInfoDefaultFragment fragment = new LiteInfoDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FROM", from);
        bundle.putString("KEY_IMG_URL", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(LiteAccountActivity activity, int from) {
        // A null URL makes the view fall back to PassportUtil.getIcon().
        showWithUrl(activity, from, null);
    }

    public static void showWithUrl(LiteAccountActivity activity, int from, String imgUrl) {
        newInstance(from, imgUrl).showInActivity(activity, "LiteInfoDefaultUI");
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        this.contentView = getContentView();
        this.closeButton = (ImageView) this.contentView.findViewById(R.id.close_button);
        PBUtils.setImageResourceByMode(this.closeButton, R.drawable.close_icon, R.drawable.close_icon_dark);
        this.avatarView = (PDV) this.contentView.findViewById(R.id.avatar_view);
        this.titleView = (TextView) this.contentView.findViewById(R.id.info_title);
        String nick = PassportUtil.getUsername();
        // The username fills the placeholder in the title string.
        this.titleView.setText(this.activity.getString(R.string.info_default_title, new Object[]{nick}));
        this.leaveButton = (TextView) this.contentView.findViewById(R.id.leave_button);
        this.rebackButton = (TextView) this.contentView.findViewById(R.id.reback_button);
        // Uses the passed URL first, then the account icon. If both are empty, the avatar is left
        // as the layout defines it.
        if (!TextUtils.isEmpty(this.imageUrl)) {
            this.avatarView.setImageURI(Uri.parse(this.imageUrl));
        } else {
            String url = PassportUtil.getIcon();
            if (!TextUtils.isEmpty(url)) {
                this.avatarView.setImageURI(Uri.parse(url));
            }
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiteInfoDefaultFragment.this.showNoticeIfNeeded();
                LiteInfoDefaultFragment.this.finishPage();
                PingbackSender.sendPassportEmbedPingback("psprt_close", "psprt_embed_nkic_close");
            }
        });
        // Leave does the same as close; only the pingback block differs.
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiteInfoDefaultFragment.this.showNoticeIfNeeded();
                LiteInfoDefaultFragment.this.finishPage();
                PingbackSender.sendPassportEmbedPingback("psprt_nkic_leave", "psprt_embed_nkic_close");
            }
        });
        rebackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 201 opens the single-nickname page, and any other source reopens
                // LiteEditNickFragment with this page's image URL. For example, source 200 from
                // LiteEditNickFragment's close leads back to that fragment. This page is not
                // finished here.
                if (LiteInfoDefaultFragment.this.fromSource == 201) {
                    LiteSingleNicknameFragment.show(LiteInfoDefaultFragment.this.activity);
                } else {
                    LiteEditNickFragment.start(LiteInfoDefaultFragment.this.activity, LiteInfoDefaultFragment.this.imageUrl);
                }
                PingbackSender.sendPassportEmbedPingback("psprt_nkic_reback", "psprt_embed_nkic_close");
            }
        });
        // Page-show pingback, sent each time the view is created.
        PingbackSender.sendActionPingback("psprt_embed_nkic_close");

        return wrapContentView(contentView);
    }

    private View getContentView() {
        return View.inflate(this.activity, this.activity.isCenterView() ? R.layout.info_default_center : R.layout.info_default, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on every creation. There is no saved-state path, so the fields always
        // come from the arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fromSource = bundle.getInt("KEY_FROM");
            this.imageUrl = bundle.getString("KEY_IMG_URL");
        }
    }
}
