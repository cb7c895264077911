/*
 * Binds a ConstraintLayout-rooted call status layout: two barriers, a guideline and a group from
 * ConstraintLayout, a nested content layout, the call status widget, two image views, two plain
 * divider views and two text views. bind checks twelve children in a fixed order, each only after
 * the previous one was found, and stops at the first null by throwing with that child's resource
 * name. The inflate overloads build the tree without attaching it, optionally add it to the
 * parent, and then delegate to bind, so inflated and existing views pass the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.widget.CallStatusViewNPhone;
import com.velreren.video.child.view.FontTextView;

public final class CallStatusBinding2
  implements ViewBinding
{
  @NonNull
  public final Barrier bottomBarrier;
  @NonNull
  public final CallStatusViewNPhone callStatusView;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final View firstDivider;
  @NonNull
  public final Group groupView;
  @NonNull
  public final Guideline guideline;
  @NonNull
  public final FontTextView nameText;
  /**
   * Private and exposed only through getRoot, which returns the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout root;
  @NonNull
  public final View secondDivider;
  @NonNull
  public final FrescoImageView leftImage;
  @NonNull
  public final FrescoImageView rightImage;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final Barrier topBarrier;
  
  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field of a
   * finished binding is null.
   */
  private CallStatusBinding2(@NonNull ConstraintLayout root, @NonNull Barrier topBarrier, @NonNull Barrier bottomBarrier, @NonNull ConstraintLayout contentLayout, @NonNull CallStatusViewNPhone callStatusView, @NonNull Group groupView, @NonNull Guideline guideline, @NonNull FrescoImageView leftImage, @NonNull FrescoImageView rightImage, @NonNull View firstDivider, @NonNull View secondDivider, @NonNull FontTextView nameText, @NonNull TextView statusText)
  {
    this.root = root;
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.contentLayout = contentLayout;
    this.callStatusView = callStatusView;
    this.groupView = groupView;
    this.guideline = guideline;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.nameText = nameText;
    this.statusText = statusText;
  }
  
  @NonNull
  public static CallStatusBinding2 bind(@NonNull View view)
  {
    // i is updated before each lookup so that, on failure, the final throw reports the ID that was
    // just tried rather than the first one.
    int i = 2131362303;
    Barrier topBarrier = (Barrier)ViewBindings.findChildViewById(view, 2131362303);
    if (topBarrier != null)
    {
      i = 2131362307;
      Barrier bottomBarrier = (Barrier)ViewBindings.findChildViewById(view, 2131362307);
      if (bottomBarrier != null)
      {
        i = 2131362892;
        ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, 2131362892);
        if (contentLayout != null)
        {
          i = 2131362893;
          CallStatusViewNPhone callStatusView = (CallStatusViewNPhone)ViewBindings.findChildViewById(view, 2131362893);
          if (callStatusView != null)
          {
            i = 2131363667;
            Group groupView = (Group)ViewBindings.findChildViewById(view, 2131363667);
            if (groupView != null)
            {
              i = 2131364062;
              Guideline guideline = (Guideline)ViewBindings.findChildViewById(view, 2131364062);
              if (guideline != null)
              {
                i = 2131364334;
                FrescoImageView leftImage = (FrescoImageView)ViewBindings.findChildViewById(view, 2131364334);
                if (leftImage != null)
                {
                  i = 2131364435;
                  FrescoImageView rightImage = (FrescoImageView)ViewBindings.findChildViewById(view, 2131364435);
                  if (rightImage != null)
                  {
                    i = 2131368550;
                    // The two divider lookups are not cast, so a view of any type with these IDs
                    // is accepted.
                    View firstDivider = ViewBindings.findChildViewById(view, 2131368550);
                    if (firstDivider != null)
                    {
                      i = 2131368551;
                      View secondDivider = ViewBindings.findChildViewById(view, 2131368551);
                      if (secondDivider != null)
                      {
                        i = 2131369145;
                        FontTextView nameText = (FontTextView)ViewBindings.findChildViewById(view, 2131369145);
                        if (nameText != null)
                        {
                          i = 2131369525;
                          TextView statusText = (TextView)ViewBindings.findChildViewById(view, 2131369525);
                          if (statusText != null) {
                            // The root is cast only here, so bind on a view that is not a
                            // ConstraintLayout passes all twelve lookups and then fails with
                            // ClassCastException.
                            return new CallStatusBinding2((ConstraintLayout)view, topBarrier, bottomBarrier, contentLayout, callStatusView, groupView, guideline, leftImage, rightImage, firstDivider, secondDivider, nameText, statusText);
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
      }
    }
    // Reached from any failed check; getResourceName turns the numeric ID into its
    // package:type/entry name and itself throws Resources.NotFoundException if the view's
    // resources do not know the ID.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static CallStatusBinding2 inflate(@NonNull LayoutInflater inflater)
  {
    // Passes a null parent, so the view gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static CallStatusBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // Inflating with the parent but attachToRoot false lets the inflater build layout params from
    // the parent without adding the view; parent must not be null when attachToParent is true,
    // because addView is then called on it.
    View view = inflater.inflate(2131558439, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot()
  {
    return this.root;
  }
}
