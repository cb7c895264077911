/*
 * Binds the layout's views into JoyfulAudioMineContainer's fields and routes clicks on the edit,
 * login and delete-all buttons to its onClick. The constructor looks up every required view and
 * fails at bind time if one is missing or of the wrong type. unbind nulls those fields and
 * detaches the three click listeners, and it can run only once.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.view.custom_view.EmptyView;

public class JoyfulAudioMineContainer_ViewBinding implements Unbinder {
  private JoyfulAudioMineContainer target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View editBtnView;

  private View loginBtnView;

  private View deleteBtnView;

  public JoyfulAudioMineContainer_ViewBinding(final JoyfulAudioMineContainer target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.audio_title_edit_btn, "field 'mEditBtn' and method 'onClick'");
    target.mEditBtn = Utils.castView(view, R.id.audio_title_edit_btn, "field 'mEditBtn'", ImageView.class);
    editBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not toggle edit
    // mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_title_login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.audio_title_login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_title_delete_all, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.audio_title_delete_all, "field 'mDeleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.rg_my_tab, "field 'mTabGroup'", RadioGroup.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", RelativeLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content_audio, "field 'mRvContent'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.iqiyi.video.upload.R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // Binding order rb_rc_tab, rb_favor_tab, rb_buy_tab gives the indices 0, 1 and 2 that
    // checkTabButton uses.
    target.mTabButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rb_rc_tab, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.rb_favor_tab, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.rb_buy_tab, "field 'mTabButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    JoyfulAudioMineContainer target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, which is why setLoginBtnVisible and
    // setEditState check for null.
    target.mEditBtn = null;
    target.mLoginBtn = null;
    target.mDeleteBtn = null;
    target.mTabGroup = null;
    target.mTopBar = null;
    target.mRvContent = null;
    target.mEmptyView = null;
    target.mTabButtons = null;

    editBtnView.setOnClickListener(null);
    editBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
