/*
 * Binds an already inflated title bar view tree and offers no inflate factory: callers pass a
 * RelativeLayout root to bind, which finds the title text and then the back icon by ID. A missing
 * ID ends binding with a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class TitleBarBinding implements ViewBinding {
  private final RelativeLayout root;

  public final FontTextView titleText;

  public final ImageView backIcon;

  private TitleBarBinding(RelativeLayout root, FontTextView titleText, ImageView backIcon) {
    this.root = root;
    this.titleText = titleText;
    this.backIcon = backIcon;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static TitleBarBinding bind(View rootView) {
    FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.page_title);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.page_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ImageView backIcon = ViewBindings.findChildViewById(rootView, R.id.iv_back);
    if (backIcon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_back);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root type is checked last, so a root of another type throws ClassCastException only
    // after both children have been found.
    return new TitleBarBinding((RelativeLayout) rootView, titleText, backIcon);
  }
}
