/*
 * Shows a half-screen dialog that offers two ways to get a new avatar picture, passes the choice
 * to a LitePhotoHelperHolder and moves on once the helper reports success. show and newInstance
 * store the caller's origin code in the arguments. onCreate reads that code into mFrom, and
 * onSaveInstanceState keeps it across recreation. onCreateDialog inflates the layout, builds the
 * helper with this fragment as both the host and the IEditInfoUI callback, and wires the four
 * buttons. Picker results reach the helper through onActivityResult, and back, close and
 * onUploadSuccess all end in jumpToNext, which picks the next page from mFrom.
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

import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.LitePhotoHelperHolder;

public class LitePhotoSelectUI extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LitePhotoSelectUI";

    private ImageView mBackImg;
    private View mContentView;
    private ImageView mCloseImg;
    private TextView mTakePhotoTex;
    private TextView mSelectPhotoTex;
    private TextView mTitleTex;

    /**
     * Origin codes for mFrom. jumpToNext opens the edit-info page for 1000 and the single-avatar
     * page for 1002, and finishes the activity for any other value.
     */
    public static final int FROM_NICKNAME_ICON = 1000;
    public static final int FROM_SINGLE_AVATAR = 1002;
    int mFrom;
    LitePhotoHelperHolder mPhotoHelper;
    /**
     * Key shared by the arguments bundle and the saved-state bundle, so both paths read the same
     * value.
     */
    public static final String FROM = "LitePhotoSelectUI_FROM";


    public static void show(@NonNull FragmentActivity activity, int from) {
        LitePhotoSelectUI photoSelectUI = newInstance(from);
        photoSelectUI.show(activity.getSupportFragmentManager(), TAG);
    }

    public static LitePhotoSelectUI newInstance(int from) {
        Bundle arguments = new Bundle();
        arguments.putInt(FROM, from);
        LitePhotoSelectUI photoSelectUI = new LitePhotoSelectUI();
        photoSelectUI.setArguments(arguments);

        return photoSelectUI;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the origin comes from the arguments, and after recreation the saved
        // value is used. If neither exists, mFrom stays 0 and jumpToNext falls to its default
        // branch, which finishes the activity.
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
        // The helper receives the inflated root view and the saved state, so it is built right
        // after inflation and before any listener that calls it.
        mPhotoHelper = new LitePhotoHelperHolder(mActivity, this, this, mContentView, savedInstanceState);
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mBackImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_back);
        mBackImg.setVisibility(View.VISIBLE);
        mTakePhotoTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_images_left);
        mSelectPhotoTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_images_right);
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        // The title comes from the host activity's intent extra. When that extra is absent or
        // empty, the layout's own title stays.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back passes an empty string and close passes null as the URL. Both return to the
                // page chosen by mFrom without a new picture.
                jumpToNext(mFrom, "");
            }
        });
        mTakePhotoTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option forwards its own view id, and the helper tells the left and right
                // choices apart by that id.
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
        // Every result goes to the helper unchanged. This fragment does not check the request code
        // itself.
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
     * The dialog is dismissed before the next page is shown, so two half-screen pages are never up
     * at once. For example, from 1002 with url "/x.jpg", this dialog closes and the single-avatar
     * page opens with "/x.jpg". An unknown code finishes the activity without dismissing first.
     */
    final void jumpToNext(int from, String url) {
        switch (from) {
            case FROM_NICKNAME_ICON:
                dismiss();
                LiteEditInfoUINew.show(mActivity, url);
                break;
            case FROM_SINGLE_AVATAR:
                dismiss();
                LiteSingeAvatarUI.show(mActivity, url);
                break;
            default:
                finishActivity();
                break;
        }
    }

    /**
     * The text and save-button callbacks of IEditInfoUI do nothing in this dialog.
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
        // The need-icon flag is cleared first, and then the returned icon is handed to the next
        // page.
        PassportSpUtils.setNeedIcon(false);
        jumpToNext(mFrom, icon);
    }
    
}
