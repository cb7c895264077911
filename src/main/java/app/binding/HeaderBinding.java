package app.binding;

import com.velreren.video.child.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the clone-voice naming header: the name field, its counter and the save button.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etCloneVoiceName;

  @NonNull
  public final TextView nameCounter;

  @NonNull
  public final TextView btnCloneVoiceNameSave;

  private HeaderBinding(@NonNull View rootView, @NonNull EditText etCloneVoiceName,
      @NonNull TextView nameCounter, @NonNull TextView btnCloneVoiceNameSave) {
    this.rootView = rootView;
    this.etCloneVoiceName = etCloneVoiceName;
    this.nameCounter = nameCounter;
    this.btnCloneVoiceNameSave = btnCloneVoiceNameSave;
  }

  /**
   * Needs all three children; the first one missing aborts binding with its id in the message.
   */
  @NonNull
  public static HeaderBinding bind(@NonNull View view) {
    int id = R.id.et_clone_voice_name;
    EditText etCloneVoiceName = ViewBindings.findChildViewById(view, id);
    if (etCloneVoiceName != null) {
      id = R.id.tv_clone_voice_name_counter;
      TextView nameCounter = ViewBindings.findChildViewById(view, id);
      if (nameCounter != null) {
        id = R.id.btn_clone_voice_name_save;
        TextView btnCloneVoiceNameSave = ViewBindings.findChildViewById(view, id);
        if (btnCloneVoiceNameSave != null) {
          return new HeaderBinding(view, etCloneVoiceName, nameCounter, btnCloneVoiceNameSave);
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
