/*
 * Binds a layout whose root is a FrameLayout holding one AudioCommonCDView child, exposed through
 * the public cdView field. inflate builds the view tree without attaching it, optionally adds it
 * to a parent, and hands it to bind, which looks the child up and throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

public final class AudioCdBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AudioCommonCDView cdView;

  private AudioCdBinding(FrameLayout rootView, AudioCommonCDView cdView) {
    this.rootView = rootView;
    this.cdView = cdView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AudioCdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent, while the parent still supplies layout params. When attachToParent is true,
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(2131558619, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioCdBinding bind(View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131362192;
      AudioCommonCDView cdView = ViewBindings.findChildViewById(rootView, id);
      if (cdView == null) {
        break missingId;
      }

      // The root is cast here, so bind must be given this layout's FrameLayout root; a root of any
      // other type throws ClassCastException.
      return new AudioCdBinding((FrameLayout) rootView, cdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
