/*
 * Binds a LinearLayout holding a title, three further text views and a list. bind looks up the
 * three text views, the list and the title in that order, each only after the previous one
 * succeeded, and throws naming the first missing ID. Both inflate overloads produce the view and
 * send it through the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;

public final class TitledListBinding
  implements ViewBinding
{
  @NonNull
  public final TextView firstText;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  private final LinearLayout root;
  @NonNull
  public final TextView secondText;
  @NonNull
  public final TextView thirdText;
  @NonNull
  public final TextView titleText;
  
  private TitledListBinding(@NonNull LinearLayout root, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull RecyclerView recyclerView, @NonNull TextView titleText)
  {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }
  
  @NonNull
  public static TitledListBinding bind(@NonNull View view)
  {
    int i = 2131363975;
    TextView firstText = (TextView)ViewBindings.findChildViewById(view, 2131363975);
    if (firstText != null)
    {
      i = 2131366555;
      TextView secondText = (TextView)ViewBindings.findChildViewById(view, 2131366555);
      if (secondText != null)
      {
        i = 2131367587;
        TextView thirdText = (TextView)ViewBindings.findChildViewById(view, 2131367587);
        if (thirdText != null)
        {
          // The list ID comes from one imported R class and the title ID from another, fully
          // qualified R class; both lookups search the same view tree as the literal IDs.
          i = R.id.recycler;
          RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.recycler);
          if (recyclerView != null)
          {
            i = com.norvabex.cupid.R.id.title;
            TextView titleText = (TextView)ViewBindings.findChildViewById(view, com.norvabex.cupid.R.id.title);
            if (titleText != null) {
              // Four constructor parameters are TextView, so this argument order alone decides
              // which view each text field refers to.
              return new TitledListBinding((LinearLayout)view, firstText, secondText, thirdText, recyclerView, titleText);
            }
          }
        }
      }
    }
    // For example, if all three text views and the list are found but the title is not, i was last
    // set to the title ID and that name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static TitledListBinding inflate(@NonNull LayoutInflater inflater)
  {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static TitledListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // The inflater gets the parent only for layout params; attaching is done separately and needs
    // a non-null parent.
    View view = inflater.inflate(2131558578, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot()
  {
    return this.root;
  }
}
