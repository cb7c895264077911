package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

/**
 * Binding for the comment_input_dialog layout: the input row, the quick-comment strip, the
 * picture preview and the emoji panel with its two lists (an included layout).
 */
public final class CommentInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View picPreviewBackground;

  @NonNull
  public final FrameLayout picPreviewLayout;

  @NonNull
  public final FrescoImageView picPreview;

  @NonNull
  public final View btnEmojiCloseTouch;

  @NonNull
  public final ImageView btnEmojiClose;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView btnEmoji;

  @NonNull
  public final TextView sendBt;

  @NonNull
  public final HorizontalScrollView prepareCommentsScroll;

  @NonNull
  public final LinearLayout prepareCommentsLayout;

  @NonNull
  public final FrameLayout emojiPanel;

  @NonNull
  public final DualListBinding emojiLayout;

  @NonNull
  public final View keyboardSpace;

  private CommentInputBinding(@NonNull LinearLayout rootView, @NonNull View picPreviewBackground,
      @NonNull FrameLayout picPreviewLayout, @NonNull FrescoImageView picPreview,
      @NonNull View btnEmojiCloseTouch, @NonNull ImageView btnEmojiClose,
      @NonNull LinearLayout inputLayout, @NonNull EditText inputEdit, @NonNull ImageView btnEmoji,
      @NonNull TextView sendBt, @NonNull HorizontalScrollView prepareCommentsScroll,
      @NonNull LinearLayout prepareCommentsLayout, @NonNull FrameLayout emojiPanel,
      @NonNull DualListBinding emojiLayout, @NonNull View keyboardSpace) {
    this.rootView = rootView;
    this.contentLayout = rootView;
    this.picPreviewBackground = picPreviewBackground;
    this.picPreviewLayout = picPreviewLayout;
    this.picPreview = picPreview;
    this.btnEmojiCloseTouch = btnEmojiCloseTouch;
    this.btnEmojiClose = btnEmojiClose;
    this.inputLayout = inputLayout;
    this.inputEdit = inputEdit;
    this.btnEmoji = btnEmoji;
    this.sendBt = sendBt;
    this.prepareCommentsScroll = prepareCommentsScroll;
    this.prepareCommentsLayout = prepareCommentsLayout;
    this.emojiPanel = emojiPanel;
    this.emojiLayout = emojiLayout;
    this.keyboardSpace = keyboardSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is the content layout itself; every other view is looked up in turn and the first
   * one missing is reported by its resource name.
   */
  @NonNull
  public static CommentInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pic_preview_background;
      View picPreviewBackground = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewBackground == null) {
        break missingId;
      }

      id = R.id.pic_preview_layout;
      FrameLayout picPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewLayout == null) {
        break missingId;
      }

      id = R.id.pic_preview;
      FrescoImageView picPreview = ViewBindings.findChildViewById(rootView, id);
      if (picPreview == null) {
        break missingId;
      }

      id = R.id.btn_emoji_close_touch;
      View btnEmojiCloseTouch = ViewBindings.findChildViewById(rootView, id);
      if (btnEmojiCloseTouch == null) {
        break missingId;
      }

      id = R.id.btn_emoji_close;
      ImageView btnEmojiClose = ViewBindings.findChildViewById(rootView, id);
      if (btnEmojiClose == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.btn_emoji;
      ImageView btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.send_bt;
      TextView sendBt = ViewBindings.findChildViewById(rootView, id);
      if (sendBt == null) {
        break missingId;
      }

      id = R.id.prepare_comments_scroll;
      HorizontalScrollView prepareCommentsScroll = ViewBindings.findChildViewById(rootView, id);
      if (prepareCommentsScroll == null) {
        break missingId;
      }

      id = R.id.prepare_comments_layout;
      LinearLayout prepareCommentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (prepareCommentsLayout == null) {
        break missingId;
      }

      id = R.id.emoji_panel;
      FrameLayout emojiPanel = ViewBindings.findChildViewById(rootView, id);
      if (emojiPanel == null) {
        break missingId;
      }

      id = R.id.emoji_layout;
      View emojiLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayoutView == null) {
        break missingId;
      }
      DualListBinding emojiLayout = DualListBinding.bind(emojiLayoutView);

      id = R.id.keyboard_space;
      View keyboardSpace = ViewBindings.findChildViewById(rootView, id);
      if (keyboardSpace == null) {
        break missingId;
      }

      return new CommentInputBinding((LinearLayout) rootView, picPreviewBackground,
          picPreviewLayout, picPreview, btnEmojiCloseTouch, btnEmojiClose, inputLayout, inputEdit,
          btnEmoji, sendBt, prepareCommentsScroll, prepareCommentsLayout, emojiPanel, emojiLayout,
          keyboardSpace);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
