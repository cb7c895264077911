/*
 * Assigns the ten view fields of EnglearnCheckPtViewHolder by looking up ids in the source view,
 * and clears them in unbind. No click listeners are attached here; the holder sets its own in
 * bindCard and bindAlbum, so unbind has none to remove. ButterKnife.bind, called in the holder's
 * initView, reaches this binding through the _ViewBinding naming convention.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class EnglearnCheckPtViewHolder_ViewBinding implements Unbinder {

  private EnglearnCheckPtViewHolder target;

  public EnglearnCheckPtViewHolder_ViewBinding(EnglearnCheckPtViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type, and the quoted text names the field in that message.
    target.mAlbum = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_ablum, "field 'mAlbum'",
        FrescoImageView.class);
    target.mAlbumPlay = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_playbtn, "field 'mAlbumPlay'",
        ImageView.class);
    target.mVipFlag = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_vipbtn, "field 'mVipFlag'",
        ImageView.class);
    target.mGameStart = Utils.findRequiredViewAsType(source, R.id.englearn_game_start, "field 'mGameStart'",
        ImageView.class);
    target.mGameJoin = Utils.findRequiredViewAsType(source, R.id.englearn_game_join, "field 'mGameJoin'", ImageView.class);
    target.mVideoLock = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_lock_video, "field 'mVideoLock'",
        ImageView.class);
    target.mGameLock = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_lock_game, "field 'mGameLock'",
        ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_ablum_name, "field 'mName'",
        TextView.class);
    target.mAlbumRoot = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_ablum_root, "field 'mAlbumRoot'",
        RelativeLayout.class);
    target.mGameStartArea = Utils.findRequiredViewAsType(source, R.id.englearn_gamestart_area, "field 'mGameStartArea'",
        RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EnglearnCheckPtViewHolder target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the holder's references to the layout's views. The listeners the
    // holder set on those views stay attached.
    target.mAlbum = null;
    target.mAlbumPlay = null;
    target.mVipFlag = null;
    target.mGameStart = null;
    target.mGameJoin = null;
    target.mVideoLock = null;
    target.mGameLock = null;
    target.mName = null;
    target.mAlbumRoot = null;
    target.mGameStartArea = null;
  }
}
