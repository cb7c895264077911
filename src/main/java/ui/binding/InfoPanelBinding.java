/*
 * Binds the info_panel layout, a LinearLayout root holding twelve text views and a nested row
 * layout. inflate creates the root, optionally adds it to a parent and passes it to bind. bind
 * looks up thirteen children in a fixed order and keeps each in a local, building the binding
 * through the private constructor only when every one is found. The first missing view stops the
 * search and is reported by its resource name, so callers get either a fully populated binding or
 * an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView firstText;

  @NonNull
  public final FontTextView secondText;

  @NonNull
  public final FontTextView thirdText;

  @NonNull
  public final FontTextView fourthText;

  @NonNull
  public final FontTextView fifthText;

  @NonNull
  public final FontTextView sixthText;

  @NonNull
  public final FontTextView seventhText;

  @NonNull
  public final FontTextView eighthText;

  @NonNull
  public final FontTextView ninthText;

  /**
   * The one child here that is a layout rather than text; it is looked up between the ninth and
   * tenth texts, matching the constructor's parameter order.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final FontTextView tenthText;

  @NonNull
  public final FontTextView eleventhText;

  @NonNull
  public final FontTextView twelfthText;

  /**
   * Parameter order mirrors the order in which bind finds the views; swapping two FontTextView
   * arguments would still compile but would bind the wrong widgets to the fields.
   */
  private InfoPanelBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView firstText,
      @NonNull FontTextView secondText,
      @NonNull FontTextView thirdText,
      @NonNull FontTextView fourthText,
      @NonNull FontTextView fifthText,
      @NonNull FontTextView sixthText,
      @NonNull FontTextView seventhText,
      @NonNull FontTextView eighthText,
      @NonNull FontTextView ninthText,
      @NonNull LinearLayout row,
      @NonNull FontTextView tenthText,
      @NonNull FontTextView eleventhText,
      @NonNull FontTextView twelfthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.row = row;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null.
    int id;
    // Each step sets id, searches beneath rootView and breaks on null. For example, if
    // info_fourth_text is absent, the first three lookups succeed, id is left at info_fourth_text,
    // and the remaining nine lookups never run.
    missingId: {
      id = R.id.info_first_text;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.info_second_text;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.info_third_text;
      FontTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.info_fourth_text;
      FontTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.info_fifth_text;
      FontTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.info_sixth_text;
      FontTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.info_seventh_text;
      FontTextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.info_eighth_text;
      FontTextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = R.id.info_ninth_text;
      FontTextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = R.id.info_row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.info_tenth_text;
      FontTextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = R.id.info_eleventh_text;
      FontTextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      id = R.id.info_twelfth_text;
      FontTextView twelfthText = ViewBindings.findChildViewById(rootView, id);
      if (twelfthText == null) {
        break missingId;
      }

      // Reaching this line means all thirteen lookups succeeded; the cast further requires the
      // root itself to be a LinearLayout.
      return new InfoPanelBinding((LinearLayout) rootView, firstText, secondText, thirdText, fourthText,
          fifthText, sixthText, seventhText, eighthText, ninthText, row, tenthText, eleventhText,
          twelfthText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached panel; the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to addView below; with attachToParent true the parent must not be
    // null.
    View root = inflater.inflate(R.layout.info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
