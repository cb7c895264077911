/*
 * Draws a layer of moving bullet comments and falling sprites onto a DanmuView surface, with the
 * work done on its own "danmu" HandlerThread. The package-level and public methods only post
 * numbered messages to DanmuHandler, which runs the frame loop, replaces or extends the item
 * queue, clears everything, builds sprite showers and joins head and prop bitmaps that arrive
 * asynchronously. Items move from waitingQueue through prepareDanmu, which fetches or reuses a
 * bitmap, into preparedList, where each frame draws them and advances them along a Bezier path
 * until their progress reaches 1. The loop stops itself once sprites, preparedList and
 * waitingQueue are all empty, and new items or start() restart it.
 */
package org.teldetix.video.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.merch.DanmuItem;
import app.merch.DanmuSprite;

import app.log5.ListUtils;
import app.util6.BitmapUtil2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util9.BitmapCache;
import logging.Logger;

import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import app.globals.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DanmuRenderer {
    private DanmuView surfaceView;
    private Paint paint;
    /**
     * Set when message 5 or 8 adds sprites; drawSprites does nothing while it is false, and
     * clearSprites resets it.
     */
    private boolean hasBitmaps = false;
    /**
     * Recomputed on every drawSprites pass; while it is true, messages 5 and 8 ignore new sprite
     * requests, so one shower finishes before another can begin.
     */
    private boolean hasVisibleSprites = false;
    private Matrix matrix;
    private  List<DanmuSprite> sprites = new ArrayList<>();
    private Handler handler;
    /**
     * Wall time of the previous drawFrame call, sleep included; it is divided by each item's
     * duration, so progress follows elapsed time rather than frame count.
     */
    private long frameDuration = 16L;
    /**
     * Replaced wholesale by message 2, not appended to; drawDanmuList polls at most one item from
     * it per frame.
     */
    private LinkedList<DanmuItem> waitingQueue = new LinkedList<>();
    private LinkedList<DanmuItem> preparedList = new LinkedList<>();
    /**
     * Volatile because start() and stop() write it from the caller's thread while the handler
     * thread reads it.
     */
    private volatile boolean running = false;
    private final Canvas scratchCanvas = new Canvas();
    /**
     * Keyed by bullet name joined with kind, e.g. name "abc" with kind 1 gives "abc1", so a
     * repeated sender skips the image download.
     */
    private final BitmapCache bitmapCache = new BitmapCache(5, true);


    public DanmuRenderer(DanmuView surfaceView) {
        this.surfaceView = surfaceView;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        // Each renderer starts its own thread; only release() quits its looper.
        HandlerThread handlerThread = new HandlerThread("danmu");
        handlerThread.start();
        handler = new DanmuHandler(handlerThread.getLooper());
    }

    /**
     * Each sprite first moves by its velocity and is then drawn, scaled about its top-left corner
     * before being translated. A sprite drawn past the screen height is dropped from the list, and
     * sprites with a missing or recycled bitmap are skipped without counting as visible. When none
     * are visible, clearSprites recycles what remains and resets both flags.
     */
    private void drawSprites(Canvas canvas){
        if(hasBitmaps){
            hasVisibleSprites = false;
            Iterator<DanmuSprite> danmuSpriteIterator= sprites.iterator();
            while (danmuSpriteIterator.hasNext()){
                DanmuSprite sprite = danmuSpriteIterator.next();
                if(sprite.getBitmap() != null && !sprite.getBitmap().isRecycled()){
                    matrix.reset();
                    // Restores full opacity because drawDanmuList leaves the shared paint at the
                    // last item's alpha.
                    paint.setAlpha(255);
                    matrix.setScale(sprite.getScale(),sprite.getScale());
                    sprite.setX(sprite.getX() + sprite.getVelocityX());
                    sprite.setY(sprite.getY() + sprite.getVelocityY());
                    matrix.postTranslate(sprite.getX(),sprite.getY());
                    canvas.drawBitmap(sprite.getBitmap(), matrix, paint);
                    if(sprite.getY() <= ScreenUtils.getInstance().getScreenHeight()){
                        hasVisibleSprites = true;
                    }else{
                        danmuSpriteIterator.remove();
                    }
                }
            }
            if(!hasVisibleSprites){
                clearSprites();
            }
        }
    }



    private void loadHeadBitmap(final DanmuItem item,String headUrl){
        // Success posts message 6. A failure posts nothing, so the item does not reach
        // preparedList through this load.
        ImageLoader.loadBitmapDefault(AppContext.getContext(), headUrl, new ImageLoadCallback() {
            @Override
            public void onSuccess(String bitmapUrl, Bitmap bm) {
                Logger.d("danmu","get headBitmap = "+item.getBulletName());
                sendBitmapMessage(bm,item,6,true);
            }

            @Override
            public void onFailure(String bitmapUrl) {

            }
        });
    }

    private void loadPropBitmap(final DanmuItem item){
        // Posts message 7 on both outcomes; on failure the bitmap is null and isSuccess is false,
        // which lets the handler fall back to the head image alone.
        ImageLoader.loadBitmapDefault(AppContext.getContext(), item.getPropUrl(), new ImageLoadCallback() {
            @Override
            public void onSuccess(String bitmapUrl, Bitmap bm) {
                Logger.d("danmu","getPropBitmap success = "+item.getBulletName());
                sendBitmapMessage(bm,item,7,true);
            }

            @Override
            public void onFailure(String bitmapUrl) {
                sendBitmapMessage(null,item,7,false);
                Logger.d("danmu","getPropBitmap fail = "+item.getBulletName());
            }
        });
    }

    /**
     * Cubic Bezier with weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3. At t = 0.5 the weights are
     * 0.125, 0.375, 0.375 and 0.125, so start 0, controls 100 and 200, and end 300 give x = 0 +
     * 37.5 + 75 + 37.5 = 150.
     */
    private void updateCubicPosition(DanmuItem item){
        float x = (float) (Math.pow((1 - item.getProgress()),3) * item.getStartX() +
                3 * item.getProgress() * Math.pow((1-item.getProgress()),2) * item.getControlX1() +
            3 * Math.pow(item.getProgress(),2) * (1 - item.getProgress()) * item.getControlX2() +
            Math.pow(item.getProgress(),3) * item.getEndX());

        float y = (float) (Math.pow((1 - item.getProgress()),3) * item.getStartY() +
                3 * item.getProgress() * Math.pow((1-item.getProgress()),2) * item.getControlY1() +
                3 * Math.pow(item.getProgress(),2) * (1 - item.getProgress()) * item.getControlY2() +
                Math.pow(item.getProgress(),3) * item.getEndY());
        item.setX(x);
        item.setY(y);
    }

    private void updateQuadraticPosition(DanmuItem item){
        // Quadratic weights (1-t)^2, 2t(1-t) and t^2, with startX as the middle point. For
        // example, startX 100 and endX 300 at t = 0.5 give 25 + 50 + 75 = 150, truncated to an
        // int.
        int x = (int) ((1 - item.getProgress()) * (1 - item.getProgress()) * item.getStartX() +
                2 * item.getProgress() * (1 - item.getProgress()) * item.getStartX() +
                item.getProgress() * item.getProgress() * item.getEndX());

        // The middle point is endY / 2.5. With startY 1000 and endY 500 at t = 0.5, this gives 250
        // + 100 + 125 = 475.
        int y = (int) ( (1 - item.getProgress()) * (1 - item.getProgress()) * item.getStartY() +
                2 * item.getProgress() * (1 - item.getProgress()) * item.getEndY()/2.5 +
                item.getProgress() * item.getProgress() * item.getEndY());
        item.setX(x);
        item.setY(y);
    }

    // true when the last prepared item has moved far enough from its start to let the next one in
    private boolean hasRoomForNext(){
        if(preparedList.isEmpty()){
            return true;
        }
        DanmuItem lastItem = preparedList.getLast();
        // Only travel that reduces y counts. For example, startY 800, current y 650 and spacing
        // 100 give 150 > 100, so there is room.
        return (lastItem.getStartY() - lastItem.getY() > lastItem.getSpacing());
    }

    private void applyBitmap(DanmuItem danmuItem,Bitmap bitmap){
        Logger.d("danmu","setDanmuBitmap = "+danmuItem.getBulletName());
        danmuItem.setBitmap(bitmap);
        // An item with a prop becomes ready, so the next prepareDanmu accepts it. An item without
        // a prop is accepted anyway through its !hasProp check. Without room, the item keeps its
        // bitmap but is not added here.
        danmuItem.setReady(danmuItem.hasProp());
        if(hasRoomForNext()){
            prepareDanmu(danmuItem);
        }
    }

    private void sendBitmapMessage(Bitmap bitmap, DanmuItem item, int what, boolean isSuccess){
        // Drops any pending message of the same kind, so only the latest head (6) or prop (7)
        // result waits in the queue.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler,what);
        Bundle bd = msg.getData();
        bd.putParcelable("bitmap", bitmap);
        bd.putBoolean("isSuccess",isSuccess);
        msg.obj = item;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * A cache hit, or an item without a prop, takes the head bitmap alone. Otherwise the latest
     * head and prop results must both exist and carry the same bullet name, so a prop result for
     * another sender is ignored. If the prop succeeded but the head is not yet valid, nothing
     * happens until message 6 arrives.
     */
    private void onBitmapsLoaded(DanmuItem mItem,DanmuItem mNextItem, Bitmap headBitmap, Bitmap propBitmap,boolean isSuccess){
        if(mItem != null && (!mItem.hasProp()  || mItem.isReady()) ){
            applyBitmap(mItem,headBitmap);
            return;
        }

        if(mItem == null || mNextItem == null){
            return;
        }

        if(StringUtils.contentEquals(mItem.getBulletName(),mNextItem.getBulletName())){
            if (isSuccess && isValidBitmap(headBitmap) && isValidBitmap(propBitmap)) {          //如果道具图加载成功
                applyBitmap(mItem, BitmapUtil2.overlayBitmaps(scratchCanvas, headBitmap , propBitmap));
            } else if(!isSuccess && isValidBitmap(headBitmap)){                                 //如果道具图加载失败 只显示头像
                applyBitmap(mItem,headBitmap);
            }
        }
    }

    /**
     * Kind 1 uses the special head URL and skips the prop requirement. The second call, made from
     * applyBitmap, takes the first branch. A null from polling an empty queue returns at once.
     */
    private void prepareDanmu(DanmuItem item) {
        if(item == null){
            return;
        }
        String headUrl= (1 == item.getKind())? item.getSpecialHeadUrl():item.getHeadUrl();
        if(isValidBitmap(item.getBitmap()) && (1 == item.getKind() || !item.hasProp() || item.isReady())){
            bitmapCache.put(item.getBulletName()+item.getKind(),item.getBitmap());
            preparedList.add(item);
            // Restarts the frame loop if it has stopped itself.
            if(!running){
                running = true;
                handler.sendEmptyMessage(1);
            }
            return;
        }
        if(isValidBitmap(bitmapCache.get(item.getBulletName()+item.getKind()))){
            // Marking the item ready sends the posted message 6 through the first branch of
            // onBitmapsLoaded, so no prop is awaited.
            item.setReady(true);
            sendBitmapMessage(bitmapCache.get(item.getBulletName()+item.getKind()),item,6,true);
        }else{
            // The head and prop loads run in parallel; their results meet in onBitmapsLoaded in
            // either order.
            loadHeadBitmap(item,headUrl);
            if(item.hasProp()){
                loadPropBitmap(item);
            }
        }
    }

    private boolean isValidBitmap(Bitmap bitmap){
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Empties the list while recycling each item's bitmap, and synchronizes on the renderer.
     */
    private synchronized void recycleBitmaps(LinkedList<DanmuItem> list) {
        if (list != null && list.size() != 0) {
            Iterator<DanmuItem> it = list.iterator();
            while (it.hasNext()) {
                DanmuItem item = it.next();
                it.remove();
                if (item.getBitmap() != null && !item.getBitmap().isRecycled()) {
                    item.getBitmap().recycle();
                }
            }
        }
    }

    private void clearSprites(){
        if(sprites != null && sprites.size() > 0){
            for(DanmuSprite sprite : sprites){
                if(sprite != null && sprite.getBitmap() != null && !sprite.getBitmap().isRecycled()){
                    sprite.getBitmap().recycle();
                }
            }
            sprites.clear();
        }
        hasBitmaps = false;
        hasVisibleSprites = false;
    }

    /**
     * Items are drawn before sprites, so sprites appear on top.
     */
    private void drawFrame() {
        if(!running){
            return;
        }
        long startTime = System.currentTimeMillis();
        Canvas canvas = null;
        // sleeps as long as the frame took to draw, or 16 ms when no frame was drawn
        long sleepTime = 16;
        try {
            long st = System.currentTimeMillis();
            if (surfaceView.getSurface() != null && surfaceView.getSurface().isValid()) {
                canvas = surfaceView.lockCanvas();
                if(canvas != null){
                    // Clearing with CLEAR mode leaves the surface see-through wherever nothing is
                    // drawn in this frame.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    drawDanmuList(canvas);
                    drawSprites(canvas);
                    if(sprites.isEmpty() && preparedList.isEmpty() && waitingQueue.isEmpty()){
                        running = false;
                    }
                }
                sleepTime = System.currentTimeMillis() - st;
            }
        } catch (Exception e) {
            Logger.d("danmu","error  = "+e.toString());
            e.printStackTrace();
        } finally {
            try {
                // Called even when no canvas was locked; any exception is only logged.
                surfaceView.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                Logger.e("danmu", "unlockCanvasAndPost  " + e.getMessage());
                e.printStackTrace();
            }
            if (sleepTime > 0)
                SystemClock.sleep(sleepTime);
        }
        long currentTime = System.currentTimeMillis();
        // Includes the sleep, e.g. 10 ms of drawing plus a 10 ms sleep gives about 20.
        frameDuration = currentTime - startTime;
    }

    private void drawDanmuList(Canvas canvas){
        Iterator<DanmuItem> danmuItemIterator = preparedList.iterator();
        while (danmuItemIterator.hasNext()){
            DanmuItem item = danmuItemIterator.next();
            if(item.getBitmap() != null && !item.getBitmap().isRecycled()){


                // The following setScale replaces this translate, so the result is a scale about
                // the origin followed by a move to the item's position.
                matrix.setTranslate(0f, 0f);
                matrix.setScale(item.getScale(),item.getScale());
                matrix.postTranslate(item.getX(), item.getY());
                paint.setAlpha(item.getAlpha());
                if(item.getMotionType() == 1){
                    // preRotate turns the bitmap about its own origin before scaling and
                    // placement.
                    matrix.preRotate(item.getRotation());
                    canvas.drawBitmap(item.getRotatedBitmap(),matrix,paint);
                }else{
                    canvas.drawBitmap(item.getBitmap(), matrix, paint);
                }


                // Alpha is computed from the progress before it is advanced, e.g. progress 0.4
                // gives 153, and takes effect on the next frame.
                item.setAlpha((int) (255 - item.getProgress() * 255));
                // Recomputed each frame, so the item's speed follows the actual frame time.
                item.setProgressStep(frameDuration / item.getDuration());

                if (item.getProgress() < 1) {
                    item.setProgress(item.getProgress() + item.getProgressStep());
                    if(item.getMotionType() == 1){
                        updateQuadraticPosition(item);
                        // For motion type 1 the main alpha stays at 255 and the secondary alpha
                        // rises from 0 to 200 with progress.
                        int newAlpha = (int) (200 * item.getProgress());
                        item.setSecondaryAlpha(newAlpha);
                        item.setAlpha(255);
                    }else{
                        updateCubicPosition(item);
                    }
                } else {
                    // The item is removed on the frame after its progress reaches 1, having been
                    // drawn once more at its end position.
                    danmuItemIterator.remove();
                }
            }

        }

        // At most one waiting item is admitted per frame, and only when the last prepared one is
        // far enough along.
        if (hasRoomForNext()) {
            DanmuItem danmu = waitingQueue.poll();
            prepareDanmu(danmu);
        }
    }

    /**
     * Stops the loop, drops every queued message, ends the thread and empties the cache; messages
     * posted afterwards are not handled.
     */
    public void release(){
        running = false;
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
        bitmapCache.clear();
        Logger.d("danmu","quit");
    }

    /**
     * The four fields hold the latest head result (current) and prop result (next). They persist
     * across messages so the pair can be joined whichever arrives last, and they are never reset.
     */
    class DanmuHandler extends Handler{

        DanmuItem currentDanmu;
        Bitmap currentBitmap;
        DanmuItem nextDanmu;
        Bitmap nextBitmap;

        DanmuHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Re-posts itself while running; since drawFrame sleeps, other messages are
                // handled in order between frames.
                case 1:
                    drawFrame();
                    if(running){
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 2:
                    if(!running){
                        running = true;
                        handler.sendEmptyMessage(1);
                    }
                    // Uses the caller's list object directly as the new queue.
                    waitingQueue = (LinkedList<DanmuItem>) msg.obj;
                    Logger.d("danmu", "message = adddanmu = " + waitingQueue.size());
                    break;
                case 3:
                    if(!running){
                        running = true;
                        handler.sendEmptyMessage(1);
                    }
                    // A single item bypasses waitingQueue and goes straight to preparation.
                    prepareDanmu((DanmuItem) msg.obj);
                    break;
                case 4:
                    // Recycles the item bitmaps and empties both lists; the loop then stops itself
                    // on the next frame.
                    recycleBitmaps(preparedList);
                    recycleBitmaps(waitingQueue);
                    clearSprites();
                    Logger.d("danmu", "message = clear");
                    break;
                case 5:
                    if(!hasVisibleSprites){
                        // Builds 20 sprites from either a resource id (an Integer) or one shared
                        // bitmap; any other object adds none but still sets hasBitmaps.
                        for (int i = 0; i < 20; ++i) {
                            DanmuSprite sprite = null;
                            if(msg.obj instanceof Integer){
                                sprite = new DanmuSprite((int) msg.obj);
                            }else if(msg.obj instanceof  Bitmap){
                                sprite = new DanmuSprite((Bitmap) msg.obj);
                            }
                            if (sprite != null) {
                                sprites.add(sprite);
                            }
                        }
                        hasBitmaps = true;
                    }
                    break;
                case 6:
                    currentDanmu = (DanmuItem) msg.obj;
                    currentBitmap = msg.getData().getParcelable("bitmap");
                    // The validity of the stored prop bitmap stands in for the success flag here.
                    onBitmapsLoaded(currentDanmu,nextDanmu,currentBitmap,nextBitmap,isValidBitmap(nextBitmap));
                    break;
                case 7:
                    nextDanmu = (DanmuItem) msg.obj;
                    nextBitmap = msg.getData().getParcelable("bitmap");
                    boolean isSuccess = msg.getData().getBoolean("isSuccess");
                    onBitmapsLoaded(currentDanmu,nextDanmu,currentBitmap,nextBitmap,isSuccess);
                    break;
                case 8:
                    if(!hasVisibleSprites){
                        ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) msg.obj;
                        if(ListUtils.isEmpty(bitmaps)){
                            return;
                        }
                        Random random =  new Random();
                        Bitmap bitmap;
                        int viewCount = 25;
                        // 25 sprites, each with a bitmap picked at random from the list, so
                        // repeats are possible.
                        for(int i = 0; i < viewCount; ++i){
                            int index = random.nextInt(bitmaps.size());
                            bitmap = bitmaps.get(index);
                            DanmuSprite sprite = new DanmuSprite(bitmap);
                            sprites.add(sprite);
                        }
                        hasBitmaps = true;
                    }

                    break;
            }
        }
    }

    void sendResourceMessage(int drawableId){
        Message message = Message.obtain(handler,5);
        message.obj = drawableId;
        handler.sendMessage(message);
    }

    /**
     * A failed load is ignored, so no shower starts.
     */
    void loadSpriteBitmap(String url){
        ImageLoader.loadBitmapDefault(AppContext.getContext(), url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String bitmapUrl, Bitmap bm) {
                Message message = Message.obtain(handler,5);
                message.obj = bm;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String bitmapUrl) {

            }
        });
    }

    /**
     * Message 8 is posted only when the collected count equals the URL count, so a single failed
     * load means it is never sent.
     */
    void loadBitmapList(final ArrayList<String> urls){
        if(ListUtils.isEmpty(urls)){
            return;
        }
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for(String url : urls){
            ImageLoader.loadBitmapDefault(AppContext.getContext(), url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String bitmapUrl, Bitmap bm) {
                    bitmaps.add(bm);
                    if(bitmaps.size() == urls.size()){
                        Message message = Message.obtain(handler,8);
                        message.obj = bitmaps;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(String bitmapUrl) {

                }
            });
        }
    }
    /**
     * Handled as message 3.
     */
    void sendSingleDanmu(DanmuItem danmu){
        Message message = Message.obtain(handler,3);
        message.obj = danmu;
        handler.sendMessage(message);
    }

    /**
     * Handled as message 2, which replaces the current queue.
     */
    void sendDanmuList(LinkedList<DanmuItem> danmuList){
        Message message = Message.obtain(handler,2);
        message.obj = danmuList;
        handler.sendMessage(message);
    }

    void sendClearMessage(){
        handler.sendEmptyMessage(4);
    }

    /**
     * Sets the flag before posting so the first frame is not skipped.
     */
    public void start(){
        running = true;
        handler.sendEmptyMessage(1);
    }

    public void stop(){
        running = false;
        // Pending frame messages are removed first; the queued message 4 then recycles every item
        // and sprite bitmap.
        handler.removeMessages(1);
        handler.sendEmptyMessage(4);
    }
}
