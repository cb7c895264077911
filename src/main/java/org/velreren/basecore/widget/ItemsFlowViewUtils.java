/*
 * Keeps a static, shared list of title ids marked complete, and adds or removes an ItemsFlowView
 * as the last child of a ViewGroup. Adding is skipped when the last child is already an
 * ItemsFlowView or the id is in the list. Otherwise it loads the url through ImageLoader and hands
 * the result to an AddItemFlowCallback along with the group, id, angles and color. Removal runs at
 * once on the main thread, or is posted to the group from any other thread.
 */
package org.velreren.basecore.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.imageloader.ImageLoader;

public class ItemsFlowViewUtils 
{
  /**
   * Not synchronized, and add does no duplicate check, so marking an id twice stores it twice.
   */
  private static List<String> completedItems = new ArrayList<String>();
  
  public static void complete(String titleId)
  {
    completedItems.add(titleId);
  }

  static boolean isCompleted(String titleId)
  {
    return completedItems.contains(titleId);
  }
  
  public static Bitmap scaleBitmap(Bitmap bitmap, float scale)
  {
    Bitmap newBitmap = bitmap;
    try
    {
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale); //长和宽放大缩小的比例
      // A scale of 0.5 on a 200x100 bitmap yields 100x50 with filtering. On any failure a debug
      // build rethrows wrapped, while other builds return the input bitmap unchanged.
      newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
        bitmap.getHeight(), matrix, true);
    }
    catch (Throwable t)
    {
      if (DebugLog.isDebug())
      {
        throw new RuntimeException(t);
      }
    }
    
    return newBitmap;
  }
  
  public static void removeItemFlowFromViewGroup(ViewGroup viewGroup)
  {
    if (viewGroup != null)
    {
      // this is on UI thread
      if (Looper.myLooper() == Looper.getMainLooper())
      {
      // On an empty group the index is -1, and getChildAt returns null for it, so nothing is
      // removed.
      int index = viewGroup.getChildCount() - 1;
      
      View lastView = viewGroup.getChildAt(index);
      
      if (lastView instanceof ItemsFlowView)
      {
        viewGroup.removeView(lastView);
      }
      }
      else
      {
        // post a execution to UI thread
        RemoveItemFlowTask task = new RemoveItemFlowTask(viewGroup);
        // The task runs later on the UI thread, so the removal has not happened yet when this
        // returns.
        viewGroup.post(task);
      }
    }
  }
  
  public static void addItemFlowToViewGroup(String completedTitleId, ViewGroup viewGroup, 
      String url, String begAngle, String sweepAngle, String color) {

    if (viewGroup == null)
    {
      return;
    }
    
    int index = viewGroup.getChildCount() - 1;
    
    View lastView = viewGroup.getChildAt(index);
    
    if (lastView instanceof ItemsFlowView)
    {
      return;
    }
    
    // Only checked after the last-child test, so a completed id never starts an image load.
    if (completedItems.contains(completedTitleId))
    {
      return;
    }
    
    ImageLoader.loadUrl(viewGroup.getContext(), url, new AddItemFlowCallback(viewGroup, completedTitleId, 
        begAngle, sweepAngle, color));
  }
}
