/*
 * Shows a dialog with a share card holding the current child's nickname, a schedule's study text,
 * up to three class names and today's month and day, and turns that card into an image to save or
 * share. The constructor binds the views, sets up the window, makes the share view's labels white
 * and registers the save/share callback. showSchedule fills the card; both callback paths then
 * snapshot it through createShareImage. The two paths differ only in the file name, where the
 * image is stored and what happens after.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackParams;
import com.velreren.video.child.share.ShareLauncher;
import com.velreren.video.child.utils.StringFormatUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.Calendar;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.BaseDialog;
import org.teldetix.video.data.ScheduleData;
import org.teldetix.video.utils.ShareImageUtils;
import org.teldetix.video.view.PuzzleShareView;
import org.velreren.share.bean.ShareParams;

public class SchedulesShareDialog extends BaseDialog {

    @BindView(R.id.puzzle_share)
    PuzzleShareView puzzleShare;
    @BindView(R.id.rl_share_content)
    RelativeLayout rl_share_content;
    @BindView(R.id.tv_name)
    FontTextView tv_name;
    @BindView(R.id.tv_month)
    FontTextView tv_month;
    @BindView(R.id.tv_day)
    FontTextView tv_day;
    @BindView(R.id.tv_content)
    FontTextView tv_content;
    @BindViews({R.id.tv_class1, R.id.tv_class2, R.id.tv_class3})
    List<FontTextView> tv_classes;

    public SchedulesShareDialog(Context context) {
        super(context, R.style.playerDialogBaseStyle);
        setCanceledOnTouchOutside(true);
        View rootView = View.inflate(context, R.layout.schedules_share_layout, null);
        setContentView(rootView);
        // Fills the annotated fields from rootView, so every field access below must come after
        // this call.
        ButterKnife.bind(this, rootView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        window.setAttributes(lp);
        // Without child data, tv_name keeps whatever text the layout gives it.
        UsercontrolDataNew.ChildData childData = UserManager.getInstance().getChildData();
        if(childData != null) {
            tv_name.setText(childData.nickname + ":");
        }
        // The three labels inside puzzleShare are looked up by id and each is set to white.
        FontTextView txt_share_friends = puzzleShare.findViewById(R.id.txt_share_friends);
        txt_share_friends.setTextColor(rootView.getResources().getColor(R.color.white));
        FontTextView txt_share_wechat = puzzleShare.findViewById(R.id.txt_share_wechat);
        txt_share_wechat.setTextColor(rootView.getResources().getColor(R.color.white));
        FontTextView txt_save_sdcard = puzzleShare.findViewById(R.id.txt_save_sdcard);
        txt_save_sdcard.setTextColor(rootView.getResources().getColor(R.color.white));
        puzzleShare.setOrientation(LinearLayout.HORIZONTAL);
        initShareCallback();
    }

    public void showSchedule(ScheduleData data,String rseat) {
        // The rseat value and the current page are attached to the share view as BabelStatics.
        puzzleShare.setBabelStatics(new BabelStatics().setRseat(rseat).setPage(PingbackParams.getCurrentPage()));
        tv_content.setText(StringFormatUtils.getString(R.string.study_content,data.getPrimaryText(),data.getSecondaryText()));
        // Only as many slots as both lists allow are filled: with 2 names slots 0–1 get text and
        // slot 2 is hidden, and with 5 names only the first 3 appear.
        int len = Math.min(data.getClassNames().size(),tv_classes.size());
        for(int i = 0; i < len; i++){
            tv_classes.get(i).setText(data.getClassNames().get(i));
        }

        // Hide the class slots that have no entry
        for(int i = len; i < tv_classes.size(); i++){
            tv_classes.get(i).setVisibility(View.GONE);
        }

        // The date shown is the date when this method is called, not a date taken from data.
        // Calendar.MONTH counts from zero, so March gives 2 and is shown as "3".
        Calendar calendar = Calendar.getInstance();
        tv_month.setText(String.valueOf(calendar.get(Calendar.MONTH)+1));
        tv_day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }


    /**
     * Save writes to the album and shows a toast only when a path comes back. Share writes to the
     * cache and returns silently if no image was made.
     */
    private void initShareCallback() {
        puzzleShare.setShareCallback(new PuzzleShareView.ShareCallback(){

            @Override
            public void onSave() {
                String savePath = createShareImage(true);
                if (!StringUtils.isEmpty(savePath)) {
                    ToastUtils.showToast(AppContext.getContext(), "已经保存到相册啦");
                }
            }

            @Override
            public void onShare(int type) {
                String imgPath = createShareImage(false);
                if (StringUtils.isEmpty(imgPath)) {
                    return;
                }
                ShareParams.Builder builder = new ShareParams.Builder();
                // A type of 1 picks "wechat_pyq"; any other value picks "wechat".
                builder.platfrom(type == 1?"wechat_pyq":"wechat");
                builder.title("快乐动画屋");
                builder.shareType("image");
                builder.imgUrl(imgPath);

                ShareLauncher.share(context, builder.build());
            }

        });
    }

    /**
     * Renders the share content into an image file and returns its path, or an empty string on failure.
     */
    public String createShareImage(boolean needSave) {
        // A save gives a unique name such as "schedules_<millis>", so each save keeps a new file.
        // A share always uses "schedules_study_pic", so each share reuses one cache name.
        String filename = "schedules";
        if (needSave) {
            filename += "_" + System.currentTimeMillis();
        } else {
            filename += "_study_pic";
        }
        // The snapshot is whatever rl_share_content shows now, so showSchedule should run first. A
        // null bitmap ends with "".
        Bitmap bitmap = ShareImageUtils.viewToBitmap(rl_share_content);
        if (bitmap == null) {
            return "";
        }
        boolean result = ShareImageUtils.saveBitmap(context, bitmap, filename, needSave);
        if (result) {
            // The path is built from the same filename, using the album helper or the cache helper
            // to match the location saveBitmap wrote to.
            return needSave ? ShareImageUtils.getAlbumImagePath(context, filename) : ShareImageUtils.getCacheImagePath(context, filename);
        }
        return "";
    }


    @Override
    @OnClick(R.id.iv_close)
    public void onClick(View v) {
        // Only iv_close is handled, and it dismisses the dialog; other ids do nothing.
        if(v.getId() == R.id.iv_close){
            this.dismiss();
        }
    }
}
