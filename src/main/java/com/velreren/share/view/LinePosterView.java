/*
 * Builds a share poster with a cover image, a blurred copy and tone overlay, wrapped body text, an
 * operation banner, the user's avatar and name, a book title and a QR code. The lps_style
 * attribute (0, 1 or 2) is read before the views are found, because applyStyleLayout and
 * applyPosterClip use it right after inflation to resize, hide and round parts of the layout.
 * Callers then fill the poster through bindImage, setContent, setQrCode, setOperateImage,
 * updateUserInfo and updateBookTitle. Work that needs measured sizes is posted to run after
 * layout. The cover bitmap goes through ShareImageLoader to PosterLoadCallback, which writes this
 * view's package-private fields.
 */
package com.velreren.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.velreren.video.child.utils.StringUtils;

import media.util.BitmapUtils;

import media.util.ColorUtils2;

import app.screen.DensityUtil;

import com.velreren.video.child.R;
import app.share3.ShareBizHelper;
import app.share3.ShareStyleables;

import app.share5.BitmapCallback;
import app.share5.ShareImageLoader;

import app.share7.ShareUtils;

import sharelog.ShareLogger;

import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.QyContext;

/**
 * 分享海报视图
 */
public class LinePosterView extends LinearLayout {
    private Context context;
    private View posterContainer;
    /**
     * Layout variant from lps_style: 0 keeps the XML sizes, 1 applies the larger dp set, and 2
     * applies the compact set that also caps the body text at two lines.
     */
    int style = 0;

    /**
     * root, posterImage, blurImage, toneOverlay and style are package-private so
     * PosterLoadCallback can update them.
     */
    View root;
    QiyiDraweeView posterImage;
    ImageView blurImage;
    View toneOverlay;
    private TextView contentText;
    private ImageView operateImage;
    private View userInfoView;
    private View bottomSpacer;
    private ImageView userAvatar;
    private ImageView userBadge;
    private TextView userName;
    private TextView subNameText;
    private TextView bookNameText;
    private View divider;
    private View bottomBar;
    private ImageView qrImage;
    private ImageView brandIcon;
    private ImageView decorImage;

    /**
     * Used only to measure body text lines at the TextView's current text size.
     */
    private Paint textPaint;

    /**
     * Target screen top for the blur image in adjustPosition: 40dp plus the status bar height when
     * hosted by an Activity, otherwise a flat 64dp.
     */
    private int getHeaderOffset() {
        if (context instanceof Activity) {
            return DensityUtil.dpToPx(context, 40) + DensityUtil.getStatusBarHeight((Activity) context);
        } else {
            return DensityUtil.dpToPx(context, 64);
        }
    }

    /**
     * Falls back to a fixed display name when ShareBizHelper returns an empty one.
     */
    public static String getUserName() {
        String userName = ShareBizHelper.getUserName2();
        if (StringUtils.isEmpty(userName)) {
            userName = "星河用户";
        }
        return userName;
    }

    public LinePosterView(Context context) {
        this(context, null);
    }

    public LinePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LinePosterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // readAttributes must come first, because initViews applies the style-dependent layout and
        // clip, which read style.
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Stores the context used by later dp conversions, then inflates the poster into this view and
     * caches every child view before the style is applied.
     */
    private void initViews(Context context) {
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.line_poster_view, this);
        posterContainer = findViewById(R.id.poster_container);
        posterImage = root.findViewById(R.id.poster_image);
        blurImage = root.findViewById(R.id.blur_image);
        toneOverlay = root.findViewById(R.id.tone_overlay);
        contentText = root.findViewById(R.id.content_text);
        operateImage = root.findViewById(R.id.operate_image);

        userInfoView = root.findViewById(R.id.user_info_layout);
        userAvatar = root.findViewById(R.id.user_avatar);
        userBadge = root.findViewById(R.id.user_badge);
        userName = root.findViewById(R.id.user_name);
        subNameText = root.findViewById(R.id.sub_name_text);
        bookNameText = root.findViewById(R.id.book_name_text);
        divider = root.findViewById(R.id.divider);
        qrImage = root.findViewById(R.id.qr_image);
        brandIcon = root.findViewById(R.id.brand_icon);
        decorImage = root.findViewById(R.id.decor_image);
        bottomSpacer = root.findViewById(R.id.bottom_spacer);
        bottomBar = root.findViewById(R.id.bottom_bar);

        applyStyleLayout();

        applyPosterClip();

