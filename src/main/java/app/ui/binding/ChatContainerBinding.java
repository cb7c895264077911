/*
 * Wraps a layout whose root view is itself an AIChatContainer, giving typed access to it. The
 * inflate overloads create the view and hand it to bind, which only checks for null and casts, so
 * root and chatContainer always hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.cocos.aichat.view.AIChatContainer;

public final class ChatContainerBinding implements ViewBinding {
  private final AIChatContainer root;

  public final AIChatContainer chatContainer;

  private ChatContainerBinding(AIChatContainer root, AIChatContainer chatContainer) {
    this.root = root;
    this.chatContainer = chatContainer;
  }

  @Override
  public AIChatContainer getRoot() {
    return root;
  }

  public static ChatContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558609, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatContainerBinding bind(View rootView) {
    // The explicit check matters because casting null succeeds in Java, so without it a null root
    // would yield a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AIChatContainer chatContainer = (AIChatContainer) rootView;

    return new ChatContainerBinding((AIChatContainer) rootView, chatContainer);
  }
}
