/*
 * Shows the same two-option picture dialog as LitePhotoSelectUI, but backed by
 * LiteSelectPhotoHelperHolder and using its own origin codes. The caller's origin goes into the
 * arguments, onCreate reads it into mFrom, and onSaveInstanceState keeps it for recreation.
 * onCreateDialog inflates the layout, builds the helper with this fragment as both the host and
 * the IEditInfoUI callback, and wires back, close and the two options. When the helper reports a
 * picture through onUploadSuccess, jumpToNext sends it to the page that opened this one. Unlike
 * LitePhotoSelectUI, this dialog does not clear the need-icon flag.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelectPhotoHelperHolder;

public class LitePhotoSelectUIWithoutUpload extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LitePhotoSelectUI";

    private ImageView mBackImg;
    private View mContentView;
    private ImageView mCloseImg;
    private TextView mTakePhotoTex;
    private TextView mSelectPhotoTex;
    private TextView mTitleTex;

    /**
     * These origin codes differ from LitePhotoSelectUI's 1000 and 1002. LiteSingeAvatarUI opens
     * this dialog with 102, so its result returns to the single-avatar page.
     */
    public static final int FROM_NICKNAME_ICON = 100;
    public static final int FROM_SINGLE_AVATAR = 102;
    int mFrom;
    LiteSelectPhotoHelperHolder mPhotoHelper;
    public static final String FROM = "LitePhotoSelectUI_FROM";


    public static void show(@NonNull FragmentActivity activity, int from) {
        LitePhotoSelectUIWithoutUpload photoSelectUI = newInstance(from);
        photoSelectUI.show(activity.getSupportFragmentManager(), TAG);
    }

    public static LitePhotoSelectUIWithoutUpload newInstance(int from) {
        Bundle arguments = new Bundle();
        arguments.putInt(FROM, from);
        LitePhotoSelectUIWithoutUpload photoSelectUI = new LitePhotoSelectUIWithoutUpload();
        photoSelectUI.setArguments(arguments);

        return photoSelectUI;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are used only on first creation, and the saved state wins after recreation. If
        // neither exists, mFrom stays 0 and jumpToNext finishes the activity.
        if (null == savedInstanceState) {
            Bundle arguments = getArguments();
            if (null != arguments) {
                mFrom = arguments.getInt(FROM);
            }
        } else {
            mFrom = savedInstanceState.getInt(FROM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FROM, mFrom);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        // The helper needs the inflated view and the saved state, so it is built before any
        // listener that can call it.
        mPhotoHelper = new LiteSelectPhotoHelperHolder(
                mActivity,
                this,
                this,
                mContentView,
                savedInstanceState
        );
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mBackImg =  (ImageView) mContentView.findViewById(R.id.psdk_half_info_back);
        mTakePhotoTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_images_left);
        mSelectPhotoTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_images_right);

        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back sends an empty string and close sends null. Either way the previous page
                // reopens with no picture path.
                jumpToNext(mFrom, "");
            }
        });

        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        // The title is read from the host activity's intent. An empty or missing extra leaves the
        // layout's title unchanged.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }

        mTakePhotoTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option passes its own view id so the helper knows which of the two choices
                // was tapped.
                mPhotoHelper.onClickRadioButton(R.id.psdk_half_info_images_left);
            }
        });
        mSelectPhotoTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhotoHelper.onClickRadioButton(R.id.psdk_half_info_images_right);
            }
        });
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNext(mFrom, null);
            }
        });
        return createDialog(mContentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded unchanged, and the request code is left for the helper to check.
        mPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        jumpToNext(mFrom, null);
    }

    /**
     * Dismisses this dialog before opening the next one. For example, from 102 with path "/x.jpg",
     * the single-avatar page opens and previews "/x.jpg". Any code other than 100 or 102 finishes
     * the activity.
     */
    final void jumpToNext(int from, String uploadIconUrl) {
        switch (from){
            case FROM_NICKNAME_ICON:
                dismiss();
                LiteEditInfoUINew.show(mActivity, uploadIconUrl);
                break;
            case FROM_SINGLE_AVATAR:
                dismiss();
                LiteSingeAvatarUI.show(mActivity, uploadIconUrl);
                break;
            default:
                finishActivity();
                break;
        }
    }

    /**
     * The text and save-button callbacks of IEditInfoUI have no work to do here.
     */
    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void unfreezeSaveButton() {

    }

    @Override
    public void onResultNotOK() {

    }

    @Override
    public void onUploadSuccess(String icon) {
        // The path or URL reported by the helper goes straight to the origin page, which does any
        // upload itself.
        jumpToNext(mFrom, icon);
    }
    
}
