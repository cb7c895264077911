/*
 * Plays the entry animation of the share panel's items with a rebound SpringChain. start() builds
 * a new chain from the static spring parameters, makes every child of the container invisible and
 * posts StartAnimRunnable after 400 ms. release() cancels that pending post and strips listeners
 * from the chain's springs, so it belongs in the panel's teardown. The static parameters are
 * shared by all instances and can be edited at runtime through the dialog from
 * showChainAnimSetting.
 */
package com.velreren.share.anim;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.velreren.share.R;

import java.util.List;

/**
 * 分享面板item安装滚动动画
 */
public class SpringChainAnimator {
  /**
   * These fields are static and not final. tension, friction, mass and count are read only when
   * start() creates the chain, so edits made in the debug dialog apply from the next start().
   */
  static double  chainRatio = 0.4;
  static int     tension    = 120;// 力学相关
  static int     friction   = 5;// 力学相关
  static int     mass       = 100;// 力学相关
  static int     count      = 10;// 力学相关
  static long    animDuration = 200;

  SpringChain springChain;
  /**
   * There is one runnable per animator, so removeCallbacks in release() cancels exactly the
   * instance that start() posted.
   */
  private Runnable startRunnable = new StartAnimRunnable(this);
  ViewGroup container;

  public SpringChainAnimator(ViewGroup container) {
    this.container = container;
  }

  public void start() {
    springChain = SpringChain.create(tension, friction, mass, count);

    int childCount = container.getChildCount();
    for (int i = 0; i < childCount; i++) {
      // Every child is set to alpha 0 before the delayed post, so items stay invisible during the
      // 400 ms wait.
      container.getChildAt(i).setAlpha(0);
    }
    // 延迟400毫秒再开始动画
    container.postDelayed(startRunnable, 400);
  }

  public void release() {
    container.removeCallbacks(startRunnable);
    // springChain is null when start() was never called; in that case only the pending post is
    // removed.
    if (springChain != null) {
      List<Spring> allSprings = springChain.getAllSprings();
      for (Spring spring : allSprings) {
        spring.removeAllListeners();
      }
    }
  }

  /**
   * 为测试动画参数 添加的按钮
   *
   * @param activity
   */
  public void debugSetting(final Activity activity, final Dialog dialog,View view) {
    // Only a TextView gets the label, red color and click listener; any other view is left
    // untouched.
    if(view instanceof TextView){
      TextView tv = (TextView) view;
      tv.setText("点此调试动画参数");
      tv.setTextColor(Color.RED);
      tv.setOnClickListener(new AddRCCallback(this, dialog, activity));
    }
  }

  /**
   * 创建并展示调试数值的面板,通过此面板调整相关数值
   *
   * @param activity
   */
  public static void showChainAnimSetting(final Activity activity) {
    // A new dialog is built on each call. Its six fields are filled in order with chainRatio,
    // tension, friction, mass, count and animDuration, taken from the current static values.
    final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
    View views = LayoutInflater.from(activity).inflate(R.layout.phone_chainanim_setting, null);
    final EditText editext_1 = (EditText) views.findViewById(R.id.et__1);
    final EditText editext_2 = (EditText) views.findViewById(R.id.et__2);
    final EditText editext_3 = (EditText) views.findViewById(R.id.et__3);
    final EditText editext_4 = (EditText) views.findViewById(R.id.et__4);
    final EditText editext_5 = (EditText) views.findViewById(R.id.et__5);
    final EditText editext_6 = (EditText) views.findViewById(R.id.et__6);

    editext_1.setText(String.valueOf(SpringChainAnimator.chainRatio));
    editext_2.setText(String.valueOf(SpringChainAnimator.tension));
    editext_3.setText(String.valueOf(SpringChainAnimator.friction));
    editext_4.setText(String.valueOf(SpringChainAnimator.mass));
    editext_5.setText(String.valueOf(SpringChainAnimator.count));
    editext_6.setText(String.valueOf(SpringChainAnimator.animDuration));

    views.findViewById(R.id.bt_chainanim).setOnClickListener(new BackKeyListener(
            editext_1, editext_2, editext_3, editext_4, editext_5, editext_6
            , dialog
    ));
    views.findViewById(R.id.bt_fuwei).setOnClickListener(new CloseImgListener(
            editext_1, editext_2, editext_3, editext_4, editext_5, editext_6));
    dialog.setTitle(null);
    dialog.setContentView(views);
    dialog.show();
  }
}
