/*
 * Shows the level-complete overlay: a title, an optional subtitle, next and home buttons, and a
 * share panel. It also turns the finished puzzle's screenshot into a shareable image. bind must
 * run first: it stores the game detail, statistics object and screenshot, logs the popup, sets the
 * texts for free or point mode, records the level as finished and shows the overlay. The next
 * button advances to the following game and posts it on the event bus, while home hides the
 * overlay and finishes the host Activity. The share panel callbacks call saveScreenshot, which
 * builds the image through captureShareBitmap and writes a JPEG. The file then goes either to the
 * media scanner or, by path, to ShareHelper.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.player.dialog.LoginChecker;
import app.share2.ShareHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.LimitDialogManager;
import app.util6.ParamBuilder;
import app.util6.PermissionHelper2;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;
import app.util9.ScreenshotUtil;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;
import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.cocos_puzzle.data.GameDataManager;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.globals.AppContext;

import org.teldetix.video.view.PuzzleShareView;
import org.velreren.share.bean.ShareParams;

import logging.Logger2;

public class PuzzleLevelPassedView extends RelativeLayout {

    /**
     * 获得奖励的View
     */
    private Context context;
    /**
     * Set by bind and replaced by the following game on each successful next click;
     * buildPopEventName reads its position.
     */
    private GameDetail gameDetail;
    private BabelStatics babelStatics;
    /**
     * The screenshot passed to bind; while it is null, captureShareBitmap returns null and nothing
     * is saved or shared.
     */
    private Bitmap screenshot;

    PuzzleShareView shareView;
    ShareCommonView shareCommonView;
    FontTextView titleText, subtitleText;
    FontTextView nextButton, homeButton;
    LinearLayout container;

    public PuzzleLevelPassedView(Context context) {
        this(context, null);
    }

    public PuzzleLevelPassedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleLevelPassedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.puzzle_level_passed_view, this, true);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundResource(R.color.full_screen_dialog_bg_color);
        // The overlay starts hidden until bind shows it.
        setVisibility(View.GONE);

        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bind makes shareView visible, so once bound, a background tap dismisses
                        // the overlay only while shareView is hidden.
                        if (shareView.getVisibility() != View.VISIBLE) {
                            setVisibility(View.GONE);
                        }
                    }
                }
        );

        container = rootView.findViewById(R.id.container);

        homeButton = rootView.findViewById(R.id.home_button);
        nextButton = rootView.findViewById(R.id.next_button);

        shareView = rootView.findViewById(R.id.share_view);
        shareCommonView = rootView.findViewById(R.id.share_common_view);

        titleText = rootView.findViewById(R.id.puzzle_level_title);
        subtitleText = rootView.findViewById(R.id.puzzle_level_subtitle);

        // Only the next button is wrapped in ClickThrottle; both buttons go to onButtonClick,
        // which tells them apart by view id.
        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onButtonClick));
        homeButton.setOnClickListener(this::onButtonClick);
    }

    /**
     * 把传入的截图缩放后放进分享视图，再把分享视图截成图片
     */
    private Bitmap captureShareBitmap() {
        if (this.screenshot == null) {
            return null;
        }

        int width = screenshot.getWidth();
        int height = screenshot.getHeight();

        // inner_view's width and height are read after this call, which receives the full screen
        // size.
        ScreenshotUtil.layoutViewSize(shareCommonView, ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());

        float scaleX = 0f, scaleY = 0f;
        try {
            View innerImageView = shareCommonView.findViewById(R.id.inner_view);

            int innerImageWidth = innerImageView.getWidth();
            int innerImageHeight = innerImageView.getHeight();

            // Each axis scales the screenshot to half of inner_view's size relative to the
            // screenshot. Example: an 800×600 inner_view and a 1600×1200 screenshot give 0.25 on
            // both axes, so the bitmap becomes 400×300.
            scaleX = 0.5f * ((float) innerImageWidth) / width;
            scaleY = 0.5f * ((float) innerImageHeight) / height;

        } catch (Exception e) {
            Logger2.error("AlexMoss", "findViewById failed");
        }
        // If the lookup threw or inner_view reported a zero size, a scale stays zero and both axes
        // fall back to 0.5, halving the screenshot.
        if (scaleX == 0 || scaleY == 0) {
            scaleX = scaleY = 0.5f;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);


        // filter set to true smooths the down-scaled pixels.
        Bitmap shareBitmap = Bitmap.createBitmap(screenshot, 0, 0, screenshot.getWidth(), screenshot.getHeight(), matrix, true);

        shareCommonView.setShareContent(
                shareBitmap,
                4,
                ""
        );
        // The result is a capture of shareCommonView showing the scaled screenshot, not the
        // screenshot itself.
        return ScreenshotUtil.captureViewScaled(shareCommonView);
    }

    /**
     * 将图片进行一次截图，然后保存到相册中指定的位置
     *
     * @param saveToPhoto 根据传入值决定是否保存到系统相册目录
     * @return 截图本地路径文件
     */
    private File saveScreenshot(boolean saveToPhoto) {
        // The storage permission is only checked for album saves when the context is an Activity;
        // every other case goes straight to writing.
        if (saveToPhoto && context instanceof Activity) {
            int state = PermissionHelper2.checkPermissionState((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // State 2 requests the permission with request code 1, and state 0 shows the authority
            // dialog. Both return null without saving; any other state continues.
            if (state == 2) {
                PermissionHelper2.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                return null;
            } else if (state == 0) {
                LoginChecker.showAuthorityDialog((Activity) context, getContext().getString(R.string.reward_loggin_toast), babelStatics, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return null;
            }
        }

        Bitmap bitmap = captureShareBitmap();
        if (bitmap == null) {
            return null;
        }

        File fileResult = null;
        FileOutputStream out = null;
        try {
            String saveDirectory = getSaveDirectory(saveToPhoto);
            if (saveDirectory == null) {
                return null;
            }
            // Files are named by the current time in milliseconds with a .jpg suffix.
            String targetPath = saveDirectory + File.separator + System.currentTimeMillis() + ".jpg";
            File fileImage = new File(targetPath);
            fileResult = fileImage;

            out = new FileOutputStream(fileImage);
            // 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // 把位图输出到指定的文件中
            out.flush();
            out.close();
            return fileImage;
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error no path is returned, because the file may be partial or missing.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The captured bitmap is recycled on every exit from the try, including the
            // null-directory return, so it must not be used after this method.
            bitmap.recycle();
        }
    }

    /**
     * The page name uses the one-based position. Position 0 gives "pop_end_1" in free mode and
     * "pop_end_1_use_points" otherwise. It relies on gameDetail having been set by bind.
     */
    private String buildPopEventName() {
        if (LimitDialogManager.INSTANCE.shouldShowGamePuzzleFree()) {
            return "pop_end_" + (1 + gameDetail.getGamePosition());
        }

        return "pop_end_" + (1 + gameDetail.getGamePosition()) + "_use_points";
    }

    private String getSaveDirectory(boolean saveToPhoto) {
        String targetFolderPath = "";
        // Album saves go to the public DCIM directory; share images go to a puzzle folder under
        // the app's external files directory.
        if (saveToPhoto) {
            targetFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        } else {
            File externalDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, and
            // saveScreenshot then saves nothing.
            if (externalDir == null) {
                return null;
            }
            targetFolderPath = externalDir.getAbsolutePath() + "/puzzle/";
        }
        File file = new File(targetFolderPath);
        // Missing folders are created. If creation fails, opening the file throws an IOException
        // and saveScreenshot returns null.
        if (!file.exists()) {
            file.mkdirs();
        }
        return targetFolderPath;
    }

    private SpannableString buildStarText(int starCount) {
        String str = getResources().getString(R.string.puzzle_level_star_wrapper);
        // starCount fills the format placeholder of the template.
        String starText = String.format(str, starCount);
        StringBuilder starIcon = new StringBuilder(starText);

        SpannableString spannableString = new SpannableString(starIcon.toString());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.puzzle_level_star_gray);
        if (drawable != null) {
            // The icon is a square whose side is the share text font dimension, so it matches the
            // text height.
            drawable.setBounds(0, 0,
                    getResources().getDimensionPixelOffset(R.dimen.puzzle_share_top_text_font_size),
                    getResources().getDimensionPixelOffset(R.dimen.puzzle_share_top_text_font_size)
            );
        }

        // The image span covers the two characters at the index where "星星" occurs in the template
        // str.
        spannableString.setSpan(new org.teldetix.video.view.PaddedImageSpan(drawable), str.indexOf("星星"), str.indexOf("星星") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Called at the end of every bind.
     */
    private void setupShareListener() {
        shareView.setListener(
                new PuzzleShareView.ShareListener() {
                    @Override
                    public void onKeepClicked() {
                        // true saves into the public album, which passes through the permission
                        // check.
                        File saved = saveScreenshot(true);
                        if (saved != null) {
                            // 发送广播，通知系统相册有更新
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                            ToastUtils.showShortTextDeprecated(AppContext.getContext(), "已经保存到相册啦");
                            // The save event is only sent when a file was written.
                            PingbackHelper.sendEventWithRandom(
                                    babelStatics
                                            .setRseat("dhw_magic_puzzle_play")
                                            .setPageId(buildPopEventName())
                                            .setBlockId("dhw_magic_puzzle_save")
                            );
                        }
                    }

                    @Override
                    public void onShared(int channel) {
                        // Both share events are sent before saving, so they are logged even when
                        // saving fails and nothing is shared.
                        PingbackComponents.sendClick("dhw_magic_puzzle_play", "dhw_magic_puzzle_share", "dhw_magic_puzzle_share");
                        PingbackHelper.sendEventWithRandom(
                                babelStatics
                                        .setRseat("dhw_magic_puzzle_play")
                                        .setPageId(buildPopEventName())
                                        .setBlockId("dhw_magic_puzzle_share")
                        );
                        // false writes to the app's own folder and skips the permission check.
                        File saved = saveScreenshot(false);
                        if (saved == null) {
                            return;
                        }

                        ShareParams.Builder builder = new ShareParams.Builder();
                        // Channel 1 selects "wechat_pyq" and any other value selects "wechat"; the
                        // image goes as a local absolute path.
                        builder.platfrom(channel == 1 ? "wechat_pyq" : "wechat")
                                .title("童趣乐园")
                                .shareType("image")
                                .imgUrl(saved.getAbsolutePath());

                        ShareHelper.shareWith(context, builder.build());
                    }
                }
        );
    }

    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                // The click is logged before gameDetail is checked.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, buildPopEventName(), "next"));
                if (gameDetail == null) {
                    setVisibility(View.GONE);
                    Logger2.warn("puzzleRewardView", "game can not null");
                    return;
                }

                // After this, the view's own gameDetail points at the following game. On success
                // the overlay stays visible, and the game is posted on the event bus with a fixed
                // limit code.
                gameDetail = GameDataManager.getInstance().getNextGameDetail(gameDetail);
                // With no following game, the overlay is hidden.
                if (gameDetail == null) {
                    setVisibility(View.GONE);
                    Logger2.warn("puzzleRewardView", "game next can not null");
                } else {
                    Logger2.info("puzzleReward", "get next game = " + gameDetail);
                    EventBusUtils.post(new ParamBuilder<GameDetail>().setLimit(4161).setValue(gameDetail));
                }
                break;
            case R.id.home_button:
                // Home logs the click, then hides the overlay.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, buildPopEventName(), "homepage"));
                setVisibility(GONE);

                // 强制返回应用主界面
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Call before any button or share action, since every handler reads the gameDetail and
     * babelStatics set here.
     */
    public void bind(GameDetail gameDetail, BabelStatics babelStatics, Bitmap screenshot) {
        this.gameDetail = gameDetail;
        this.babelStatics = babelStatics;
        // Logged after gameDetail is assigned, because the page name is built from it.
        PingbackHelper.sendBlock(babelStatics, buildPopEventName());
        this.screenshot = screenshot;
        if (LimitDialogManager.INSTANCE.shouldShowGamePuzzleFree()) {
            // INVISIBLE keeps the subtitle's space so the layout does not shift.
            subtitleText.setVisibility(View.INVISIBLE);
            nextButton.setText("下一关");
            Drawable rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.puzzle_next_button_drawable_icon);
            // The first argument places the icon to the left of the label.
            nextButton.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        } else {
            subtitleText.setText(getResources().getString(R.string.puzzle_level_subtitle));
            subtitleText.setVisibility(View.VISIBLE);

            // In point mode the button shows the star text for one star, with the icon drawn as a
            // span instead of a compound drawable.
            nextButton.setText(buildStarText(1));
            nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The title shows the one-based level number.
        titleText.setText(String.format(getResources().getString(R.string.puzzle_complete_level_text), (gameDetail.getGamePosition() + 1)));

        // The level is recorded as finished every time bind runs.
        GameDataManager.getInstance().finishGame(this.gameDetail);

        shareView.setVisibility(View.VISIBLE);
        shareView.setBabelStatics(babelStatics);
        container.setVisibility(VISIBLE);

        // On the last level the next button is hidden.
        if (this.gameDetail != null && this.gameDetail.isLast()) {
            nextButton.setVisibility(GONE);
        }

        setVisibility(VISIBLE);

        // The share listener is attached last, after shareView has been shown.
        setupShareListener();
    }
}
