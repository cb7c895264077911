package com.velreren.qyapm.agent.android.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CircularQueue<T> {
    private ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();
    private int capacity = 16; //queue max size
    private T lastItem = null;//last added item
    private boolean skipDuplicates = false;//skip an item equal to the last added one

    public CircularQueue(int size) {
        capacity = size;
        skipDuplicates = false;
    }

    public CircularQueue(int size, boolean noDuplicates) {
        capacity = size;
        skipDuplicates = noDuplicates;
    }

    /**
     * Add Item to Queue, dropping the oldest one when full
     */
    public synchronized boolean put(T item) {
        boolean ret = false;
        if (queue == null || item == null) {
            return ret;
        }

        if (skipDuplicates && queue.isEmpty() == false) {
            if (lastItem != null && lastItem.equals(item))
                return ret;
        }

        if (queue.size() + 1 > capacity) {
            queue.remove();
        }

        queue.add(item);
        lastItem = item;
        ret = true;
        return ret;
    }

    /**
     * Convert Queue to String
     * @param lastN number of newest items to include, all items if not positive
     */
    public synchronized String toString(int lastN) {
        String ret = "";
        if (queue == null || queue.isEmpty())
            return ret;

        StringBuilder sb = new StringBuilder();
        if (lastN > 0) {
            int i = 0;
            int size = queue.size();
            if (lastN > size) {
                lastN = size;
            }
            for (T item : queue) {
                if (i >= (size - lastN) && item != null)
                    sb.append(item.toString() + "\n");
                i++;
            }
        }
        else {
            for (T item : queue) {
                if (item != null)
                    sb.append(item.toString() + "\n");
            }
        }

        ret = sb.toString();
        return ret;
    }
}
