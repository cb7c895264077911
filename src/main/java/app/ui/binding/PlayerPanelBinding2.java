/*
 * Binds a RelativeLayout-rooted panel with a cover image, back and close buttons, a tag view, a
 * header layout, a title, an edit field and three frame panels. bind checks ten children one after
 * another, each nested inside the success of the previous one, and throws naming the first that is
 * absent. On success it builds the binding with the root cast to RelativeLayout. Both inflate
 * overloads end in bind, so a returned binding always holds all eleven views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;

public final class PlayerPanelBinding2
  implements ViewBinding
{
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final FrescoImageView coverImage;
  @NonNull
  public final FrameLayout bottomPanel;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final EditText inputEdit;
  @NonNull
  public final FrameLayout leftPanel;
  @NonNull
  public final RelativeLayout headerLayout;
  @NonNull
  public final FrameLayout rightPanel;
  @NonNull
  private final RelativeLayout root;
  @NonNull
  public final AcgTagView tagView;
  @NonNull
  public final FontTextView titleText;
  
  private PlayerPanelBinding2(@NonNull RelativeLayout root, @NonNull FrescoImageView coverImage, @NonNull ImageView backButton, @NonNull AcgTagView tagView, @NonNull RelativeLayout headerLayout, @NonNull FontTextView titleText, @NonNull ImageView closeButton, @NonNull FrameLayout leftPanel, @NonNull FrameLayout rightPanel, @NonNull EditText inputEdit, @NonNull FrameLayout bottomPanel)
  {
    this.root = root;
    this.coverImage = coverImage;
    this.backButton = backButton;
    this.tagView = tagView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.inputEdit = inputEdit;
    this.bottomPanel = bottomPanel;
  }
  
  @NonNull
  public static PlayerPanelBinding2 bind(@NonNull View view)
  {
    int i = 2131362282;
    FrescoImageView coverImage = (FrescoImageView)ViewBindings.findChildViewById(view, 2131362282);
    if (coverImage != null)
    {
      // The back button ID is taken from the imported R class instead of a literal; the lookup and
      // the failure path are the same as for the literal IDs.
      i = R.id.btn_back;
      ImageView backButton = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_back);
      if (backButton != null)
      {
        i = 2131362601;
        AcgTagView tagView = (AcgTagView)ViewBindings.findChildViewById(view, 2131362601);
        if (tagView != null)
        {
          i = 2131363556;
          RelativeLayout headerLayout = (RelativeLayout)ViewBindings.findChildViewById(view, 2131363556);
          if (headerLayout != null)
          {
            i = 2131363642;
            FontTextView titleText = (FontTextView)ViewBindings.findChildViewById(view, 2131363642);
            if (titleText != null)
            {
              i = 2131364439;
              ImageView closeButton = (ImageView)ViewBindings.findChildViewById(view, 2131364439);
              if (closeButton != null)
              {
                i = 2131365030;
                FrameLayout leftPanel = (FrameLayout)ViewBindings.findChildViewById(view, 2131365030);
                if (leftPanel != null)
                {
                  i = 2131367577;
                  FrameLayout rightPanel = (FrameLayout)ViewBindings.findChildViewById(view, 2131367577);
                  if (rightPanel != null)
                  {
                    i = 2131368100;
                    EditText inputEdit = (EditText)ViewBindings.findChildViewById(view, 2131368100);
                    if (inputEdit != null)
                    {
                      i = 2131369039;
                      FrameLayout bottomPanel = (FrameLayout)ViewBindings.findChildViewById(view, 2131369039);
                      if (bottomPanel != null) {
                        // Argument order must match the constructor's parameter order, which
                        // differs from the field declaration order; several parameters share a
                        // type, so a swap would still compile but wire the wrong views.
                        return new PlayerPanelBinding2((RelativeLayout)view, coverImage, backButton, tagView, headerLayout, titleText, closeButton, leftPanel, rightPanel, inputEdit, bottomPanel);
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
    // With ten lookups, i tells which child stopped the chain; for example, if the first nine
    // exist but the bottom panel does not, the message names the bottom panel's ID.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static PlayerPanelBinding2 inflate(@NonNull LayoutInflater inflater)
  {
    // Delegates with no parent, so the new tree is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static PlayerPanelBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // Inflated unattached so that bind always sees the new root itself; a null parent with
    // attachToParent true fails at addView.
    View view = inflater.inflate(2131558576, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot()
  {
    return this.root;
  }
}
