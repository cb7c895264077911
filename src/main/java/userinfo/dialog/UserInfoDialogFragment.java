/*
 * Shows a full-width consent dialog with a title, subtitle, body and accept and refuse buttons.
 * newInstance packs the model, the statistics page key and the dark flag into the arguments.
 * onCreateView binds the views and then fills them from those arguments. Each button reports a
 * statistics event and passes 1 or 0 with the fragment to the callback, without closing the dialog
 * itself.
 */
package userinfo.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.velreren.financesdk.forpay.compliance.activity.UserInfoDialogActivity;
import com.velreren.financesdk.forpay.compliance.models.UserInfoDialogCommonModel;

import app.ui.ClickThrottle;
import com.velreren.video.child.R;
import finance.pay.ResIdsExtra;
import callback.DialogCallback;
import forpay.ui.CommonUtils;
import stats.report.StatsReporter;

public class UserInfoDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener{
    private TextView titleView;

    private TextView subtitleView;

    private TextView contentView;

    private TextView acceptButton;

    private TextView refuseButton;

    private ConstraintLayout rootLayout;

    /**
     * Set only from the arguments bundle; its fromPage picks the accept button background.
     */
    private UserInfoDialogCommonModel commonModel;

    private String fromPage = "";

    private boolean darkMode;

    private DialogCallback callback;

    /**
     * Page key sent with every StatsReporter call; it is replaced by the arguments value in
     * readArguments.
     */
    private String fPage = "";

    /**
     * Despite the parameter name, this receives the fragment arguments, and it writes into the
     * bound views, so bindViews must run first; a null bundle leaves the layout's texts and styles
     * untouched.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            commonModel = savedInstanceState.getParcelable("userinfo_common_model_key");
            fPage = savedInstanceState.getString("userinfo_fpage_key");
            darkMode = savedInstanceState.getBoolean("userinfo_isdark_key");
            if (commonModel != null) {
                fromPage = commonModel.fromPage;
                // Each known fromPage value gets its own accept background, and anything else,
                // including null, gets the default one.
                if ("ownbrand".equals(fromPage)) {
                    acceptButton.setBackgroundResource(R.drawable.accept_bg_ownbrand);
                } else if ("loan".equals(fromPage)) {
                    acceptButton.setBackgroundResource(R.drawable.accept_bg_loan);
                } else if ("small_changes".equals(fromPage)) {
                    acceptButton.setBackgroundResource(R.drawable.accept_bg_small_changes);
                } else {
                    acceptButton.setBackgroundResource(R.drawable.accept_bg_default);
                }
                titleView.setText(CommonUtils.isEmptyString(commonModel.title) ? "" : commonModel.title);
                subtitleView.setText(CommonUtils.isEmptyString(commonModel.subTile) ? "" : commonModel.subTile);
                contentView.setText(CommonUtils.isEmptyString(commonModel.content) ? "" : commonModel.content);
            }

            // Runs after the fromPage background is set, so dark mode always overrides the accept
            // button with the default background.
            if (darkMode) {
                applyDarkTheme();
            }
        }

    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        contentView = view.findViewById(R.id.tv_content);
        acceptButton = view.findViewById(R.id.btn_accept);
        refuseButton = view.findViewById(R.id.btn_refuse);
        rootLayout = view.findViewById(R.id.root_layout);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps rejected by ClickThrottle.isDoubleClick are dropped before any statistics
                // event or callback.
                if (ClickThrottle.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportStart(fPage, "card_accredit", "accredit");
                if (callback != null) {
                    // 1 means accept; the fragment is handed to the callback, and no dismissal
                    // happens here.
                    callback.onResult(1, UserInfoDialogFragment.this);
                }
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportStart(fPage, "card_accredit", "refuse");
                if (callback != null) {
                    callback.onResult(0, UserInfoDialogFragment.this);
                }
            }
        });
    }

    /**
     * Anchors the dialog to the bottom, stops outside touches from cancelling it and makes the
     * window background transparent with color 0.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().setCanceledOnTouchOutside(false);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Arguments survive re-creation of the fragment by the system, unlike constructor parameters,
     * so all inputs travel in the bundle.
     */
    public static UserInfoDialogFragment newInstance(UserInfoDialogCommonModel model, String fPage, boolean isDark) {
        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("userinfo_common_model_key", model);
        args.putString("userinfo_fpage_key", fPage);
        args.putBoolean("userinfo_isdark_key", isDark);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void applyDarkTheme() {
        rootLayout.setBackgroundResource(R.drawable.dialog_bg_dark);
        refuseButton.setBackgroundResource(R.drawable.refuse_bg_dark);
        acceptButton.setBackgroundResource(R.drawable.accept_bg_default);
        // Text colors are white with reduced alpha: 0xdb (about 86%) for the title and subtitle,
        // 0x75 (about 46%) for the body.
        titleView.setTextColor(Color.parseColor("#dbffffff"));
        subtitleView.setTextColor(Color.parseColor("#dbffffff"));
        contentView.setTextColor(Color.parseColor("#75ffffff"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog receives its content view, so this
        // runs before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
        getDialog().setOnKeyListener(this);
        View view = inflater.inflate(R.layout.user_info_dialog, container, false);
        bindViews(view);
        // The impression event is reported only after fPage has been read from the arguments.
        readArguments(getArguments());
        StatsReporter.reportBasic(fPage, "card_accredit");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Finishes only a hosting UserInfoDialogActivity that is not already finishing, so closing
        // the dialog also closes that activity; other hosts are left alone.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof UserInfoDialogActivity) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back dismisses the dialog here, but this listener is replaced in onViewCreated.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWindow();

        // onViewCreated runs after onCreateView, so this replaces the listener set there: from now
        // on Back is consumed without dismissing, and other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
