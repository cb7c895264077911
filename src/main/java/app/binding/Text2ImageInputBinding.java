package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the text-to-image input page: the text field, the generate button and text, and the
 * back and close buttons. The input container exists only in the phone layout, so it may be null.
 */
public final class Text2ImageInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText inputEdit;

  @Nullable
  public final RelativeLayout inputContainer;

  @NonNull
  public final ImageView topBackButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView generateButton;

  @NonNull
  public final TextView generateText;

  private Text2ImageInputBinding(@NonNull View rootView, @NonNull EditText inputEdit,
      @Nullable RelativeLayout inputContainer, @NonNull ImageView topBackButton,
      @NonNull ImageView backButton, @NonNull ImageView closeButton,
      @NonNull ImageView generateButton, @NonNull TextView generateText) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.inputContainer = inputContainer;
    this.topBackButton = topBackButton;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.generateButton = generateButton;
    this.generateText = generateText;
  }

  @NonNull
  public static Text2ImageInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Text2ImageInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text2image_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The required views are looked up in order; the first one missing aborts binding with its id in
   * the message. The input container is optional.
   */
  @NonNull
  public static Text2ImageInputBinding bind(@NonNull View view) {
    int id = R.id.t2i_input_edit;
    EditText inputEdit = ViewBindings.findChildViewById(view, id);
    if (inputEdit != null) {
      RelativeLayout inputContainer = ViewBindings.findChildViewById(view, R.id.t2i_input_container);
      id = R.id.t2i_top_back_button;
      ImageView topBackButton = ViewBindings.findChildViewById(view, id);
      if (topBackButton != null) {
        id = R.id.t2i_back_button;
        ImageView backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
          id = R.id.t2i_close_button;
          ImageView closeButton = ViewBindings.findChildViewById(view, id);
          if (closeButton != null) {
            id = R.id.t2i_generate_button;
            ImageView generateButton = ViewBindings.findChildViewById(view, id);
            if (generateButton != null) {
              id = R.id.t2i_generate_text;
              TextView generateText = ViewBindings.findChildViewById(view, id);
              if (generateText != null) {
                return new Text2ImageInputBinding(view, inputEdit, inputContainer, topBackButton,
                    backButton, closeButton, generateButton, generateText);
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
