/*
 * Turns an animation-list XML resource, named by a styleable attribute, into parallel lists of
 * drawable ids and per-frame durations, shows the first frame, and then steps through the frames
 * by posting a Runnable on the view itself. parseAttributes feeds loadFrames during construction.
 * resumeFrameAnim and pauseFrameAnim start and stop the nextFrame callback, which shares
 * frameIndex, playing and loop with them. Nothing plays until resumeFrameAnim is called, and
 * pausing keeps frameIndex, so a later resume continues from the frame on screen.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;
import app.resources6.StyleableResourceIds;

import app.globals.AppContext;

import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimImageView extends AppCompatImageView {
    /**
     * Drawable ids in document order. frameDurations is filled alongside, but an item without a
     * duration attribute adds an id and no duration, so the two lists can differ in length and
     * frameDuration falls back for missing entries.
     */
    private List<Integer> frameResIds = new ArrayList<>();
    private List<Integer> frameDurations = new ArrayList<>();
    /**
     * Set from the animation-list oneshot attribute; true means playback wraps from the last frame
     * back to the first.
     */
    private boolean loop = true;
    final Object lock = new Object();

    private void parseAttributes(AttributeSet attr) {
        if (attr == null) {
            return;
        }
        // Reads the frame-list resource id from the styleable set; 0 means the attribute is
        // absent, and then no frames are loaded.
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, StyleableResourceIds.frameAnimAttrs);
        int resId = typedArray.getResourceId(StyleableResourceIds.frameAnimResIndex, 0);
        if (resId != 0) {
            loadFrames(resId);
        }
        typedArray.recycle();
    }

    private void loadFrames(int resId) {
        // Clears frames from an earlier load, so a second load replaces the lists rather than
        // appending to them.
        if (!ListUtils.isEmpty(this.frameResIds)) {
            this.frameResIds.clear();
            this.frameDurations.clear();
        }
        XmlResourceParser pullParser = AppContext.getContext().getResources().getXml(resId);
        try {
            int eventType = pullParser.getEventType();
            // Events 1 and 2 are XmlPullParser END_DOCUMENT and START_TAG; every other event is
            // skipped until the document ends.
            while (eventType != 1) {
                if (eventType == 2) {//获取标签名
                    String name = pullParser.getName();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.equals("animation-list")) {
                            //遍历所有属性
                            int attributeCount = pullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                //获取属性名称
                                String attributeName = pullParser.getAttributeName(i);
                                if (attributeName.equals("oneshot")) {
                                    // Defaults to true when the value can't be read as a boolean,
                                    // which turns looping off.
                                    boolean oneShot = pullParser.getAttributeBooleanValue(i, true);
                                    loop = !oneShot;
                                }
                            }
                        }
                    }
                    if (pullParser.getName().equals("item")) {
                        for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                            if (pullParser.getAttributeName(i).equals("drawable")) {
                                String value = pullParser.getAttributeValue(i);
                                // Drops the leading reference character and parses the rest as the
                                // id, e.g. a value of @123 gives 123; an id of 0 is not added.
                                int resourceId = Integer.parseInt(value.substring(1));
                                if (resourceId != 0) {
                                    frameResIds.add(resourceId);
                                }
                            } else if (pullParser.getAttributeName(i).equals("duration")) {
                                // A missing or unreadable value becomes 1000.
                                int duration = pullParser.getAttributeIntValue(i, 1000);
                                // A zero duration repeats the last recorded one once at least two
                                // are recorded. E.g. after 100 and 200, a 0 is stored as 200,
                                // while a 0 as the first or second duration is stored as 0.
                                if (duration == 0 && frameDurations.size() > 1) {
                                    frameDurations.add(frameDurations.get(frameDurations.size() - 1));
                                } else {
                                    frameDurations.add(duration);
                                }
                            }
                        }
                    }

                }
                eventType = pullParser.next();  //进入下一个元素并触发相应事件
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            pullParser.close();
        }

        // Shows the first frame as soon as loading ends, matching frameIndex's starting value of
        // 0.
        setImageResource(frameResIds.get(0));
    }

    public FrameAnimImageView(Context context) {
        super(context);
        // No attributes are passed, so this constructor loads no frames.
        parseAttributes(null);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    /** Index of the frame shown; the frames play on from it. */
    private int frameIndex;
    private boolean playing;

    /**
     * Advances one frame per run and reposts itself for the new frame's duration, so a single
     * pending callback keeps the animation going.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || ListUtils.isEmpty(frameResIds)) {
                return;
            }
            int next = frameIndex + 1;
            // Example with three frames: from index 2, next is 3, which wraps to 0 when loop is
            // true.
            if (next >= frameResIds.size()) {
                // A one-shot list stops on its last frame.
                if (!loop) {
                    playing = false;
                    return;
                }
                next = 0;
            }
            frameIndex = next;
            setImageResource(frameResIds.get(next));
            postDelayed(this, frameDuration(next));
        }
    };

    /**
     * Falls back to 1000 when the durations list has no entry at this index.
     */
    private int frameDuration(int index) {
        return index < frameDurations.size() ? frameDurations.get(index) : 1000;
    }

    /** Plays the frames on from the one shown, each for its duration; without frames nothing plays. */
    public void resumeFrameAnim() {
        // The playing check keeps a second resume from posting a duplicate callback.
        if (playing || ListUtils.isEmpty(frameResIds)) {
            return;
        }
        playing = true;
        // The first step fires after the current frame's duration, so the frame already shown
        // stays up for its full time.
        postDelayed(nextFrame, frameDuration(frameIndex));
    }

    /** Stops on the frame shown. */
    public void pauseFrameAnim() {
        playing = false;
        // Removing the pending callback is what stops playback; frameIndex is left as is.
        removeCallbacks(nextFrame);
    }
}
