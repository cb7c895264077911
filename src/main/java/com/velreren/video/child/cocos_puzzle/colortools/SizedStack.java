/*
 * Stack with a size cap: push first evicts the oldest entries until there is room.
 */
package com.velreren.video.child.cocos_puzzle.colortools;

import java.util.Stack;

public class SizedStack<T> extends Stack<T> {
    private int maxSize;

    public SizedStack(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public T push(T object) {
        // Index 0 is the bottom, so with maxSize 3 and [a,b,c], pushing d leaves [b,c,d].
        while (size() >= maxSize) {
            remove(0);
        }
        return super.push(object);
    }

}
