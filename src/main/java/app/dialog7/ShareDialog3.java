/*
 * Presents a share sheet with moments, friends and close buttons and sends the chosen share
 * through ShareHelper. ShareDialogBuilder creates the dialog in its own constructor and its
 * setters write the dialog's fields directly, so build only hands back that same instance. A share
 * click calls shareTo with 1 for moments or 2 for friends, which builds ShareParams from the
 * fields; the result callback reports success to successListener and dismisses. Because dismiss
 * clears successListener, results arriving after the dialog closed notify nobody.
 */
package app.dialog7;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import logging.Logger2;
import com.velreren.video.child.R;
import app.share2.ShareHelper;
import app.ui.ClickThrottle;
import app.util6.ImmersionHelper;
import app.util6.TextHelper;

import com.velreren.video.child.view.FontTextView;

import org.velreren.share.bean.ShareParams;

public class ShareDialog3 extends Dialog {

    protected Context context;

    String shareType;
    String url;
    String description;
    String shareTitle;
    String imageUrl;

    FontTextView titleText;

    /**
     * shareTo may grow this in place, and it is appended to url on every share.
     */
    String suffix = "";
    String contentText;

    ShareSuccessListener successListener;
    ShareActionListener actionListener;

    public interface ShareSuccessListener {
        void onShareSuccess(int shareType);
    }

    public interface ShareActionListener {
        void shareWXHY();
        void sharePYQ();
        void close();
    }

    public static class ShareDialogBuilder {

        private ShareDialog3 dialog;

        public ShareDialogBuilder(Context ctx, String contentText) {

            dialog = new ShareDialog3(ctx, contentText);
        }

        public ShareDialog3 build() {
            return dialog;
        }

        public ShareDialogBuilder setActionListener(ShareActionListener l) {
            dialog.actionListener = l;
            return this;
        }

        public ShareDialogBuilder setSuccessListener(ShareSuccessListener successListener) {
            dialog.successListener = successListener;
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            dialog.description = description;
            return this;
        }

        public ShareDialogBuilder setImageUrl(String imageUrl) {
            // A "file:" prefix is removed by taking what follows it, e.g. "file:/tmp/a.png"
            // becomes "/tmp/a.png"; other values are stored unchanged.
            if(imageUrl.startsWith("file:")) {
                dialog.imageUrl = imageUrl.split("file:")[1];
            } else {
                dialog.imageUrl = imageUrl;
            }
            return this;
        }

        public ShareDialogBuilder setTitle(String title) {
            dialog.shareTitle = title;
            return this;
        }

        public ShareDialogBuilder setShareType(String shareType) {
            // A value that TextHelper.isNullString rejects falls back to "copylink".
            if (TextHelper.isNullString(shareType)) {
                dialog.shareType = "copylink";
            } else {
                dialog.shareType = shareType;
            }
            return this;
        }

        public ShareDialogBuilder setUrl(String url) {
            dialog.url = url;
            return this;
        }

    }

    public ShareDialog3(Context context, String contentText) {
        super(context, R.style.share_dialog_theme);
        this.context = context;
        final View content = View.inflate(context, R.layout.dialog_share3, null);
        setContentView(content);
        bindViews(content);

        setCanceledOnTouchOutside(true);
        this.contentText = contentText;
        setupText();
    }

    private void bindViews(View content) {
        titleText = content.findViewById(R.id.tv_share_title);
        final View wechatBtn = content.findViewById(R.id.btn_share_moments);
        // The two share buttons are wrapped by ClickThrottle; the close button is not.
        wechatBtn.setOnClickListener(ClickThrottle.throttle(this::onButtonClick));
        final View wechatWXHYBtn = content.findViewById(R.id.btn_share_friends);
        wechatWXHYBtn.setOnClickListener(ClickThrottle.throttle(this::onButtonClick));
        // 关闭按钮
        final View closeBtn = content.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(this::onButtonClick);
    }

    private void setupText() {
        titleText.setText(contentText);
    }

    private void shareTo(final int shareType) {
        ShareParams.Builder builder = new ShareParams.Builder();
        String name = "wechat";
        // shareType 1 selects "wechat_pyq"; 2 and any other value keep "wechat".
        if (shareType == 1) {
            name = "wechat_pyq";
            // The target word is only added to a suffix that already holds text, and the result
            // stays in the field, so it carries into the next shareTo call.
            if (!TextHelper.isNullString(suffix)) {
                suffix = suffix + "circle";
            }
        } else if (shareType == 2) {
            if (!TextHelper.isNullString(suffix)) {
                suffix = suffix + "friends";
            }
        }

        // The builder's shareType gets the string set by setShareType, not the int parameter,
        // which only picks the platform and suffix and is passed on to the success listener.
        builder.platfrom(name).title(this.shareTitle).description(description).shareType(this.shareType).url(this.url + suffix)
                .imgUrl(this.imageUrl)
                .shareResultListener(new ShareHelper.ShareResultListener() {
                    @Override
                    public void onCartoonShareResult(String s, String s1) {
                        Logger2.log("share_debug", "s=" + s + " ,s1=" + s1);
                        if ("success".equals(s)) {
                            if (successListener != null) {
                                successListener.onShareSuccess(shareType);
                            }
                        }

                        // The dismiss listener is removed first so any listener set on this dialog
                        // does not run for a dismiss caused by a share result.
                        setOnDismissListener(null);
                        dismiss();
                    }
                });

        ShareParams p = builder.build();
        ShareHelper.shareWith(this.context, p);
    }



    public void onButtonClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_share_moments) {
            // shareTo runs before the action listener, so the share request is already handed to
            // ShareHelper when sharePYQ or shareWXHY is called.
            shareTo(1);
            if (actionListener != null) {
                actionListener.sharePYQ();
            }
        } else if (id == R.id.btn_share_friends) {
            shareTo(2);
            if (actionListener != null) {
                actionListener.shareWXHY();
            }
        } else if (id == R.id.btn_close) {
            dismiss();
            if (actionListener != null) {
                actionListener.close();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(successListener != null) {
            successListener = null;
        }
    }

    @Override
    public void show() {
        // hideStatusBar runs before super.show and the other two ImmersionHelper calls after it,
        // all on the same window; keep that split when changing this method.
        ImmersionHelper.hideStatusBar(getWindow());
        super.show();
        ImmersionHelper.applyImmersive(getWindow());
        ImmersionHelper.showStatusBar(getWindow());
    }
}
