/*
 * Shows a dialog with the book title and three buttons: share as "circle", share to a friend, and
 * close. The Builder writes the share fields directly into the dialog. share builds ShareParams
 * with a platform string and a URL of linkUrl plus a channel-dependent suffix, and passes them to
 * ShareManager. After share is called, the matching ShareCallback method runs. The result listener
 * is stored on the dialog and cleared on each dismiss.
 */
package com.velreren.video.child.book.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.book.res.BookLayouts;
import com.velreren.video.child.book.res.BookStyles;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.view.FontTextView;
import org.velreren.share.bean.ShareParams;

public class WXShareDialog extends Dialog {
    protected Context context;

    String bookTitle;
    String title;
    String imageUrl;
    String description;
    String linkUrl;

    ShareResultListener resultListener;
    ShareCallback shareCallback;
    String copyLink;
    /**
     * Defaults to an empty string, so with no suffix set the link URL is used unchanged.
     */
    String channelSuffix = "";

    @BindView(R.id.txt_book_share_title)
    FontTextView txtBookShareTitle;

    public interface ShareResultListener {
        void onShareFinished(int shareType);
    }

    public interface ShareCallback {
        void onCircleSelected();

        void onFriendSelected();
    }


    public WXShareDialog(@NonNull Context context, String bookTitle) {
        super(context, BookStyles.share_dialog);
        this.context = context;
        View contentView = View.inflate(context, BookLayouts.wx_share_dialog, null);
        setContentView(contentView);
        // Binding follows setContentView so the title view exists, and showTitle needs that bound
        // field.
        ButterKnife.bind(this, contentView);
        setCanceledOnTouchOutside(true);
        this.bookTitle = bookTitle;
        showTitle();
    }

    private void showTitle() {
        txtBookShareTitle.setText(bookTitle);
    }

    @OnClick({R.id.btn_share_circle, R.id.btn_share_friend, R.id.btn_share_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        // share runs before the callback is notified.
        if (id == R.id.btn_share_circle) {
            share(1);
            if (shareCallback != null) {
                shareCallback.onCircleSelected();
            }
        } else if (id == R.id.btn_share_friend) {
            share(2);
            if (shareCallback != null) {
                shareCallback.onFriendSelected();
            }
        } else if (id == R.id.btn_share_close) {
            dismiss();
        }
    }

    private void share(int type) {
        ShareParams.Builder shareParams = new ShareParams.Builder();
        String wechat = "wechat";
        // For example, channel suffix "_x" gives "_xcircle" for type 1 and "_xfriends" for type 2;
        // an empty suffix adds nothing.
        String suffix = channelSuffix;
        switch (type) {
            case 1:
                // 分享到朋友圈
                if (!StringUtils.isEmpty(channelSuffix)) {
                    suffix += "circle";
                }
                // Only type 1 changes the platform; type 2 keeps "wechat".
                wechat = "wechat_pyq";
                break;
            case 2:
                // 分享给朋友
                if (!StringUtils.isEmpty(channelSuffix)) {
                    suffix += "friends";
                }
                break;
            default:
                break;
        }
        shareParams.platform(wechat)
                .title(title)
                .description(description)
                .copyLink(copyLink)
                .url(linkUrl + suffix)
                .imageUrl(imageUrl)
                .shareResultListener(new ScoreListenerImpl(this, type));
        com.velreren.share.ShareManager.share(context, shareParams.build());
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismiss, so a dialog shown again has no result listener unless it is
        // set again.
        if (resultListener != null) {
            resultListener = null;
        }
    }

    /**
     * The constructor creates the dialog and inflates its views at once; each setter writes a
     * field, and build returns that same instance every time.
     */
    public static class Builder {
        private WXShareDialog dialog;

        public Builder(Context context, String bookTitle) {
            dialog = new WXShareDialog(context, bookTitle);
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setImageUrl(String url) {
            dialog.imageUrl = url;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            dialog.linkUrl = linkUrl;
            return this;
        }

        public Builder setDescription(String desc) {
            dialog.description = desc;
            return this;
        }

        public Builder setShareResultListener(ShareResultListener listener) {
            dialog.resultListener = listener;
            return this;
        }

        public Builder setShareCallback(ShareCallback callback) {
            dialog.shareCallback = callback;
            return this;
        }

        public Builder setCopyLink(String copyUrl) {
            // A copy link that StringUtils reports as empty becomes the literal "copylink".
            if (StringUtils.isEmpty(copyUrl)) {
                dialog.copyLink = "copylink";
            } else {
                dialog.copyLink = copyUrl;
            }
            return this;
        }

        public Builder setChannelSuffix(String channelSuffix) {
            dialog.channelSuffix = channelSuffix;
            return this;
        }

        public WXShareDialog build() {
            return dialog;
        }
    }
}
