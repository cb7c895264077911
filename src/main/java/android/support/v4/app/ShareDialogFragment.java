/*
 * Shows a share dialog with two share buttons and an optional cancel button. The layout id and a
 * ShareBean come from the fragment arguments read in onCreate, and onCreateView inflates that
 * layout, falling back to a fixed layout resource. Each share click either goes to an injected
 * ShareBtnClickListener, or sets the bean's channel and passes it to WeixinShareController, then
 * dismisses. The global AppConfig.shareClicked flag is set true on any share click and reset to
 * false on the back key. Pingbacks are sent when the view is built and on each share click.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.listener.ShareBtnClickListener;
import logging.Logger;
import com.velreren.video.child.utils.PingbackSender;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.controllerlayer.WeixinShareController;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Filled from the "shareobj" argument. prepareShare changes its channel, share type and
     * sometimes its title before sharing. When it is null and no listener is set, a share button
     * only dismisses the dialog.
     */
    private ShareBean mShareParams;
    /**
     * Read from the arguments under LAYOUT_NAME. It stays 0 when that argument or the whole bundle
     * is missing, and 0 makes onCreateView use the fallback layout.
     */
    private int layoutId;
    /**
     * When set, this listener takes over both share buttons: the friend button calls
     * onPositiveBtnClick, the other calls onNegativeBtnClicked. The fragment then neither shares
     * nor dismisses itself.
     */
    private ShareBtnClickListener shareBtnClick;
    /**
     * Used both as the argument key for the layout id and as the log tag in onDismiss.
     */
    public static final String LAYOUT_NAME = ShareDialogFragment.class.getSimpleName();

    public void setShareBtnClick(ShareBtnClickListener shareBtnClick) {
        this.shareBtnClick = shareBtnClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            layoutId = args.getInt(LAYOUT_NAME);
            mShareParams = args.getParcelable("shareobj");
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131427774);
        // onViewCreated turns this off again when the layout has a cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves the back key unconsumed, so the dialog still closes as
                // usual after the flag is reset.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    AppConfig.shareClicked = false;
                }
                return false;
            }
        });
        return dialog;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(layoutId == 0) {
            layoutId = 2130968773;
        }
        View root = inflater.inflate(layoutId, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whichever layout is used must contain both share buttons, because these lookups have no
        // null check; only the cancel button is optional.
        view.findViewById(R.id.btn_share_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        View cancelBtn = view.findViewById(R.id.btn_cancel);
        if(cancelBtn != null) {
            // With an explicit cancel button present, the user has to pick an option instead of
            // tapping outside.
            getDialog().setCanceledOnTouchOutside(false);
            cancelBtn.setOnClickListener(this);
        }
        // Runs each time the view is created, so recreating the fragment sends it again.
        PingbackSender.send(21, null, null, "dhw_sharepop", null);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.log(LAYOUT_NAME, " onDismiss(DialogInterface dialog)");
        super.onDismiss(dialog);
    }


    /****
     * show view with fragment manager
     * ****/
    public void show(FragmentManager fragmentManager, String dialogTag)  {
        // mDismissed and mShownByMe are package-private DialogFragment fields, reachable only
        // because this class is declared in android.support.v4.app. The isAdded check keeps a
        // second call from adding the fragment twice.
        if(!isAdded()) {
            mDismissed = false;
            mShownByMe = true;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, dialogTag);
            // Allowing state loss means a call made after the activity saved its state does not
            // throw.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss-tolerant variant, including the ones in
        // onClick.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_wechat_friend:
                if (shareBtnClick != null){
                    shareBtnClick.onPositiveBtnClick();
                }else {
                    prepareShare(1);
                    dismiss();
                }
                // Set on both paths, whether a listener handled the click or prepareShare ran.
                AppConfig.shareClicked = true;
                PingbackSender.send(20, null, null, null, "dhw_sharepop_pyq");
                break;
            case R.id.btn_share_wechat:
                if (shareBtnClick != null){
                    shareBtnClick.onNegativeBtnClicked();
                }else {
                    prepareShare(0);
                    dismiss();
                }
                AppConfig.shareClicked = true;
                PingbackSender.send(20, null, null, null, "dhw_sharepop_wx");
                break;
            case R.id.btn_cancel: // 取消
                // Cancel closes the dialog without changing AppConfig.shareClicked or sending a
                // pingback.
                getDialog().dismiss();
                break;
        }
    }

    /**
     * way becomes the channel type: the friend button passes 1 and the other share button passes
     * 0. A null bean makes this a no-op, apart from building the controller.
     */
    private void prepareShare(int way) {
        WeixinShareController controller = new WeixinShareController(getActivity());
        if(mShareParams != null) {
            mShareParams.setChannelType(way);
            mShareParams.setShareType(1);
            // Only for channel 1 and a bean whose from is "setting": the title is replaced by the
            // friend-specific title. For example, way 0 or any other from keeps the original
            // title.
            if (way == 1 && "setting".equals(mShareParams.getFrom())) {
                mShareParams.setTitle(mShareParams.getWxFriendTitle());
            }
            controller.share((DialogInterface.OnDismissListener) null, mShareParams);
        }
    }

}
