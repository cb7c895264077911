package org.velreren.basecore.widget;

import android.graphics.Matrix;

/**
 * 变换矩阵监听器
 *
 */
public interface TransformListener {
  /**
   * 变换矩阵变化时通知.
   * @param matrix
   * 变换矩阵.
   */
  void onTransform(Matrix matrix);
}
