/*
 * Gives typed access to the login_form layout under a RelativeLayout root. The views are a list
 * container, a divider, three texts, three EditText inputs, a submit Button and a
 * RoundRelativeLayout. inflate builds the tree and calls bind, which resolves ten ids in a fixed
 * order. It either returns a holder whose fields never change or throws a NullPointerException
 * naming the first missing id. Entered text is read by callers through the public EditText fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.RoundRelativeLayout;

import com.velreren.video.child.R;

public final class LoginFormBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final LinearLayout contentList;

  /**
   * Kept as a plain View, and bind does no cast on it, so any view type under divider_view is
   * accepted.
   */
  public final View dividerView;

  public final FontTextView titleText;

  public final FontTextView subtitleText;

  public final FontTextView hintText;

  public final EditText inputField;

  public final Button submitButton;

  /**
   * Holds the view found under R.id.email_field, and prizeContactPhonenum holds the one under
   * R.id.password_field; callers reach those inputs only by these field names.
   */
  public final EditText prizeContactName;

  public final EditText prizeContactPhonenum;

  /**
   * The view under rounded_container must be a RoundRelativeLayout for the cast in bind to pass.
   */
  public final RoundRelativeLayout roundedContainer;

  private LoginFormBinding(RelativeLayout root, LinearLayout contentList, View dividerView,
      FontTextView titleText, FontTextView subtitleText, FontTextView hintText, EditText inputField,
      Button submitButton, EditText prizeContactName, EditText prizeContactPhonenum,
      RoundRelativeLayout roundedContainer) {
    this.root = root;
    this.contentList = contentList;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.inputField = inputField;
    this.submitButton = submitButton;
    this.prizeContactName = prizeContactName;
    this.prizeContactPhonenum = prizeContactPhonenum;
    this.roundedContainer = roundedContainer;
  }

  /**
   * No parent and no attachment.
   */
  public static LoginFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches with addView only when asked, so bind always gets the form's
   * own root; parent must be non-null if attachToParent is true.
   */
  public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginFormBinding bind(View rootView) {
    // Lookup order decides the reported id: if content_list and divider_view exist but
    // form_title_text does not, the message names R.id.form_title_text.
    int id = R.id.content_list;
    LinearLayout contentList = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (contentList != null) {
      id = R.id.divider_view;
      // Unlike the other lookups, this result is not cast, which matches the View-typed field.
      View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerView != null) {
        id = R.id.form_title_text;
        FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
          id = R.id.form_subtitle_text;
          FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (subtitleText != null) {
            id = R.id.hint_text;
            FontTextView hintText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (hintText != null) {
              id = R.id.input_field;
              EditText inputField = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (inputField != null) {
                id = R.id.submit_button;
                Button submitButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (submitButton != null) {
                  id = R.id.email_field;
                  EditText prizeContactName = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if (prizeContactName != null) {
                    id = R.id.password_field;
                    EditText prizeContactPhonenum = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (prizeContactPhonenum != null) {
                      id = R.id.rounded_container;
                      RoundRelativeLayout roundedContainer = (RoundRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                      if (roundedContainer != null) {
                        // All ten views were found; the root cast here throws ClassCastException
                        // if the form's root is not a RelativeLayout.
                        return new LoginFormBinding((RelativeLayout) rootView, contentList, dividerView, titleText, subtitleText, hintText, inputField, submitButton, prizeContactName, prizeContactPhonenum, roundedContainer);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
