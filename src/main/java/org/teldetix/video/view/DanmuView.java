/*
 * Contract for a danmu drawing view: showing, hiding and clearing, adding items singly or as a
 * list, showing special words, plus surface and canvas lock-and-post access.
 */
package org.teldetix.video.view;

import android.graphics.Canvas;
import android.view.Surface;

import app.merch.DanmuItem;

import java.util.ArrayList;
import java.util.LinkedList;

public interface DanmuView {

    void hideDanmu();

    void showDanmu();

    void clearDanmu();

    void addDanmu(DanmuItem danmuItem);

    void addDanmuList(LinkedList<DanmuItem> linkedList);

    int getVisibility();

    Surface getSurface();

    Canvas lockCanvas();

    void unlockCanvasAndPost(Canvas canvas);

    void showSpecial(String word);

    void showSpecialMulti(ArrayList<String> specialList);
}
