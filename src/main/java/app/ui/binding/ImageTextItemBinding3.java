/*
 * Wraps an already inflated RelativeLayout item holding a cover image, a description text and an
 * icon. It offers only bind, so callers must inflate the layout themselves. bind casts the root
 * first, looks up the three children in order, and stores the root both as the ViewBinding root
 * and as rootLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ImageTextItemBinding3
  implements ViewBinding
{
  @NonNull
  public final FrescoImageView coverImage;
  @NonNull
  public final FontTextView descText;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  private final RelativeLayout root;
  
  private ImageTextItemBinding3(@NonNull RelativeLayout root, @NonNull RelativeLayout rootLayout, @NonNull FrescoImageView coverImage, @NonNull FontTextView descText, @NonNull ImageView iconView)
  {
    this.root = root;
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.descText = descText;
    this.iconView = iconView;
  }
  
  @NonNull
  public static ImageTextItemBinding3 bind(@NonNull View view)
  {
    // The cast runs before any lookup, so a view of the wrong type fails with ClassCastException
    // even when all three children exist.
    RelativeLayout root = (RelativeLayout)view;
    int i = 2131368973;
    FrescoImageView coverImage = (FrescoImageView)ViewBindings.findChildViewById(view, 2131368973);
    if (coverImage != null)
    {
      i = 2131369013;
      FontTextView descText = (FontTextView)ViewBindings.findChildViewById(view, 2131369013);
      if (descText != null)
      {
        i = 2131370228;
        ImageView iconView = (ImageView)ViewBindings.findChildViewById(view, 2131370228);
        if (iconView != null) {
          // The same root object fills both the root and rootLayout parameters.
          return new ImageTextItemBinding3(root, root, coverImage, descText, iconView);
        }
      }
    }
    // i holds the last ID tried, which is the first one that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot()
  {
    return this.root;
  }
}