        textPaint = new Paint();
    }

    /**
     * A missing lps_style attribute leaves style at 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ShareStyleables.LinePosterView);
        style = typedArray.getInt(ShareStyleables.LinePosterView_lps_style, 0);
        typedArray.recycle();
    }

    /**
     * Only styles 1 and 2 change anything. All sizes are dp converted through DensityUtil, and
     * setMargins also takes dp, so a negative bottom margin such as the decor image's makes it
     * overlap what lies below.
     */
    private void applyStyleLayout() {
        if (style == 1) {
            brandIcon.getLayoutParams().width = DensityUtil.dpToPx(context, 21.333334F);
            brandIcon.getLayoutParams().height = DensityUtil.dpToPx(context, 21.333334F);
            setMargins(brandIcon, 30, 30, 0, 0);

            View titleContainer = findViewById(R.id.title_container);
            setMargins(titleContainer, 53, 30, 16, 0);

            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 15.333333F));
            contentText.setMinHeight(DensityUtil.dpToPx(context, 138));

            operateImage.getLayoutParams().height = DensityUtil.dpToPx(context, 61.333332F);
            setMargins(operateImage, 0, 30, 0, 0);

            setMargins(decorImage, 16, 0, 16, -30);

            bottomSpacer.getLayoutParams().height = DensityUtil.dpToPx(context, 72);
            setMargins(bottomSpacer, 13, 16, 12, 0);

            setMargins(userInfoView, 0, 0, 0, 5);
            userInfoView.setPadding(DensityUtil.dpToPx(context, 2.6666667F), DensityUtil.dpToPx(context, 2.6666667F), DensityUtil.dpToPx(context, 10.666667F), DensityUtil.dpToPx(context, 2.6666667F));
            userAvatar.getLayoutParams().width = DensityUtil.dpToPx(context, 20);
            userAvatar.getLayoutParams().height = DensityUtil.dpToPx(context, 20);
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 12.666667F));

            subNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 12.666667F));
            userBadge.getLayoutParams().width = DensityUtil.dpToPx(context, 16);
            userBadge.getLayoutParams().height = DensityUtil.dpToPx(context, 16);

            bookNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 15.333333F));

            divider.getLayoutParams().width = DensityUtil.dpToPx(context, 50.666668F);

            qrImage.getLayoutParams().width = DensityUtil.dpToPx(context, 42.666668F);
            qrImage.getLayoutParams().height = DensityUtil.dpToPx(context, 42.666668F);

            bottomBar.getLayoutParams().height = DensityUtil.dpToPx(context, 8);
            bottomBar.getLayoutParams().width = DensityUtil.dpToPx(context, 50.666668F);
            setMargins(bottomBar, 0, 5, 0, 0);
        } else if (style == 2) {
            bottomSpacer.getLayoutParams().height = 0;
            View userNameLine = findViewById(R.id.user_name_line);
            userNameLine.setVisibility(GONE);
            divider.setVisibility(GONE);

            brandIcon.getLayoutParams().width = DensityUtil.dpToPx(context, 12);
            brandIcon.getLayoutParams().height = DensityUtil.dpToPx(context, 12);
            setMargins(brandIcon, 16, 8, 0, 0);

            View titleContainer = findViewById(R.id.title_container);
            setMargins(titleContainer, 28, 8, 8, 0);

            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 8));
            contentText.getLayoutParams().height = DensityUtil.dpToPx(context, 60);
            contentText.setMinLines(1);
            contentText.setLineSpacing(0, 1.5f);

            setMargins(decorImage, 8, 0, 8, -8);
        }
    }

    /**
     * Style 1 keeps square corners. Style 2 clips the poster container to a 6dp rounded rectangle
     * and every other style to 8dp. The outline is read from the view's current size, so it
     * follows later size changes.
     */
    private void applyPosterClip() {
        if (style != 1) {
            final float radius = DensityUtil.dpToPx(context, (style == 2) ? 6 : 8);
            posterContainer.setClipToOutline(true);
            posterContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
    }

    /**
     * Needs a measured TextView width and non-null content, which is why setContent may defer the
     * call. Each input line that is wider than the text view and contains punctuation is rewrapped
     * at punctuation marks; other lines are left for the TextView to wrap. The lines are then
     * joined again with single line breaks.
     */
    private void setContentText(String content) {
        int contentWidth = contentText.getWidth();
        String[] lines = content.split("\n");
        textPaint.setTextSize(contentText.getTextSize());
        StringBuilder stringBuilder = new StringBuilder();
        boolean hasAppendBreak = false;
        for (String line : lines) {
            if (hasAppendBreak) {
                stringBuilder.append("\n");
            }
            if (textPaint.measureText(line) > contentWidth && needsWrap(line)) {
                line = wrapText(textPaint, contentWidth, line);
                stringBuilder.append(line);
            } else {
                stringBuilder.append(line);
            }
            hasAppendBreak = true;
        }
        // Style 2 keeps the first two lines and replaces the rest with "......". Three lines "a",
        // "b", "c" become "a\nb\n......", while two lines stay as they are, with no trailing
        // break.
        if (style == 2) {
            String[] lines2 = stringBuilder.toString().split("\n");
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < lines2.length; i++) {
                if (i == 2) {
                    sb2.append("......");
                    break;
                } else {
                    sb2.append(lines2[i]);
                    if (i == lines2.length - 1) {
                        continue;
                    }
                    sb2.append("\n");
                }
            }
            contentText.setText(sb2);
        } else {
            contentText.setText(stringBuilder.toString());
        }
    }

    /**
     * True when the line holds any ASCII punctuation or one of the listed full-width marks, the
     * same set that wrapText breaks on.
     */
    public boolean needsWrap(String line) {
        Pattern PUNCTUATION_PATTERN = Pattern.compile(".*[\\p{Punct}“”‘’。，、！？；：].*");
        return PUNCTUATION_PATTERN.matcher(line).matches();
    }

    /**
     * Breaks only just after punctuation. At each punctuation mark, the text since the last break
     * is measured. If it is wider than maxWidth and an earlier mark exists after the last break, a
     * line break is inserted after that earlier mark. A run without punctuation is never split, so
     * a line can still exceed maxWidth.
     */
    public String wrapText(Paint paint, int maxWidth, String text) {
        StringBuilder result = new StringBuilder();
        StringBuilder temp = new StringBuilder(text);
        int startIndex = 0;
        int markIndex = 0;

        for (int i = 0; i < temp.length(); i++) {
            char currentChar = temp.charAt(i);
            result.append(currentChar);

            if (String.valueOf(currentChar).matches("[\\p{Punct}“”‘’。，、！？；：]")) {
                String substring = result.substring(startIndex);
                // Trace with "ab,cd,": the first comma fits, so markIndex becomes 3. If "ab,cd,"
                // is too wide, a break goes in at 3, giving "ab,\ncd,", and measuring restarts at
                // index 4.
                if (paint.measureText(substring) > maxWidth && markIndex > startIndex) {
                    result.insert(markIndex, "\n");
                    startIndex = markIndex + 1;
                }
                // Taken after any insertion, so it points just past the current mark in the grown
                // buffer.
                markIndex = result.length();
            }
        }

        return result.toString();
    }

    /**
     * Margins are given in dp. The cast needs the parent to supply MarginLayoutParams, otherwise
     * it throws ClassCastException.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dpToPx(context, left);
        layoutParams.topMargin = DensityUtil.dpToPx(context, top);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, right);
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * For style 2, the URL is shown directly and the sizes are set after layout. For every style,
     * the bitmap is also loaded and handed to PosterLoadCallback, which sets the cover, blur and
     * tone.
     */
    public void bindImage(ShareModuleData.LineImage lineImage) {
        String url = lineImage.getUrl();
        String tone = lineImage.getTone();
        if (style == 2) {
            // Runs after layout so the width is known; a zero width skips resizing. With a
            // 320px-wide image, the image becomes 180px high, the poster 426px, and the body text
            // gets 426px minus 180px minus 28dp.
            posterImage.post(() -> {
                if (posterImage.getWidth() > 0) {
                    ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
                    int height = 9 * posterImage.getWidth() / 16;
                    layoutParams.height = height;
                    posterImage.setLayoutParams(layoutParams);

                    int posterHeight = 4 * posterImage.getWidth() / 3;
                    ViewGroup.LayoutParams layoutParams1 = contentText.getLayoutParams();
                    layoutParams1.height = posterHeight - height - DensityUtil.dpToPx(context, 28);
                    ViewGroup.LayoutParams layoutParams2 = posterContainer.getLayoutParams();
                    layoutParams2.height = posterHeight;
                    posterContainer.setLayoutParams(layoutParams2);
                }
            });
            posterImage.setImageURI(url);

            // 设置透明度为85%（D9是HEX的透明度值）
            String colorString = ShareUtils.replaceColorPrefix(tone, "#D9");
            // An unparsable tone falls back to the given default colour.
            int toneColor = ColorUtils2.parseColorOrDefault(colorString, 0xCC5C5F66);
            toneOverlay.setBackgroundColor(toneColor);
        }

        // The load is queued through ShareBizHelper.postTask with the application context rather
        // than this view's context.
        ShareBizHelper.postTask(() -> {
            ShareImageLoader.loadBitmap(QyContext.getAppContext(), url, new PosterLoadCallback(this, tone, url));
        });
    }

    /**
     * The argument is a base64 image string, not a link; it is decoded and shown directly.
     */
    public void setQrCode(String url) {
        Bitmap bitmap = ShareUtils.decodeBase64Bitmap(url);
        qrImage.setImageBitmap(bitmap);
    }

    /**
     * Hidden for line posters and when the user is not logged in. Otherwise the avatar is loaded
     * and cropped to a circle, and the VIP badge is shown through a tag-based image load when a
     * value exists. The name comes from getUserName with its default. A failed avatar load leaves
     * the avatar unchanged.
     */
    public void updateUserInfo(boolean isLine) {
        boolean isLogin = ShareBizHelper.getPassportApi().isLogin();
        if (isLine || !isLogin) {
            userInfoView.setVisibility(GONE);
        } else {
            userInfoView.setVisibility(VISIBLE);
            String userHeadUrl = ShareBizHelper.getUserIcon2();
            if (!StringUtils.isEmpty(userHeadUrl)) {
                ShareImageLoader.loadBitmap(QyContext.getAppContext(), userHeadUrl, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        Bitmap circleBitmap = BitmapUtils.toCircle(bitmap);
                        userAvatar.setImageBitmap(circleBitmap);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }

            String vipIconUrl = ShareBizHelper.getVipDesc();
            if (!ShareUtils.isEmptyString(vipIconUrl)) {
                userBadge.setVisibility(VISIBLE);
                userBadge.setTag(vipIconUrl);
                ImageLoader.displayFromTag(userBadge);
            } else {
                userBadge.setVisibility(GONE);
            }

            userName.setText(getUserName());
        }
    }

    /**
     * Undoes the shift applied by adjustPosition.
     */
    public void resetTranslation() {
        posterContainer.setTranslationY(0);
    }

    /**
     * Uses the same isLine and login check as updateUserInfo. Line posters and logged-out users
     * get a two-line recommendation title. Logged-in users get a one-line title in book-name
     * brackets, and the user block is shown.
     */
    public void updateBookTitle(String bookName, boolean isLine) {
        boolean isLogin = ShareBizHelper.getPassportApi().isLogin();
        if (isLine || !isLogin) {
            bookNameText.setMaxLines(2);
            bookNameText.setText("为你推荐《" + bookName + "》");
        } else {
            userInfoView.setVisibility(VISIBLE);
            bookNameText.setMaxLines(1);
            bookNameText.setText("《" + bookName + "》");
        }
    }

    /**
     * Formatting needs the measured width of the text view, so before layout the work is posted
     * until the view has been laid out.
     */
    public void setContent(String content) {
        if (contentText.getWidth() > 0) {
            setContentText(content);
        } else {
            contentText.post(() -> {
                setContentText(content);
            });
        }
    }

    /**
     * After layout, shifts the poster container vertically so the blur image's top lands at
     * getHeaderOffset() on screen. The shift is added to the current translation, so a top at
     * 500px with an offset of 150px moves the container up by 350px, and a repeat call then moves
     * it by 0.
     */
    public void adjustPosition() {
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                blurImage.getLocationOnScreen(location);

                int imageTop = location[1];
                int diff = imageTop - getHeaderOffset();
                float originTranslateY = posterContainer.getTranslationY();
                float translateY = originTranslateY - diff;
                posterContainer.setTranslationY(translateY);
            }
        });
    }

    /**
     * Style 2 has no operation banner. An empty URL hides it; otherwise the bitmap is loaded and
     * the view is widened to keep the bitmap's aspect ratio at the view's current height. For
     * example, a 600x300 bitmap at 92px high gives a width of 184px. Failures are only logged.
     */
    public void setOperateImage(String url) {
        if (style == 2) {
            return;
        }
        if (ShareUtils.isEmptyString(url)) {
            operateImage.setVisibility(GONE);
        } else {
            operateImage.setVisibility(VISIBLE);
            ShareImageLoader.loadBitmap(context, url, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (w > 0 && h > 0) {
                        operateImage.getLayoutParams().width = operateImage.getHeight() * w / h;
                    }
                    operateImage.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(String msg) {
                    ShareLogger.logError("LinePosterView", "setOperateImg onFailed url " + url + " msg " + msg);
                }
            });
        }
    }

}
