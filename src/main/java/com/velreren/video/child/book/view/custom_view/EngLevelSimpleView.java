/*
 * Shows one level choice as a remote image with a check mark. setItem stores the item, loads its
 * img and reads its "is_checked" flag. updateChecked then shows or hides the mark and, when
 * checked, records the item's id and "tags" value in the BookLevelManager singleton.
 */
package com.velreren.video.child.book.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.book.manager.BookLevelManager;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.item._B;

public class EngLevelSimpleView extends FrameLayout {
  @BindView(R.id.fiv_eng_level)
  FrescoImageView fivEngLevel;
  @BindView(R.id.iv_checked_no_bg)
  ImageView iv_checked_no_bg;

  private _B item;

  public _B getItem() {
    return item;
  }

  public EngLevelSimpleView(Context context) {
    this(context, null);
  }

  public EngLevelSimpleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.eng_level_simple_view, this);
    ButterKnife.bind(this);
  }

  /**
   * Must run before updateChecked(true), which reads item's _id.
   */
  public void setItem(_B item) {
    this.item = item;
    fivEngLevel.setImageUrl(item.img);
    // Only the exact string "1" counts as checked.
    updateChecked(item.getStrOtherInfo("is_checked").equals("1"));
  }

  /**
   * 更新Level选择状态，选中时记录所选等级
   */
  public void updateChecked(boolean isChecked) {
    iv_checked_no_bg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    // Unchecking only hides the mark and leaves the level recorded in BookLevelManager as it was.
    if (isChecked) {
      BookLevelManager.getInstance().setSelectedLevel(item._id, item.getStrOtherInfo("tags"));
    }
  }
}
