/*
 * Keeps an in-memory history of the latest 200 lifecycle events from activities, fragments or any
 * other LifecycleOwner, each stored as a LifecycleRecord of local timestamp, runtime class name
 * and event name. Events arrive two ways: registered as a LifecycleEventObserver, onStateChanged
 * routes each event to the matching per-event method, and registered with a FragmentManager, the
 * fragment callbacks pass non-null fragments to those same methods. Every per-event method logs
 * through LogUtils and then appends to the shared BoundedList, which evicts the oldest entry once
 * it holds more than 200. getRecords hands out that live list.
 */
package com.qualafen.crashreporter.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import util.LogUtils;

public class ApmLifecycleObserver extends FragmentManager.FragmentLifecycleCallbacks implements LifecycleEventObserver {

    /**
     * Holds one recorded event; its fields are set only by the constructor, since no setters
     * exist.
     */
    public static class LifecycleRecord {
        public LifecycleRecord(String ts, String cls, String evt) {
            timestamp = ts;
            className = cls;
            eventName = evt;
        }

        public String getClassName() {
            return className;
        }

        public String getEventName() {
            return eventName;
        }

        public String getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            // Produces a line such as "<timestamp>: MainActivity - onResume", the format used when
            // the whole list is printed.
            return getTimestamp() + ": " + getClassName() + " - " + getEventName();
        }

        private String timestamp;
        private String className;
        private String eventName;
    }

    // Drops the oldest entries once the capacity is exceeded
    private static class BoundedList<E> extends LinkedList<E> {
        public BoundedList(int enhancedCapacity) {
            capacity = enhancedCapacity;
        }

        @Override
        public boolean add(E object) {
            boolean result = super.add(object);
            while (result && size() > capacity) remove();
            return result;
        }

        @Override
        public String toString() {
            // Joins entries with newlines and no trailing newline, so two records give "a\nb" and
            // an empty list gives an empty string.
            Iterator<E> it = iterator();
            if (!it.hasNext())
                return "";
            StringBuilder sb = new StringBuilder();
            for (;;) {
                E e = it.next();
                sb.append(e.toString());
                if (!it.hasNext())
                    return sb.toString();
                sb.append("\n");
            }
        }
        private int capacity;
    }

    public ApmLifecycleObserver() {
        // Bound handed to BoundedList; after the 200th record each new one evicts the oldest.
        capacity = 200;
        records = new BoundedList<LifecycleRecord>(capacity);
    }

    private String currentTimestamp() {
        // A new formatter per call means no SimpleDateFormat instance is shared between callers;
        // output has millisecond precision in the device's default zone and locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public void onCreate(LifecycleOwner owner) {
        LogUtils.log("ApmLifecycleObserver", owner.getClass().getName() + "-onCreate");
        // getClass().getName() records the runtime, fully qualified class, so a subclass is logged
        // under its own name.
        records.add(new LifecycleRecord(currentTimestamp(), owner.getClass().getName(), "onCreate"));
    }

    public LinkedList<LifecycleRecord> getRecords() {
        // Returns the same list this observer keeps appending to, not a snapshot, so a reader sees
        // later events and evictions.
        return records;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Only the six concrete events are mapped; ON_ANY or any other value falls through and
        // records nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate(owner);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume(owner);
        } else if (event == Lifecycle.Event.ON_START) {
            onStart(owner);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause(owner);
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(owner);
        }
    }

    public void onDestroy(LifecycleOwner owner) {
        LogUtils.log("ApmLifecycleObserver", owner.getClass().getName() + "-onDestroy");
        records.add(new LifecycleRecord(currentTimestamp(), owner.getClass().getName(), "onDestroy"));
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        // A Fragment is itself a LifecycleOwner, so it goes through the same recording path as
        // activities; a null fragment is skipped.
        if (f != null) {
            onCreate(f);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        if (f != null) {
            onDestroy(f);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (f != null) {
            onPause(f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (f != null) {
            onResume(f);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        if (f != null) {
            onStart(f);
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (f != null) {
            onStop(f);
        }
    }

    public void onPause(LifecycleOwner owner) {
        LogUtils.log("ApmLifecycleObserver", owner.getClass().getName() + "-onPause");
        records.add(new LifecycleRecord(currentTimestamp(), owner.getClass().getName(), "onPause"));
    }

    public void onResume(LifecycleOwner owner) {
        LogUtils.log("ApmLifecycleObserver", owner.getClass().getName() + "-onResume");
        records.add(new LifecycleRecord(currentTimestamp(), owner.getClass().getName(), "onResume"));
    }

    public void onStart(LifecycleOwner owner) {
        LogUtils.log("ApmLifecycleObserver", owner.getClass().getName() + "-onStart");
        records.add(new LifecycleRecord(currentTimestamp(), owner.getClass().getName(), "onStart"));
    }

    public void onStop(LifecycleOwner owner) {
        LogUtils.log("ApmLifecycleObserver", owner.getClass().getName() + "-onStop");
        records.add(new LifecycleRecord(currentTimestamp(), owner.getClass().getName(), "onStop"));
    }

    private final int capacity;
    private BoundedList<LifecycleRecord> records;
}
